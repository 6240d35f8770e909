package com.mz.mi.common_base.util;

import android.content.Context;

import cn.tongdun.android.shell.FMAgent;

/**
 * 同盾设备指纹（black box），下单时随请求提交
 */
public class BlackBoxUtils {

    public static String getBlackBox(Context context) {
        return FMAgent.onEvent(context);
    }
}
