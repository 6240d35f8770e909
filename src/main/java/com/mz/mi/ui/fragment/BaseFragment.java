/*
 * Provides the shared fragment skeleton: onCreateView inflates the layout named by getLayoutId,
 * builds loadingDialog, then passes the root view to initViews, so subclasses can use the dialog
 * from initViews onward. Stopping cancels HTTP requests tagged with the host activity's simple
 * class name, and destruction cancels a still-visible dialog.
 */
package com.mz.mi.ui.fragment;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mz.mi.MyApplication;
import com.mz.mi.R;
import com.mz.mi.net.HttpClient;
import com.mz.mi.ui.dialog.LoadingDialog;

@Deprecated
public abstract class BaseFragment extends Fragment {

    private View rootView;

    protected LoadingDialog loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        loadingDialog = new LoadingDialog(getActivity(), R.style.progress_dialog);
        initViews(rootView);
        return rootView;
    }

    public abstract int getLayoutId();

    public abstract void initViews(View rootView);

    public <T extends View> T findView(View parent, @IdRes int id) {
        // Unchecked cast: the caller's target type decides T, so a mismatched view type fails with
        // ClassCastException where the result is assigned.
        return (T) parent.findViewById(id);
    }

    @Override
    public void onStop() {
        super.onStop();
        HttpClient.cancelRequests(getActivity().getClass().getSimpleName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
        MyApplication.discard(this);
    }
}
