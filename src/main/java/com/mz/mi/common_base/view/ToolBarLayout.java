/*
 * Inflates base_toolbar_layout directly into this LinearLayout and caches references to its parts:
 * the top container, a mask view, a side title, left and right texts, left and right icons, and a
 * divider. Of these, only the right icon is handed to callers, through getIconRight.
 */
package com.mz.mi.common_base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mz.mi.common_base.R;

/**
 * 标题栏布局
 */

public class ToolBarLayout extends LinearLayout {

    private RelativeLayout topLayout;
    private View topMask;
    private TextView sideName;
    private TextView leftText;
    private TextView rightText;
    private ImageView rightIcon;
    private ImageView leftIcon;
    private View dividerLine;

    public ToolBarLayout(Context context) {
        super(context);
        initView();
    }

    public ToolBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // With attachToRoot set to true, the layout's views become children of this view, so
        // findViewById is called on this view rather than on a separate inflated view.
        LayoutInflater.from(getContext()).inflate(R.layout.base_toolbar_layout, this, true);
        topLayout = (RelativeLayout) findViewById(R.id.base_id_top);
        topMask = findViewById(R.id.view_top_mask);
        sideName = (TextView) findViewById(R.id.actionbar_side_name);
        rightText = (TextView) findViewById(R.id.tv_actionbar_side_right);
        leftText = (TextView) findViewById(R.id.tv_actionbar_side_left);
        rightIcon = (ImageView) findViewById(R.id.iv_actionbar_side_right);
        leftIcon = (ImageView) findViewById(R.id.iv_actionbar_side_left);
        dividerLine = findViewById(R.id.view_divider_line);
    }

    /**
     * Returns the cached view itself, so callers can set its image or click listener directly.
     */
    public ImageView getIconRight(){
        return rightIcon;
    }
}
