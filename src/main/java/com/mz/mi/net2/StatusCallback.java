/*
 * Receives a non-zero status and the full response body in place of the error toast.
 */
package com.mz.mi.net2;

public interface StatusCallback {

    void onStatus(String statusCode, String errorMessage);

}
