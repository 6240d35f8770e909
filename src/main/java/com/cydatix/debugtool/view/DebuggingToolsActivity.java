/*
 * Collection of debug tools. bindView looks up two switches and the inject list, and afterViewBind
 * restores the switches from preferences and then calls bindListeners, which routes fourteen
 * button ids to this activity's onClick and attaches the switch listeners. The web switch writes
 * "web_debug" at once, while the HTTPS switch and the bubble-clear button go through
 * showHttpsDialog, which saves "https_check" and restarts the app only on confirmation. onClick
 * either handles a tool itself and returns, or picks an activity intent that is started at the
 * end.
 */
package com.cydatix.debugtool.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;

import com.cydatix.base.BaseActivity;
import com.cydatix.base.DialogAction;
import com.cydatix.base.helper.DialogHelper;
import com.cydatix.base.helper.HttpActionHelper;
import com.cydatix.base.helper.ToastHelper;
import com.cydatix.base.view.dialog.QrCodeDialog;
import com.cydatix.base.view.dialog.input.InputCallback;
import com.cydatix.btl.lf.dialog.BaseDialog;
import com.cydatix.btl.lf.utils.PreferenceUtils;
import com.cydatix.debugtool.R;
import com.cydatix.debugtool.adapter.InjectAdapter;
import com.cydatix.debugtool.utils.DebugInjectProvider;
import com.cydatix.debugtool.utils.DebugUtils;
import com.cydatix.lib.ui.util.UiUtils;
import com.cydatix.lib.ui.widget.AymSwitchButton;
import com.cydatix.router.AppRouter;
import com.cydatix.router.callback.RouterNavigationCallback;
import com.cydatix.stl.util.UrlUtils;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 调试工具集，常用的调试跳转功能都要放在这里
 *
 * 功能: 1 日志查看
 * 2 H5调试：注入测试
 * 3 扫二维码打开页面
 * 4 二维码生成
 * 5 打开用户指定URL
 * 6 首页气泡标识清除
 */
@Route(path = "/debugTool/debugTool")
public class DebuggingToolsActivity extends BaseActivity {

    AymSwitchButton webSwitch;
    /**
     * httpsSwitch is also read inside the confirm callback of showHttpsDialog, which stores its
     * checked state.
     */
    AymSwitchButton httpsSwitch;

    ListView injectList;
    private InjectAdapter injectAdapter;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_debugging_tools;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * afterViewBind and bindListeners use these three fields, so they must be assigned here first.
     * The ids must exist in activity_debugging_tools.
     */
    @Override
    public void bindView(View rootView) {
        super.bindView(rootView);
        // The casts assume these ids are AymSwitchButton and ListView views in the layout; a
        // different view type throws ClassCastException.
        httpsSwitch = (AymSwitchButton) findViewById(R.id.open_cer);
        webSwitch = (AymSwitchButton) findViewById(R.id.web_switch);
        injectList = (ListView) findViewById(R.id.lv_inject);
    }

