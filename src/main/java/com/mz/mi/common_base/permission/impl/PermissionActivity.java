/*
 * Base activity that forwards permission outcomes to a single registered PermissionCallback. A
 * subclass registers the callback with addActivityResultListener; the system's permission result
 * goes to its onResult, a return with request code 401 calls its resume, and onDestroy releases
 * and drops it. Only one callback is held, so a second registration replaces the first.
 */
package com.mz.mi.common_base.permission.impl;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.cydatix.base.BaseActivity;
import com.cydatix.base.log.Logger;

/**
 * 动态申请权限，Activity
 */
public abstract class PermissionActivity extends BaseActivity {

    private PermissionCallback permissionHandler;

    public PermissionActivity() {
    }

    public void addActivityResultListener(PermissionCallback handler) {
        this.permissionHandler = handler;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 从权限设置页返回
        if (requestCode == 401) {
            // Only request code 401 reaches the callback; other activity results go to the
            // superclass alone.
            onSettingResult(requestCode);
        }
    }

    protected void onSettingResult(int setting) {
        Logger.instance.log("permission--setting" + setting);
        if (permissionHandler != null) {
            // The callback is passed to its own resume method; nothing happens when none is
            // registered.
            permissionHandler.resume(permissionHandler);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Permission results are dropped when no callback is held or its getRequest() returns
        // null.
        if (permissionHandler != null && permissionHandler.getRequest() != null) {
            permissionHandler.onResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onDestroy() {
        // The callback is released and cleared before super.onDestroy, so this activity keeps no
        // reference to it afterward.
        if (permissionHandler != null) {
            permissionHandler.release();
            permissionHandler = null;
        }

        super.onDestroy();
    }
}
