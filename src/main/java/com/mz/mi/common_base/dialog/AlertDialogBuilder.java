/*
 * Holds one platform Dialog built from the dlg_alert_builder layout and gives chained setters over
 * its title, message, sub-message and two button views. create() inflates the layout once, looks
 * up the views and wires the buttons, then shows the dialog. Every setter writes straight to those
 * views, so setters must be called after create(). The cancel and confirm listeners are read when
 * a button is clicked, so they can be set or replaced at any time.
 */
package com.mz.mi.common_base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mz.mi.common_base.R;

/**
 * 提示框：标题、内容和左“取消”右“确定”两个按钮。create() 建好并显示，之后的 set 方法直接改显示的内容；
 * 点按钮先关闭再回调
 */
public class AlertDialogBuilder {

    private final Context context;
    private Dialog dialog;
    private TextView titleText;
    private TextView messageText;
    private TextView subMessageText;
    private TextView cancelText;
    private TextView confirmText;
    private View buttonLine;
    private OnCancelListener cancelListener;
    private OnConfirmListener confirmListener;

    public AlertDialogBuilder(Context context) {
        this.context = context;
    }

    public AlertDialogBuilder create() {
        // The dialog is built only on the first call; later calls reuse the same views and
        // listeners and just show the dialog again if it is hidden.
        if (dialog == null) {
            dialog = new Dialog(context, R.style.Common_Dialog);
            dialog.setContentView(R.layout.dlg_alert_builder);
            titleText = (TextView) dialog.findViewById(R.id.alert_title_tv);
            messageText = (TextView) dialog.findViewById(R.id.alert_message_tv);
            subMessageText = (TextView) dialog.findViewById(R.id.alert_sub_message_tv);
            cancelText = (TextView) dialog.findViewById(R.id.alert_cancel_tv);
            confirmText = (TextView) dialog.findViewById(R.id.alert_confirm_tv);
            buttonLine = dialog.findViewById(R.id.alert_button_line);
            cancelText.setOnClickListener(v -> {
                // Dismissing before the callback lets the listener call create() again: isShowing
                // is then false, so the same dialog reappears.
                dialog.dismiss();
                if (cancelListener != null) cancelListener.onCancel();
            });
            confirmText.setOnClickListener(v -> {
                dialog.dismiss();
                if (confirmListener != null) confirmListener.onConfirm();
            });
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
        return this;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Needs create() first, because titleText is only looked up there.
     */
    public AlertDialogBuilder setTitle(String title) {
        titleText.setText(title);
        // An empty or null title hides the row, so the layout does not keep an empty gap.
        titleText.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public AlertDialogBuilder setMessage(CharSequence message) {
        messageText.setText(message);
        // TextUtils.isEmpty accepts a CharSequence, so styled text is hidden only when it has zero
        // length.
        messageText.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        return this;
    }

    public AlertDialogBuilder setSubMessage(String message) {
        subMessageText.setText(message);
        subMessageText.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        return this;
    }

    public AlertDialogBuilder setMessageGravity(int gravity) {
        messageText.setGravity(gravity);
        return this;
    }

    public AlertDialogBuilder setCancelText(String text) {
        cancelText.setText(text);
        return this;
    }

    public AlertDialogBuilder setCancelText(int resId) {
        return setCancelText(context.getString(resId));
    }

    public AlertDialogBuilder setConfirmText(String text) {
        confirmText.setText(text);
        return this;
    }

    public AlertDialogBuilder setConfirmText(int resId) {
        return setConfirmText(context.getString(resId));
    }

    /** 只留确定一个按钮 */
    public AlertDialogBuilder showSingleButton(String text) {
        // No method brings the cancel button or the divider back, so this builder stays
        // single-button after this call.
        cancelText.setVisibility(View.GONE);
        buttonLine.setVisibility(View.GONE);
        return setConfirmText(text);
    }

    public AlertDialogBuilder showSingleButton(int resId) {
        return showSingleButton(context.getString(resId));
    }

    public AlertDialogBuilder setOnCancelListener(OnCancelListener listener) {
        this.cancelListener = listener;
        return this;
    }

    public AlertDialogBuilder setOnConfirmListener(OnConfirmListener listener) {
        this.confirmListener = listener;
        return this;
    }

    public interface OnCancelListener {
        void onCancel();
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
