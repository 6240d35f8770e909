/*
 * Shows or hides the soft keyboard through InputMethodManager. One hide overload looks the service
 * up from a Context, and the other takes it ready-made.
 */
package com.mz.mi.common_base.helper;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardManager {

    public static void hideInputView(Context context, View v) {
        InputMethodManager inputMgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding uses the view's window token, so v must be attached to a window for it to have an
        // effect. A null view or an inactive input manager is ignored.
        if (inputMgr != null && inputMgr.isActive() && v != null) {
            inputMgr.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    public static void hideInputView(InputMethodManager inputMgr, View v) {
        if (inputMgr != null && inputMgr.isActive() && v != null) {
            inputMgr.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    public static void showSoftInput(Context context, View v) {
        InputMethodManager inputMgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMgr != null) {
            inputMgr.showSoftInput(v, 0);
        }
    }
}
