/*
 * Reads telephone from the inherited value map, or an empty string when the map is null.
 */
package com.mi.mz_login.model;

public class AymPhoneCheckResult extends AymResponse {

    public String getTelephone(){
        return (value != null) ? value.get("telephone") : "";
    }
}
