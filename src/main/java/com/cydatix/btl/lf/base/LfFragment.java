/*
 * Keeps the inflater and container from view creation so inflateView inflates with the same parent
 * params. The two createContentView overloads are distinct: the final one bridges the base class
 * into initView, and the int one lets a subclass supply a view built in code.
 */
package com.cydatix.btl.lf.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydatix.btl.lf.LfContext;
import com.cydatix.btl.lf.view.bind.ViewBindable;
import com.cydatix.stl.mvp.MvpFragment;

/**
 * Fragment 基类：onCreate 时读参数（initArguments），建 view 时
 * createContentView(layoutId)（返回 null 则按布局 inflate）后 beforeViewBind、bindView，
 * onViewCreated 时 afterViewBind。
 */
public abstract class LfFragment extends MvpFragment implements LfContext, ViewBindable {

    private LayoutInflater inflater;
    private ViewGroup container;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // A missing arguments Bundle becomes an empty one, so initArguments never sees null.
        initArguments(arguments == null ? new Bundle() : arguments);
    }

    protected void initArguments(Bundle arguments) {
    }

    @Override
    public final View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Final so subclasses customise through initView or createContentView(int) instead of
        // bypassing the bind steps.
        return initView(inflater, container, savedInstanceState);
    }

    @Nullable
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        int layoutId = getRootLayoutId();
        // For example, a subclass that returns a LinearLayout built here skips inflation; the bind
        // hooks still run on that view.
        View rootView = createContentView(layoutId);
        if (rootView == null) {
            rootView = inflateView(layoutId);
        }
        beforeViewBind(rootView);
        bindView(rootView);
        return rootView;
    }

    /** 代码创建根 view 时覆盖，返回 null 则按布局 inflate */
    public View createContentView(int contentLayout) {
        return null;
    }

    public View inflateView(int layoutId) {
        // Falls back to the activity's inflater when called before initView stored one; container
        // is then null, so no parent layout params apply.
        LayoutInflater li = inflater != null ? inflater : LayoutInflater.from(getActivity());
        return li.inflate(layoutId, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        afterViewBind(view, savedInstanceState);
    }

    @Override
    public void beforeViewBind(View rootView) {
    }

    @Override
    public void bindView(View rootView) {
    }

    @Override
    public void afterViewBind(View rootView, Bundle savedInstanceState) {
    }
}
