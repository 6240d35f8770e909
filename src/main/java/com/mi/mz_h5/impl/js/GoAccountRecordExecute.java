/*
 * Opens the account record screen when UserHelper reports a login and replies success; otherwise
 * it replies failure 996 without navigating, the same gate the balance and red page handlers use.
 */
package com.mi.mz_h5.impl.js;

import com.cydatix.btl.lf.LfContext;
import com.cydatix.lib.dispatch.callback.ResultCallback;
import com.cydatix.lib.dispatch.protocol.BaseProtocolInstance;
import com.mz.mi.router.Navigator;
import com.mz.mi.common_base.helper.UserHelper;

public class GoAccountRecordExecute extends BaseProtocolInstance<String> {
    @Override
    public void execute(LfContext lfContext, ResultCallback resultCallback, String str) {
        super.execute(lfContext, resultCallback, str);

        if (UserHelper.isLogin()) {
            Navigator.getInstance().openAccountRecord(lfContext.getContext());
            replySuccess(resultCallback);
        } else {
            replyFailure996(resultCallback);
        }

    }


}
