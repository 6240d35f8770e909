/*
 * Friend-cashback web page. On each resume it either calls MizShare.showQRCode() in the loaded
 * page, if needFinish is set, or reloads the friend URL built from preferences. Statistics page
 * start and end calls are paired in onResume and onPause.
 */
package com.mz.mi.ui.activity;

import android.annotation.SuppressLint;
import android.view.View;

import com.mz.mi.util.AppPreferences;
import com.mz.mi.util.AppUtils;
import com.mz.mi.util.LogUtils;
import com.mz.mi.util.StatisticsUtils;

/**
 * 好友返现
 */
@SuppressLint("SetJavaScriptEnabled")
public class FriendWebViewActivity extends BaseWebViewActivity {

	@Override
	public void initViews() {
		// The flag is set and the activity pushed onto ActivityStack before the parent's initViews
		// runs.
		super.skipActivityStack = true;
		ActivityStack.pushActivity(this);
		super.initViews();
		enableExitConfirm();
		this.toolBar.setLeftIconVisibility(View.GONE);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatisticsUtils.onPageStart(context, "好友返现");
		StatisticsUtils.onEvent(context,"mixiang_info_key");
		if (needFinish) {//通过JS显示二维码
			webView.loadUrl("javascript:MizShare.showQRCode()");
			// The flag is cleared so the next resume reloads the URL instead of showing the QR
			// code again.
			needFinish = false;
		}else{
			String url = AppUtils.buildUrl(context, AppPreferences.getFriendUrl(
					context));
			LogUtils.log("resume====url===" + url);
			webView.loadUrl(url);
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		StatisticsUtils.onPageEnd(context, "好友返现");
	}

}
