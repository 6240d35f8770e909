/*
 * Wraps the application component so debug screens can inject their members with one call.
 */
package com.cydatix.debugtool.di;

import android.app.Activity;

import com.cydatix.btl.lf.dagger2.AppComponent;

/**
 * 调试页面的注入：由应用组件给页面的 @Inject 成员（presenter 等）赋值，
 * presenter 的 @Inject 构造方法可以取到页面本身
 */
public final class DebugComponent {

    private final AppComponent component;

    private DebugComponent(AppComponent component) {
        this.component = component;
    }

    public static DebugComponent create(Activity activity) {
        AppComponent component = AppComponent.get();
        // Uses the existing application component when one is returned; otherwise it builds one
        // from the activity's Application, used only by this wrapper.
        return new DebugComponent(component != null ? component : new AppComponent(activity.getApplication()));
    }

    public void inject(Object target) {
        // Passes any target object to the wrapped component for injection.
        component.inject(target);
    }
}
