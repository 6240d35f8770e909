/*
 * Opens a native product screen from a GoProductParam: type "month_up" opens the month-up product
 * screen and "product" the regular detail screen, both for obj.serial.
 */
package com.mi.mz_h5.impl.js;

import android.text.TextUtils;

import com.cydatix.btl.lf.LfContext;
import com.cydatix.lib.dispatch.callback.ResultCallback;
import com.cydatix.lib.dispatch.protocol.BaseProtocolInstance;
import com.mi.mz_h5.model.GoProductParam;
import com.mz.mi.router.Navigator;

public class GoProductDetailExecute extends BaseProtocolInstance<GoProductParam> {
    @Override
    public void execute(LfContext lfContext, ResultCallback resultCallback, GoProductParam obj) {
        super.execute(lfContext, resultCallback, obj);
        // A null parameter or an empty type replies failure 997; an unknown non-empty type opens
        // nothing yet still replies success.
        if (obj != null && !TextUtils.isEmpty(obj.type)) {
            if ("month_up".equals(obj.type)) {
                Navigator.getInstance().openMonthUpProduct(lfContext.getContext(), obj.serial);
            } else if ("product".equals(obj.type)) {
                Navigator.getInstance().openProductDetail(lfContext.getActivity(), obj.serial);
            }
            replySuccess(resultCallback);
        } else {
            replyFailure997(resultCallback);
        }
    }
}
