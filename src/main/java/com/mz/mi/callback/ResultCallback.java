/*
 * Single-method callback that hands back a result as a plain Object.
 */
package com.mz.mi.callback;

public interface ResultCallback {
    void onResult(Object o);
}
