/*
 * Immutable row model for the debug menu: type, title, value and the arrow flag are set once in a
 * constructor and only read back through getters.
 */
package com.cydatix.debugtool.model;

/**
 * 调试菜单的一行：type 决定点击动作，showArrow 的行可点击进入
 */
public class DebugMenuItem {
    private final int type;
    private final String title;
    private final String value;
    private final boolean showArrow;

    /**
     * Rows built with three arguments never show an arrow, because showArrow is passed as false.
     */
    public DebugMenuItem(int type, String title, String value) {
        this(type, title, value, false);
    }

    public DebugMenuItem(int type, String title, String value, boolean showArrow) {
        this.type = type;
        this.title = title;
        this.value = value;
        this.showArrow = showArrow;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public boolean isShowArrow() {
        return showArrow;
    }
}
