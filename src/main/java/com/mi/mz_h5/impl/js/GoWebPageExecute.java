/*
 * Opens a new web page for the linkUrl field of a JSON argument, turned into a bundle by
 * WebHelper, then replies success.
 */
package com.mi.mz_h5.impl.js;

import android.text.TextUtils;

import com.cydatix.btl.lf.LfContext;
import com.cydatix.lib.dispatch.callback.ResultCallback;
import com.cydatix.lib.dispatch.protocol.BaseProtocolInstance;
import com.mz.mi.router.Navigator;
import com.mz.mi.common_base.util.JsonUtil;
import com.mz.mi.common_base.helper.WebHelper;

public class GoWebPageExecute extends BaseProtocolInstance<String> {
    @Override
    public void execute(LfContext lfContext, ResultCallback resultCallback, String str) {
        super.execute(lfContext, resultCallback, str);

        // Two checks reply failure 997: an empty argument, and JSON whose linkUrl is missing or
        // empty, e.g. {"linkUrl":""}.
        if (TextUtils.isEmpty(str)) {
            replyFailure997(resultCallback);
            return;
        }
        String url = JsonUtil.getString(str, "linkUrl");

        if (TextUtils.isEmpty(url)) {
            replyFailure997(resultCallback);
            return;
        }
        // Navigation happens before the reply, so success means the open was requested.
        Navigator.getInstance().openWeb(lfContext.getContext(), WebHelper.getBundle(url));
        replySuccess(resultCallback);
    }


}
