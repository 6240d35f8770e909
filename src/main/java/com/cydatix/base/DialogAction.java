/*
 * Describes one dialog button as a fixed label plus a click hook whose boolean return tells
 * BaseDialog.addAction whether to dismiss. The nested classes only preset the label (cancel,
 * confirm or the caller's own text), and callers subclass them to add behaviour.
 */
package com.cydatix.base;

import com.cydatix.btl.lf.dialog.BaseDialog;

/**
 * 弹框按钮：文字与点击动作；onClick 返回 true 时弹框关闭（默认如此）
 */
public abstract class DialogAction {

    private final String label;

    protected DialogAction(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public boolean onClick(BaseDialog dialog) {
        return true;
    }

    /** 取消 */
    public static class DefaultAction extends DialogAction {
        public DefaultAction() {
            super("取消");
        }
    }

    /** 确定 */
    public static class ConfirmAction extends DialogAction {
        public ConfirmAction() {
            super("确定");
        }
    }

    /** 自定义文字的按钮 */
    public static class LabeledAction extends DialogAction {
        public LabeledAction(String label) {
            super(label);
        }
    }
}
