// Stand-in for the Umeng push SDK (not served by any registry): only what this app calls.
package com.umeng.message.entity;

import org.json.JSONObject;

public class UMessage {

    /**
     * The JSON is ignored; Umeng's UMessage reads its fields from it.
     */
    public UMessage(JSONObject message) {
    }
}
