/*
 * Opens the registration screen tagged "H5_REGISTER" and replies success.
 */
package com.mi.mz_h5.impl.js;

import android.text.TextUtils;

import com.cydatix.btl.lf.LfContext;
import com.cydatix.lib.dispatch.callback.ResultCallback;
import com.cydatix.lib.dispatch.protocol.BaseProtocolInstance;
import com.mz.mi.router.Navigator;

public class GoRegisterExecute extends BaseProtocolInstance<String> {
    @Override
    public void execute(LfContext lfContext, ResultCallback resultCallback, String str) {
        super.execute(lfContext, resultCallback, str);

        // The argument's content is never read; it only has to be non-empty, and an empty or null
        // one replies failure 997.
        if (TextUtils.isEmpty(str)) {
            replyFailure997(resultCallback);
            return;
        }
        Navigator.getInstance().goRegister(lfContext.getActivity(), "H5_REGISTER");
        replySuccess(resultCallback);
    }


}
