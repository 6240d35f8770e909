/*
 * Web view tab that loads the configured friend URL and reports page start, page end and one event
 * to EventTracker.
 */
package com.mi.mz_h5.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mz.mi.common_base.util.ConfigUtils;
import com.mz.mi.common_base.utils.EventTracker;

/**
 * 好友标签
 */
@Route(path = "/h5/friend/fragment")
public class FriendWebViewFragment extends MzWebViewFragment {

	@Override
	public void onResume() {
		super.onResume();
		EventTracker.onPageStart(getHostActivity(), "好友返现");
		EventTracker.onEvent(getHostActivity(), "mixiang_info_key");

		// The URL is loaded on every resume, so the page restarts each time.
		String url = ConfigUtils.getFriendUrl();
		webView.loadUrl(url);
	}

	@Override
	public void onPause() {
		super.onPause();
		EventTracker.onPageEnd(getHostActivity(), "好友返现");
	}
}
