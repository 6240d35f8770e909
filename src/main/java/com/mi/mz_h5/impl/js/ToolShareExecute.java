/*
 * Forwards a web page's share request to ShareHelper using the Android context, then reports
 * success through the callback.
 */
package com.mi.mz_h5.impl.js;

import android.text.TextUtils;

import com.cydatix.btl.lf.LfContext;
import com.cydatix.lib.dispatch.callback.ResultCallback;
import com.cydatix.lib.dispatch.protocol.BaseProtocolInstance;
import com.mz.mi.common_base.share.ShareHelper;
import com.mz.mi.common_base.share.model.ShareEntity;

/**
 * 分享内容
 */
public class ToolShareExecute extends BaseProtocolInstance<ShareEntity> {

	@Override
	public void execute(LfContext context, ResultCallback callback, ShareEntity param) {
		super.execute(context, callback, param);
		// A missing entity or empty content is refused with the 997 failure reply, and nothing is
		// shared.
		if(param == null || TextUtils.isEmpty(param.getContent())) {
			replyFailure997(callback);
			return;
		}
		ShareHelper.share(context.getContext(), param);
		replySuccess(callback);
	}
}
