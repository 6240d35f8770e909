/*
 * Looks up an archived APK by version. onClick reads the typed version and builds a debug or
 * release URL with buildApkUrl, and downloadApk then checks on a background thread whether that
 * URL answers HTTP 200. If it does, the URL is shown as a QR code dialog; otherwise a toast says
 * no package exists for the version.
 */
package com.cydatix.debugtool.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.cydatix.base.BaseActivity;
import com.cydatix.base.DialogAction;
import com.cydatix.base.helper.ToastHelper;
import com.cydatix.base.task.BackgroundTask;
import com.cydatix.base.view.dialog.QrCodeDialog;
import com.cydatix.btl.lf.utils.ThreadUtils;
import com.cydatix.debugtool.R;
import com.cydatix.debugtool.model.ApkUrlConfig;
import com.cydatix.stl.http.HttpResult;
import com.cydatix.stl.util.text.StringFormatter;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * APP安装包下载
 */
public class GetApkActivity extends BaseActivity implements View.OnClickListener {

    private EditText versionInput;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_get_apk;
    }

    @Override
    public void afterViewBind(View rootView, Bundle savedInstanceState) {
        super.afterViewBind(rootView, savedInstanceState);
        setTitle("下载历史版本");
        versionInput = (EditText) findViewById(R.id.version);
        findViewById(R.id.test_apk).setOnClickListener(this);
        findViewById(R.id.release_apk).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The version is read on every click, and an empty field stops both buttons with a toast
        // before any URL is built.
        final String version = versionInput.getText().toString();
        final String baseUrl = ApkUrlConfig.APP_PATH;

        if (TextUtils.isEmpty(version)) {
            ToastHelper.show("请输入版本号！");
            return;
        } else if (view.getId() == R.id.test_apk) {
            downloadApk(buildApkUrl(baseUrl, version, false));
            return;
        } else if (view.getId() == R.id.release_apk) {
            downloadApk(buildApkUrl(baseUrl, version, true));
        }
    }

    private void downloadApk(final String apkUrl) {
        // Only the response code is read; the body is not read here.
        ThreadUtils.runInBackground("load apk", new BackgroundTask() {
            @Override
            public Object doInBackground() {
                // Returns doWork's value, which is always null, so the outcome is reported through
                // setResult instead.
                return doWork();
            }

            @Override
            public HttpResult<String> doWork() {
                try {
                    URL url = new URL(apkUrl);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    // Any code other than 200 counts as missing, and a malformed URL or network
                    // error is caught and treated the same.
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        setResult(apkUrl);
                    } else {
                        setResult(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    setResult(null);
                }
                return null;
            }

            @Override
            public void onResult(Object result) {
                super.onResult(result);
                // onResult treats null, from a non-200 reply or an exception, as a missing
                // package; otherwise apkUrl is encoded as a QR code.
                if (result == null) {
                    ToastHelper.show("此版本号对应安装包不存在！");
                } else {
                    QrCodeDialog.with(GetApkActivity.this)
                            .content(apkUrl)
                            .buttons(new DialogAction.DefaultAction() {
                            }, new DialogAction.LabeledAction("识别二维码") {
                            })
                            .show();

                }
            }
        });
    }

    /**
     * Release builds use the publish folder and the app-release file, and test builds use develop
     * and app-debug. For example, version 2.0.1 as release gives
     * .../android/backup/publish/2.0.1/app-release.apk, with APP_PATH as the segment after app.
     */
    private String buildApkUrl(String baseUrl, String version, boolean isRelease) {
        String url;
        if (isRelease) {
            url = StringFormatter.format
                    ("https://appinstall.example/app/%s/android/backup/%s/%s/app-%s.apk", baseUrl, "publish", version, "release");
        } else {
            url = StringFormatter.format("https://appinstall.example/app/%s/android/backup/%s/%s/app-%s.apk", baseUrl, "develop", version, "debug");
        }
        return url;
    }

    @Override
    protected boolean isHelperEnabled() {
        return false;
    }
}
