/*
 * Contract for a page's loading, message and error states, with hideLoading and dismiss to clear
 * them and setVisibility to show or hide the whole view.
 */
package com.cydatix.btl.lf.view;

import com.cydatix.stl.http.HttpResponse;
import com.cydatix.stl.task.TaskAction;

/**
 * 页面上的加载/错误视图；出错时可用 setTaskAction 设置重试动作
 */
public interface LoadingView {
    void showLoading();

    void showMessage(String message, Object object);

    void showError(Throwable error);

    boolean handleResponse(HttpResponse response);

    void hideLoading();

    void dismiss();

    void setTaskAction(TaskAction taskAction);

    void setVisibility(int visibility);
}
