/*
 * Builds one share page from a SharePicEntity and can turn it into a PNG file. The constructor
 * inflates the layout and fills in the picture, the phone, two text lines and a QR bitmap made
 * from the entity's code address. getShareText later draws only the inner frame into a bitmap and
 * writes it to the share folder. It must therefore come after the constructor and after layout has
 * given that frame a size.
 */
package com.mz.mi.wxapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mz.mi.R;
import com.mz.mi.data.entity.SharePicEntity;
import com.mz.mi.util.AppUtils;
import com.mz.mi.util.ImageLoader2;
import com.mz.mi.util.LogUtils;
import com.mz.mi.util.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;

/**
 * One page of the picture share: the share image with the inviter's phone, texts and QR code.
 * getShareText saves the page as a PNG and returns its path for the share targets.
 */
public class SharePicFragment extends LinearLayout {
    private Context context;
    private FrameLayout shareLayout;

    public SharePicFragment(Context context, AttributeSet attrs, SharePicEntity entity) {
        super(context, attrs);
        this.context = context;
        View view = View.inflate(context, R.layout.fragment_share_pic, null);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        shareLayout = (FrameLayout) view.findViewById(R.id.fragment_share_fl);
        ImageLoader2.load(entity.getImageUrl(), (ImageView) view.findViewById(R.id.share_pic_iv), 0, 12);
        // The layout holds two variants; this page always shows the normal one and hides the
        // first-page one.
        view.findViewById(R.id.first_pic_rv).setVisibility(View.GONE);
        view.findViewById(R.id.normal_pic_rv).setVisibility(View.VISIBLE);
        ((TextView) view.findViewById(R.id.share_phone_tv)).setText(entity.getPhone());
        ((TextView) view.findViewById(R.id.share_desc_tv)).setText(entity.getDesc());
        ((TextView) view.findViewById(R.id.share_desc2_tv)).setText(entity.getDesc2());
        ((ImageView) view.findViewById(R.id.code_iv)).setImageBitmap(AppUtils.createQrBitmap(entity.getCodeUrl()));
    }

    /**
     * Draws the page into a PNG under the app's share folder and returns the file path; it runs
     * off the main thread (SharePicLoadTask), after the page has been laid out.
     */
    public String getShareText() {
        // The bitmap takes the frame's current size; Bitmap.createBitmap rejects a zero width or
        // height, which is what a frame that has not been laid out reports.
        Bitmap bitmap = Bitmap.createBitmap(shareLayout.getWidth(), shareLayout.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // White goes down first, so parts of the frame with no background of their own come out
        // white instead of transparent in the PNG.
        canvas.drawColor(Color.WHITE);
        shareLayout.draw(canvas);
        // The millisecond timestamp in the name gives each save its own file instead of
        // overwriting the last one.
        File file = new File(StoragePaths.getFullPath(context, "share_" + System.currentTimeMillis() + ".png"));
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            LogUtils.log("======保存分享图片失败" + e.getMessage());
        }
        return file.getAbsolutePath();
    }
}
