// Stand-in for the WeChat open SDK (not served by any registry): only what this app calls.
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {

    public String transaction;
}
