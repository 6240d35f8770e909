/*
 * Told that a request is about to be queued, right after its loading dialog is shown.
 */
package com.mz.mi.net2;

public interface StartCallback {

    void onStart();

}
