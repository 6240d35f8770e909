/*
 * Shows a row with a clickable image and a left and a right text, styled from XML attributes or
 * left at the layout defaults. init inflates the layout and finds the three views. The attribute
 * constructor reads everything first and applies it after init, because the views only exist once
 * init has run. Image taps go to an optional ImageClickListener that can be set at any time.
 */
package com.mz.mi.common_base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydatix.stl.util.ContextHolder;
import com.mz.mi.common_base.R;

/**
 * 通用的横向布局，包含左侧背景图片以及左右两侧文字
 */
public class CommonHorizontalLayout extends LinearLayout {

    private TextView leftTextView;
    private ImageView leftImage;
    private TextView rightTextView;

    private Context context;
    private String rightText;
    private String leftText;
    /**
     * Sizes are kept in pixels and applied with COMPLEX_UNIT_PX.
     */
    private float rightTextSize;
    private float leftTextSize;
    private int rightColor;
    private int leftColor;
    private int bgIconRes;

    /**
     * Null until setImageListener is called; taps before then are ignored.
     */
    private ImageClickListener imageListener;

    public CommonHorizontalLayout(Context context) {
        // Without attributes, the fields keep their Java defaults and the views show whatever the
        // inflated layout defines.
        super(context);
        this.context = context;
        init();
    }

    public CommonHorizontalLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonHorizontalLayout);
        leftText = typedArray.getString(R.styleable.CommonHorizontalLayout_leftText);
        // getDimension returns pixels, so the 28 default is a raw pixel value rather than sp or
        // dp.
        leftTextSize = typedArray.getDimension(R.styleable.CommonHorizontalLayout_leftTextSize, 28);
        leftColor = typedArray.getColor(R.styleable.CommonHorizontalLayout_leftColor, ContextHolder.getColor(R.color.black1));
        rightText = typedArray.getString(R.styleable.CommonHorizontalLayout_rightText);
        rightTextSize = typedArray.getDimension(R.styleable.CommonHorizontalLayout_rightTextSize, 28);
        rightColor = typedArray.getColor(R.styleable.CommonHorizontalLayout_rightColor, ContextHolder.getColor(R.color.black1));
        // 0 when the attribute is absent. setBackgroundResource(0) then removes the image's
        // background.
        bgIconRes = typedArray.getResourceId(R.styleable.CommonHorizontalLayout_bgIcon, 0);
        // Must run before the text and colour calls below, because it is what assigns the three
        // view fields.
        init();

        leftTextView.setText(leftText);
        leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftTextSize);
        leftTextView.setTextColor(leftColor);

        rightTextView.setText(rightText);
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize);
        rightTextView.setTextColor(rightColor);

        leftImage.setBackgroundResource(bgIconRes);

        typedArray.recycle();
    }

    private void init() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams
                .MATCH_PARENT);
        this.setLayoutParams(layoutParams);

        View view = View.inflate(context, R.layout.common_horizontal_layout, null);
        view.setLayoutParams(layoutParams);
        this.addView(view);

        leftTextView = (TextView) view.findViewById(R.id.left_text);
        leftImage = (ImageView) view.findViewById(R.id.left_image);
        rightTextView = (TextView) view.findViewById(R.id.right_text);
        // The listener field is read at tap time, so a listener set after construction is still
        // used.
        leftImage.setOnClickListener(v -> {
            if (imageListener != null) {
                imageListener.onImageClick();
            }
        });
    }

    public void setLeftText(String text) {
        if (leftTextView != null) {
            leftTextView.setText(text);
        }
    }

    public void setRightText(String text) {
        if (rightTextView != null) {
            rightTextView.setText(text);
        }
    }

    /**
     * 设置右侧字体颜色
     */
    public void setRightColor(int color) {
        if (rightTextView != null) {
            rightTextView.setTextColor(color);
        }
    }

    public void setImageListener(ImageClickListener listener) {
        this.imageListener = listener;
    }

    public interface ImageClickListener {
        void onImageClick();
    }
}
