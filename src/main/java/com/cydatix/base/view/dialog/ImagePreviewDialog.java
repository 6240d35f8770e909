/*
 * Shows one image in a full-screen dialog that has a close button. Callers fill a Builder with a
 * bitmap or an image URL and call showDialog, which hands that Builder to a new dialog and shows
 * it. afterViewBind then shows the bitmap if one was set, and otherwise loads the URL. The Builder
 * is held only in a field, so a dialog the system recreates has none and shows no image.
 */
package com.cydatix.base.view.dialog;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.cydatix.base.BaseDialogFragment;
import com.cydatix.btl.lf.image.ImageLoader;
import com.cydatix.stl.util.ScreenUtils;
import com.zalvovex.base.R;

public class ImagePreviewDialog extends BaseDialogFragment {

    public static Builder newBuilder(FragmentActivity activity) {
        return new Builder(activity);
    }

    /**
     * Set only by Builder.showDialog and never saved in instance state.
     */
    private Builder builder;

    ImageView bigImage;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The style must be set before the dialog is created, so setStyle runs ahead of
        // super.onCreate.
        setStyle(STYLE_NORMAL, R.style.lf_dialog_theme);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void bindView(View view) {
        bigImage = view.findViewById(R.id.bigimage);
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after super.onActivityCreated so the dialog and its window exist; the window is
        // sized to the full screen width and height.
        WindowManager.LayoutParams attr = getDialog().getWindow().getAttributes();
        attr.width = ScreenUtils.getScreenWidth(getActivity());
        attr.height = ScreenUtils.getScreenHeight(getActivity());
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.dialog_image_show;
    }

    @Override
    public void afterViewBind(View view, Bundle savedInstanceState) {
        // A recreated dialog has no builder, so the image view is left empty.
        if (builder == null) {
            return;
        }
        // The bitmap wins when both it and a URL were set.
        if (builder.bitmap != null) {
            bigImage.setImageBitmap(builder.bitmap);
        } else {
            ImageLoader.load(bigImage, builder.imageUrl);
        }

    }


    /**
     * 参数打包
     */
    public static class Builder {
        private FragmentActivity activity;

        public String imageUrl;
        public Bitmap bitmap;

        public Builder(FragmentActivity activity) {
            this.activity = activity;
        }

        public Builder setImageUrl(String url) {
            this.imageUrl = url;
            return this;
        }

        public Builder setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }


        public ImagePreviewDialog showDialog() {
            ImagePreviewDialog dialog = new ImagePreviewDialog();
            dialog.builder = this;
            // The string is the fragment tag used by the support FragmentManager.
            dialog.show(activity.getSupportFragmentManager(), "图片预览弹框");
            dialog.setCancelable(true);
            return dialog;
        }
    }
}
