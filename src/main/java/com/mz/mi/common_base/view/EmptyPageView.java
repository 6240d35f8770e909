/*
 * Shows an empty-state screen with an icon, a description and a button, filling the description
 * from the desc attribute. The button only acts after setActivity has been given an activity: it
 * then sets Config.KEY_CURRENT_TAB to 1 and finishes that activity.
 */
package com.mz.mi.common_base.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mz.mi.common_base.R;
import com.mz.mi.common_base.helper.Config;

/**
 * Function：显示空界面的View
 */
public class EmptyPageView extends LinearLayout {

    private ImageView icon;
    private TextView descView;
    private Button marketButton;
    /**
     * Null until setActivity is called, and while null the button does nothing.
     */
    private Activity activity;

    public EmptyPageView(Context context) {
        this(context, null);
    }

    public EmptyPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must come before the attribute read, because it assigns descView. With null attrs, as
        // from the one-argument constructor, desc is null.
        initView();
        TypedArray tp = context.obtainStyledAttributes(attrs, R.styleable.EmptyPageView);
        String desc = tp.getString(R.styleable.EmptyPageView_desc);
        tp.recycle();
        descView.setText(desc);
    }

    private void initView() {
        View.inflate(getContext(), R.layout.view_empty_page, this);

        icon = (ImageView) findViewById(R.id.iv_empty_icon);
        descView = (TextView) this.findViewById(R.id.tv_empty_desc);
        marketButton = (Button) this.findViewById(R.id.bt_to_market);
        marketButton.setOnClickListener(v -> {
            if (activity != null) {
                // The shared tab value is written before finish, so it is already set when the
                // activity closes.
                Config.KEY_CURRENT_TAB = 1;
                activity.finish();
            }
        });
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setBtnVisibility(int visibility) {
        marketButton.setVisibility(visibility);
    }

    public void setBg(Drawable drawable) {
        icon.setImageDrawable(drawable);
    }

    public void setTips(String text) {
        descView.setText(text);
    }
}
