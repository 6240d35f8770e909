/*
 * Application base that, at process start, runs a hidden-API reflection step, registers itself as
 * the shared context, and builds the dependency component only in the main process. onCreate fixes
 * the order: super, the reflection step, ContextHolder, the onPreCreate hook, the process lookup,
 * the component, then the onPostCreate hook. A subclass overriding the hooks therefore sees the
 * context already set. In onPostCreate it sees the component built in the main process and still
 * null elsewhere.
 */
package com.cydatix.btl.lf.base;

import android.support.multidex.MultiDexApplication;

import com.cydatix.btl.lf.helper.HelperContainer;
import com.cydatix.btl.lf.dagger2.AppComponent;
import com.cydatix.stl.util.ContextHolder;
import com.cydatix.stl.util.ProcessUtils;
import com.google.a.a.a.a.a.a_2;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.inject.Inject;

public class LfApplication extends MultiDexApplication {
    AppComponent component;
    String processName;

    @Inject
    HelperContainer helperContainer;

    @Override
    public void onCreate() {
        super.onCreate();

        // 开启HiddenApi支持
        initHiddenApiBypass();

        // 初始化ContextHolder , 统一application context
        ContextHolder.init(this);

        onPreCreate();

        String processName = ProcessUtils.getProcessName(this);
        boolean isMain = ProcessUtils.isMainProcess(this);

        // shouldCreateComponent returns isMain alone, so in every other process component stays
        // null and code there must not rely on it.
        if (shouldCreateComponent(isMain, processName)) {
            component = new AppComponent(this);
        }

        onPostCreate(isMain, processName);

    }

    /**
     * Each reflective step has its own try, so a failure in the first still lets the second run,
     * and no exception escapes to stop onCreate.
     */
    private void initHiddenApiBypass() {
        try {
            Class cls = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = cls.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            a_2.a(e);
        }

        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            // currentActivityThread is static, hence the null receiver; the flag is then set on
            // the instance it returns, marking the hidden-API warning as already shown.
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            a_2.a(e);
        }

    }

    /**
     * Returns whatever setCurrentProcessName last stored; onCreate keeps the name in a local
     * variable and does not write this field, so it is null until a caller sets it.
     */
    public String getCurrentProcessName() {
        return processName;
    }

    public void setCurrentProcessName(String processName) {
        this.processName = processName;
    }

    private boolean shouldCreateComponent(boolean isMain, String processName) {
        return isMain;
    }

    protected void onPreCreate() {};

    protected void onPostCreate(boolean isMain, String processName) {};


}
