/*
 * Callback that receives the content at a long-pressed spot of a web page, such as an image
 * address.
 */
package com.cydatix.lib.h5.webclient.handler;

/** 处理网页长按处的内容（如图片地址） */
public interface LongPressHandler {
    void onLongPress(String extra);
}
