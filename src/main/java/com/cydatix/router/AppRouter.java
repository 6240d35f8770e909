/*
 * A singleton for in-app navigation. It starts a QR code scan and opens the scanned text through
 * HttpActionHelper.
 */
package com.cydatix.router;

import android.app.Activity;
import android.content.Intent;

import com.cydatix.base.BaseActivity;
import com.cydatix.base.helper.HttpActionHelper;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

/**
 * 应用内通用跳转
 */
public final class AppRouter {

    private static final AppRouter instance = new AppRouter();

    private AppRouter() {
    }

    public static AppRouter getInstance() {
        return instance;
    }

    /** 扫二维码，扫到的链接按 HttpActionHelper 打开 */
    public void openScanner(final BaseActivity activity) {
        // The result listener is registered before the scan starts, so the scanner's result is
        // sure to reach it.
        activity.addActivityResultListener(new BaseActivity.ActivityResultListener() {
            @Override
            public void onResult(int requestCode, int resultCode, Intent data) {
                // ZXing returns null for results with other request codes, so the listener ignores
                // results from other screens.
                IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
                // A cancelled scan gives a result with null contents, so nothing is opened.
                if (result != null && result.getContents() != null) {
                    HttpActionHelper.onAxdEvent(activity, result.getContents());
                }
            }
        });
        new IntentIntegrator((Activity) activity).initiateScan();
    }
}
