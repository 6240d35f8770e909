/*
 * Wraps a subclass layout in a frame with a toolbar. onCreate sets contentDeferred so
 * BaseTempActivity skips its own setup, then sets the base frame, inflates getLayoutId() into its
 * root container, wires the toolbar, and runs initView then initData. The toolbar's left click
 * finishes the activity only after setFinishEnabled(true).
 */
package com.mz.mi.ui.activity.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.mz.mi.R;
import com.mz.mi.view.ToolBarLayout;

/**
 * 带顶部bar的基类
 */
public abstract class NewBaseBarActivity extends BaseTempActivity {

    protected ToolBarLayout toolBarLayout;

    private boolean finishEnabled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        contentDeferred = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_base);

        initToolBar();
        initView();
        initData();
    }
    
    /**
     * Call only after onCreate, because toolBarLayout is null until initToolBar runs. Passing
     * false leaves the icon's visibility unchanged but stops the click from finishing.
     */
    public void setFinishEnabled(boolean finishEnabled) {
        this.finishEnabled = finishEnabled;
        if (this.finishEnabled) {
            toolBarLayout.setLeftIconVisibility(View.VISIBLE);
        }
    }

    private void initToolBar() {
        // 首先添加内容
        FrameLayout root = (FrameLayout) findViewById(R.id.base_id_root);
        root.addView(LayoutInflater.from(this).inflate(getLayoutId(), null));
        // 然后初始化bar
        toolBarLayout = (ToolBarLayout) findViewById(R.id.toolBar);
        toolBarLayout.setLeftClickListener(new ToolBarLayout.OnLeftClickListener() {
            @Override
            public void onClick(View view) {
                if (finishEnabled) {
                    finish();
                }
            }
        });
    }

}
