/*
 * Performs process start-up once the base class has run. In order, it sets up the image loader,
 * the crash handler, the FMAgent SDK, the request manager with its log listener, Bugly crash
 * reporting, AppUtils.isHuaweiDevice and Umeng push registration. It also exposes two static
 * values: a debug flag and the time this class was initialised.
 */
package com.mz.mi;

import android.content.res.Configuration;

import cn.tongdun.android.shell.FMAgent;
import cn.tongdun.android.shell.exception.FMException;

import com.cydatix.base.BaseApplication;
import com.mz.mi.common_base.helper.SaveLoggerHelper;
import com.mz.mi.net2.RequestManager;
import com.mz.mi.service.UmengPushService;
import com.mz.mi.util.AppPreferences;
import com.mz.mi.util.AppUtils;
import com.mz.mi.util.ImageLoader2;
import com.mz.mi.util.LogUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

/**
 * The program's application: BaseApplication starts the framework (ContextHolder, ARouter,
 * AppInitializer), then this class sets up its own SDKs and push.
 */
public class MyApplication extends BaseApplication {

    public static boolean isDebug = false;
    /**
     * Taken when the class is initialised, which is before any instance method here runs.
     */
    public static long startTime = System.currentTimeMillis();

    @Override
    public void onCreate() {
        super.onCreate();

        ImageLoader2.initImageLoader(this);
        CrashHandler.getInstance().init(getApplicationContext());

        // A failed FMAgent init is only logged, so the remaining start-up steps still run.
        try {
            FMAgent.init(getApplicationContext(), "production");
        } catch (FMException e) {
            LogUtils.log("=======FMException==" + e.getMessage());
        }
        RequestManager.getInstance().init(getApplicationContext());
        // the NEW version's requests are handed to the debug tools' network log (/debugTool/httpLog)
        SaveLoggerHelper.instance().setRequestListener();
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        AppUtils.isHuaweiDevice(getApplicationContext());
        initPush();
    }

    private void initPush() {
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.setDebugMode(false);
        // The token is stored only from onSuccess. onFailure does nothing, so a failed
        // registration keeps any token saved earlier.
        mPushAgent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                AppPreferences.setDeviceToken(getApplicationContext(), deviceToken);
                LogUtils.log("umeng onSuccess======" + deviceToken);
            }
            @Override
            public void onFailure(String s, String s1) {

            }
        });
        mPushAgent.setPushIntentServiceClass(UmengPushService.class);
    }

    /**
     * Accepts any object and does nothing with it.
     */
    public static void discard(Object object) {

    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
