/*
 * Immutable pairing of a protocol name with the handler class that ActionScheduler instantiates
 * for it; the name is the lookup key.
 */
package com.cydatix.lib.dispatch.bean;

import com.cydatix.lib.dispatch.protocol.ProtocolHandler;

/**
 * 协议名与其处理类的对应
 */
public class ProtocolBean {
    private final String name;
    private final Class<? extends ProtocolHandler> handlerClass;

    public ProtocolBean(String name, Class<? extends ProtocolHandler> handlerClass) {
        this.name = name;
        this.handlerClass = handlerClass;
    }

    public String getName() {
        return name;
    }

    public Class<? extends ProtocolHandler> getHandlerClass() {
        return handlerClass;
    }

    @Override
    public String toString() {
        // Prints as name->SimpleName, the form ActionScheduler logs on each execute.
        return name + "->" + handlerClass.getSimpleName();
    }
}
