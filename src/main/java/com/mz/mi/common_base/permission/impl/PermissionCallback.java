/*
 * Declares the hooks a permission handler exposes; getRequest reports the pending permissions, so
 * the caller can tell whether a request is still open.
 */
package com.mz.mi.common_base.permission.impl;

/**
 * 一次权限申请的处理者：PermissionActivity 把申请结果交给 onResult，
 * 从设置页（请求码 401）返回时调用 resume，页面销毁时 release
 */
public interface PermissionCallback {

    /** 正在申请的权限，没有申请时为 null */
    String[] getRequest();

    /**
     * The arguments follow Android's permission result callback, so grantResults[i] belongs to
     * permissions[i].
     */
    void onResult(int requestCode, String[] permissions, int[] grantResults);

    /** 从设置页返回后再检查 handler 的申请 */
    void resume(PermissionCallback handler);

    void release();
}
