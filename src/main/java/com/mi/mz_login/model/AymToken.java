/*
 * Reads openId and accessToken from the inherited value map; each getter returns null when the map
 * is null.
 */
package com.mi.mz_login.model;

public class AymToken extends AymResponse {
    public String getOpenId(){
        return (value == null) ? null : value.get("openId");
    }
    public String getAccessToken(){
        return (value == null) ? null : value.get("accessToken");
    }
}
