/*
 * Gives access to a response's body as text.
 */
package com.cydatix.stl.http;

/** 响应内容 */
public interface ResponseBody {
    String getBody();
}
