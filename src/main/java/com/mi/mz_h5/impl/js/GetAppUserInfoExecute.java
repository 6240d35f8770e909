/*
 * Returns the app's current session to the page as a map of accessToken from UserHelper, sessionId
 * from ConfigUtils and os fixed to "android".
 */
package com.mi.mz_h5.impl.js;

import com.cydatix.btl.lf.LfContext;
import com.cydatix.lib.dispatch.callback.ResultCallback;
import com.cydatix.lib.dispatch.protocol.BaseProtocolInstance;
import com.mz.mi.common_base.util.ConfigUtils;
import com.mz.mi.common_base.helper.UserHelper;

import java.util.HashMap;
import java.util.Map;

public class GetAppUserInfoExecute extends BaseProtocolInstance<String> {
    @Override
    public void execute(LfContext lfContext, ResultCallback resultCallback, String str) {
        super.execute(lfContext, resultCallback, str);

        // GoLoginExecute and RefreshTokenExecute build the same three keys, so keep them in step
        // when adding one.
        Map<String, String> map = new HashMap<>();
        map.put("accessToken",  UserHelper.getAT());
        map.put("sessionId",  ConfigUtils.getSessionId());
        map.put("os", "android");
        replySuccessWith(resultCallback, map);
    }

}
