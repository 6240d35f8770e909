/*
 * Fragment that hosts an LfWebView and wires it up once the view is bound: loading and error
 * display, URL routing, a JavaScript bridge, file choosing, long press and activity results. The
 * start URL, headers and GET or POST mode come from the arguments bundle, and a host activity that
 * implements the LfWebView listener interfaces receives title and load events. The bridge, scheme
 * handler, file chooser and long-press handler come from factory methods that return null here, so
 * each of those features stays off until a subclass supplies it. Lifecycle calls are forwarded to
 * the web view, and onActivityResult offers each result to the file chooser, the bridge and the
 * scheme handler in turn.
 */
package com.cydatix.lib.h5;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Toast;

import com.cydatix.btl.lf.base.LfFragment;
import com.cydatix.btl.lf.view.bind.ViewBindable;
import com.cydatix.btl.lf.view.LoadingView;
import com.cydatix.lib.dispatch.bean.WebCall;
import com.cydatix.lib.h5.webclient.handler.FileChooser;
import com.cydatix.lib.h5.webclient.handler.LongPressHandler;
import com.cydatix.lib.h5.listener.WebEventListener;
import com.cydatix.lib.h5.util.H5Utils;
import com.cydatix.stl.task.TaskAction;
import com.cydatix.stl.task.result.TaskResult;
import com.cydatix.stl.util.ProcessUtils;
import com.zalvovex.lib.h5.R;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.Map;

/**
 * <pre>
 * Webview 基类，处理问题：
 * 1、web 调用 app 的协议的统一处理
 * 2、webview 错误的统一处理
 * 3、长按逻辑，选择相册在 onActivityResult 中回调
 * </pre>
 */
