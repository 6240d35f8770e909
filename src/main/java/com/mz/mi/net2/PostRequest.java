/*
 * Volley POST string request that sends the given map as form fields and takes its retry policy,
 * headers and body decoding from RequestManager, in the same way as GetRequest.
 */
package com.mz.mi.net2;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class PostRequest extends StringRequest {

    private HashMap<String, String> params;

    @Override
    protected Map getParams() {
        // Volley calls this while building the body and sends the map's entries as form fields.
        return paramMap();
    }

    public PostRequest(String url,
                       HashMap<String, String> params,
                       Response.Listener<String> listener,
                       Response.ErrorListener errorListener) {
        super(Request.Method.POST, url, listener, errorListener);
        // The map is kept by reference, so changes made to it before the body is built still show
        // up.
        this.params = params;
        RequestManager.getInstance().configureRequest(this);
    }

    protected HashMap<String, String> paramMap() {
        return params;
    }

    @Override
    public Map<String, String> getHeaders() {
        return RequestManager.getInstance().buildHeaders();
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        return RequestManager.getInstance().parseNetworkResponse(response);
    }
}
