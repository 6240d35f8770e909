/*
 * Builds a two-text row with an optional right icon, reusing the ItemRelativeLayout attribute set
 * for text, colour, size and icon. A rightIconVisibility attribute value of 2 picks a layout with
 * no icon, and in that case rightIcon stays null. The null checks in the icon setters therefore
 * turn them into no-ops for such rows rather than making them fail.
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

public class ItemRelativeLayout2 extends RelativeLayout {

    private String leftText;
    private int leftTextSize;
    private int leftTextColor;
    private int rightIconRes;
    private String rightText;
    private int rightTextSize;
    private int rightTextColor;
    /**
     * Raw attribute number, default 0. Only the value 2 is checked, and it selects the layout
     * rather than a View visibility.
     */
    private int rightIconVisibility;

    private TextView leftTextView;
    private ImageView rightIcon;
    private TextView rightTextView;

    public ItemRelativeLayout2(Context context) {
        super(context);
        initAttrs(context, null);
    }

    public ItemRelativeLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public ItemRelativeLayout2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // Reads the ItemRelativeLayout styleable, so both classes accept the same XML attribute
        // names.
        TypedArray tp = context.obtainStyledAttributes(attrs, R.styleable.ItemRelativeLayout);

        leftText = tp.getString(R.styleable.ItemRelativeLayout_leftText);
        leftTextColor = tp.getColor(R.styleable.ItemRelativeLayout_leftTextColor, ContextHolder.getColor(R.color.black2));
        leftTextSize = (int) tp.getDimension(R.styleable.ItemRelativeLayout_leftTextSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics()));

        rightText = tp.getString(R.styleable.ItemRelativeLayout_rightText);
        rightTextColor = tp.getColor(R.styleable.ItemRelativeLayout_rightTextColor, ContextHolder.getColor(R.color.black3));
        rightTextSize = (int) tp.getDimension(R.styleable.ItemRelativeLayout_rightTextSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics()));
        rightIconRes = tp.getResourceId(R.styleable.ItemRelativeLayout_rightSrc, R.drawable.icon_go_right);
        rightIconVisibility = tp.getInt(R.styleable.ItemRelativeLayout_rightIconVisibility, 0);

        // Runs after every field is read, because initView chooses the layout from
        // rightIconVisibility.
        initView();
        tp.recycle();
    }

    private void initView() {
        // 值为 2 时使用不带右侧图标的布局
        if (rightIconVisibility == 2) {
            LayoutInflater.from(getContext()).inflate(R.layout.view_item_relative_layout3, this, true);
        } else {
            LayoutInflater.from(getContext()).inflate(R.layout.view_item_relative_layout2, this, true);

            // rightIcon is only assigned in this branch. With the icon-free layout it stays null.
            rightIcon = (ImageView) this.findViewById(R.id.iv_item_relative_layout_right_icon);
            rightIcon.setImageResource(rightIconRes);
        }

        // Both inflated layouts must contain these two text ids. Otherwise the setText calls below
        // would fail.
        leftTextView = (TextView) this.findViewById(R.id.tv_item_relative_layout_left_text);

        rightTextView = (TextView) this.findViewById(R.id.iv_item_relative_layout_right_text);

        leftTextView.setText(leftText);
        leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftTextSize);
        leftTextView.setTextColor(leftTextColor);


        rightTextView.setText(rightText);
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize);
        rightTextView.setTextColor(rightTextColor);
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

    /**
     * 右侧图标的设置
     */
    public void setRightImageResource(int resource) {
        // Does nothing for rows built with the icon-free layout, because rightIcon is null there.
        if (rightIcon != null) {
            rightIcon.setImageResource(resource);
        }
    }

    /**
     *     View.VISIBLE: 可见
     *     View.INVISIBLE：不可见，占位置
     *     View.GONE：不可见，不占位置
     * 右侧图标是否显示
     */
    public void setRightImageVisible(int code) {
        // Takes a View visibility constant. Like the image setter, it does nothing when the
        // icon-free layout was chosen.
        if (rightIcon != null) {
            rightIcon.setVisibility(code);
        }
    }
}
