/*
 * Supplies dependency injection for web pages. It uses the shared app component when one exists
 * and otherwise builds a new one from the activity's application; instances are made only through
 * of.
 */
package com.mi.mz_h5.di;

import android.app.Activity;

import com.cydatix.btl.lf.dagger2.AppComponent;

/**
 * 网页页面的注入：由应用组件给页面的 @Inject 成员赋值，presenter 的 @Inject 构造方法取到页面本身
 */
public final class WebInjector {

    private final AppComponent component;

    private WebInjector(AppComponent component) {
        this.component = component;
    }

    public static WebInjector of(Activity activity) {
        AppComponent component = AppComponent.get();
        // A fallback component is built on each call to of and is not kept by this class, so two
        // calls with no shared component yield two separate components.
        return new WebInjector(component != null ? component : new AppComponent(activity.getApplication()));
    }

    public void inject(Object target) {
        component.inject(target);
    }
}
