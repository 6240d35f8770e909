/*
 * An immutable name and content pair for a debug injection entry.
 */
package com.cydatix.router.provider;

/**
 * 调试注入项：名称与注入内容
 */
public class InjectItem {
    private final String name;
    private final String content;

    public InjectItem(String name, String content) {
        this.name = name;
        this.content = content;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }
}