    @Override
    public void afterViewBind(View rootView, Bundle savedInstanceState) {
        super.afterViewBind(rootView, savedInstanceState);
        setTitle("调试工具集");
        // Restoring the saved states happens before bindListeners attaches the listeners. Otherwise
        // setting them would write the preference again or open the restart dialog.
        webSwitch.setChecked(PreferenceUtils.getBoolean("web_debug"));
        httpsSwitch.setChecked(PreferenceUtils.getBoolean("https_check"));
        bindListeners();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void bindListeners() {
        // Passing this compiles because the activity is already a View.OnClickListener through
        // BaseActivity, and onClick below overrides that handler. An id missing from the layout
        // makes findViewById return null here.
        findViewById(R.id.open_url).setOnClickListener(this);
        findViewById(R.id.scan_open_url).setOnClickListener(this);
        findViewById(R.id.net_log).setOnClickListener(this);
        findViewById(R.id.debug_log).setOnClickListener(this);
        findViewById(R.id.error_log).setOnClickListener(this);
        findViewById(R.id.download_app).setOnClickListener(this);
        findViewById(R.id.qr_create).setOnClickListener(this);
        findViewById(R.id.js_test).setOnClickListener(this);
        findViewById(R.id.weex_text).setOnClickListener(this);
        findViewById(R.id.home_bubble).setOnClickListener(this);
        findViewById(R.id.url_test).setOnClickListener(this);
        findViewById(R.id.cw_test).setOnClickListener(this);
        findViewById(R.id.aui_lib).setOnClickListener(this);
        findViewById(R.id.rn_test).setOnClickListener(this);

        webSwitch.setOnCheckedChangeListener(new AymSwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(AymSwitchButton buttonView, boolean isChecked) {
                // Saved immediately with no restart; unlike the HTTPS switch, no confirmation is
                // asked.
                PreferenceUtils.putBoolean("web_debug", isChecked);
            }
        });

        httpsSwitch.setOnCheckedChangeListener(new AymSwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(AymSwitchButton buttonView, boolean isChecked) {
                // The preference is not written here. Switching on shows "点击确定，即将开启Https证书安全校验",
                // and only confirming stores the state.
                String isCheck = isChecked ? "开启" : "关闭";
                showHttpsDialog("点击确定，即将" + isCheck + "Https证书安全校验");
            }
        });
        initInjectList();
    }

    private void initInjectList() {
        injectAdapter = new InjectAdapter(this);
        injectList.setAdapter(injectAdapter);
        // Shows whatever InjectItems other code has put in the static set at this moment; later
        // additions appear only when refreshItems runs again.
        injectAdapter.refreshItems(DebugInjectProvider.injectItems);
    }

    //弹出重启对话框
    private void showHttpsDialog(String msg) {
        // Shared by the HTTPS switch and the bubble-clear button. On confirm it saves https_check
        // from the switch's current state, so the bubble path rewrites the unchanged value, and
        // then it restarts the app with a 1000 ms delay message.
        DialogHelper.showConfirm(this, "", msg,
                Gravity.CENTER, new DialogAction.ConfirmAction() {
                    @Override
                    public boolean onClick(BaseDialog result) {
                        PreferenceUtils.putBoolean("https_check", httpsSwitch.isChecked());
                        DebugUtils.restartApp(DebuggingToolsActivity.this,
                                "设置成功，1秒后将重启App", 1000);
                        return super.onClick(result);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Each branch that fully handles its tool returns early. The others set tempIntent or, for
        // the js and url tests, open a page directly and fall through to the null check at the
        // end.
        int id = v.getId();
        Intent tempIntent = null;
        if (id == R.id.open_url) {
            DialogHelper.showInput(
                    this,
                    "",
                    "http://",
                    "请输入URL",
                    Gravity.START,
                    new InputCallback() {
                        @Override
                        public void onInput(String inputLine) {
                            // Only input that UrlUtils.isValidUrl accepts is opened through
                            // HttpActionHelper.onAxdEvent; anything else shows "无效URL".
                            if (UrlUtils.isValidUrl(inputLine)) {
                                HttpActionHelper.onAxdEvent(DebuggingToolsActivity.this, inputLine);
                            } else {
                                ToastHelper.show("无效URL");
                            }
                        }
                    });
            return;
        } else if (id == R.id.scan_open_url) {
            AppRouter.getInstance().openScanner(this);
            return;
        } else if (id == R.id.net_log) {
            tempIntent = new Intent(this, NetworkLogActivity.class);
        } else if (id == R.id.debug_log) {
            tempIntent = new Intent(this, RuntimeLogActivity.class);
        } else if (id == R.id.error_log) {
            tempIntent = new Intent(this, ErrorLogActivity.class);
        } else if (id == R.id.download_app) {
            // The QR dialog encodes the text of the release_app string resource, and the two
            // button actions add no behaviour of their own.
            String singleApk = UiUtils.getString(R.string.release_app);
            QrCodeDialog.with(this)
                    .content(singleApk)
                    .buttons(new DialogAction.DefaultAction() {

                    }, new DialogAction.LabeledAction("识别二维码") {

                    })
                    .show();
            return;
        } else if (id == R.id.qr_create) {
            DialogHelper.showInput(
                    this,
                    "",
                    "",
                    "",
                    Gravity.START,
                    new InputCallback() {
                        @Override
                        public void onInput(String text) {
                            // The entered text goes to the QR dialog without any check here.
                            QrCodeDialog.with(DebuggingToolsActivity.this)
                                    .content(text)
                                    .buttons(new DialogAction.DefaultAction() {

                                    }, new DialogAction.LabeledAction("识别二维码") {

                                    })
                                    .show();
                        }
                    });
            return;
        } else if (id == R.id.js_test) {
            // The t query parameter is the current time in milliseconds, so every opening uses a
            // distinct URL. No tempIntent is set, so nothing else starts.
            HttpActionHelper.onAxdEvent(this, "https://download.example/app/jsapi/android_js.html?t=" + System.currentTimeMillis());
        } else if (id == R.id.home_bubble) {
            // Clears the bubble flag first and then reuses the restart dialog, so the flag is
            // already written whether or not the user confirms.
            PreferenceUtils.putBoolean("bubble_card", false);
            showHttpsDialog("标识清除成功，点击确定重启App");
            return;
        } else if (id == R.id.url_test) {
            HttpActionHelper.onAxdEvent(this, "https://download.example/app/jsapi/android_url.html?t=" + System.currentTimeMillis());
        } else if (id == R.id.rn_test) {
            // Fixed JSON payload with method, module and params; it travels as the "result" extra
            // of a route to /action/handler.
            String param = "{\"method\":\"callPhone\",\"module\":\"tools\",\"params\":{\"phone\":\"0000-00000000\"}}";
            Postcard rnCallback = ARouter.getInstance().build("/action/handler");
            rnCallback.withString("result", param);
            // 0x111 (273) is passed as the request code together with a RouterNavigationCallback;
            // onActivityResult here only calls super.
            ARouter.getInstance().navigation(this, rnCallback, 0x111, new RouterNavigationCallback
                    ());
            return;
        } else if (id == R.id.aui_lib) {
            tempIntent = new Intent(this, AUILibraryActivity.class);
        }

        //如果有跳转
        if (tempIntent != null) {
            startActivity(tempIntent);
        }

    }
}
