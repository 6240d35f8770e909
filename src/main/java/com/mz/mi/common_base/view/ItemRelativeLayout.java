/*
 * Builds a settings-style row: a left icon and text, plus right text, a right icon and an extra
 * right-side icon. initAttrs reads every value into fields, with defaults for anything missing,
 * and then initView inflates the layout and applies those fields. The setters change the views
 * afterwards, and each one does nothing if its view field is null.
 */
package com.mz.mi.common_base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydatix.stl.util.ContextHolder;
import com.mz.mi.common_base.R;
import com.mz.mi.common_base.util.DensityUtils;

public class ItemRelativeLayout extends RelativeLayout {

    /**
     * Resource id of the left icon; 0 when the leftSrc attribute is absent.
     */
    private int leftIconRes;
    private String leftText;
    /**
     * Text sizes are stored as whole pixels and applied with COMPLEX_UNIT_PX.
     */
    private int leftTextSize;
    private int leftTextColor;
    private int rightIconRes;
    private String rightText;
    private int rightTextSize;
    private int rightTextColor;
    private int leftMargin;
    /**
     * Right margin of the left icon, which sets the gap between the left icon and the left text.
     */
    private int leftBetween;
    private int rightMargin;

    private ImageView leftIcon;
    private TextView leftTextView;
    private ImageView rightIcon;
    private TextView rightTextView;
    private ImageView rightTvIcon;

    public ItemRelativeLayout(Context context) {
        super(context);
        // Null attrs leave every value at its default: 16sp and 14sp text, black2 and black3
        // colours, the arrow icon on the right, and the default margins.
        initAttrs(context, null);
    }

    public ItemRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public ItemRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray tp = context.obtainStyledAttributes(attrs, R.styleable.ItemRelativeLayout);

        leftIconRes = tp.getResourceId(R.styleable.ItemRelativeLayout_leftSrc, 0);
        leftText = tp.getString(R.styleable.ItemRelativeLayout_leftText);
        leftTextColor = tp.getColor(R.styleable.ItemRelativeLayout_leftTextColor, ContextHolder.getColor(R.color.black2));
        // The 16sp default is converted to pixels, then cut down to an int. At a density scale of
        // 1.5, 16sp becomes 24.0 and is stored as 24.
        leftTextSize = (int) tp.getDimension(R.styleable.ItemRelativeLayout_leftTextSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics()));

        rightText = tp.getString(R.styleable.ItemRelativeLayout_rightText);
        rightTextColor = tp.getColor(R.styleable.ItemRelativeLayout_rightTextColor, ContextHolder.getColor(R.color.black3));
        rightTextSize = (int) tp.getDimension(R.styleable.ItemRelativeLayout_rightTextSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics()));
        // If no rightSrc attribute is given, the row shows the icon_go_right drawable.
        rightIconRes = tp.getResourceId(R.styleable.ItemRelativeLayout_rightSrc, R.drawable.icon_go_right);

        // Defaults come from DensityUtils.dp2px of 12, 16 and 12.
        leftMargin = tp.getDimensionPixelSize(R.styleable.ItemRelativeLayout_leftMargin, DensityUtils.dp2px(context, 12f));
        leftBetween = tp.getDimensionPixelSize(R.styleable.ItemRelativeLayout_leftBetween, DensityUtils.dp2px(context, 16f));
        rightMargin = tp.getDimensionPixelSize(R.styleable.ItemRelativeLayout_rightMargin, DensityUtils.dp2px(context, 12f));

        // Must follow all the attribute reads, because initView applies the fields rather than
        // reading tp itself.
        initView();
        tp.recycle();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_item_relative_layout, this, true);

        leftIcon = (ImageView) this.findViewById(R.id.iv_item_relative_layout_left_icon);
        leftTextView = (TextView) this.findViewById(R.id.tv_item_relative_layout_left_text);
        rightIcon = (ImageView) this.findViewById(R.id.iv_item_relative_layout_right_icon);
        rightTextView = (TextView) this.findViewById(R.id.iv_item_relative_layout_right_text);
        rightTvIcon = (ImageView) findViewById(R.id.tv_right_iv);

        leftIcon.setImageResource(leftIconRes);
        leftTextView.setText(leftText);
        leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftTextSize);
        leftTextView.setTextColor(leftTextColor);

        rightIcon.setImageResource(rightIconRes);
        rightTextView.setText(rightText);
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize);
        rightTextView.setTextColor(rightTextColor);

        // The cast assumes the icons sit directly in a RelativeLayout inside the inflated layout.
        // Any other parent type would make this cast throw.
        LayoutParams layoutParams = (LayoutParams) leftIcon.getLayoutParams();
        // Left margin leftMargin and right margin leftBetween, for example 12dp and 16dp at the
        // defaults. Any existing top and bottom margins are reset to 0.
        layoutParams.setMargins(leftMargin, 0, leftBetween, 0);
        leftIcon.setLayoutParams(layoutParams);

        layoutParams = (LayoutParams) rightIcon.getLayoutParams();
        // Only the right margin is set, which keeps the icon rightMargin away from the row's end.
        layoutParams.setMargins(0, 0, rightMargin, 0);
        rightIcon.setLayoutParams(layoutParams);
    }

    /**
     * 左侧图标的设置
     */
    public void setLeftImageResource(int resource) {
        if (leftIcon != null) {
            leftIcon.setImageResource(resource);
        }
    }

    /**
     * 更新左侧文字的内容
     */
    public void setLeftText(CharSequence text) {
        if (leftTextView != null) {
            leftTextView.setText(text);
        }
    }

    /**
     * 更新右边文字的内容
     */
    public void setRightText(CharSequence text) {
        if (rightTextView != null) {
            rightTextView.setText(text);
        }
    }

    public void setRightTextColor(int color) {
        if (rightTextView != null) {
            rightTextView.setTextColor(color);
        }
    }

    /**
     * 右侧图标的设置
     */
    public void setRightImageResource(int resource) {
        if (rightIcon != null) {
            rightIcon.setImageResource(resource);
        }
    }

    /**
     * 右侧图标是否显示，gone表示隐藏
     */
    public void setRightImageVisible(int code) {
        if (rightIcon != null) {
            rightIcon.setVisibility(code);
        }
    }

    /**
     * Takes a View visibility constant for the extra icon found at tv_right_iv.
     */
    public void setTvRightToIv(int code){
        if (rightTvIcon != null){
            rightTvIcon.setVisibility(code);
        }
    }
}
