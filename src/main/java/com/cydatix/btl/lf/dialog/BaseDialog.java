/*
 * Themed dialog over one fixed layout whose title, message, input, image and button-bar views are
 * looked up once in the constructor. Setters return this for chaining. Title and message hide
 * themselves when empty, and only showInput and showImage make the input and image visible.
 */
package com.cydatix.btl.lf.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydatix.base.DialogAction;
import com.zalvovex.base.R;

/**
 * 通用弹框：标题、内容、可选的输入框或图片，底部一排按钮（DialogAction）
 */
public class BaseDialog extends Dialog implements IDialog {

    private final TextView titleView;
    private final TextView messageView;
    private final EditText inputView;
    private final ImageView imageView;
    private final LinearLayout buttonBar;

    public BaseDialog(Context context) {
        super(context, R.style.lf_dialog_theme);
        setContentView(R.layout.lf_dialog_base);
        titleView = (TextView) findViewById(R.id.dialog_title);
        messageView = (TextView) findViewById(R.id.dialog_message);
        inputView = (EditText) findViewById(R.id.dialog_input);
        imageView = (ImageView) findViewById(R.id.dialog_image);
        buttonBar = (LinearLayout) findViewById(R.id.dialog_buttons);
    }

    /** 空标题不显示 */
    public BaseDialog setTitleText(CharSequence title) {
        titleView.setText(title);
        // TextUtils.isEmpty treats null and "" alike, so both hide the title.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public BaseDialog setMessage(CharSequence message, int gravity) {
        messageView.setText(message);
        messageView.setGravity(gravity);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        return this;
    }

    public BaseDialog showInput(String text, String hint, int gravity) {
        inputView.setVisibility(View.VISIBLE);
        inputView.setText(text);
        inputView.setHint(hint);
        // The caller sets horizontal alignment and vertical centring is always added; for example,
        // Gravity.START becomes START|CENTER_VERTICAL.
        inputView.setGravity(gravity | Gravity.CENTER_VERTICAL);
        if (text != null) {
            // Puts the cursor after the prefilled text; skipped for null, which would throw on
            // length().
            inputView.setSelection(text.length());
        }
        return this;
    }

    public String getInputText() {
        // An untouched empty box yields an empty string.
        return inputView.getText().toString();
    }

    public BaseDialog showImage(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
        imageView.setVisibility(View.VISIBLE);
        return this;
    }

    /** 按钮点击时 action.onClick 返回 true 则关闭弹框 */
    public BaseDialog addAction(final DialogAction action) {
        // Inflated with buttonBar as parent for its layout params, then added explicitly, so
        // buttons appear in call order.
        TextView button = (TextView) getLayoutInflater().inflate(R.layout.lf_dialog_button, buttonBar, false);
        button.setText(action.getLabel());
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A false return keeps the dialog open, for example to reject invalid input.
                if (action.onClick(BaseDialog.this)) {
                    dismiss();
                }
            }
        });
        buttonBar.addView(button);
        return this;
    }
}
