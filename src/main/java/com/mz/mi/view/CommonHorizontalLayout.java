/*
 * A horizontal row with a left icon, left text and right text, styled from XML attributes. The
 * attrs constructor reads all values into fields first, then calls initViews to inflate the row,
 * then applies the values. The context-only constructor just inflates and keeps the layout's own
 * styling. Taps on the left image go to an ImageClickListener when one is set.
 */
package com.mz.mi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mz.mi.R;

/**
 * 带资源的水平布局
 */
public class CommonHorizontalLayout extends LinearLayout {
    private Context context;
    private String leftTextValue;
    private String rightTextValue;
    private float leftTextSize;
    private float rightTextSize;
    private int leftTextColor;
    private int rightTextColor;
    private int leftImageRes;

    private TextView leftText;
    private ImageView leftImage;
    private TextView rightText;

    public CommonHorizontalLayout(Context context){
        super(context);

        this.context = context;
        initViews();
    }

    public CommonHorizontalLayout(Context context, AttributeSet attrs){
        super(context, attrs);
        this.context = context;

        /**
         * 设置资源
         */
        TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.CommonHorizontalLayout);

        // Attributes are read by raw index rather than R.styleable constants, so indices 0–6 must
        // follow the order of the CommonHorizontalLayout styleable array: 0 image, 1 left color, 2
        // left text, 3 left size, 4 right color, 5 right text, 6 right size.
        leftTextValue = typeArray.getString(2);
        // getDimension returns pixels and setTextSize uses COMPLEX_UNIT_PX below, so the default
        // 28 means 28 px.
        leftTextSize = typeArray.getDimension(3, 28);
        leftTextColor = typeArray.getColor(1, getResources().getColor(R.color.black_light));

        rightTextValue = typeArray.getString(5);
        rightTextSize = typeArray.getDimension(6, 28);
        rightTextColor = typeArray.getColor(4, getResources().getColor(R.color.black_light));

        leftImageRes = typeArray.getResourceId(0, 0);

        // Must run before the values are applied, because it creates leftText, rightText and
        // leftImage.
        initViews();

        leftText.setText(leftTextValue);
        leftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftTextSize);
        leftText.setTextColor(leftTextColor);

        rightText.setText(rightTextValue);
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize);
        rightText.setTextColor(rightTextColor);

        // With no icon attribute the id is 0, and setBackgroundResource(0) leaves the image with
        // no background.
        leftImage.setBackgroundResource(leftImageRes);

        typeArray.recycle();
    }


    /**
     * 初始化控件
     */
    private void initViews() {
        // Fills the parent; the same params are applied to the inflated child.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(lp);

        View inflate = View.inflate(context, R.layout.common_horizontal_layout, null);
        inflate.setLayoutParams(lp);

        addView(inflate);

        leftText = (TextView) inflate.findViewById(R.id.left_text);
        leftImage = (ImageView) inflate.findViewById(R.id.left_image);
        rightText = (TextView) inflate.findViewById(R.id.right_text);

        leftImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(imageListener !=null){

                    imageListener.onClick2();
                }
            }
        });
    }

    // 修改左侧显示信息
    public void setLeftText(String string){
        // The null checks guard calls made before initViews has assigned the views.
        if(leftText != null) {
            leftText.setText(string);
        }

    }

    // 修改右侧显示信息
    public void setRightText(String string){
        if(rightText != null) {
            rightText.setText(string);
        }
    }

    // 修改右侧信息颜色
    public void setRightColor(int color) {
        if(rightText != null) {
            rightText.setTextColor(color);
        }
    }

    /**
     * Replaces any earlier listener; passing null makes image taps do nothing.
     */
    public void setImageListener(ImageClickListener imageListener){
        this.imageListener = imageListener;
    }

    private ImageClickListener imageListener;

    public interface ImageClickListener{
        void onClick2();
    }

}
