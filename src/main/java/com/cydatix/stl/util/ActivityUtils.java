/*
 * Hides the soft keyboard for whichever view currently holds focus in an activity, then drops that
 * focus.
 */
package com.cydatix.stl.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class ActivityUtils {

    private ActivityUtils() {
    }

    /** 关闭页面时收起软键盘，释放输入法对页面视图的引用 */
    public static void release(Activity activity) {
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Both checks matter: with no focused view there is no window token to pass, and the
        // service lookup may return null.
        if (imm != null && focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            focus.clearFocus();
        }
    }
}
