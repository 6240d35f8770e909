/*
 * Base for fragments. Before the view is bound, it paints the root view with the shared background
 * colour. It sends every startActivity and startActivityForResult call through the host activity
 * and drops the call when the fragment is detached. Resume and pause are reported to PageTracker,
 * and most lifecycle steps write a debug log line prefixed with the class name.
 */
package com.cydatix.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydatix.base.helper.PageTracker;
import com.cydatix.base.log.Logger;
import com.cydatix.btl.lf.base.LfFragment;
import com.cydatix.lib.ui.util.UiUtils;
import com.zalvovex.base.R;

/**
 *  基fragment，所有的fragment全部继承本类
 */
public abstract class BaseFragment extends LfFragment implements View.OnClickListener {
    private boolean enabled = true;


    @CallSuper
    @Override
    public void beforeViewBind(View rootView) {

        // Subclasses must call super to keep this background.
        rootView.setBackgroundColor(UiUtils.getColor(R.color.color_background));


    }

    /**
     * Returns null when the fragment is detached or its host is not a BaseActivity.
     */
    public BaseActivity getBaseActivity() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            return (BaseActivity) activity;
        }
        return null;
    }

    @Override
    public void startActivity(Intent intent) {
        if (getActivity() != null) {
            // Starting through the host skips the fragment's own routing. If detached, getActivity
            // is null and the call is silently dropped.
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void startActivity(Intent intent, @Nullable Bundle options) {
        if (getActivity() != null) {
            getActivity().startActivity(intent, options);

        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (getActivity() != null) {
            // The host receives the result with this same requestCode, and a BaseActivity host
            // forwards it to its visible fragments.
            getActivity().startActivityForResult(intent, requestCode);
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        if (getActivity() != null) {
            getActivity().startActivityForResult(intent, requestCode, options);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The simple class name is joined to "fragment" with no space, for example
        // "HomeFragmentfragment onDestroy".
        Logger.logger.debug(getClass().getSimpleName() + "fragment onDestroy");
    }

    @Nullable
    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.logger.debug(getClass().getSimpleName() + "fragment initView");
        return super.initView(inflater, container, savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        PageTracker.onPagePause(this);
        Logger.logger.debug(getClass().getSimpleName() + "fragment onPause");
    }

    @Override
    public void afterViewBind(View rootView, Bundle savedInstanceState) {
        // This only logs, so subclasses put their post-binding setup in an override.
        Logger.logger.debug(getClass().getSimpleName() + "fragment AfterViewBind");
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.onPageResume(this);
        Logger.logger.debug(getClass().getSimpleName() + "fragment onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.logger.debug(getClass().getSimpleName() + "fragment onStart");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }
}
