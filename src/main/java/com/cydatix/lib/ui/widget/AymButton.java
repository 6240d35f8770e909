/*
 * Button that draws its own background from styled attributes: fill color, stroke, one corner
 * radius or four separate ones, and a pressed color. initAttrs reads the attributes once in the
 * constructor, and updateBackground rebuilds the drawable on attach, in setEnabled and in
 * postInvalidate, which most setters call. When disabled it uses a plain drawable in
 * disEnableColor. On API levels above Lollipop with ripple on, it uses a RippleDrawable over the
 * normal fill, masked by getShape; otherwise it uses a StateListDrawable whose pressed and focused
 * fills come from pressedColor or a shade of defaultColor. A color value of 0 means "unset"
 * throughout.
 */
package com.cydatix.lib.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

import com.cydatix.lib.ui.util.UiUtils;
import com.zalvovex.lib.ui.R;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

/**
 * <pre>
 *     @Description: 自定义Button
 *
 * </pre>
 *
 */
public class AymButton extends AppCompatButton {
    private Context context;
    private int strokeWidth;
    private int strokeColor;
    private int selectStrokeColor;
    private float roundRadius;
    private int defaultColor;
    private int disEnableColor;
    private int pressedColor;
    private int disabledTextColor;
    private int normalTextColor;
    private boolean ripple;
    /**
     * Shading offset for the state-list path: the pressed fill uses it and the focused fill uses
     * twice it, but only as a shade of defaultColor when pressedColor is 0.
     */
    private float parameter;
    private float topLeftRadius;
    private float topRightRadius;
    private float bottomLeftRadius;
    private float bottomRightRadius;
    /**
     * True once any single corner radius is nonzero or set by a setter; while true roundRadius is
     * held at 0 and the four corner fields decide the shape.
     */
    private boolean hasCustomCorners = false;

    public AymButton(Context context) {
        this(context, null, R.attr.aymButtonDefaultStyle);
    }

