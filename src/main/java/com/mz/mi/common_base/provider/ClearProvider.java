/*
 * Router-registered provider that, for ClearType ALL, logs the user out and relaunches the app
 * through its launch intent. It returns false only when no Application is available; any other
 * type skips the switch body and returns true.
 */
package com.mz.mi.common_base.provider;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.cydatix.router.provider.IClearProvider;
import com.cydatix.stl.util.ContextHolder;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.a.a.a.a.a.a_2;
import com.mz.mi.common_base.helper.UserHelper;

@Route(path = "/tools/clear")
public class ClearProvider implements IClearProvider {
    @Override
    public boolean clearData(ClearType type) {
        boolean isSuccess = true;
        switch (type) {
            case ALL:
                if (ContextHolder.getApplication() != null) {
                    final Application application = ContextHolder.getApplication();
                    // Logout runs before the relaunch, so the restarted app starts without the
                    // logged-in user.
                    UserHelper.loginOut();
                    try {
                        // 重新启动应用
                        Intent restartIntent = application.getPackageManager()
                                .getLaunchIntentForPackage(application.getPackageName());
                        // CLEAR_TOP removes activities above the launch activity, and NEW_TASK is
                        // required because startActivity is called from an Application context
                        // rather than an activity.
                        restartIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        application.startActivity(restartIntent);
                    } catch (Exception e) {
                        // Failures here, such as a NullPointerException when no launch intent
                        // exists, are caught and the method still returns true.
                        a_2.a(e);
                    }
                } else {
                    isSuccess = false;
                }
                break;
        }
        return isSuccess;
    }

    @Override
    public void init(Context context) {

    }
}
