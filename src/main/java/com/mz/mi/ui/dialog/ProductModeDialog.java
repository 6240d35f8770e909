/*
 * A custom-layout dialog that loads the mode image from imageUrl, showing a default drawable until
 * it arrives. The detail view opens descUrl in WebViewActivity with a title bar, and the close
 * view only closes the dialog.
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
 * 产品模式说明：展示模式图，"了解详情"打开说明页面
 */
public class ProductModeDialog extends Dialog implements View.OnClickListener {
    private final String imageUrl;
    private final String descUrl;

    public ProductModeDialog(Context context, int theme, String imageUrl, String descUrl) {
        super(context, theme);
        this.imageUrl = imageUrl;
        this.descUrl = descUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_product_mode);
        ImageLoader2.load(imageUrl, (ImageView) findViewById(R.id.dialog_mode_image), R.drawable.default_image);
        findViewById(R.id.dialog_mode_detail).setOnClickListener(this);
        findViewById(R.id.dialog_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both views dismiss before anything else; only the detail view goes on to start a page,
        // from getContext() without NEW_TASK, which needs an Activity-based context.
        dismiss();
        if (v.getId() == R.id.dialog_mode_detail) {
            Intent intent = new Intent(getContext(), WebViewActivity.class);
            intent.putExtra("web_url", descUrl);
            intent.putExtra("is_use_title", true);
            getContext().startActivity(intent);
        }
    }
}
