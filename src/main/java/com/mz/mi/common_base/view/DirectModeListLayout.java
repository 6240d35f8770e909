/*
 * Inflates a fixed layout whose clickable section is left as the layout defines it until a
 * non-empty URL is supplied. Once a URL is given, the section is shown, and a tap opens that URL
 * in the app's web screen through the Navigator router, using a bundle from WebHelper.
 */
package com.mz.mi.common_base.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mz.mi.router.Navigator;
import com.mz.mi.common_base.R;
import com.mz.mi.common_base.helper.WebHelper;

public class DirectModeListLayout extends RelativeLayout {

    private Context context;

    public DirectModeListLayout(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public DirectModeListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public DirectModeListLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    private void initView() {
        // attachToRoot is true, so the layout's views are added straight under this view.
        LayoutInflater.from(context).inflate(R.layout.direct_mode_list_layout, this, true);
    }

    public void setCreditorRightsUrl(String linkUrl)
    {
        // A null or empty URL leaves the section's visibility and click behaviour unchanged.
        if (!TextUtils.isEmpty(linkUrl)) {
            LinearLayout linearLayout = (LinearLayout) findViewById(R.id.direct_mode_list_rl);
            linearLayout.setVisibility(View.VISIBLE);
            // Each call replaces the click listener, so the most recently set URL is the one
            // opened.
            linearLayout.setOnClickListener(v -> Navigator.getInstance().openWeb(context, WebHelper.getBundle(linkUrl)));
        }
    }
}
