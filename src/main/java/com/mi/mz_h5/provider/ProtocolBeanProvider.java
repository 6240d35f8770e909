package com.mi.mz_h5.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cydatix.lib.dispatch.bean.ProtocolBean;
import com.cydatix.router.provider.IProtocolBeanProvider;
import com.mi.mz_h5.config.WebProtocols;

/**
 * axd:// 链接的协议（HttpActionHelper 分发）：与网页 appJS 调用同一套
 */
@Route(path = "/dispatch/protocol")
public class ProtocolBeanProvider implements IProtocolBeanProvider<ProtocolBean[]> {

    @Override
    public ProtocolBean[] getBean() {
        // Returns the shared static array itself, so any change to it reaches both dispatch paths.
        return WebProtocols.JS_PROTOCOLS;
    }

    /**
     * Nothing to initialise, because the table is static.
     */
    @Override
    public void init(Context context) {

    }
}
