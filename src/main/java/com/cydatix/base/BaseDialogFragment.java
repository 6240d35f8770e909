/*
 * Base for dialog fragments: applies the LoginDialogStyle theme and reports resume and pause to
 * PageTracker, leaving onClick as an empty default.
 */
package com.cydatix.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.cydatix.base.helper.PageTracker;
import com.cydatix.btl.lf.base.LfDialogFragment;
import com.zalvovex.base.R;

/**
 *  所有dialogfragment的基类
 */

public abstract class BaseDialogFragment extends LfDialogFragment implements View.OnClickListener {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The style is set before super.onCreate, ahead of dialog creation, so it takes effect.
        setStyle(STYLE_NORMAL, R.style.LoginDialogStyle);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.onPageResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        PageTracker.onPagePause(this);
    }

    @Override
    public void onClick(View v) {
    }
}
