/*
 * Callback that GuidePage.dismiss calls after removing the guide view.
 */
package com.mz.mi.guide;

public interface DismissListener {
    void onDismiss();
}
