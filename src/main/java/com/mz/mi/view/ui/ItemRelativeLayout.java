/*
 * A row with a left icon and text, and a right text, icon and arrow, configured from the
 * ItemRelativeLayout XML attributes. Each constructor calls readAttributes. It stores every
 * attribute, or its default, in a field, then calls initView to inflate the row and apply those
 * fields, and only then recycles the TypedArray. The public setters later change one child each
 * and do nothing if that child was not found.
 */
package com.mz.mi.view.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mz.mi.R;
import com.mz.mi.util.ScreenUtils;

/**
 * 左右带图标和文字的条目控件
 *
 */
public class ItemRelativeLayout extends RelativeLayout{
    /**
     * These fields carry the attribute values from readAttributes to initView. The setters do not
     * update them.
     */
    private int leftIconRes;
    private String leftText;
    private int leftTextColor;
    private int leftTextSize;
    private String rightText;
    private int rightTextColor;
    private int rightTextSize;
    private int rightIconRes;
    private int leftIconMarginLeft;
    private int leftIconMarginRight;
    private int rightIconMarginRight;

    private ImageView leftIcon;
    private TextView leftTextView;
    private ImageView rightIcon;
    private ImageView rightArrowView;
    private TextView rightTextView;

    public ItemRelativeLayout(Context context) {
        super(context);
        readAttributes(context,null);
    }

    public ItemRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context,attrs);
    }

    public ItemRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context,attrs);
    }

    /**
     * A null attrs from the first constructor yields all the defaults.
     */
    private void readAttributes(Context context, AttributeSet attrs){
        TypedArray array = context.obtainStyledAttributes(attrs,R.styleable.ItemRelativeLayout);
        // A default of 0 means setImageResource(0) in initView leaves the left icon without an
        // image.
        leftIconRes = array.getResourceId(R.styleable.ItemRelativeLayout_leftSrc,0);
        // This is null when the attribute is absent, which gives an empty left text.
        leftText = array.getString(R.styleable.ItemRelativeLayout_leftText);
        leftTextColor = array.getColor(R.styleable.ItemRelativeLayout_leftTextColor,getResources().getColor(R.color.black_text));
        // For an XML value, getDimension returns pixels, and the default 16sp is converted to pixels too.
        // setTextSize later treats the number as pixels.
        leftTextSize = (int) array.getDimension(R.styleable.ItemRelativeLayout_leftTextSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,16,context.getResources().getDisplayMetrics()));

        rightText = array.getString(R.styleable.ItemRelativeLayout_rightText);
        rightTextColor = array.getColor(R.styleable.ItemRelativeLayout_rightTextColor,getResources().getColor(R.color.gray_light));
        rightTextSize = (int) array.getDimension(R.styleable.ItemRelativeLayout_rightTextSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,14,context.getResources().getDisplayMetrics()));
        // Unlike the left icon, the right icon defaults to the go-right drawable.
        rightIconRes = array.getResourceId(R.styleable.ItemRelativeLayout_rightSrc,R.drawable.icon_go_right);

        // Margins are read as whole pixels. The defaults are 12dp on the left, 16dp between the
        // left icon and its text, and 12dp on the right, converted through ScreenUtils.
        leftIconMarginLeft = array.getDimensionPixelSize(R.styleable.ItemRelativeLayout_leftMargin, ScreenUtils.dp2px(context,12));
        leftIconMarginRight = array.getDimensionPixelSize(R.styleable.ItemRelativeLayout_leftBetween, ScreenUtils.dp2px(context,16));
        rightIconMarginRight = array.getDimensionPixelSize(R.styleable.ItemRelativeLayout_rightMargin, ScreenUtils.dp2px(context,12));
        // initView runs after every field is read, and the array is recycled afterwards because
        // nothing reads it again.
        initView();
        array.recycle();
    }

    private void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.view_item_relative_layout,this,true);
        leftIcon = (ImageView) findViewById(R.id.iv_item_relative_layout_left_icon);
        leftTextView = (TextView) findViewById(R.id.tv_item_relative_layout_left_text);
        rightIcon = (ImageView) findViewById(R.id.iv_item_relative_layout_right_icon);
        rightTextView = (TextView) findViewById(R.id.iv_item_relative_layout_right_text);
        rightArrowView= (ImageView) findViewById(R.id.tv_right_iv);

        leftIcon.setImageResource(leftIconRes);
        leftTextView.setText(leftText);
        // The sizes are already in pixels, so the unit must be PX. For example, 16sp at a scaled
        // density of 3 is stored as 48. Passing 48 in the default sp unit would render 144 px.
        leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,leftTextSize);
        leftTextView.setTextColor(leftTextColor);

        rightIcon.setImageResource(rightIconRes);
        rightTextView.setText(rightText);
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,rightTextSize);
        rightTextView.setTextColor(rightTextColor);

        // LayoutParams here resolves to RelativeLayout.LayoutParams through inheritance. The cast
        // relies on the icon's parent in the inflated layout being a RelativeLayout.
        LayoutParams leftIconLp = (LayoutParams) leftIcon.getLayoutParams();
        // Top and bottom margins are set to 0, replacing any vertical margins from the layout XML.
        leftIconLp.setMargins(leftIconMarginLeft,0,leftIconMarginRight,0);
        leftIcon.setLayoutParams(leftIconLp);

        LayoutParams rightIconLp = (LayoutParams) rightIcon.getLayoutParams();
        rightIconLp.setMargins(0,0,rightIconMarginRight,0);
        rightIcon.setLayoutParams(rightIconLp);
    }

    public void setLeftImageResource(int res){
        if (leftIcon != null){
            leftIcon.setImageResource(res);
        }
    }

    public void setLeftText(CharSequence str){
        if (leftTextView != null){
            leftTextView.setText(str);
        }
    }

    public void setRightText(CharSequence str){
        if (rightTextView != null){
            rightTextView.setText(str);
        }
    }

    public void setRightImageResource(int res){
        if (rightIcon != null){
            rightIcon.setImageResource(res);
        }
    }

    /**
     * 右边的图标是否可见
     * @param visibility
     */
    public void setRightImageVisible(int visibility){
        if (rightIcon != null){
            rightIcon.setVisibility(visibility);
        }
    }
    /**
     * 是否把箭头显示到text后边
     * @param visibility
     */
    public void setTvRightToIv(int visibility){
        // This toggles the separate arrow view, not rightIcon, whose visibility
        // setRightImageVisible controls.
        if (rightArrowView != null){
            rightArrowView.setVisibility(visibility);
        }
    }
}
