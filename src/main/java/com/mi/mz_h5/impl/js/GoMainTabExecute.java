/*
 * Returns to the main tab screen on the tab the page asks for. tabIndex is stored as the current
 * tab in Config, marketSubIndex "0" or "1" picks the product or transfer market, then the web page
 * is closed to home and every activity except the main tab one is finished.
 */
package com.mi.mz_h5.impl.js;

import android.text.TextUtils;

import com.cydatix.btl.lf.LfContext;
import com.cydatix.base.helper.ActivityStack;
import com.cydatix.lib.dispatch.callback.ResultCallback;
import com.cydatix.lib.dispatch.protocol.BaseProtocolInstance;
import com.mi.mz_h5.model.GoMainParam;
import com.mi.mz_h5.ui.MzWebActivity;
import com.mz.mi.common_base.util.ConfigUtils;
import com.mz.mi.common_base.helper.ActivityManager;
import com.mz.mi.common_base.helper.Config;
import com.mz.mi.common_base.helper.UserHelper;

public class GoMainTabExecute extends BaseProtocolInstance<GoMainParam> {
    @Override
    public void execute(LfContext lfContext, ResultCallback resultCallback, GoMainParam obj) {
        super.execute(lfContext, resultCallback, obj);

        // A null parameter or an empty tabIndex replies failure 997.
        if (obj != null &&  !TextUtils.isEmpty(obj.tabIndex)) {

            // Tab "2" needs a login; without one it replies 996 before any state changes.
            if (TextUtils.equals(obj.tabIndex, "2") && !UserHelper.isLogin()) {
                replyFailure996(resultCallback);
                return;
            }

            // tabIndex must be a decimal integer; text such as "x" throws NumberFormatException
            // here.
            Config.KEY_CURRENT_TAB = Integer.parseInt(obj.tabIndex);
            // Any other marketSubIndex, including null, leaves the market selection as it was.
            if (TextUtils.equals(obj.marketSubIndex, "0")) {
                ConfigUtils.selectProductMarket(0);
            } else if (TextUtils.equals(obj.marketSubIndex, "1")) {
                ConfigUtils.selectTransferMarket(0);
            }

            if (lfContext.getActivity() instanceof MzWebActivity) {
                ((MzWebActivity)lfContext.getActivity()).closeToHome();
            }
            ActivityStack.finishAllExcept(new String[] {ActivityManager.MAINTABACTIVITY});

            replySuccess(resultCallback);

        } else {
            replyFailure997(resultCallback);
        }
    }
}
