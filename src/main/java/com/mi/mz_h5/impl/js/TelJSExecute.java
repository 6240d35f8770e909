/*
 * Dials the phone number given in the phone field of a JSON argument through AppInfoUtils, then
 * replies success.
 */
package com.mi.mz_h5.impl.js;

import android.text.TextUtils;

import com.cydatix.btl.lf.LfContext;
import com.cydatix.lib.dispatch.callback.ResultCallback;
import com.cydatix.lib.dispatch.protocol.BaseProtocolInstance;
import com.mz.mi.common_base.utils.AppInfoUtils;
import com.mz.mi.common_base.util.JsonUtil;

public class TelJSExecute extends BaseProtocolInstance<String> {
    @Override
    public void execute(LfContext lfContext, ResultCallback resultCallback, String str) {
        super.execute(lfContext, resultCallback, str);

        // An empty argument, or a phone field that is missing or empty such as {"phone":""},
        // replies failure 997 without dialing.
        if (TextUtils.isEmpty(str)) {
            replyFailure997(resultCallback);
            return;
        }
        String phone = JsonUtil.getString(str, "phone");

        if (TextUtils.isEmpty(phone)) {
            replyFailure997(resultCallback);
            return;
        }
        AppInfoUtils.callPhone(lfContext, phone);

        replySuccess(resultCallback);
    }


}
