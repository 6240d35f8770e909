/*
 * On resume, if the inherited needFinish flag is set, runs MizShare.showQRCode() once and clears
 * the flag.
 */
package com.mz.mi.ui.activity;

import android.annotation.SuppressLint;

@SuppressLint("SetJavaScriptEnabled")
public class WebViewActivity extends BaseWebViewActivity{



	@Override
	public void onResume() {
		super.onResume();
		if(needFinish){
			webView.loadUrl("javascript:MizShare.showQRCode()");
			needFinish = false;
		}
	}

}
