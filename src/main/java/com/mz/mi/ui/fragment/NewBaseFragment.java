/*
 * Base for fragments that supply a layout id and an initViews hook. onCreateView fixes the order:
 * context, inflation, ButterKnife binding, the progress dialog, then initViews, so subclasses can
 * use bound fields, context and progressDialog there. onStop cancels HttpClient requests under the
 * host activity's simple class name. onDestroy cancels a showing progress dialog and calls
 * MyApplication.discard.
 */
package com.mz.mi.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.mz.mi.MyApplication;
import com.mz.mi.R;
import com.mz.mi.net.HttpClient;
import com.mz.mi.ui.dialog.ProgressDialog;

/**
 * 封装了一些常用方法
 *
 */
public abstract class NewBaseFragment extends Fragment {
    protected Context context;
    protected ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = this.getActivity();
        View view = inflater.inflate(getLayoutId(), container, false);
        // Binding has to come before initViews, otherwise annotated fields would still be null
        // inside it.
        ButterKnife.bind(this, view);
        progressDialog = new ProgressDialog(getActivity(), R.style.progress_dialog);
        initViews(view);
        return view;
    }

    /**
     * 获取布局资源id
     *
     * @return 布局资源id
     */
    public abstract int getLayoutId();


    /**
     * 初始化View
     *
     * @param view 根布局
     */
    public abstract void initViews(View view);


    /**
     * 取消请求
     */
    @Override
    public void onStop() {
        super.onStop();
        // The name passed is the host activity's, so every fragment hosted by that activity passes
        // the same value.
        HttpClient.cancelRequests(getActivity().getClass().getSimpleName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
        MyApplication.discard(this);
    }

}
