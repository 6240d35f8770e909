/*
 * Dialog that shows a product's mode image, with a close button and a details button that opens
 * the description URL through Navigator.openWeb.
 */
package com.mi.mz_product.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.cydatix.btl.lf.image.ImageLoader;
import com.mi.mz_product.R;
import com.mz.mi.common_base.helper.WebHelper;
import com.mz.mi.router.Navigator;

/**
 * 产品模式说明：展示模式图，"了解详情"打开说明页面
 */
public class ModeDialog extends Dialog implements View.OnClickListener {
    private final String imageUrl;
    private final String descUrl;

    public ModeDialog(Context context, String imageUrl, String descUrl) {
        super(context, R.style.Common_Dialog);
        this.imageUrl = imageUrl;
        this.descUrl = descUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_product_mode);
        // The image URL and the description URL come from final constructor fields, so they stay
        // fixed for the life of this dialog.
        ImageLoader.load((ImageView) findViewById(R.id.dialog_mode_image), imageUrl, R.drawable.default_image);
        findViewById(R.id.dialog_mode_detail).setOnClickListener(this);
        findViewById(R.id.dialog_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Either button dismisses the dialog first; only the details button then opens descUrl,
        // wrapped into a bundle by WebHelper.
        dismiss();
        if (v.getId() == R.id.dialog_mode_detail) {
            Navigator.getInstance().openWeb(getContext(), WebHelper.getBundle(descUrl));
        }
    }
}
