package com.cydatix.lib.dispatch.parser;

import java.lang.reflect.Type;

/** 把协议的参数字符串转成处理类要的参数类型 */
public interface IParamParser {
    <T> T getParam(Type type, String paramStr);
}
