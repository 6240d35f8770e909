/*
 * Hosts a WebView page whose address, title, channel and behaviour flags come from the launching
 * intent, and bridges that page to native screens. initViews configures the toolbar and the
 * WebView, then attaches UrlInterceptClient, ChromeClient and the JSObject bridge.
 * UrlInterceptClient inspects each navigation and turns custom-scheme and known web routes into
 * native activity launches, share sheets, login saves or tab switches, letting other URLs load.
 * Flags set during interception (hasShare, showBackButton, backPressedAble, finishAfterAuth) are
 * read later by the back key and toolbar handlers. The static shareUrl/shareRefreshPending pair
 * lets another screen queue a JavaScript share callback for the next onResume, and file-chooser
 * callbacks are parked in fields until onActivityResult answers them.
 */
package com.mz.mi.ui.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.mz.mi.R;
import com.mz.mi.callback.ApiUrls;
import com.mz.mi.callback.ResultCallback;
import com.mz.mi.data.entity.ShareEntity;
import com.mz.mi.prefs.ConfigManager;
import com.mz.mi.ui.activity.base.BaseBarActivity;
import com.mz.mi.ui.activity.deal.ProductBuyActivity;
import com.mz.mi.ui.activity.deal.ProductBuyResultActivity;
import com.mz.mi.ui.activity.my.RedPocketProductActivity;
import com.mz.mi.ui.activity.my.RedPocketsActivity;
import com.mz.mi.ui.activity.product.ProductContentActivity;
import com.mz.mi.ui.activity.product.ProductMonthupActivity;
import com.mz.mi.ui.dialog.ConfirmDialog;
import com.mz.mi.ui.event.EventBusHelper;
import com.mz.mi.ui.event.MainTabEvent;
import com.mz.mi.util.AppPreferences;
import com.mz.mi.util.AppUtils;
import com.mz.mi.util.ImageLoader2;
import com.mz.mi.util.JsonUtils;
import com.mz.mi.util.LogUtils;
import com.mz.mi.util.ShareUtils;
import com.mz.mi.util.StatisticsUtils;
import com.mz.mi.util.UrlDispatcher;
import com.mz.mi.view.ToolBarLayout;
import com.mz.mi.wxapi.WXEntryActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONObject;

/**
 * 通用WebView，需指定：
 * <ul>
 * <li>channel：WebView的标识KEY=“channel”</li>
 * <li>页面Title：KEY=“title”</li>
 * <li>URL：KEY=“web_url”</li>
 * </ul>
 */
@SuppressLint("SetJavaScriptEnabled")
public class BaseWebViewActivity extends BaseBarActivity {
    /**
     * Parent of the WebView; releaseWebView detaches the WebView from it before destroying it.
     */
    protected FrameLayout webRootLayout;
    /**
     * Set to null by releaseWebView, so handlers that run after a release check it before use.
     */
    protected WebView webView;
    private ProgressBar progressBar;
    /**
     * channel drives special cases: "friend" skips most custom handling, "vip" adds a prize
     * button, and "close" makes the left button close the page at once.
     */
    protected String channel, webUrl = "";
    /**
     * redShare holds the "share" value of the last full share request and is echoed back to the
     * page through jsAndroidShare; media "media" turns off URL interception and "licaijin" turns
     * off history-back on the left button.
     */
    private String redShare, media = "";

    /**
     * Non-null while the call-confirm dialog is open, which stops a second tel: link from opening
     * another one; DialogClickListener clears it.
     */
    private Dialog callDialog;
    /**
     * Holds the whole intercepted tel: URL; dashes are stripped only when dialling.
     */
    private String phoneNumber = "";
    /**
     * True once a share:init URL carried values; the right toolbar icon then shares from
     * shareInitUrl instead of closing the page.
     */
    private boolean hasShare = false;
    private String shareInitUrl = "";
    /**
     * Cleared on result pages; while false, onKeyDown consumes no key at all.
     */
    private boolean backPressedAble = true;
    /**
     * False on auth_home and recharge_home pages, where the left button closes the activity
     * instead of going back.
     */
    private boolean showBackButton = true;
    /**
     * From the "isShowTip" extra and possibly null; together with finishAfterAuth it turns a back
     * action into a confirmation dialog.
     */
    private String tipMessage = "";
    /**
     * Set when a gateway authorization or extraction page loads; no code here sets it back to
     * false.
     */
    private boolean finishAfterAuth = false;
    public static boolean needFinish = false;
    /**
     * Static, so it is shared by every instance; another screen sets shareUrl and
     * shareRefreshPending, and onResume consumes them once.
     */
    public static String shareUrl;
    public static boolean shareRefreshPending = false;

