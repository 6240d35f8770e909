/*
 * A FrameLayout that fills the LoadingView contract with no behaviour: showing loading, messages
 * and errors, hiding, dismissing and receiving a task action all leave the view as it is.
 * handleResponse always returns false, so it never reports a response as handled. Each of the
 * three constructors only passes its arguments to FrameLayout.
 */
package com.mi.mz_h5.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.cydatix.btl.lf.view.LoadingView;
import com.cydatix.stl.http.HttpResponse;
import com.cydatix.stl.task.TaskAction;

public class MzAboveView extends FrameLayout implements LoadingView {
    public MzAboveView(@NonNull Context context) {
        super(context);
    }

    public MzAboveView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MzAboveView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showMessage(String message, Object object) {

    }

    @Override
    public void showError(Throwable error) {

    }

    @Override
    public boolean handleResponse(HttpResponse response) {
        return false;
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void dismiss() {

    }

    @Override
    public void setTaskAction(TaskAction taskAction) {

    }
}
