// Stand-in for xUtils (not served by any registry): a small working HTTP client for only what this app calls.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        GET, POST
    }
}
