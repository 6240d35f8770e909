/*
 * Told of a Volley failure after the loading dialog is hidden.
 */
package com.mz.mi.net2;

import com.android.volley.VolleyError;

public interface ErrorCallback {

    void onError(VolleyError error);

}
