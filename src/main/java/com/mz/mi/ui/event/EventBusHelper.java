/*
 * Static wrappers around the default EventBus. register and unregister check isRegistered first,
 * so repeating either call, or unregistering an object that was never registered, does nothing
 * instead of reaching EventBus with a duplicate or missing subscriber.
 */
package com.mz.mi.ui.event;

import org.greenrobot.eventbus.EventBus;

/**
 * EventBus使用辅助类
 *
 *         <p/>
 *         描述：使用上提供了{@link #register(Object)} / {@link #unregister(Object)} / {@link EventBus#getDefault()} 的包装避免订阅/取消订阅重复或遗漏等问题
 */
public class EventBusHelper {

    /**
     * 事件注册
     *
     * @param object 订阅者,一般为Activity或者Fragment对象
     */

    public static void register(Object object) {
        EventBus eventBus = EventBus.getDefault();
        if (!eventBus.isRegistered(object)) {
            eventBus.register(object);
        }
    }

    /**
     * 取消事件订阅
     *
     * @param object 订阅者,一般为Activity或者Fragment对象
     */
    public static void unregister(Object object) {
        if (EventBus.getDefault().isRegistered(object)) {
            EventBus.getDefault().unregister(object);
        }
    }

    /**
     * 发布事件
     *
     * @param event 事件,一般为一个包装好数据的Bean
     */
    public static void post(Object event) {
        // Delivers only to subscribers registered on the default bus, which is the one register
        // uses.
        EventBus.getDefault().post(event);
    }

}
