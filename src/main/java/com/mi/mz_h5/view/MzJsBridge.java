/*
 * Binds the appJS object to a call handler and a protocol table, adding nothing to the base
 * bridge.
 */
package com.mi.mz_h5.view;

import com.cydatix.lib.dispatch.bean.ProtocolBean;
import com.cydatix.lib.h5.JsBridge;
import com.cydatix.lib.h5.WebCallHandler;

/**
 * 网页中的 appJS 对象：appJS.invoke(协议名, 参数json, 回调函数名)，协议见 WebProtocols.JS_PROTOCOLS
 */
public class MzJsBridge extends JsBridge {

    public MzJsBridge(WebCallHandler handler, ProtocolBean[] protocols) {
        super(handler, protocols);
    }
}
