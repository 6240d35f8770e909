/*
 * A custom-layout dialog that loads an image from imageUrl, showing a default drawable until it
 * arrives. It offers two clickable views: one opens setPasswordUrl in WebViewActivity with a title
 * bar, the other only closes the dialog.
 */
package com.mz.mi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.mz.mi.R;
import com.mz.mi.ui.activity.WebViewActivity;
import com.mz.mi.util.ImageLoader2;

/**
 * 未设置交易密码：展示服务端给的说明图，"去设置"打开设置密码页面
 */
public class PasswordDialog extends Dialog implements View.OnClickListener {
    private final String imageUrl;
    private final String setPasswordUrl;

    public PasswordDialog(Context context, int theme, String imageUrl, String setPasswordUrl) {
        super(context, theme);
        this.imageUrl = imageUrl;
        this.setPasswordUrl = setPasswordUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_password);
        ImageLoader2.load(imageUrl, (ImageView) findViewById(R.id.dialog_password_image), R.drawable.default_image);
        findViewById(R.id.dialog_password_set).setOnClickListener(this);
        findViewById(R.id.dialog_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every click dismisses first, so the dialog is gone before the web page starts. The page
        // is started from getContext() without NEW_TASK, so the dialog should be built on an
        // Activity context.
        dismiss();
        if (v.getId() == R.id.dialog_password_set) {
            Intent intent = new Intent(getContext(), WebViewActivity.class);
            intent.putExtra("web_url", setPasswordUrl);
            intent.putExtra("is_use_title", true);
            getContext().startActivity(intent);
        }
    }
}
