/*
 * Contract for a dialog-like component that callers close through dismiss.
 */
package com.cydatix.btl.lf.dialog;

/** 可关闭的弹框 */
public interface IDialog {
    void dismiss();
}
