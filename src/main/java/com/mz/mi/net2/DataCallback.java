/*
 * Receives the parsed result that a request subclass passes to deliverData.
 */
package com.mz.mi.net2;

public interface DataCallback<T> {

    void onData(T data);

}