public class LfWebViewFragment<T extends LfWebView> extends
        LfFragment implements ViewBindable, WebCallHandler {

    protected String url;

    protected HashMap<String, String> headers;

    protected LoadingView loadingView;

    protected T webView;

    /**
     * Set by a load error and cleared at the next page start; it keeps the error view on screen
     * while a failed page is being reloaded.
     */
    private boolean errorOccurred = false;

    private LfWebView.TitleListener titleListener;

    private LfWebView.LoadListener loadListener;

    private JsBridge jsBridge;

    private SchemeHandler schemeHandler;

    private FileChooser fileChooser;

    private LongPressHandler longPressHandler;

    /**
     * Read from the arguments with a default of true; when false, the fragment loads nothing by
     * itself.
     */
    private boolean autoLoad;//是否是自动加载

    private boolean postMode = false;//是否 post 方式提交

    private String postData;

    private LfWebView.LfChromeClient chromeClient;

    private LfWebView.LfWebClient webClient;

    private WebEventListener webEventListener;

    @Override
    public Context getContext() {
        return getHostActivity();
    }

    @Override
    public View createContentView(int contentLayout) {
        // Only the default layout id -1 builds a plain LfWebView, cast unchecked to T. For any
        // other id the current webView field is returned as it is.
        if (contentLayout == -1) {
            webView = (T) new LfWebView(getHostActivity());
        }
        return webView;
    }

    @Override
    protected void initArguments(Bundle b) {
        // A missing key leaves url, headers and postData null, selects GET mode and keeps auto
        // loading on.
        url = b.getString("web_url");
        headers = (HashMap) b.getSerializable("HEAD");
        postMode = b.getBoolean("is_post_url", false);
        postData = b.getString("post_data");
        autoLoad = b.getBoolean("autoload", true);
    }

    @Override
    public void beforeViewBind(View view) {
        super.beforeViewBind(view);
        loadingView = (LoadingView) view.findViewById(R.id.aboveview);
    }

    @Override
    public void afterViewBind(View rootView, Bundle savedInstanceState) {
        getHostActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // The load listener is set here, before loadInitialUrl at the end of this method, so the
        // first load's progress already reaches the host.
        if (loadListener != null) {
            webView.setWebLoadListener(loadListener);
        }
        longPressHandler = createLongPressHandler(this);

        fileChooser = createFileChooser(this);
        chromeClient = new LfWebView.LfChromeClient() {

            // Returning true tells the engine that the chooser now holds filePathCallback and will
            // answer it; without a chooser, the default handling runs.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                if (fileChooser != null) {
                    H5Log.logger.debug("openFileChooser: --> 5.0");
                    fileChooser.chooseFiles(filePathCallback);
                    return true;
                }
                return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType, String capture) {
                if (fileChooser != null) {
                    H5Log.logger.debug("openFileChooser: --> 4.1.1");
                    fileChooser.chooseFile(filePathCallback);
                }
            }
        };
        webView.setWebChromeClient(chromeClient);
        // The custom client, with scheme routing, error display and request interception, is
        // installed only when schemePrefix is non-empty, as it is by default. Otherwise a plain
        // LfWebClient is used, and page events never touch the loading view.
        if (!TextUtils.isEmpty(schemePrefix())) {
            schemeHandler = createSchemeHandler(this);
            webClient = new LfWebView.LfWebClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    H5Log.logger.debug("load url: %s", url);
                    WebView.HitTestResult hitTestResult = view.getHitTestResult();
                    // Order matters: the listener hears about every URL first, then the scheme
                    // handler may claim it, and only unclaimed URLs reach the web or external-app
                    // branches below.
                    if (webEventListener != null) {
                        webEventListener.onOverrideUrl(url);
                    }
                    // fragment schemeHandler 处理
                    if (schemeHandler != null && schemeHandler.handleUrl(getActivity(), url)) {
                        return true;
                    }
                    if (H5Utils.isWebUrl(url)) {
                        // With a null hit test result, the fragment loads the URL itself with a
                        // referer header set to the current page and consumes the event. Otherwise
                        // the engine's default handling decides.
                        if (hitTestResult == null) {
                            Map<String, String> header = new HashMap<String, String>();
                            header.put("referer", view.getUrl());
                            view.loadUrl(url, header);
                            return true;
                        } else { // webkit的处理逻辑
                            return super.shouldOverrideUrlLoading(view, url);
                        }
                    } else {
                        // Non-web URLs are handed to any app that can view them. If starting the
                        // activity throws, a toast says the third-party app is not installed and
                        // the default handling runs.
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.putExtra("referer", url);
                            getHostActivity().startActivity(intent);
                            return true;
                        } catch (Exception exp) {
                            Toast.makeText(getActivity(), "您所打开的第三方App未安装！", Toast.LENGTH_SHORT).show();
                            return super.shouldOverrideUrlLoading(view, url);
                        }
                    }
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // Trace: a load fails, so errorOccurred is true and the error view is shown.
                    // On retry, page start leaves that view visible and clears the flag, and
                    // onPageFinished then hides it. A clean load hides the loading view already at
                    // page start.
                    if (!errorOccurred) {
                        loadingView.setVisibility(View.GONE);
                    }
                    errorOccurred = false;
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, final String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    errorOccurred = true;
                    // The retry action reloads the exact URL that failed, not the fragment's
                    // initial url.
                    loadingView.setTaskAction(new TaskAction() {
                        @Override
                        public TaskResult execute() {
                            webView.loadUrl(failingUrl);
                            return null;
                        }
                    });
                    loadingView.showError(null);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    if (!errorOccurred) {
                        loadingView.setVisibility(View.GONE);
                    }
                    // onPageLoaded runs on every finish, even while errorOccurred is set.
                    onPageLoaded();
                }

                // Delegates to interceptRequest, whose default null leaves the engine to fetch the
                // resource itself.
                @Override
                public WebResourceResponse shouldInterceptRequest(WebView webView, String s) {
                    return interceptRequest(webView, s);
                }
            };

        } else {
            webClient = new LfWebView.LfWebClient();
        }

        webView.setWebViewClient(webClient);

        // A subclass that implements DownloadListener receives downloads without further wiring.
        if (this instanceof DownloadListener) {
            webView.setDownloadListener((DownloadListener) this);
        }

        String interfaceName = jsInterfaceName();
        // The bridge is exposed to page JavaScript under this name, "appJS" by default. An empty
        // name or a null bridge exposes nothing.
        if (!TextUtils.isEmpty(interfaceName)) {
            jsBridge = createJsBridge(this);
            if (jsBridge != null) {
                jsBridge.setListener(webEventListener);
                webView.addJavascriptInterface(jsBridge, interfaceName);
            }
        }

        // 是否允许长按处理
        if (isLongClickEnabled() && longPressHandler != null) {
            // Long press needs both isLongClickEnabled and a handler from createLongPressHandler.
            // The handler receives only the hit test result's extra string.
            webView.setLongClickable(true);
            webView.setOnLongClickListener(new LongPressListener(webView) {
                @Override
                protected boolean handleHitResult(WebView.HitTestResult result) {
                    longPressHandler.onLongPress(result.getExtra());
                    return false;
                }
            });
        }

        webView.setOnReceivedTitleListener(titleListener);
        // Loading starts only after both clients, the bridge and the title listener are installed,
        // so the first page's callbacks and script calls are already handled.
        loadInitialUrl();

        // Runs after loadInitialUrl, so onInitialUrl reports the argument URL even when autoLoad
        // skipped the load.
        bindListeners();
    }

    protected FileChooser createFileChooser(LfWebViewFragment<T> fragment) {
        return null;
    }

    protected JsBridge createJsBridge(WebCallHandler webCallHandler) {
        return null;
    }

    /**
     * Requires autoLoad and a non-empty url. POST mode sends postData; otherwise a GET is made
     * with the bundle's headers.
     */
    protected void loadInitialUrl() {
        if (autoLoad && !TextUtils.isEmpty(url)) {
            if (postMode) {
                postUrl(url, postData);
            } else {
                loadUrl(url, headers);
            }
        }
    }

    /**
     * The default returns null for every request, so no substitute response is given.
     */
    public WebResourceResponse interceptRequest(WebView webView, String s) {
        return null;
    }

    protected SchemeHandler createSchemeHandler(WebCallHandler webCallHandler) {
        return null;
    }

    public LongPressHandler createLongPressHandler(LfWebViewFragment<T> fragment) {
        return null;
    }

    /**
     * -1 makes createContentView build the web view in code.
     */
    @Override
    public int getRootLayoutId() {
        return -1;
    }

    protected String jsInterfaceName() {
        return "appJS";
    }

    protected String schemePrefix() {
        return "axd://";
    }

    protected boolean isLongClickEnabled() {
        return true;
    }

    @Override
    public void onAttach(Context context) {
        // Listeners are taken from the host before attaching, so afterViewBind can later pass them
        // to the web view.
        if (context instanceof LfWebView.TitleListener) {
            this.titleListener = (LfWebView.TitleListener) context;
        }
        if (context instanceof LfWebView.LoadListener) {
            this.loadListener = (LfWebView.LoadListener) context;
        }
        super.onAttach(context);
    }

    protected void onPageLoaded() {

    }

    @Override
    public void onResume() {
        // Forwarding also updates LfWebView's paused flag, which makes the chrome client cancel
        // alerts while the fragment is paused.
        if (webView != null) {
            webView.onResume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (webView != null) {
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Attach here and detach in onDestroy keep the tracker calls paired one to one for each
        // fragment.
        WebViewTracker.attach();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        WebViewTracker.detach();
        if (webView != null) {
            // The view is removed from its parent before destroy is called on it.
            ViewParent p = webView.getParent();
            if (p instanceof ViewGroup) {
                ((ViewGroup) p).removeView(webView);
            }
            webView.destroy();
            webView.removeAllViews();
        }
        // The chooser is released and the helper references are cleared, so a late activity result
        // finds no handler and is only logged.
        if (fileChooser != null) {
            fileChooser.release();
            fileChooser = null;
        }
        jsBridge = null;
        schemeHandler = null;
        super.onDestroy();
    }

    public FragmentActivity getHostActivity() {
        return super.getActivity();
    }

    public T getWebView() {
        return webView;
    }

    @Override
    public boolean sendWebCall(WebCall webCall) {
        // Returns false for a missing view or call, a null script, or a script of 2048 characters
        // or more.
        if (webView == null || webCall == null) return false;
        final String script = H5Utils.buildScript(webCall);
        if (script != null) {
            int length = script.length();
            H5Log.logger.debug("call script. length=%d,content: %s", length, script);
            if (length >= 2048) {
                H5Log.logger.error("call script error.length>=2048");
                return false;
            }
            // loadUrl is issued on the main thread. From another thread it is posted there, and
            // true is returned before the script has run.
            if (ProcessUtils.isMainThread()) {
                webView.loadUrl(script);
            } else {
                ProcessUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl(script);
                    }
                });
            }
            return true;
        }
        return false;
    }

    /**
     * post 方式
     */
    public void postUrl(String url, String postData) {
        // Nothing is sent when postData is empty. The body is encoded as UTF-8 bytes, with the
        // platform default charset used if that encoding throws.
        if (webView != null && !TextUtils.isEmpty(postData)) {
            H5Log.logger.debug("post url url=%s", this.url);
            byte[] postBytes;
            try {
                postBytes = postData.getBytes("UTF-8");
            } catch (Exception e) {
                postBytes = postData.getBytes();
            }
            webView.postUrl(url, postBytes);
        }
    }

    /**
     * get 方式
     */
    public void loadUrl(String url, Map<String, String> header) {
        if (webView != null) {
            H5Log.logger.debug("load url url=%s", url);
            // A null header map uses the single-argument loadUrl.
            if (header == null) {
                webView.loadUrl(url);
            } else {
                webView.loadUrl(url, header);
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The first handler that returns true wins, in the order file chooser, bridge, scheme
        // handler. A code that no handler claims is only logged.
        boolean dealt = false;
        if (fileChooser != null) {
            dealt = fileChooser.onActivityResult(requestCode, resultCode, data);
        }
        if (!dealt && jsBridge != null) {
            dealt = jsBridge.onActivityResult(requestCode, resultCode, data);
        }
        if (!dealt) {
            if (schemeHandler != null) {
                dealt = schemeHandler.onActivityResult(requestCode, resultCode, data);
            }
        }
        if (!dealt) {
            H5Log.logger.error("此code无返回对应的协议,code= %d", requestCode);
        }
    }


    private void bindListeners() {
        // Without a webEventListener nothing here runs; with one, both clients and the bridge
        // share the same listener.
        if (webEventListener != null) {
            webEventListener.onInitialUrl(url);
            webClient.setEventListener(webEventListener);
            chromeClient.setEventListener(webEventListener);
            if (jsBridge != null) {
                jsBridge.setListener(webEventListener);
            }
        }

    }

}
