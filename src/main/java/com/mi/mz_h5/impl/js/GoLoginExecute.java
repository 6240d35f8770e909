/*
 * Opens the login screen for a result and answers the page once that screen returns. A JSON
 * argument with type "1" first logs the current user out. A listener on the host BaseActivity then
 * waits: request code 100 with result code 101 and extra flag 1 replies the new session map,
 * anything else replies failure 995.
 */
package com.mi.mz_h5.impl.js;

import android.text.TextUtils;

import com.cydatix.base.BaseActivity;
import com.cydatix.btl.lf.LfContext;
import com.cydatix.lib.dispatch.callback.ResultCallback;
import com.cydatix.lib.dispatch.protocol.BaseProtocolInstance;
import com.mz.mi.router.Navigator;
import com.mz.mi.common_base.util.ConfigUtils;
import com.mz.mi.common_base.util.JsonUtil;
import com.mz.mi.common_base.helper.UserHelper;

import java.util.HashMap;
import java.util.Map;

public class GoLoginExecute extends BaseProtocolInstance<String> {
    @Override
    public void execute(LfContext lfContext, ResultCallback resultCallback, final String str) {
        super.execute(lfContext, resultCallback, str);

        String type = JsonUtil.getString(str, "type");
        if (TextUtils.equals("1", type)) {
            //清空之前用户信息

             UserHelper.loginOut();
        }

        // Request code 100 here must match the check in the listener below.
        Navigator.getInstance().goLoginForResult(lfContext.getContext(), "value_h5_Login", 100);

        ((BaseActivity)lfContext.getActivity()).addActivityResultListener((requestCode, resultCode, data) -> {
            if (100 == requestCode) {
                if (101 == resultCode) {
                    int flag = data.getIntExtra("flag", 0);
                    if (flag == 1) {
                        Map<String, String> map = new HashMap<>();
                        map.put("accessToken",  UserHelper.getAT());
                        map.put("sessionId",  ConfigUtils.getSessionId());
                        map.put("os", "android");
                        replySuccessWith(resultCallback, map);
                        return;
                    }
                }
            }
            replyFailure995(resultCallback);
        });
    }


}
