/*
 * A page that exposes its PresenterManager.
 */
package com.cydatix.stl.mvp;

/** 持有 PresenterManager 的页面 */
public interface PresenterHost {
    PresenterManager getPresenter();
}
