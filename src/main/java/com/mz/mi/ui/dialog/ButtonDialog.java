/*
 * Subclasses supply only text, theme and callback through the constructor. The layout is built in
 * onCreate, so the view fields stay null until the dialog is first shown.
 */
package com.mz.mi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mz.mi.R;
import com.mz.mi.callback.ResultCallback;

/**
 * 标题 + 内容 + 一到两个按钮的弹框基类。左按钮回调 1，右按钮回调 2，
 * 只有一个按钮的弹框（右按钮文字为空）按 singleResult 回调。文字为空的标题和按钮不显示。
 */
abstract class ButtonDialog extends Dialog implements View.OnClickListener {
    protected final String title;
    protected final CharSequence message;
    protected final String leftText;
    protected final String rightText;
    protected final ResultCallback callback;
    protected TextView titleView;
    protected TextView messageView;
    protected TextView leftButton;
    protected TextView rightButton;

    /**
     * Package-private, so only dialogs in this package can extend it. Nothing is validated here,
     * and a null title, rightText or callback is allowed.
     */
    ButtonDialog(Context context, int theme, String title, CharSequence message,
                 String leftText, String rightText, ResultCallback callback) {
        super(context, theme);
        this.title = title;
        this.message = message;
        this.leftText = leftText;
        this.rightText = rightText;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_common);
        titleView = (TextView) findViewById(R.id.dialog_title);
        messageView = (TextView) findViewById(R.id.dialog_message);
        leftButton = (TextView) findViewById(R.id.dialog_left);
        rightButton = (TextView) findViewById(R.id.dialog_right);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        titleView.setText(title);
        messageView.setText(message);
        leftButton.setText(leftText);
        rightButton.setText(rightText);
        boolean single = TextUtils.isEmpty(rightText);
        rightButton.setVisibility(single ? View.GONE : View.VISIBLE);
        findViewById(R.id.dialog_btn_divider).setVisibility(single ? View.GONE : View.VISIBLE);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    /** 单按钮弹框点击时回调的值 */
    protected Object singleResult() {
        // Returns the same value that a left-button click gives in a two-button dialog. Override
        // it to report something else.
        return 1;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the callback runs, and also when no callback is set.
        dismiss();
        if (callback == null) {
            return;
        }
        // The right button always reports 2. The left one reports 1, or singleResult when there is
        // only one button: for example, CommonDialog reports 1 and BindConfirmDialog reports its
        // type string.
        if (v.getId() == R.id.dialog_right) {
            callback.onResult(2);
        } else {
            callback.onResult(TextUtils.isEmpty(rightText) ? singleResult() : 1);
        }
    }
}
