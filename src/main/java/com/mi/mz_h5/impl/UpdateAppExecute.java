/*
 * Starts an app update check through UpdateChecker with the page's context and the flag set to
 * true, then replies success at once without waiting for the check's outcome.
 */
package com.mi.mz_h5.impl;

import com.cydatix.btl.lf.LfContext;
import com.cydatix.lib.dispatch.callback.ResultCallback;
import com.cydatix.lib.dispatch.protocol.BaseProtocolInstance;
import com.mz.mi.common_base.update.UpdateChecker;

public class UpdateAppExecute extends BaseProtocolInstance<String> {
    @Override
    public void execute(LfContext lfContext, ResultCallback resultCallback, String str) {
        super.execute(lfContext, resultCallback, str);
        UpdateChecker.checkUpdate(lfContext.getContext(), true);
        replySuccess(resultCallback);
    }
}