    /**
     * Single-Uri callback from the older openFileChooser overloads; answered and cleared in
     * onActivityResult.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Uri-array callback from onShowFileChooser; preferred over uploadMessage when both are set.
     */
    private ValueCallback<Uri[]> filePathCallbackLollipop;
    /**
     * The one request code used for every chooser launch; onActivityResult ignores results that
     * carry any other code.
     */
    private final int fileChooserRequestCode = 1;

    @Override
    public int getLayoutId() {
        return R.layout.act_webview;
    }

    /**
     * Checks run in order: back disabled, then the "friend" channel with default handling, then
     * the back key with an optional tip dialog, otherwise release and finish. Keys other than back
     * fall through to super untouched.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!backPressedAble) {
            return false;
        }
        if ("friend".equals(channel)) {
            return super.onKeyDown(keyCode, event);
        }

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!TextUtils.isEmpty(tipMessage) && finishAfterAuth) {
                showExitTipDialog();
                return true;
            }

            // Destroying the WebView before finish means the later call in onDestroy finds null
            // and does nothing.
            releaseWebView();
            // 返回
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Outside the "friend" channel, a set debugFlag (checked first) or testFlag picks mode 1 or 3
     * and closes the page on return. These are the same values the interceptor posts for
     * product-list and asset URLs.
     */
    @Override
    protected void onRestart() {
        super.onRestart();

        if ("friend".equals(channel)) {
            return;
        }

        if (ConfigManager.debugFlag) {
            ConfigManager.mode = 1;
            finish();
        } else if (ConfigManager.testFlag) {
            ConfigManager.mode = 3;
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before the call so the share result is pushed only once. shareUrl
        // and redShare become quoted string arguments, e.g. "javascript:jsAndroidShare('u','r')".
        if (shareRefreshPending) {
            shareRefreshPending = false;
            webView.loadUrl("javascript:" + "jsAndroidShare" + "('" + shareUrl + "','" + redShare + "')");
        }
        // The user key is re-sent on each resume, but only to pages from the app server. The &&
        // chain makes pages that have no Mizlicai.login do nothing, e.g. key "k" gives
        // "javascript:Mizlicai && Mizlicai.login && Mizlicai.login('k')".
        if (isPageFromServer()) {
            String userKey = "javascript:Mizlicai && Mizlicai.login && Mizlicai.login('" + AppUtils.getUserKey(context) + "')";
            webView.loadUrl(userKey);
        }
    }

    @Override
    protected void onDestroy() {
        // Runs before super so the WebView is torn down while the activity is still valid; after
        // an earlier release this is a no-op.
        releaseWebView();

        super.onDestroy();
    }

    /**
     * 释放Webview资源
     */
    private void releaseWebView() {
        // The view is detached from its parent before destroy; nulling the field makes repeated
        // calls harmless.
        if (webView != null) {
            webRootLayout.removeView(webView);
            webRootLayout.removeAllViews();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    /**
     * Static share state is reset first so a pending share left by an earlier instance is not
     * replayed into this page.
     */
    @Override
    public void initViews() {
        shareRefreshPending = false;
        shareUrl = "";
        channel = getIntent().getStringExtra("channel");
        webUrl = getIntent().getStringExtra("web_url");
        media = getIntent().getStringExtra("media");
        pageName = getIntent().getStringExtra("title");
        // isShowTip may be absent, giving null; the later TextUtils.isEmpty checks treat null as
        // no tip.
        tipMessage = getIntent().getStringExtra("isShowTip");
        boolean isShowActionBar = getIntent().getBooleanExtra("isShowActionBar", true);
        backPressedAble = getIntent().getBooleanExtra("backPressedAble", true);

        LogUtils.log("title=====" + pageName + ",webUrl===" + webUrl);

        if (isShowActionBar) {
            toolBar.setVisibility(View.VISIBLE);
        } else {
            toolBar.setVisibility(View.GONE);
        }
        setFinishOnBackClick(true);

        // The "vip" channel gets a right-text button that opens the prize page in WebViewActivity,
        // titled from the web page.
        if ("vip".equals(channel)) {
            toolBar.setRightText("我的奖品").setRightTextVisibility(View.VISIBLE).setRightTextClickListener(new ToolBarLayout.OnRightTextClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("is_use_title", true);
                    intent.putExtra("web_url", AppUtils.buildUrl(context, ApiUrls.MY_PRIZE_URL));
                    startActivity(intent);
                }
            });
        }

        // The right icon only shares after a share:init URL with values has been seen; otherwise
        // it closes the page.
        toolBar.setTitle(pageName != null ? pageName : "").setRightIconClickListener(new ToolBarLayout.OnRightIconClickListener() {
            @Override
            public void onClick(View v) {
                if (hasShare) {
                    StatisticsUtils.onEvent(context, "huodong_share_key");
                    parseShareUrl(shareInitUrl);
                } else {
                    finish();
                }
            }
        }).setLeftClickListener(new ToolBarLayout.OnLeftClickListener() {
            @Override
            public void onClick(View v) {
                // In the "close" channel the page ends at once. Otherwise a pending tip is shown,
                // then history-back runs unless media is "licaijin" or there is no history.
                if ("close".equals(channel)) {
                    finish();
                } else {
                    if (!TextUtils.isEmpty(tipMessage) && finishAfterAuth) {
                        showExitTipDialog();
                        return;
                    }

                    if (null != webView && webView.canGoBack() && !"licaijin".equals(media)) {
                        // On pages that hide the back button, finish is requested and goBack still
                        // runs on the WebView before the activity closes.
                        if (!showBackButton) {
                            finish();
                        }
                        webView.goBack();
                    } else {
                        finish();
                    }
                }
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.webview_progressBar);
        // The range 0 to 100 matches the newProgress values that ChromeClient receives.
        progressBar.setProgress(0);
        progressBar.setMax(100);

        webRootLayout = (FrameLayout) findViewById(R.id.webview_root);
        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setDomStorageEnabled(true);
        // The app tag is appended with no separator, e.g. version code 57 adds
        // "mizlicai_Android(57)" straight after the stock agent.
        String ua = webView.getSettings().getUserAgentString() + "mizlicai_" + "Android(" + AppUtils.getVersionCode(context) + ")";
        webView.getSettings().setUserAgentString(ua);
        // With LOAD_NO_CACHE every load goes to the network and ignores cached copies.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Zoom, wide-viewport and autoplay settings are applied only from KitKat up;
        // setMediaPlaybackRequiresUserGesture needs API 17, which this branch covers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setDisplayZoomControls(false);
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }

        webView.loadUrl(webUrl);
        webView.requestFocus();
        webView.setWebViewClient(new UrlInterceptClient());
        webView.setWebChromeClient(new ChromeClient());
        webView.setOnLongClickListener(new PictureLongClickListener());
        webView.setDownloadListener(new DownloadHandler());
        // Exposes JSObject to page scripts as window.partnerAndroid; only methods marked
        // @JavascriptInterface can be called.
        webView.addJavascriptInterface(new JSObject(), "partnerAndroid");
    }

    /**
     * Whether the page now shown comes from the app's own server (ApiUrls.BASE_URL): only such a
     * page is given the user's key.
     */
    private boolean isPageFromServer() {
        String pageUrl = webView.getUrl();
        if (pageUrl == null) {
            return false;
        }
        Uri base = Uri.parse(ApiUrls.BASE_URL);
        Uri page = Uri.parse(pageUrl);
        return base.getScheme() != null && base.getScheme().equalsIgnoreCase(page.getScheme())
                && base.getHost() != null && base.getHost().equalsIgnoreCase(page.getHost())
                && base.getPort() == page.getPort();
    }

    /**
     * The WebView calls these bridge methods on its own background thread, so each one posts its
     * work with runOnUiThread before touching views or the WebView.
     */
    public class JSObject {

        /**
         * Answers by calling the page's global responseMessage with the callback name and a JSON
         * object. For "cb" this gives javascript:responseMessage('cb',
         * {"userKey":"k","os":"android"}). Nothing is sent when the page is not from the app
         * server, and JSON errors are only logged.
         */
        @JavascriptInterface
        public void userInfo(final String callbackName) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (!isPageFromServer()) {
                            return;
                        }
                        JSONObject userObj = new JSONObject();
                        userObj.put("userKey", AppUtils.getUserKey(context));
                        userObj.put("os", "android");
                        String url = "javascript:responseMessage('" + callbackName + "', " + userObj.toString() + ")";
                        webView.loadUrl(url);
                    } catch (Exception e) {
                        LogUtils.log("===========" + e.getMessage());
                    }
                }
            });
        }

        /**
         * Opens the given address in a new WebViewActivity titled from that page.
         */
        @JavascriptInterface
        public void openSecondWebView(final String url) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    LogUtils.log("secondUrl========" + url);
                    intent.putExtra("is_use_title", true);
                    intent.putExtra("web_url", url);
                    startActivity(intent);
                }
            });
        }

        /**
         * Places the text on the system clipboard as plain text with no label, then shows a toast.
         */
        @JavascriptInterface
        public void pasteText(final String text) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    ClipboardManager mClipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData mClipData = ClipData.newPlainText(null, text);
                    mClipboardManager.setPrimaryClip(mClipData);
                    AppUtils.showToastText(context, "复制成功");
                }
            });
        }

        /**
         * "0" selects the light bar with a dark back icon and a divider, and "1" selects the vip
         * background with white title and text and no divider; any other value changes nothing.
         */
        @JavascriptInterface
        public void setTopBarColor(final String status) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.equals(status, "0")) {
                        toolBar.setTopBarBackgroundResource(R.color.white)
                                .setLeftIconBackgroundResource(R.drawable.back_btn_default)
                                .setDividerVisibility(View.VISIBLE).setRightTextColor(ContextCompat.getColor(context, R.color.black_text)).setDividerVisibility(View.VISIBLE);
                    } else if (TextUtils.equals(status, "1")) {
                        toolBar.setTopBarBackgroundResource(R.drawable.vip_topbar_bg)
                                .setLeftIconBackgroundResource(R.drawable.icon_return)
                                .setTitleColor(ContextCompat.getColor(context, R.color.white))
                                .setRightTextColor(ContextCompat.getColor(context, R.color.white))
                                .setDividerVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * ConfirmDialog reports 2 for confirm, which releases the WebView and closes the page; any
     * other result keeps the page open.
     */
    private void showExitTipDialog() {
        ConfirmDialog dialog = new ConfirmDialog(context, R.style.Common_Dialog, "温馨提醒", tipMessage, "取消", "确定", new ResultCallback() {
            @Override
            public void onResult(Object callbackValue) {
                int resultValue = (int) callbackValue;
                // 2：点击确定
                if (2 == resultValue) {
                    releaseWebView();
                    finish();
                }
            }
        });
        dialog.show();
    }

    /**
     * Handles both buttons of the call dialog. Confirm dials straight away with ACTION_CALL, e.g.
     * "tel:400-123-4567" becomes "tel:4001234567". Both buttons null callDialog so a later tel:
     * link can open a new dialog.
     */
    private class DialogClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.confirm:// 确定
                    if (callDialog != null) {
                        callDialog.cancel();
                        callDialog = null;
                    }
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(phoneNumber.replaceAll("-", "")));
                    startActivity(intent);

                    break;
                case R.id.cancel:// 取消
                    if (callDialog != null) {
                        callDialog.cancel();
                        callDialog = null;
                    }
                    break;
                default:
                    break;
            }
            // 解锁
            AppPreferences.setHasShowingDialog(context, false);
        }
    }

    private class ChromeClient extends WebChromeClient {
        /**
         * Besides driving the progress bar, this is where the user key is pushed into server pages
         * once they finish loading.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            // In the "friend" channel the bar stays hidden and no login script is injected.
            if ("friend".equals(channel)) {
                progressBar.setVisibility(View.GONE);
                return;
            }

            if (newProgress == 100) {
                // Each navigation that reaches 100 re-sends the key, so server pages reached by
                // links also receive it.
                if (webView != null && isPageFromServer()) {
                    String userKey = "javascript:Mizlicai && Mizlicai.login && Mizlicai.login('" + AppUtils.getUserKey(context) + "')";
                    webView.loadUrl(userKey);
                }

                progressBar.setVisibility(View.GONE);
            } else {
                // A new load after the bar was hidden shows it again.
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }

                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

            // The web page title replaces the intent title only when the activity was launched
            // with is_use_title.
            boolean isTitleFromWeb = getIntent().getBooleanExtra("is_use_title", false);

            if (isTitleFromWeb) {
                LogUtils.log("======web title====" + title);
                toolBar.setTitle(title);
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            LogUtils.log("==========openFileChoose(ValueCallback<Uri> uploadMsg)");
            uploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "Image Chooser"), fileChooserRequestCode);
        }

        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            LogUtils.log("==========openFileChoose( ValueCallback uploadMsg, String acceptType )");
            uploadMessage = uploadMsg;

            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "Image Chooser"), fileChooserRequestCode);
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType,
                                    String capture) {
            LogUtils.log("==========openFileChoose(ValueCallback<Uri> uploadMsg, String acceptType, String capture)");
            uploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "Image Chooser"), fileChooserRequestCode);
        }

        /**
         * Returning true promises the WebView that filePathCallback will be answered, which
         * onActivityResult does; fileChooserParams is ignored.
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            filePathCallbackLollipop = filePathCallback;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "Image Chooser"), fileChooserRequestCode);
            return true;
        }
    }

    private class UrlInterceptClient extends WebViewClient {
        /**
         * Returning true stops the WebView from loading the URL, and false lets it load. The
         * checks run in a fixed order because patterns overlap, so an earlier match wins over
         * later ones.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.log("==========" + url);
            // With media "media" every URL loads normally, with no native handling.
            if ("media".equals(media)) {
                return false;
            }

            if (url.contains("share:test?x=")) {
                parseShareUrl(url);
            } else if (url.contains("share:init?values=")) {
                // String.split drops trailing empty strings, so "share:init?values=" with nothing
                // after gives one element and hides the share icon. "share:init?values=%7B...%7D"
                // gives two elements, so the URL is kept and the icon is shown.
                String[] arrayUrl = url.split("=");
                if (arrayUrl.length == 1) {
                    hasShare = false;
                    toolBar.setRightIconVisibility(View.INVISIBLE);
                } else {
                    shareInitUrl = url;
                    hasShare = true;
                    toolBar.setRightIconVisibility(View.VISIBLE).setRightIconBackgroundResource(R.drawable.icon_product_share);
                }
            } else {
                if (url.contains("mizlicai://mizData=")) {
                    try {
                        // The percent-encoded payload after "=" is decoded and handed to
                        // UrlDispatcher. A missing payload or a decode error falls through to the
                        // remaining checks.
                        String[] dataArray = url.split("=");
                        if (dataArray.length > 1) {
                            String data = URLDecoder.decode(dataArray[1], "UTF-8");
                            UrlDispatcher.dispatch(context, data, 1);
                            if (data.contains("tabSelect")) {
                                resetPagesAndFinish();
                            }
                            return true;
                        }
                    } catch (Exception e) {
                        LogUtils.log(e.getMessage());
                    }
                }

                // Product-list URLs on either web base count, either with a payNumber query plus a
                // #/products fragment or as the exact list address. They switch the main tab to
                // mode 1 and close this page.
                boolean payProductsOnMain = url.contains(ApiUrls.WEB_BASE_URL + "?payNumber") && url.contains("#/products");
                boolean productsOnMain = url.equals(ApiUrls.WEB_BASE_URL + "#/products");
                boolean payProductsOnAlt = url.contains(ApiUrls.WEB_BASE_URL_ALT + "?payNumber") && url.contains("#/products");
                boolean productsOnAlt = url.equals(ApiUrls.WEB_BASE_URL_ALT + "#/products");

                if (payProductsOnMain || productsOnMain || payProductsOnAlt || productsOnAlt) {
                    ConfigManager.mode = 1;
                    EventBusHelper.post(new MainTabEvent(ConfigManager.mode));
                    // A URL that mentions transfer resets the transfer jump preference; any other
                    // URL resets the market jump preference.
                    if (url.contains("transfer")) {
                        AppPreferences.setJumpTransfer(context, 0);
                        resetPagesAndFinish();
                    } else {
                        AppPreferences.setJumpProMarket(context, 0);
                        resetPagesAndFinish();
                    }
                } else if (url.contains("#/assets")) {
                    // Asset URLs switch the main tab to mode 3 and close the stack of flagged
                    // pages.
                    ConfigManager.mode = 3;
                    EventBusHelper.post(new MainTabEvent(ConfigManager.mode));
                    resetPagesAndFinish();
                } else {
                    if (url.contains("#/trade/")) {
                        // The order number is the text after "#/trade/" up to any query, e.g.
                        // ".../#/trade/A123?x=1" gives "A123". With nothing after the marker the
                        // split yields one element and the checks continue.
                        String[] urlArrays = url.split("#/trade/");
                        String orderNumber = "";
                        if (urlArrays.length >= 2) {
                            orderNumber = urlArrays[1];
                            String[] mArrays = orderNumber.split("\\?");
                            if (mArrays.length >= 2) {
                                orderNumber = mArrays[0];
                            }
                            Intent resultIntent = new Intent(context, ProductBuyResultActivity.class);
                            resultIntent.putExtra("orderNumber", orderNumber);
                            startActivity(resultIntent);
                            resetPagesAndFinish();
                            return true;
                        }
                    }

                    if (url.contains("mzlicai://products/")) {
                        // The serial is the text after the scheme prefix up to any query;
                        // type=month_up picks the month-up screen and any other value the standard
                        // detail screen.
                        String[] urlArrays = url.split("mzlicai://products/");
                        String serial = urlArrays[1].split("\\?")[0];
                        boolean monthUp = url.contains("type=month_up");
                        Intent intent;
                        if (monthUp) {
                            intent = new Intent(context, ProductMonthupActivity.class);
                            intent.putExtra("serial", serial);
                        } else {
                            intent = new Intent(context, ProductContentActivity.class);
                            intent.putExtra("serial", serial);
                        }
                        startActivity(intent);
                    } else {
                        if (url.contains(ApiUrls.WEB_BASE_URL + "#/products/") || url.contains(ApiUrls.WEB_BASE_URL_ALT + "#/products/")) {
                            // Only a bare serial opens native detail: "#/products/P9?x" gives
                            // "P9", while "#/products/P9/buy" gives "P9/buy", which contains "/"
                            // and goes on to the later checks.
                            String[] urlArrays = url.split("#/products/");
                            String serial = urlArrays[1].split("\\?")[0];
                            if (!serial.contains("/")) {
                                Intent intent = new Intent(context, ProductContentActivity.class);
                                intent.putExtra("serial", serial);
                                startActivity(intent);
                                return true;
                            }
                        }

                        if (url.equals("mzlicai://close")) {
                            finish();
                        } else if (url.contains("mzlicai://close?open_account_success")) {

                            // The caller receives result code 10006 with extra hf_bank 0 before
                            // the page closes.
                            Intent intent = new Intent();
                            intent.putExtra("hf_bank", 0);
                            setResult(10006, intent);
                            finish();
                        } else {
                            // Recomputed on every intercepted URL, so leaving an auth or recharge
                            // home page restores history-back.
                            if (url.contains("auth_home") || url.contains("recharge_home")) {
                                showBackButton = false;
                            } else {
                                showBackButton = true;
                            }

                            // Result pages hide the back icon and disable the hardware back key,
                            // except in the "friend" channel.
                            if (!TextUtils.equals(channel, "friend")) {
                                if (url.contains("auth_result") || url.contains("pay_result") || url.contains("recharge_result")) {
                                    toolBar.setLeftIconVisibility(View.INVISIBLE);
                                    backPressedAble = false;
                                } else {
                                    toolBar.setLeftIconVisibility(View.VISIBLE);
                                    backPressedAble = true;
                                }
                            }

                            // A tel: link opens the confirm dialog unless one is already showing,
                            // and the link itself is not loaded.
                            if (url.contains("tel:")) {
                                phoneNumber = url;
                                if (!TextUtils.isEmpty(phoneNumber)) {
                                    if (callDialog == null) {
                                        callDialog = AppUtils.showBottomDialog(context, "确定要拨打电话吗", "确定", "取消", new DialogClickListener());
                                    }
                                }
                            } else if (url.contains("mzlicai://login?user=")) {
                                try {
                                    // The JSON after "?user=" is decoded and saved as the
                                    // logged-in user. Its mobile number is kept under
                                    // KEY_GESTURE_MOBILE and MainTabActivity's gesture check is
                                    // turned off. Failures are logged and the URL is still
                                    // consumed.
                                    String[] usrArray = url.split("\\?user=");
                                    JSONObject userJson = JsonUtils.parseObject(URLDecoder.decode(usrArray[1], "UTF-8"));
                                    ConfigManager.getInstance(context).saveUserInfo(context, userJson);
                                    String mobile = JsonUtils.getString(userJson, "mobile");
                                    ConfigManager.getInstance(context).getTempPrefs().putString("KEY_GESTURE_MOBILE", mobile);
                                    MainTabActivity.gestureCheckEnabled = false;
                                } catch (Exception e) {
                                    LogUtils.log(e.getMessage());
                                }
                            } else if (url.contains("Mz_Android_App_Update")) {
                                // A URL containing Mz_Android_App_Update starts an update check
                                // and is not loaded.
                                AppUtils.checkUpdate(context, true);
                            } else {
                                String rechargeUrl = "https://gateway.example/" + "recharge";
                                String authorizationUrl = "https://gateway.example/" + "authorization";
                                String authorizationCancelUrl = "https://gateway.example/" + "authorizationCancel";
                                String extractionUrl = "https://gateway.example/" + "extraction";

                                // On the four gateway pages a reset-password button is added to
                                // the toolbar.
                                if (url.contains(extractionUrl) || url.contains(rechargeUrl) || url.contains(authorizationUrl) || url.contains(authorizationCancelUrl)) {
                                    toolBar.setRightText("重置密码").setRightTextVisibility(View.VISIBLE).setRightTextClickListener(new ToolBarLayout.OnRightTextClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ShareUtils.resetPassword(context, "1");
                                        }
                                    });
                                }

                                // Authorization and extraction pages set finishAfterAuth, so a
                                // later back action shows the tip dialog when a tip was supplied.
                                if (url.contains(authorizationUrl) || url.contains(extractionUrl)) {// 返回时先弹出提示
                                    finishAfterAuth = true;
                                }

                                LogUtils.log("==========loadUrl==" + url);
                                // Every URL that reaches this point is handed to the WebView.
                                view.loadUrl(url);
                                return false;
                            }
                        }
                    }
                }
            }
            // Each branch that did not return earlier consumes the URL, so the WebView does not
            // load it.
            return true;
        }

        /**
         * Raises static flags on several other screens, then closes this one; what each flag
         * triggers is decided by the screen that owns it.
         */
        private void resetPagesAndFinish() {
            ProductBuyActivity.shouldFinish = true;
            RedPocketsActivity.finishOnRestart = true;
            RedPocketProductActivity.needRefresh = true;
            MessageCenterActivity.finishOnRestart = true;
            MessageTypeActivity.finishOnRestart = true;
            ProductContentActivity.finishOnRestart = true;
            ProductMonthupActivity.shouldFinish = true;
            ProductBuyResultActivity.finishOnRestart = true;

            finish();
        }
    }

    /**
     * Long-pressing an image or an image link opens SavePicPopupWindow with the image address and
     * channel "2". Returning true consumes every long click on the WebView, images or not.
     */
    private class PictureLongClickListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            if (v != null && v instanceof WebView) {
                if (((WebView) v).getHitTestResult() != null) {
                    WebView.HitTestResult result = ((WebView) v).getHitTestResult();
                    if (result != null) {
                        int type = result.getType();
                        if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                            String imagUrl = result.getExtra();
                            LogUtils.log("===========Long" + imagUrl);
                            Intent intent = new Intent(context, SavePicPopupWindow.class);
                            intent.putExtra("url", imagUrl);
                            intent.putExtra("channel", "2");
                            startActivity(intent);
                        }
                    }
                }
            }
            return true;
        }
    }

    private class DownloadHandler implements DownloadListener {

        /**
         * Each download is handed to whatever app views the URL; user agent, content disposition,
         * MIME type and length are ignored.
         */
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }

    }

    /**
     * Reads the JSON after the first "=" in a share:test or share:init URL and preloads its image.
     * partnerShare opens a friend share with only the code and SMS hidden; any other partner fills
     * a full share entity.
     */
    private void parseShareUrl(String param) {
        String[] arrayUrl = param.split("=");
        try {
            JSONObject json = JsonUtils.parseObject(URLDecoder.decode(arrayUrl[1], "UTF-8"));
            final String imgUrl = JsonUtils.getString(json, "imgUrl");
            String partner = JsonUtils.getString(json, "partner");

            ImageLoader2.preload(context, imgUrl);
            if ("partnerShare".equals(partner)) {
                Intent intent = new Intent(context, WXEntryActivity.class);
                String code = JsonUtils.getString(json, "code");
                Bundle bundle = new Bundle();
                ShareEntity entity = new ShareEntity();
                entity.setFriend(true);
                entity.setCode(code);
                entity.setShowSMS(false);
                bundle.putSerializable("shareEntity", entity);
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                Intent intent = new Intent(context, WXEntryActivity.class);
                // redShare is stored before buildShareBundle, which copies it into the entity, and
                // it is later echoed to the page in onResume.
                redShare = JsonUtils.getString(json, "share");
                Bundle bundle = buildShareBundle(json, imgUrl);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private Bundle buildShareBundle(JSONObject json, String imgUrl) {
        // This local shareUrl hides the static field, so building a bundle leaves the static value
        // untouched. The JSON keys map as lineLink to url, text to title, desc to content and
        // pageTitle to shareTitle.
        String shareUrl = JsonUtils.getString(json, "lineLink");
        String title = JsonUtils.getString(json, "text");
        String content = JsonUtils.getString(json, "desc");
        String shareTitle = JsonUtils.getString(json, "pageTitle");
        ShareEntity entity = new ShareEntity();
        entity.setUrl(shareUrl);
        entity.setImageUrl(imgUrl);
        entity.setTitle(title);
        entity.setContent(content);
        entity.setShareTitle(shareTitle);
        entity.setRedShare(redShare);

        Bundle bundle = new Bundle();
        bundle.putSerializable("shareEntity", entity);
        return bundle;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results are handled only for request code 1 and only while a chooser callback is
        // waiting.
        if (requestCode != fileChooserRequestCode || (uploadMessage == null && filePathCallbackLollipop == null)) {
            return;
        }
        Uri result = null;
        // A cancelled or empty pick leaves result null, and null is still delivered so the page's
        // file input finishes.
        if (resultCode == RESULT_OK && intent != null) {
            result = intent.getData();
        }
        // The array callback takes priority; the single-Uri callback is answered only when no
        // array callback is pending.
        if (filePathCallbackLollipop != null) {
            handleFileChooserResult(requestCode, resultCode, intent);
        } else if (uploadMessage != null) {
            uploadMessage.onReceiveValue(result);
            uploadMessage = null;
        }
    }

    /**
     * A multi-select ClipData gives one URI per item, but a non-null data string replaces them
     * with that single URI. Three clip items with no data give three URIs, and a cancel gives
     * null. The callback is cleared so the next chooser request starts fresh.
     */
    @TargetApi(21)
    private void handleFileChooserResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != fileChooserRequestCode || filePathCallbackLollipop == null)
            return;
        Uri[] results = null;
        if (resultCode == RESULT_OK && intent != null) {
            String dataString = intent.getDataString();
            ClipData clipData = intent.getClipData();
            if (clipData != null) {
                results = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    results[i] = item.getUri();
                }
            }

            if (dataString != null)
                results = new Uri[]{Uri.parse(dataString)};
        }
        filePathCallbackLollipop.onReceiveValue(results);
        filePathCallbackLollipop = null;
    }
}
