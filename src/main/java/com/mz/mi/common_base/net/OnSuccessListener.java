/*
 * Receives RequestBuilder's parsed result when status is "0"; the result is null when data is
 * empty.
 */
package com.mz.mi.common_base.net;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
