/*
 * Volley GET string request that takes its timeout, caching, headers and body decoding from the
 * shared RequestManager, so GET and POST behave alike.
 */
package com.mz.mi.net2;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

public class GetRequest extends StringRequest {

    public GetRequest(String url,
                      Response.Listener<String> listener,
                      Response.ErrorListener errorListener) {
        super(Request.Method.GET, url, listener, errorListener);
        RequestManager.getInstance().configureRequest(this);
    }

    @Override
    public Map<String, String> getHeaders() {
        // Headers are rebuilt on each call, so a cookie saved from an earlier response is sent.
        return RequestManager.getInstance().buildHeaders();
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        return RequestManager.getInstance().parseNetworkResponse(response);
    }
}
