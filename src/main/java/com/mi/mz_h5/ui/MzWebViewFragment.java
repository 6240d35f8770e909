/*
 * Wires MzWebView into the LfWebViewFragment base: it registers the partnerAndroid JS interface,
 * drives a progress bar from load events, and supplies the JS bridge and scheme handler built from
 * the WebProtocols tables. On every resume after the first it sends axdBackFunc to the page, and
 * it hands downloads to an external app.
 */
package com.mi.mz_h5.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.cydatix.base.helper.PageTracker;
import com.cydatix.btl.lf.util.ViewHelper;
import com.cydatix.lib.dispatch.bean.WebCall;
import com.cydatix.lib.h5.JsBridge;
import com.cydatix.lib.h5.LfWebView;
import com.cydatix.lib.h5.LfWebViewFragment;
import com.cydatix.lib.h5.SchemeHandler;
import com.cydatix.lib.h5.WebCallHandler;
import com.cydatix.lib.h5.webclient.handler.FileChooser;
import com.cydatix.lib.h5.webclient.handler.LongPressHandler;
import com.mi.mz_h5.MzSchemeHandler;
import com.mi.mz_h5.R;
import com.mi.mz_h5.client.MzFileChooser;
import com.mi.mz_h5.client.MzLongPressHandler;
import com.mi.mz_h5.config.WebProtocols;
import com.mi.mz_h5.js.PartnerJsInterface;
import com.mi.mz_h5.view.MzJsBridge;
import com.mi.mz_h5.view.MzWebView;
import com.tencent.smtt.sdk.DownloadListener;

public class MzWebViewFragment extends LfWebViewFragment<MzWebView> implements DownloadListener {

	private ProgressBar progressBar;
	private final String apkExtension;

	public MzWebViewFragment() {
		apkExtension = ".apk";
	}

	@Override
	public int getRootLayoutId() {
		return R.layout.h5_fragment_webview;
	}

	@Override
	public View inflateView(int viewId) {
		return ViewHelper.inflate(getHostActivity(), null, viewId);
	}

	@Override
	public void bindView(View viewRoot) {
		webView = (MzWebView) viewRoot.findViewById(R.id.webview);
		progressBar = (ProgressBar) viewRoot.findViewById(R.id.progress);

		// 为webView添加JS接口映像
		webView.addJavascriptInterface(new PartnerJsInterface(this), "partnerAndroid");
	}

	@Override
	public void afterViewBind(View viewRoot, Bundle savedInstanceState) {
		super.afterViewBind(viewRoot, savedInstanceState);
		// The progress bar is shown only while the page reports loading and hidden otherwise.
		webView.setWebLoadListener((isLoading, newProgress) -> {
			progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
			progressBar.setProgress(newProgress);
		});
	}

	@Override
	protected JsBridge createJsBridge(WebCallHandler webCallHandler) {
		return new MzJsBridge(webCallHandler, WebProtocols.JS_PROTOCOLS);
	}

	@Override
	protected SchemeHandler createSchemeHandler(WebCallHandler webCallHandler) {
		return new MzSchemeHandler(webCallHandler, WebProtocols.SCHEME_PROTOCOLS);
	}

	/**
	 * False until the first onResume, so the initial display does not send axdBackFunc.
	 */
	private boolean hasResumed = false;
	@Override
	public void onResume() {
		super.onResume();
		PageTracker.onPageResume(this);
		// 首次之后的每次返回页面都通知H5
		if (hasResumed) {
			sendWebCall(WebCall.newWebCall("axdBackFunc"));
		} else {
			hasResumed = true;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		PageTracker.onPagePause(this);
		// Calls the empty onPageLoaded hook on every pause.
		onPageLoaded();
	}

	/**
	 * 下载监听处理：交给外部应用打开链接
	 */
	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		// The download URL opens through an ACTION_VIEW intent; nothing is downloaded inside the
		// web view.
		Uri uri = Uri.parse(url);
		startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}

	@Override
	public FileChooser createFileChooser(LfWebViewFragment<MzWebView> fragment) {
		// Built once on first request and reused; the recheck inside synchronized keeps two
		// concurrent first calls from creating two choosers.
		if (lfClient == null) {
			synchronized (this) {
				if (lfClient == null) {
					lfClient = new MzFileChooser(this);
				}
			}
		}
		return lfClient;
	}

	private FileChooser lfClient;

	@Override
	public LongPressHandler createLongPressHandler(LfWebViewFragment<MzWebView> fragment) {
		// Same create-once pattern as createFileChooser, applied to the long-press handler.
		if (chromeClient2 == null) {
			synchronized (this) {
				if (chromeClient2 == null) {
					chromeClient2 = new MzLongPressHandler(this);
				}
			}
		}
		return chromeClient2;
	}

	private LongPressHandler chromeClient2;


	/**
	 * Empty hook that subclasses can override; onPause invokes it every time.
	 */
	@Override
	protected void onPageLoaded() {

	}
}
