/*
 * A popup activity opened with channel and url extras. The save button acts only for channel 2,
 * and every click, as well as every touch no view consumes, closes the popup.
 */
package com.mz.mi.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.mz.mi.R;
import com.mz.mi.util.ImageLoader2;

/**
 * 长按网页图片后的保存图片弹框。channel 为 "2" 时把 url 指向的图片存入相册。
 */
public class SavePicPopupWindow extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_save_pic_popup);
        findViewById(R.id.btn_save_photo).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    // 点击弹框外部时关闭
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }

    @Override
    public void onClick(View v) {
        // Calling equals on the literal keeps a missing channel extra from throwing. Any other
        // channel closes the popup without saving.
        if (v.getId() == R.id.btn_save_photo && "2".equals(getIntent().getStringExtra("channel"))) {
            ImageLoader2.saveQrCodeImage(this, getIntent().getStringExtra("url"));
        }
        finish();
    }
}
