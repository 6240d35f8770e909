/*
 * Shows two stacked texts inflated from layout_tran_vertical. When the view is created from XML,
 * the topText and bottomText attributes are read first and applied once the text views exist.
 * After that, setTopText and setBottomText replace either line.
 */
package com.mz.mi.common_base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mz.mi.common_base.R;

/**
 * 上下布局
 */

public class TranVerticalLayout extends LinearLayout {

    private Context context;
    private TextView topTextView;
    private TextView bottomTextView;
    private String topString;
    private String bottomString;

    /**
     * When the view is built in code, both texts start as defined in the inflated layout.
     */
    public TranVerticalLayout(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public TranVerticalLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The attributes are read before initView but applied after it, because the text views are
        // only found inside initView; an attribute that is left out yields null, which shows as
        // empty text.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TranVerticalLayout);
        topString = a.getString(R.styleable.TranVerticalLayout_topText);
        bottomString = a.getString(R.styleable.TranVerticalLayout_bottomText);
        initView();
        topTextView.setText(topString);
        bottomTextView.setText(bottomString);
        // Recycling returns the TypedArray to the pool; it must not be read again after this call.
        a.recycle();
    }

    private void initView() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.setLayoutParams(layoutParams);
        View contentView = View.inflate(context, R.layout.layout_tran_vertical, null);
        (contentView).setLayoutParams(layoutParams);
        this.addView(contentView);

        topTextView = (TextView) contentView.findViewById(R.id.tv_top);
        bottomTextView = (TextView) contentView.findViewById(R.id.tv_bottom);

    }

    public void setTopText(String text){
        // Has no effect if the layout did not contain tv_top.
        if(topTextView!=null){
            topTextView.setText(text);
        }
    }

    public void setBottomText(String text){
        if(bottomTextView!=null){
            bottomTextView.setText(text);
        }
    }
}
