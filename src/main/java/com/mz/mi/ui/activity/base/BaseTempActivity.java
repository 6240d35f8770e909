/*
 * Base activity that sets its own content from getLayoutId() and routes network results. onCreate
 * flags the parent to skip its content step. Then, unless a subclass set contentDeferred
 * beforehand, it sets the layout and runs initView followed by initData. onResponse ignores null
 * results, sends status 0 to onSuccess and any other status to showErrorMsg, which toasts
 * errorMsg. onError toasts a message built from the Volley error.
 */
package com.mz.mi.ui.activity.base;

import android.os.Bundle;

import com.android.volley.VolleyError;
import com.mz.mi.net.ErrorHandler;
import com.mz.mi.data.entity.BaseModel;
import com.mz.mi.util.AppUtils;
import com.mz.mi.ui.callback.ResultCallback;

public abstract class BaseTempActivity extends BaseActivity implements ResultCallback {

    protected ResultCallback callback;
    /**
     * Must be set before super.onCreate runs. NewBaseBarActivity sets it so that content and init
     * happen in its own onCreate instead.
     */
    protected boolean contentDeferred = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        skipContentInit = true; // the content is set below (or by NewBaseBarActivity)
        super.onCreate(savedInstanceState);
        callback = this;
        if (!contentDeferred){
	        setContentView(getLayoutId());
	        initViews();
        }
    }

    /** BaseActivity's init step: views first, then data. */
    @Override
    public void initViews() {
        initView();
        initData();
    }

    public abstract int getLayoutId();
    public abstract void initView();
    public abstract void initData();
    public abstract void onSuccess(BaseModel result, int... requestCode);

    @Override
    public void onStart(int... requestCode) {

    }

    @Override
    public void onResponse(BaseModel result, int... requestCode) {
        if (result != null) {
            if (result.status == 0) {
                onSuccess(result, requestCode);
            } else {
                showErrorMsg(result, requestCode);
            }
        }
    }

    public void showErrorMsg(BaseModel result, int... requestCode) {
        AppUtils.showToastText(context, result.errorMsg);
    }

    @Override
    public void onError(VolleyError error, int... requestCode) {
        AppUtils.showToastText(context, ErrorHandler.getErrorMessage(error));
    }

}
