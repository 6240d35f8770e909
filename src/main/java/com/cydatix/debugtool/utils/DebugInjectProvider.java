/*
 * Router-registered provider whose only state is a static, process-wide set of inject items;
 * DebuggingToolsActivity reads that set to fill its inject list, and init does nothing.
 */
package com.cydatix.debugtool.utils;

import android.content.Context;

import com.cydatix.router.provider.IDebugInjectProvider;
import com.cydatix.router.provider.InjectItem;
import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.HashSet;
import java.util.Set;

/**
 * 实现跨组件接口的Service
 */
@Route(path = "/debugTool/debugInject")
public class DebugInjectProvider implements IDebugInjectProvider {

    public static final Set<InjectItem> injectItems = new HashSet<>();

    @Override
    public void init(Context context) {

    }
}
