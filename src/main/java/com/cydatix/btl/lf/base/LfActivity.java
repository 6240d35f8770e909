/*
 * Activity base that fills @Inject fields from AppComponent and serves as its own LfContext. In
 * initView it passes intent extras to initParams and, when a layout is given, inflates it, sets it
 * as content and runs the three bind hooks in order.
 */
package com.cydatix.btl.lf.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.cydatix.btl.lf.LfContext;
import com.cydatix.btl.lf.dagger2.AppComponent;
import com.cydatix.btl.lf.view.bind.ViewBindable;
import com.cydatix.stl.mvp.MvpActivity;

/**
 * Activity 基类：onCreate 时注入 @Inject 成员，再按 getRootLayoutId 设置布局并依次
 * beforeViewBind、bindView、afterViewBind。
 */
public abstract class LfActivity extends MvpActivity implements LfContext, ViewBindable {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate so injected fields are ready for everything the base class
        // does during creation.
        initInjector();
        super.onCreate(savedInstanceState);
    }

    /** 默认用应用的组件注入；模块页面可换成自己的组件 */
    protected void initInjector() {
        AppComponent component = AppComponent.get();
        // A null component means none has been created yet, and the fields stay unset.
        if (component != null) {
            component.inject(this);
        }
    }

    /** 页面参数（intent extras，没有时为空 Bundle），在设置布局前调用 */
    protected void initParams(Bundle bundle) {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        initParams(extras == null ? new Bundle() : extras);
        int layoutId = getRootLayoutId();
        // A layout id of 0 or less skips the content and all bind hooks, leaving the subclass to
        // set its own view.
        if (layoutId <= 0) {
            return;
        }
        View rootView = getLayoutInflater().inflate(layoutId, null);
        setContentView(rootView);
        beforeViewBind(rootView);
        bindView(rootView);
        afterViewBind(rootView, savedInstanceState);
    }

    @Override
    public void beforeViewBind(View rootView) {
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }
}
