// Stand-in for the Tencent X5 web SDK (not served by any registry): only what this app calls.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
}
