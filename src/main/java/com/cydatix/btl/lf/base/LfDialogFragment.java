/*
 * DialogFragment base whose view comes from getRootLayoutId. beforeViewBind and bindView run on
 * the fresh view in onCreateView, and afterViewBind runs once onViewCreated fires. An optional
 * cancel listener set from outside is told about each cancel after the fragment's own handling.
 */
package com.cydatix.btl.lf.base;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydatix.btl.lf.dialog.IDialog;
import com.cydatix.btl.lf.view.bind.ViewBindable;
import com.cydatix.stl.mvp.MvpDialogFragment;

/**
 * DialogFragment 基类：按 getRootLayoutId 建 view，绑定顺序同 LfFragment
 */
public abstract class LfDialogFragment extends MvpDialogFragment implements IDialog, ViewBindable {

    private DialogInterface.OnCancelListener cancelListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated against the container for its layout params but not attached; the fragment
        // manager attaches it.
        View rootView = inflater.inflate(getRootLayoutId(), container, false);
        beforeViewBind(rootView);
        bindView(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        afterViewBind(view, savedInstanceState);
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        this.cancelListener = listener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // super runs first so the fragment finishes its own cancel handling before the listener
        // sees it.
        super.onCancel(dialog);
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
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
