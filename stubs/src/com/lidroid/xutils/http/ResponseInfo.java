// Stand-in for xUtils (not served by any registry): a small working HTTP client for only what this app calls.
package com.lidroid.xutils.http;

/**
 * Only the result is kept here. The xUtils ResponseInfo also carries the status code and the
 * response headers.
 */
public final class ResponseInfo<T> {

    /** The downloaded File, or the response body as a String. */
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
