package com.mi.mz_h5.impl.h5;

import com.cydatix.btl.lf.LfContext;
import com.cydatix.lib.dispatch.callback.ResultCallback;
import com.cydatix.lib.dispatch.protocol.BaseProtocolInstance;
import com.mz.mi.router.Navigator;

public class H5ProductDetail2Execute extends BaseProtocolInstance<String> {
    @Override
    public void execute(LfContext lfContext, ResultCallback resultCallback, String str) {
        super.execute(lfContext, resultCallback, str);
        String[] split = str.split("mzlicai://products/");
        String serial = split[1].split("\\?")[0];

        // The marker is searched in the whole string, not only in the query.
        if (str.contains("type=month_up")) {
            Navigator.getInstance().openMonthUpProduct(lfContext.getContext(), serial);
        } else {
            Navigator.getInstance().openProductDetail(lfContext.getActivity(), serial);
        }
    }
}
