/*
 * Handles a close-page command by finishing the Activity held by the context, then always reports
 * success to the caller.
 */
package com.mi.mz_h5.impl;

import android.app.Activity;

import com.cydatix.btl.lf.LfContext;
import com.cydatix.lib.dispatch.callback.ResultCallback;
import com.cydatix.lib.dispatch.protocol.BaseProtocolInstance;

public class CloseWebExecute extends BaseProtocolInstance<String> {
    @Override
    public void execute(LfContext lfContext, ResultCallback resultCallback, String str) {
        super.execute(lfContext, resultCallback, str);
        // A null context skips the finish but still replies success; a non-null context is cast to
        // Activity, so it must be one.
        if (lfContext.getContext() != null) {
            ((Activity) lfContext.getContext()).finish();
        }
        replySuccess(resultCallback);
    }
}
