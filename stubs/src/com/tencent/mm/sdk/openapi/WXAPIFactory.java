// Stand-in for the WeChat open SDK (not served by any registry): only what this app calls.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        // All three arguments are ignored; the WeChat SDK keeps the app id for its later calls.
        return new LocalApi();
    }

    /** No WeChat app here: nothing is installed and no request leaves the app. */
    private static class LocalApi implements IWXAPI {

        @Override
        public boolean registerApp(String appId) {
            // Returns true though nothing is registered, unlike the WeChat SDK.
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            return false;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            return false;
        }

        /**
         * A response comes only as these extras: "_wxapi_baseresp_errcode", "_wxapi_command_type"
         * (1 = sign-in, else share) and, for sign-in, "_wxapi_sendauth_resp_token" and
         * "_wxapi_sendauth_resp_state".
         */
        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra("_wxapi_baseresp_errcode")) {
                return false;
            }
            BaseResp resp;
            if (intent.getIntExtra("_wxapi_command_type", 0) == 1) {
                SendAuth.Resp auth = new SendAuth.Resp();
                auth.token = intent.getStringExtra("_wxapi_sendauth_resp_token");
                auth.state = intent.getStringExtra("_wxapi_sendauth_resp_state");
                resp = auth;
            } else {
                resp = new BaseResp() {
                };
            }
            resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", 0);
            handler.onResp(resp);
            return true;
        }
    }
}
