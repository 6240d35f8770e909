/*
 * Builds one shareable poster page from a SharePicEntity and can render that poster to a PNG on
 * external storage. The three-argument constructor inflates the layout, loads the rounded image
 * and fills one of two sections depending on the image type. saveToFile later draws the
 * shareLayout frame into a bitmap, writes it under DCIM/Camera, inserts it into the media store
 * and asks the media scanner to index it. shareLayout is set only by the three-argument
 * constructor, so saveToFile depends on that constructor having run and on the frame having been
 * laid out.
 */
package com.mz.mi.common_base.share.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydatix.btl.lf.image.ImageLoader;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.mz.mi.common_base.R;
import com.mz.mi.common_base.utils.AppInfoUtils;
import com.mz.mi.common_base.util.BitmapUtils;
import com.mz.mi.common_base.util.DensityUtils;
import com.mz.mi.common_base.util.LogUtils;
import com.mz.mi.common_base.helper.LayoutParamHelper;
import com.mz.mi.common_base.helper.UserHelper;
import com.mz.mi.common_base.share.model.ShareImageType;
import com.mz.mi.common_base.share.model.SharePicEntity;

import java.io.File;
import java.io.FileOutputStream;

public class SharePicFragment extends LinearLayout {
    Context context;
    /**
     * The frame that saveToFile renders; it stays null when the one-argument constructor is used.
     */
    FrameLayout shareLayout;

    /**
     * Leaves the view empty: nothing is inflated and shareLayout is not set.
     */
    public SharePicFragment(Context context) {
        super(context);
        this.context = context;
    }

    public SharePicFragment(Context context, AttributeSet attrs, SharePicEntity entity) {
        super(context, attrs);
        this.context = context;

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        setLayoutParams(params);

        View view = View.inflate(context, R.layout.fragment_share_pic, null);
        view.setLayoutParams(params);
        addView(view);

        shareLayout = (FrameLayout) view.findViewById(R.id.fragment_share_fl);
        ImageView iv = (ImageView) view.findViewById(R.id.share_pic_iv);

        // Sizes the poster frame through LayoutParamHelper with the 1250 and 750 arguments, so the
        // saved bitmap takes whatever size that helper yields.
        shareLayout.setLayoutParams(LayoutParamHelper.getParams4SavePic(context, 1250, 750));

        // Loads the entity image into the poster with a corner argument of 12.
        ImageLoader.loadRounded(iv, entity.getImageUrl(), 12);

        // HOMEPAGE shows first_pic_rv with the masked mobile of the logged-in user, and PLAIN
        // shows normal_pic_rv with the entity's phone and two description lines; any other type
        // leaves both sections at their layout defaults with only the image filled.
        if (ShareImageType.HOMEPAGE.getValue().equals(entity.getImageType())) {
            findViewById(R.id.first_pic_rv).setVisibility(View.VISIBLE);
            findViewById(R.id.normal_pic_rv).setVisibility(View.GONE);

            TextView phoneTv = (TextView) view.findViewById(R.id.first_phone_tv);
            // Masks the current user's mobile and appends a fixed invitation text, so
            // UserHelper.getUser() must return a user here.
            phoneTv.setText(AppInfoUtils.maskMobile(UserHelper.getUser().getMobile()) + "邀您加入云禾");

            ImageView codeIv = (ImageView) view.findViewById(R.id.first_code_iv);
            codeIv.setImageBitmap(BitmapUtils.createQrCodeBitmap(entity.getCodeUrl()));
            // On screens at most 1000 px wide the code frame is fixed at 104 dp square and the
            // code image at 96 dp, 8 dp smaller than its frame.
            if (DensityUtils.getScreenWidth(context) <= 1000) {
                LinearLayout layout = (LinearLayout) findViewById(R.id.first_code_ll);
                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(DensityUtils.dp2px(context, 104.0F), DensityUtils.dp2px(context, 104.0F));
                p.gravity = Gravity.CENTER;
                layout.setLayoutParams(p);

                LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(context, 96.0F), DensityUtils.dp2px(context, 96.0F));
                codeIv.setLayoutParams(ivParams);
            }
        } else if (ShareImageType.PLAIN.getValue().equals(entity.getImageType())) {
            findViewById(R.id.first_pic_rv).setVisibility(View.GONE);
            findViewById(R.id.normal_pic_rv).setVisibility(View.VISIBLE);

            TextView tvPhone = (TextView) view.findViewById(R.id.share_phone_tv);
            tvPhone.setText(entity.getPhone());

            TextView tvDesc = (TextView) view.findViewById(R.id.share_desc_tv);
            tvDesc.setText(entity.getDesc());

            TextView tvDesc2 = (TextView) view.findViewById(R.id.share_desc2_tv);
            tvDesc2.setText(entity.getDesc2());

            ImageView codeIv2 = (ImageView) view.findViewById(R.id.code_iv);
            codeIv2.setImageBitmap(BitmapUtils.createQrCodeBitmap(entity.getCodeUrl()));
        }
    }

    /**
     * Returns the absolute path of the written PNG, or an empty string when writing it threw.
     */
    public String saveToFile() {
        // 打开图片缓存
        shareLayout.setDrawingCacheEnabled(true);

        // 设置缓存质量和背景色，并把控件绘制成位图
        shareLayout.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        shareLayout.setDrawingCacheBackgroundColor(Color.WHITE);
        // The bitmap is drawn straight from the frame onto a fresh ARGB_8888 bitmap at the frame's
        // current size; a zero width or height makes Bitmap.createBitmap throw, and that call is
        // outside the try.
        Bitmap bitmap = Bitmap.createBitmap(shareLayout.getWidth(), shareLayout.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        shareLayout.draw(canvas);

        String fileName = "";
        String filePath = "";

        File file = null;
        try {
            // Names the file after the current time in milliseconds.
            fileName = System.currentTimeMillis() + ".png";
            filePath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + fileName;
            LogUtils.debug("=======filePath=" + filePath);

            file = new File(filePath);
            // Creates DCIM/Camera under external storage if it is missing; the mkdirs result is
            // not checked, so a folder that cannot be made surfaces as the FileOutputStream
            // exception.
            file.getParentFile().mkdirs();
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            file = null;
            filePath = "";
        }

        shareLayout.destroyDrawingCache();
        // The bitmap is also inserted into the MediaStore under the same file name, whether or not
        // the file write succeeded.
        MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, fileName, null);

        if (file != null) {
            // Asks the media scanner to index the written file so gallery apps can see it.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(file));
            context.sendBroadcast(intent);
        }
        return filePath;
    }
}
