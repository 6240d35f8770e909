/*
 * Reads tradeNo and deposit_source from the parameter string, opens the native recharge result
 * page with both, then finishes the current activity.
 */
package com.mi.mz_h5.impl.lanmao;

import com.cydatix.btl.lf.LfContext;
import com.cydatix.lib.dispatch.callback.ResultCallback;
import com.cydatix.lib.dispatch.protocol.BaseProtocolInstance;
import com.mz.mi.common_base.helper.WebHelper;
import com.mz.mi.router.PageRouter;

/**
 * 充值结果
 */
public class GoRechargeResultExecute extends BaseProtocolInstance<String> {

	@Override
	public void execute(LfContext context, ResultCallback callback, String param) {
		super.execute(context, callback, param);
		// With no activity there is nothing to route from, so it returns without replying to the
		// callback.
		if(context == null || context.getActivity() == null)
			return;

		String tradeNo = WebHelper.getUrlParams(param, "tradeNo");
		String depositSource = WebHelper.getUrlParams(param, "deposit_source");
		PageRouter.getInstance().goRechargeResult(context.getActivity(), tradeNo, depositSource);
		context.getActivity().finish();
	}
}
