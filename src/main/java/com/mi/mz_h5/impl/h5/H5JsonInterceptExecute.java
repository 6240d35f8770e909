/*
 * Takes the URL-encoded JSON after the first '=' in the link, decodes it as UTF-8 and passes it to
 * WebUtils.handleJson with mode 1. When the decoded JSON mentions tabSelect, a hosting
 * MzWebActivity is also closed to home.
 */
package com.mi.mz_h5.impl.h5;

import com.cydatix.btl.lf.LfContext;
import com.cydatix.lib.dispatch.callback.ResultCallback;
import com.cydatix.lib.dispatch.protocol.BaseProtocolInstance;
import com.google.a.a.a.a.a.a_2;
import com.mi.mz_h5.ui.MzWebActivity;
import com.mz.mi.common_base.util.WebUtils;

import java.net.URLDecoder;

public class H5JsonInterceptExecute extends BaseProtocolInstance<String> {
    @Override
    public void execute(LfContext lfContext, ResultCallback resultCallback, String str) {
        super.execute(lfContext, resultCallback, str);
        try {

            // Splits on every '=', so only the text between the first and second '=' is used; for
            // "a=b=c" that is "b".
            String[] split = str.split("=");

            if (split.length > 1) {
                String decode = URLDecoder.decode(split[1], "UTF-8");
                WebUtils.handleJson(lfContext.getContext(), decode, 1);

                if (decode.contains("tabSelect")) {
                    if (lfContext.getActivity() instanceof MzWebActivity) {
                        ((MzWebActivity) lfContext.getActivity()).closeToHome();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, including bad encoding, is caught and passed to a_2.a, so no exception
            // leaves the handler.
            a_2.a(e);
        }
    }
}
