/*
 * Receives the three stages of an HttpClient request: onStart before it is queued, then either
 * onSuccess with the response body or onError with the Volley failure.
 */
package com.mz.mi.net;

import com.android.volley.VolleyError;

public interface ResponseCallback<E> {
	void onStart();
	void onSuccess(E t);
	void onError(VolleyError e);
}
