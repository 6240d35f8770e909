/*
 * Lifecycle events of the screen that hosts a guide overlay: start, stop, view destruction and
 * destruction.
 */
package com.mz.mi.common_base.view.guide.lifecycle;

/**
 * 引导层所在页面的生命周期
 */
public interface LifecycleCallback {
    void onStart();

    void onStop();

    void onDestroyView();

    void onDestroy();
}
