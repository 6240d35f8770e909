/*
 * Switches home to tab 1 and selects one of its market lists, then closes a hosting MzWebActivity
 * to home.
 */
package com.mi.mz_h5.impl.h5;

import com.cydatix.btl.lf.LfContext;
import com.cydatix.lib.dispatch.callback.ResultCallback;
import com.cydatix.lib.dispatch.protocol.BaseProtocolInstance;
import com.mi.mz_h5.ui.MzWebActivity;
import com.mz.mi.common_base.util.ConfigUtils;
import com.mz.mi.common_base.helper.Config;

public class H5ProductMarketExecute extends BaseProtocolInstance<String> {
    @Override
    public void execute(LfContext lfContext, ResultCallback resultCallback, String str) {
        super.execute(lfContext, resultCallback, str);
        Config.KEY_CURRENT_TAB = 1;
        // Any link containing "transfer" anywhere selects the transfer market; every other link
        // selects the product market, both at index 0.
        if (str.contains("transfer")) {
            ConfigUtils.selectTransferMarket(0);
        } else {
            ConfigUtils.selectProductMarket(0);
        }

        // A host that is not an MzWebActivity keeps the new tab and market settings but is not
        // closed.
        if (lfContext.getActivity() instanceof MzWebActivity) {
            ((MzWebActivity)lfContext.getActivity()).closeToHome();
        }
    }
}