    public AymButton(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.aymButtonDefaultStyle);
    }

    /**
     * initAttrs comes after super so that getCurrentTextColor already reflects any textColor from
     * the style.
     */
    public AymButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setGravity(Gravity.CENTER);
        initAttrs(attrs);


    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Builds the background once the view is attached, using the enabled state and attributes
        // current at that time.
        updateBackground();
    }

    private void updateBackground() {
        Drawable backgroundDrawable = getColorDrawable();
        if (backgroundDrawable != null) {
            setBackgroundDrawable(backgroundDrawable);
        }
    }

    @Override
    public void postInvalidate() {
        // Rebuilding before the redraw makes every setter that calls this show its new value.
        updateBackground();
        super.postInvalidate();
    }

    private void initAttrs(AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AymButton);
        strokeWidth = ta.getDimensionPixelOffset(R.styleable.AymButton_strokeWidth, 0);
        strokeColor = ta.getColor(R.styleable.AymButton_strokeColor, 0);
        selectStrokeColor = ta.getColor(R.styleable.AymButton_selectStrokeColor, 0);
        // Missing attributes fall back to library colors resolved through getColor.
        defaultColor = ta.getColor(R.styleable.AymButton_defaultColor, getColor(R.color.color1));
        pressedColor = ta.getColor(R.styleable.AymButton_pressedColor, 0);
        disabledTextColor = ta.getColor(R.styleable.AymButton_disabledTextColor, getColor(R.color.color9));
        disEnableColor = ta.getColor(R.styleable.AymButton_disEnableColor, getColor(R.color.color11));
        ripple = ta.getBoolean(R.styleable.AymButton_isRipple, true);
        parameter = ta.getFloat(R.styleable.AymButton_parameter, 0.2F);
        roundRadius = ta.getDimensionPixelOffset(R.styleable.AymButton_roundRadius, UiUtils.dip2px(getContext(), 2F));
        topLeftRadius = ta.getDimensionPixelOffset(R.styleable.AymButton_topLeftRadius, 0);
        topRightRadius = ta.getDimensionPixelOffset(R.styleable.AymButton_topRightRadius, 0);
        bottomLeftRadius = ta.getDimensionPixelOffset(R.styleable.AymButton_bottomLeftRadius, 0);
        bottomRightRadius = ta.getDimensionPixelOffset(R.styleable.AymButton_bottomRightRadius, 0);
        ta.recycle();
        // A current text color of 0 is treated as unset and replaced by color6; the value is kept
        // so setEnabled(true) can restore it.
        normalTextColor = getCurrentTextColor() == 0 ? getColor(R.color.color6) : getCurrentTextColor();
        if (!isEnabled() && disabledTextColor != 0) {
            setTextColor(disabledTextColor);
        }
        // pressedColor is decided here from the fill: color2 when the fill equals color1, color9
        // for any other fill.
        if (defaultColor == getColor(R.color.color1)) {
            pressedColor = getColor(R.color.color2);
        } else {
            pressedColor = getColor(R.color.color9);
        }
        // Any nonzero corner switches to per-corner mode, for example topLeftRadius 8 with the
        // rest 0 rounds only that corner and drops roundRadius.
        if (topLeftRadius != 0
                || topRightRadius != 0
                || bottomLeftRadius != 0
                || bottomRightRadius != 0) {
            hasCustomCorners = true;
            roundRadius = 0;
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Called after super so isEnabled already returns the new state and the disabled drawable
        // is chosen correctly.
        updateBackground();
        if (enabled) {
            setTextColor(normalTextColor);
        } else if (disabledTextColor != 0) {
            setTextColor(disabledTextColor);
        }
    }

    private Drawable getColorDrawable() {
        if (!isEnabled()) {
            // The nonzero offset sends this into the "selected" branch, so the fill is
            // disEnableColor, or a 0.2 shade of defaultColor when disEnableColor is 0, and the
            // stroke prefers selectStrokeColor.
            return buildGradientDrawable(disEnableColor, .2);
        }
        // The check is strictly greater than Lollipop, so Lollipop itself takes the state-list
        // path.
        if (Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP && ripple) {
            ColorStateList csl = ColorStateList.valueOf(pressedColor);
            Drawable normalDrawable = buildGradientDrawable(0, 0.0);
            // The getShape mask limits the ripple to the button's rounded outline.
            RippleDrawable rippleDrawable = new RippleDrawable(csl, normalDrawable, getShape());
            return rippleDrawable;
        } else {
            // A StateListDrawable returns the first matching entry, so pressed is checked before
            // focused and the empty state set must come last as the fallback.
            StateListDrawable stateListDrawable = new StateListDrawable();
            Drawable pressedDrawable = buildGradientDrawable(pressedColor, parameter);
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
            Drawable focusedDrawable = buildGradientDrawable(pressedColor, parameter * 2);
            stateListDrawable.addState(new int[]{android.R.attr.state_focused}, focusedDrawable);
            Drawable normalDrawable = buildGradientDrawable(0, 0.0);
            stateListDrawable.addState(new int[]{}, normalDrawable);
            return stateListDrawable;
        }
    }

    /**
     * An offset of 0 builds the normal look: stroke in strokeColor and fill in defaultColor, with
     * no fill set when defaultColor is 0. Any other offset builds a "selected" look: the stroke
     * prefers selectStrokeColor, and the fill is color, or defaultColor shaded by offset when
     * color is 0. A stroke is only drawn when strokeWidth is nonzero.
     */
    private Drawable buildGradientDrawable(int color, double offset) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        if (offset == 0) {


            if (strokeWidth != 0) {
                gradientDrawable.setStroke(strokeWidth, strokeColor == 0 ? 0 : strokeColor);
            }
            if (defaultColor != 0) {
                gradientDrawable.setColor(defaultColor);
            }


        } else {

            if (strokeWidth != 0) {
                int strokeColor = selectStrokeColor != 0 ? selectStrokeColor : this.strokeColor == 0 ? 0 : this.strokeColor;
                gradientDrawable.setStroke(strokeWidth, strokeColor);
            }
            if (color == 0) {
                int offsetColor = shadeColor(defaultColor, offset);
                gradientDrawable.setColor(offsetColor);
            } else {
                gradientDrawable.setColor(color);
            }

        }
        if (!hasCustomCorners) {
            gradientDrawable.setCornerRadius(roundRadius);
        } else {
            if (topLeftRadius != 0
                    || topRightRadius != 0
                    || bottomRightRadius != 0
                    || bottomLeftRadius != 0) {
                // The radii array holds an x and y radius per corner, ordered top-left, top-right,
                // bottom-right, bottom-left; if all four are 0 no radius is set and the corners
                // stay square.
                gradientDrawable.setCornerRadii(new float[]{
                        topLeftRadius, topLeftRadius,
                        topRightRadius, topRightRadius,
                        bottomRightRadius, bottomRightRadius,
                        bottomLeftRadius, bottomLeftRadius
                });
            }
        }
        return gradientDrawable;
    }

    /**
     * The mask reads the view's width and height at draw time, so it follows later size changes,
     * and applies the same corner rules as buildGradientDrawable.
     */
    private Drawable getShape() {
        return new ShapeDrawable(new RectShape() {
            @Override
            public void draw(Canvas canvas, Paint paint) {
                float width = getWidth();
                float height = getHeight();
                RectF rect = new RectF(0, 0, width, height);
                if (!hasCustomCorners) {
                    canvas.drawRoundRect(rect, roundRadius, roundRadius, paint);
                } else if (topLeftRadius != 0
                        || topRightRadius != 0
                        || bottomRightRadius != 0
                        || bottomLeftRadius != 0) {
                    Path path = new Path();
                    path.addRoundRect(rect, new float[]{
                                    topLeftRadius, topLeftRadius,
                                    topRightRadius, topRightRadius,
                                    bottomRightRadius, bottomRightRadius,
                                    bottomLeftRadius, bottomLeftRadius},
                            Path.Direction.CW);
                    canvas.drawPath(path, paint);
                } else {
                    canvas.drawRect(rect, paint);
                }
            }
        });

    }

    /**
     * Scales the channel down by offset and floors it at 0, for example 200 with 0.2 gives 160.
     */
    private int darkenChannel(int channel, double offset) {
        return (int) Math.max(channel - (offset * (double) channel), 0);
    }

    private int darkenColor(int color, double offset) {
        int alpha = Color.alpha(color);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);

        red = darkenChannel(red, offset);
        green = darkenChannel(green, offset);
        blue = darkenChannel(blue, offset);

        return Color.argb(alpha, red, green, blue);
    }

    /**
     * Scales the channel up by offset and caps it at 255, for example 100 with 0.2 gives 120.
     */
    private int lightenChannel(int channel, double offset) {
        return (int) Math.min(channel + (offset * (double) channel), 255);
    }

    private int lightenColor(int color, double offset) {
        int alpha = Color.alpha(color);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);

        red = lightenChannel(red, offset);
        green = lightenChannel(green, offset);
        blue = lightenChannel(blue, offset);
        return Color.argb(alpha, red, green, blue);
    }

    /**
     * True only if all three channels stay strictly below 255 after lightening; alpha is not
     * checked.
     */
    private boolean canLighten(int color, double offset) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);

        return ((red + (red * offset)) < 255) && ((green + (green * offset)) < 255) && ((blue + (blue * offset)) < 255);
    }

    /**
     * Clamps offset to [0, 1], then lightens when every channel has room and otherwise darkens,
     * keeping alpha. For example rgb(100,150,200) at 0.2 lightens to (120,180,240), while
     * rgb(100,150,230) would reach 276 in blue and so darkens to (80,120,184).
     */
    private int shadeColor(int color, double offset) {
        int result;
        if (offset < 0.0) {
            offset = 0.0;
        } else if (offset > 1.0) {
            offset = 1.0;
        }
        if (canLighten(color, offset)) {
            result = lightenColor(color, offset);
        } else {
            result = darkenColor(color, offset);
        }
        return result;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        postInvalidate();
    }


    public void setStrokeColor(@ColorInt int strokeColor) {
        this.strokeColor = strokeColor;
        postInvalidate();
    }

    public void setStrokeColor(String strokeColor) {
        this.strokeColor = parseColorSafe(strokeColor);
        postInvalidate();
    }

    public void setSelectStrokeColor(@ColorInt int selectStrokeColor) {
        this.selectStrokeColor = selectStrokeColor;
        postInvalidate();
    }

    public void setSelectStrokeColor(String selectStrokeColor) {
        this.selectStrokeColor = parseColorSafe(selectStrokeColor);
        postInvalidate();
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
        postInvalidate();
    }


    public void setDefaultColor(@ColorInt int defaultColor) {
        this.defaultColor = defaultColor;
        postInvalidate();
    }

    public void setDefaultColor(String defaultColor) {
        this.defaultColor = parseColorSafe(defaultColor);
        postInvalidate();
    }

    public void setPressedColor(@ColorInt int pressedColor) {
        this.pressedColor = pressedColor;
        postInvalidate();
    }

    public void setPressedColor(String pressedColor) {
        this.pressedColor = parseColorSafe(pressedColor);
        postInvalidate();
    }

    public void setRipple(boolean ripple) {
        this.ripple = ripple;
        postInvalidate();
    }

    public void setParameter(float parameter) {
        this.parameter = parameter;
        postInvalidate();
    }

    /**
     * Each per-corner setter switches to custom-corner mode and zeroes roundRadius; setRoundRadius
     * does not switch back, so its value is not used while that mode is on.
     */
    public void setTopLeftRadius(float topLeftRadius) {
        this.topLeftRadius = topLeftRadius;
        this.hasCustomCorners = true;
        this.roundRadius = 0;
        postInvalidate();
    }

    public void setTopRightRadius(float topRightRadius) {
        this.topRightRadius = topRightRadius;
        this.hasCustomCorners = true;
        this.roundRadius = 0;
        postInvalidate();
    }

    public void setBottomLeftRadius(float bottomLeftRadius) {
        this.bottomLeftRadius = bottomLeftRadius;
        this.hasCustomCorners = true;
        this.roundRadius = 0;
        postInvalidate();
    }

    public void setBottomRightRadius(float bottomRightRadius) {
        this.bottomRightRadius = bottomRightRadius;
        this.hasCustomCorners = true;
        this.roundRadius = 0;
        postInvalidate();
    }

    public void setDisEnableColor(@ColorInt int disEnableColor) {
        // This setter does not rebuild the background, so the new color shows on the next rebuild,
        // such as setEnabled or attach.
        this.disEnableColor = disEnableColor;
    }

    public void setDisEnableColor(String disEnableColor) {
        this.disEnableColor = parseColorSafe(disEnableColor);
    }

    public void setDisabledTextColor(@ColorInt int disabledTextColor) {
        // Used only the next time setEnabled(false) runs, because the text color is not changed
        // here.
        this.disabledTextColor = disabledTextColor;
    }

    public void setDisabledTextColor(String disabledTextColor) {
        this.disabledTextColor = parseColorSafe(disabledTextColor);
    }

    /**
     * Returns 0 for a null or empty string and for any string Color.parseColor rejects, and the
     * rest of the class reads 0 as "unset". The accepted forms include #RRGGBB and #AARRGGBB.
     */
    private int parseColorSafe(String color) {
        if (TextUtils.isEmpty(color)) {
            return 0;
        }
        int result = 0;
        try {
            result = Color.parseColor(color);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    /**
     * Resolves a color resource id through ContextCompat with the context stored in the
     * constructor.
     */
    public int getColor(int id) {
        return ContextCompat.getColor(context, id);
    }
}
