/*
 * Thin wrapper that posts events on the default EventBus; only subscribers registered there
 * receive them.
 */
package com.cydatix.btl.lf.util;

import org.greenrobot.eventbus.EventBus;

/**
 * 发送 EventBus 事件（默认总线）
 */
public final class EventBusUtils {

    private EventBusUtils() {
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
