/*
 * Gives handlers the current page's activity and context without knowing its type.
 */
package com.cydatix.btl.lf;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

/**
 * 页面上下文：协议处理、分发等拿到当前页面
 */
public interface LfContext {
    FragmentActivity getActivity();

    Context getContext();
}
