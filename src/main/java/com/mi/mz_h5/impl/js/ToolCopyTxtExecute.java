/*
 * Copies the text field of a JSON argument to the system clipboard as plain text and shows a toast
 * confirming the copy.
 */
package com.mi.mz_h5.impl.js;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.cydatix.btl.lf.LfContext;
import com.cydatix.lib.dispatch.callback.ResultCallback;
import com.cydatix.lib.dispatch.protocol.BaseProtocolInstance;
import com.mz.mi.common_base.util.JsonUtil;
import com.mz.mi.common_base.utils.ToastUtil;

public class ToolCopyTxtExecute extends BaseProtocolInstance<String> {
    @Override
    public void execute(LfContext lfContext, ResultCallback resultCallback, String str) {
        super.execute(lfContext, resultCallback, str);

        // Only an empty argument fails with 997; JSON without a text field still copies whatever
        // JsonUtil.getString returns.
        if (TextUtils.isEmpty(str)) {
            replyFailure997(resultCallback);
            return;
        }
        ClipboardManager cmb = (ClipboardManager) lfContext.getContext().getSystemService(Context.CLIPBOARD_SERVICE);

        // If the clipboard service is unavailable nothing is copied and no toast is shown, but
        // success is still replied.
        if (null !=cmb){
            String text = JsonUtil.getString(str, "text");
            ClipData clipData = ClipData.newPlainText(null, text);
            cmb.setPrimaryClip(clipData);
            ToastUtil.show("复制成功");
        }
        replySuccess(resultCallback);
    }


}
