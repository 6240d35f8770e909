/*
 * Opens the native withdrawal result page with the parsed web parameters, then finishes the
 * current activity.
 */
package com.mi.mz_h5.impl.lanmao;

import com.cydatix.btl.lf.LfContext;
import com.cydatix.lib.dispatch.callback.ResultCallback;
import com.cydatix.lib.dispatch.protocol.BaseProtocolInstance;
import com.mi.mz_h5.js.ParamHelper;
import com.mz.mi.router.PageRouter;

/**
 * 提现结果
 */
public class GoWithdrawalResultExecute extends BaseProtocolInstance<String> {

	@Override
	public void execute(LfContext context, ResultCallback callback, String param) {
		super.execute(context, callback, param);
		// With no activity there is nothing to route from; no callback reply is sent on either
		// path.
		if(context == null || context.getActivity() == null)
			return;

		PageRouter.getInstance().goWithdrawalResult(context.getActivity(), ParamHelper.parse(param));
		context.getActivity().finish();
	}
}
