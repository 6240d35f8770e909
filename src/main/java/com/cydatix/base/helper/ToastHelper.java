/*
 * Shows short toasts through the ContextHolder context, so callers need no activity or context.
 */
package com.cydatix.base.helper;

import android.widget.Toast;

import com.cydatix.stl.util.ContextHolder;

public final class ToastHelper {

    private ToastHelper() {
    }

    public static void show(String message) {
        Toast.makeText(ContextHolder.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
