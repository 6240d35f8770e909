/*
 * Inflates the direct-mode list layout into itself and, once given a non-empty URL, shows the
 * direct_mode_list_rl row and makes a tap on it open WebViewActivity. Every constructor stores the
 * context before inflating, because inflation and the later click handler both read that field.
 */
package com.mz.mi.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mz.mi.R;
import com.mz.mi.ui.activity.WebViewActivity;
import com.mz.mi.util.AppUtils;

/**
 * 
 * 直融的项目列表布局
 * 
 */
public class DirectModeListLayout extends RelativeLayout {
    private Context context;

    public DirectModeListLayout(Context context) {
        super(context);
        this.context = context;
        inflateLayout();
    }

    public DirectModeListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflateLayout();
    }

    public DirectModeListLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        inflateLayout();
    }

    /**
     * Passing this as root with attachToParent true adds the inflated views as children, which
     * lets findViewById in setCreditorRightsUrl find the row.
     */
    private void inflateLayout() {
        LayoutInflater.from(context).inflate(R.layout.direct_mode_list_layout, this, true);
    }

    /**
     * 设置债权价值url
     * 
     * @param url
     */
    public void setCreditorRightsUrl(final String url) {
        // A null or empty URL returns before the row is touched, so the row keeps the visibility
        // the inflated layout gave it.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.direct_mode_list_rl);
        linearLayout.setVisibility(View.VISIBLE);
        linearLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // AppUtils.buildUrl runs on each tap, not when the URL is set, and the activity is
                // started from the stored context.
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("web_url", AppUtils.buildUrl(context, url));
                intent.putExtra("is_use_title", true);
                context.startActivity(intent);
            }
        });
    }
}
