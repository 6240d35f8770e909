/*
 * Draws a circular progress indicator: a full base ring, the percentage as digits followed by a
 * smaller "%" in the centre, and a progress arc that starts at the top and runs clockwise, or a
 * filled sector when style is 1. Colours, sizes, max (default 100), text visibility and style come
 * from styled attributes read in the constructor. setProgress clamps the value to max and posts a
 * redraw, and onDraw works out percent again from progress and max on every pass. animateToPercent
 * animates the "percent" property, which goes through setPercent to setProgress, so each animation
 * frame redraws the view.
 */
package com.mz.mi.view.progress;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.mz.mi.R;
import com.mz.mi.util.ScreenUtils;
import com.mz.mi.util.LogUtils;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * 百分比进度显示
 */
public class RoundProgressBar extends View {
    //最大的进度
    private int max;
    //当前的进度
    private int progress;
    //圆环的颜色
    private int roundColor;
    //圆环进度的颜色
    private int roundProgressColor;
    //中间进度百分比的字符串的颜色
    private int textColor;
    //中间进度百分比的字符串的字体
    private float textSize;
    //%字体大小
    private float textSizePercent;
    //圆环的宽度
    private float roundWidth;
    //进度百分比
    private int percent;
    //动画显示速度
    private int animSpeed = 10;
    //是否显示中间的进度
    private boolean textVisible;
    //0为圆环，1为实心扇形
    private int style;

    /**
     * One Paint is reused for every shape, so onDraw sets colour, style, stroke width and text
     * size before each drawing step because earlier values carry over.
     */
    private Paint paint = new Paint();

    public int getPercent() {
        return percent;
    }

    /**
     * 设置百分比
     *
     * @param percent 百分比
     */
    public void setPercent(int percent) {
        this.percent = percent;
        // The given percent is stored as progress, so the centre shows the same number only when
        // max is 100; onDraw then overwrites the percent field with the value it works out.
        setProgress(percent);
    }

    /**
     * 动画显示百分比，自定义百分比属性
     */
    public void animateToPercent(int percent) {
        try {
            // ObjectAnimator finds setPercent from the property name "percent" and calls it on
            // every frame, counting up from 0 to the target.
            ObjectAnimator animator = ObjectAnimator.ofInt(this, "percent", 0, percent);
            // The duration grows with the target: with animSpeed 10, animating to 80 takes 800 ms,
            // and the linear interpolator keeps the rate steady at one percent every 10 ms.
            animator.setDuration(animSpeed * percent);
            animator.setInterpolator(new LinearInterpolator());
            animator.start();
        } catch (Exception e) {
            LogUtils.log("百分比异常:" + e.getMessage());
        }
    }

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);

        //获取自定义属性和默认值
        roundColor = typedArray.getColor(1, getResources().getColor(R.color.round_red));
        roundProgressColor = typedArray.getColor(2, getResources().getColor(R.color.tv_orange));
        textColor = typedArray.getColor(0, getResources().getColor(R.color.tv_orange));
        textSize = typedArray.getDimension(4, ScreenUtils.sp2px(getContext(), 14));
        textSizePercent = typedArray.getDimension(5, ScreenUtils.sp2px(getContext(), 12));
        roundWidth = typedArray.getDimension(3, ScreenUtils.dp2px(getContext(), 1.5f));
        max = typedArray.getInteger(6, 100);
        textVisible = typedArray.getBoolean(7, true);
        style = typedArray.getInt(8, 0);

        typedArray.recycle();
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Both coordinates use half the width, so the ring is centred for a view whose height
        // equals its width.
        int centre = getWidth() / 2;
        // Insetting by half the stroke keeps the ring inside the bounds: width 100 and roundWidth
        // 4 give centre 50 and radius 48, so the stroke reaches exactly to the edge.
        int radius = (int) (centre - roundWidth / 2);

        paint.setColor(roundColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);
        paint.setAntiAlias(true);
        canvas.drawCircle(centre, centre, radius, paint);

        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        // Float division before truncating: progress 33 with max 200 gives 16.5, shown as 16.
        percent = (int) (((float) progress / (float) max) * 100);

        float textWidth = paint.measureText(String.valueOf(percent));
        // numWidth is the width of the digits plus "%" less 6 dp; starting the digits at centre -
        // numWidth/2 and the "%" textWidth further right roughly centres the pair, and the
        // baseline at centre + textSize/2 lowers the text to about mid-height.
        float numWidth = paint.measureText(String.valueOf(percent) + "%") - ScreenUtils.dp2px(getContext(), 6);
        if (textVisible && percent != 0 && style == 0) {
            canvas.drawText(String.valueOf(percent), centre - numWidth / 2, centre + textSize / 2, paint);
            paint.setTextSize(textSizePercent);
            canvas.drawText("%", textWidth + (centre - numWidth / 2), centre + textSize / 2, paint);
            paint.setTextSize(textSize);
        } else {
            canvas.drawText("0", centre - numWidth / 2, centre + textSize / 2, paint);
            paint.setTextSize(textSizePercent);
            canvas.drawText("%", textWidth + (centre - numWidth / 2), centre + textSize / 2, paint);
            paint.setTextSize(textSize);
        }

        paint.setStrokeWidth(roundWidth);
        paint.setColor(roundProgressColor);
        RectF oval = new RectF(centre - radius, centre - radius, centre + radius, centre + radius);

        switch (style) {
            case 0:
                paint.setStyle(Paint.Style.STROKE);
                // Integer sweep from 270° (the top): progress 25 with max 100 gives 9000 / 100 =
                // 90°, a quarter turn clockwise.
                canvas.drawArc(oval, 270, 360 * progress / max, false, paint);
                break;

            case 1:
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                // Nothing is drawn for the sector at zero progress; useCenter true joins the arc
                // to the centre so a filled wedge appears.
                if (progress != 0) {
                    canvas.drawArc(oval, 270, 360 * progress / max, true, paint);
                }
                break;
        }
    }

    public synchronized int getMax() {
        return max;
    }

    public synchronized void setMax(int max) {
        // Only negative values are rejected; progress is not clamped again here, and no redraw is
        // requested.
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    public synchronized int getProgress() {
        return progress;
    }

    public synchronized void setProgress(int progress) {
        // The throw is caught and logged below, so a negative value leaves the previous progress
        // in place and the caller gets no exception.
        try {
            if (progress < 0) {
                throw new IllegalArgumentException("progress not less than 0");
            }
            if (progress > max) {
                progress = max;
            }
            if (progress <= max) {
                this.progress = progress;
                // postInvalidate asks for onDraw later, so the new value appears on the next frame
                // and may be called from a thread other than the UI thread.
                postInvalidate();
            }
        } catch (Exception e) {
            LogUtils.log("进度异常:" + e.getMessage());
        }

    }

    public int getCricleColor() {
        return roundColor;
    }

    /**
     * This and the other colour and size setters below only store the value; the change shows at
     * the next redraw, for example one started by setProgress.
     */
    public void setCricleColor(int cricleColor) {
        this.roundColor = cricleColor;
    }

    public int getCricleProgressColor() {
        return roundProgressColor;
    }

    public void setCricleProgressColor(int cricleProgressColor) {
        this.roundProgressColor = cricleProgressColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

    public float getTextSizePercent() {
        return textSizePercent;
    }

    public void setTextSizePercent(float textSizePercent) {
        this.textSizePercent = textSizePercent;
    }
}
