/*
 * An LfContext that can also send WebCalls into its page.
 */
package com.cydatix.lib.h5;

import com.cydatix.btl.lf.LfContext;
import com.cydatix.lib.dispatch.bean.WebCall;

/**
 * 网页所在的页面：可执行网页中的 js 函数
 */
public interface WebCallHandler extends LfContext {
    boolean sendWebCall(WebCall webCall);
}
