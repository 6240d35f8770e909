/*
 * Adapts BaseFragment's hooks to simpler ones: the root layout id comes from getLayoutId(), view
 * binding is passed on to initView(), and onAttach keeps the attached Context for subclasses.
 */
package com.mz.mi.common_base.base;

import android.content.Context;
import android.view.View;

import com.cydatix.base.BaseFragment;

/**
 * 模块页面的 Fragment 基类：getLayoutId 给布局，initView 绑定视图
 */
public abstract class MzFragment extends BaseFragment {

    /**
     * Null until onAttach runs; it is assigned after super.onAttach.
     */
    protected Context context;

    public abstract int getLayoutId();

    public void initView(View rootView) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public int getRootLayoutId() {
        return getLayoutId();
    }

    @Override
    public void bindView(View rootView) {
        initView(rootView);
    }
}
