/*
 * Renews the session tokens: the stored refresh token is posted to Apis.REFRESH_TOKEN, and on
 * success the accessToken and refreshToken from the response's data object replace the stored
 * ones. The page then receives the same accessToken, sessionId and os map that the other session
 * handlers build.
 */
package com.mi.mz_h5.impl.js;

import com.cydatix.btl.lf.LfContext;
import com.cydatix.lib.dispatch.callback.ResultCallback;
import com.cydatix.lib.dispatch.protocol.BaseProtocolInstance;
import com.mz.mi.common_base.net.OnSuccessListener;
import com.mz.mi.common_base.net.RequestBuilder;
import com.mz.mi.api.Apis;
import com.mz.mi.common_base.util.ConfigUtils;
import com.mz.mi.common_base.util.JsonUtil;
import com.mz.mi.common_base.helper.UserHelper;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class RefreshTokenExecute extends BaseProtocolInstance<String> {
    @Override
    public void execute(LfContext lfContext, ResultCallback resultCallback, String str) {
        super.execute(lfContext, resultCallback, str);

        Map<String, String> map = new HashMap<>();
        map.put("refreshToken",  UserHelper.getRT());

        // The reply is sent only from the success listener, so the callback is answered after the
        // request returns and only on that path.
        new RequestBuilder<String>(lfContext.getContext())
                .request(Apis.REFRESH_TOKEN, map)
                .onSuccess((OnSuccessListener<String>) response -> {
                    JSONObject object = JsonUtil.parse(response);

                    JSONObject data = JsonUtil.getObject(object, "data");

                    String at = JsonUtil.getString(data, "accessToken");
                    String rt = JsonUtil.getString(data, "refreshToken");

                    // Tokens are stored before the map is built so that getAT returns the renewed
                    // token.
                    UserHelper.setAT(at);
                    UserHelper.setRT(rt);
                    Map<String, String> map1 = new HashMap<>();
                    map1.put("accessToken",  UserHelper.getAT());
                    map1.put("sessionId",  ConfigUtils.getSessionId());
                    map1.put("os", "android");

                    replySuccessWith(resultCallback, map1);
                });
    }


}
