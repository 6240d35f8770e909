/*
 * Opens the trade result screen for a link of the form ...#/trade/<id>?..., then closes a hosting
 * MzWebActivity back to home.
 */
package com.mi.mz_h5.impl.h5;

import com.cydatix.btl.lf.LfContext;
import com.cydatix.lib.dispatch.callback.ResultCallback;
import com.cydatix.lib.dispatch.protocol.BaseProtocolInstance;
import com.mi.mz_h5.ui.MzWebActivity;
import com.mz.mi.router.Navigator;

/**
 * Deprecated
 */
@Deprecated
public class H5BuyResultExecute extends BaseProtocolInstance<String> {
    @Override
    public void execute(LfContext lfContext, ResultCallback resultCallback, String str) {
        super.execute(lfContext, resultCallback, str);
        // Example: "x#/trade/abc?y=1" splits to "abc?y=1", and the query is then dropped, leaving
        // "abc"; a link without "#/trade/" does nothing at all.
        String[] strings = str.split("#/trade/");
        if (strings.length >= 2) {
            String tmp = strings[1];
            String[] strings1 = tmp.split("\\?");
            // Without a '?' the whole remainder is used as the id.
            if (strings1.length >= 2) {
                tmp = strings1[0];
            }
            Navigator.getInstance().goTradeResult(lfContext.getContext(), tmp);
            if (lfContext.getActivity() instanceof MzWebActivity) {
                ((MzWebActivity)lfContext.getActivity()).closeToHome();
            }
        }
    }
}
