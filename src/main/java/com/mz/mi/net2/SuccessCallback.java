/*
 * Called only after an expired-session dialog closes with a null result, and given that response
 * body.
 */
package com.mz.mi.net2;

public interface SuccessCallback {

    void onSuccess(String response);

}
