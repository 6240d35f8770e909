/*
 * Handles a tel: link by taking the number after the colon and asking AppInfoUtils to dial it.
 * Success is replied whether or not a call was placed.
 */
package com.mi.mz_h5.impl;

import com.cydatix.btl.lf.LfContext;
import com.cydatix.lib.dispatch.callback.ResultCallback;
import com.cydatix.lib.dispatch.protocol.BaseProtocolInstance;
import com.mz.mi.common_base.utils.AppInfoUtils;
import com.mz.mi.common_base.util.LogUtils;

public class TelExecute extends BaseProtocolInstance<String> {
    @Override
    public void execute(LfContext lfContext, ResultCallback resultCallback, String str) {
        super.execute(lfContext, resultCallback, str);
        if (str.contains("tel:")) {
            try {
                // Splits on every colon and takes the second part, so "tel:12345" gives "12345";
                // any parsing or dialing error is only logged.
                String[] split = str.split(":");
                String strPhone = split[1];
                LogUtils.debug("phone:====" + strPhone);
                AppInfoUtils.callPhone(lfContext, strPhone);
            } catch (Exception ex) {
                LogUtils.debug("TelExecute:====" + ex.getMessage());
            }
        }
        replySuccess(resultCallback);
    }
}
