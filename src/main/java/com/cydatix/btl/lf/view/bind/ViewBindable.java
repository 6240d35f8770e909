/*
 * getRootLayoutId names the layout whose root view is passed to each binding step; only
 * afterViewBind also receives the saved state.
 */
package com.cydatix.btl.lf.view.bind;

import android.os.Bundle;
import android.view.View;

/**
 * 布局绑定的三步：beforeViewBind -> bindView（查找子 view）-> afterViewBind
 */
public interface ViewBindable {
    int getRootLayoutId();

    void beforeViewBind(View rootView);

    void bindView(View rootView);

    void afterViewBind(View rootView, Bundle savedInstanceState);
}
