package com.mz.mi.common_base.model.event;

/**
 * 通用事件：登录完成、图片保存等，订阅方自行处理
 */
public class CommonEvent {
}
