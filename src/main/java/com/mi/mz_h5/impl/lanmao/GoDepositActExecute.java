/*
 * Reads requestId and deposit_source from the parameter string, opens the deposit page through
 * goDeposit, then finishes the current activity.
 */
package com.mi.mz_h5.impl.lanmao;

import com.cydatix.btl.lf.LfContext;
import com.cydatix.lib.dispatch.callback.ResultCallback;
import com.cydatix.lib.dispatch.protocol.BaseProtocolInstance;
import com.mz.mi.common_base.helper.WebHelper;
import com.mz.mi.router.PageRouter;

/**
 * 激活存管
 */
public class GoDepositActExecute extends BaseProtocolInstance<String> {

	@Override
	public void execute(LfContext context, ResultCallback callback, String param) {
		super.execute(context, callback, param);
		// Returns without replying when no activity exists.
		if(context == null || context.getActivity() == null)
			return;

		String requestId = WebHelper.getUrlParams(param, "requestId");
		String depositSource = WebHelper.getUrlParams(param, "deposit_source");
		// The third argument is 1 here, while GoDepositOpenExecute makes the same call with 0.
		PageRouter.getInstance().goDeposit(context.getActivity(), requestId, 1, depositSource);
		context.getActivity().finish();
	}
}
