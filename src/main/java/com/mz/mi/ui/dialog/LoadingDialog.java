/*
 * A base loading dialog that neither back nor an outside touch can close, so hideLoading or
 * dismiss must be called.
 */
package com.mz.mi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.mz.mi.R;

/**
 * 请求中的加载框，不可取消
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
    }

    /**
     * Read once in onCreate; subclasses override it to swap the layout.
     */
    protected int getLayoutId() {
        return R.layout.dlg_loading;
    }

    public void showLoading() {
        // The isShowing checks make repeated show or hide calls no-ops.
        if (!isShowing()) {
            show();
        }
    }

    public void hideLoading() {
        if (isShowing()) {
            dismiss();
        }
    }
}
