package com.mz.mi.common_base.base;

import android.support.annotation.CallSuper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.mz.mi.common_base.R;

public abstract class MzBarActivity extends MzActivity {

    /**
     * Every bar page uses this root; the startHelper layout is inflated into base_id_root in
     * beforeViewBind.
     */
    @Override
    public int getRootLayoutId() {
        return R.layout.cb_act_base;
    }

    @Override
    @CallSuper
    public void beforeViewBind(View root) {
        super.beforeViewBind(root);
        inflateContent();
    }

    private void inflateContent() {
        FrameLayout layout = (FrameLayout) findViewById(R.id.base_id_root);
        // With a null parent, the layout root's own params are dropped and FrameLayout defaults
        // apply.
        View node = LayoutInflater.from(this).inflate(startHelper(), null);
        layout.addView(node);
    }
}
