/*
 * Builds and shows a common BaseDialog or ListBottomDialog in one call and returns the shown
 * dialog so callers can dismiss it. Buttons are always added cancel first, then confirm. The
 * cancel button closes the dialog through the default onClick.
 */
package com.cydatix.base.helper;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.cydatix.base.DialogAction;
import com.cydatix.base.view.dialog.ListBottomDialog;
import com.cydatix.base.view.dialog.input.InputCallback;
import com.cydatix.btl.lf.dialog.BaseDialog;

import java.util.List;

/**
 * 常用弹框：确认、输入、底部列表
 */
public final class DialogHelper {

    private DialogHelper() {
    }

    /** 取消 + 确定（action） */
    public static BaseDialog showConfirm(Activity activity, String title, String message, int gravity, DialogAction.ConfirmAction action) {
        // The caller's action is added as given, so its own onClick decides whether the dialog
        // closes after confirm.
        BaseDialog dialog = new BaseDialog(activity)
                .setTitleText(title)
                .setMessage(message, gravity)
                .addAction(new DialogAction.DefaultAction() {
                })
                .addAction(action);
        dialog.show();
        return dialog;
    }

    /** 输入框预填 text、提示 hint；确定时把输入交给 callback */
    public static BaseDialog showInput(Activity activity, String title, String text, String hint, int gravity, final InputCallback callback) {
        BaseDialog dialog = new BaseDialog(activity)
                .setTitleText(title)
                .setMessage(null, gravity)
                .showInput(text, hint, gravity)
                .addAction(new DialogAction.DefaultAction() {
                })
                .addAction(new DialogAction.ConfirmAction() {
                    @Override
                    public boolean onClick(BaseDialog dialog) {
                        // The text is read before dismissal; for example, a prefilled "abc" left
                        // untouched reaches the callback as "abc".
                        callback.onInput(dialog.getInputText());
                        return super.onClick(dialog);
                    }
                });
        dialog.show();
        return dialog;
    }

    /** selectedIndex 为 -1 时不标记选中项 */
    public static ListBottomDialog showListDialog(FragmentActivity activity, String title, List<String> items, int selectedIndex, int gravity, ListBottomDialog.ItemClickListener listener) {
        return ListBottomDialog.newBuilder(activity)
                .setTitle(title)
                .setItems(new ListBottomDialog.ItemAdapter(activity, items, selectedIndex, gravity), listener)
                .showDialog();
    }
}
