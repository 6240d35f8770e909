/*
 * Activity shown as a popup with save and cancel buttons, where saving depends on the intent's
 * "channel" extra. Channel "2" saves the image at the "url" extra directly, and channel "1" posts
 * an empty CommonEvent on the event bus. Any other value saves nothing. Every button tap, and any
 * touch that reaches the activity itself, finishes it.
 */
package com.mz.mi.common_base.dialog;

import android.view.MotionEvent;
import android.view.View;

import com.cydatix.btl.lf.util.EventBusUtils;
import com.mz.mi.common_base.R;
import com.mz.mi.common_base.base.MzActivity;
import com.mz.mi.common_base.utils.ImageUtils;
import com.mz.mi.common_base.model.event.CommonEvent;

/**
 * Function:存储图片弹框
 **/
public class SavePicPopupWindow extends MzActivity implements View.OnClickListener {


    @Override
    public int getLayoutId() {
        return R.layout.act_save_pic_popup;
    }

    @Override
    public void bindView(View rootView) {
        findViewById(R.id.btn_save_photo).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    // 点击弹框外部时关闭
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no child view consumes land here and close the popup.
        finish();
        return true;
    }

    @Override
    public void onClick(View v) {
        String channel = getIntent().getStringExtra("channel");
        int id = v.getId();
        if (id == R.id.btn_save_photo) {
            // Putting the literal on the left stops a missing channel extra (null) from throwing.
            if ("2".equals(channel)) {
                String url = getIntent().getStringExtra("url");
                ImageUtils.saveImage(context, url);
            } else if ("1".equals(channel)) {
                CommonEvent event = new CommonEvent();
                EventBusUtils.post(event);
            }

            finish();
        } else if (id == R.id.btn_cancel) {
            finish();
        }
    }
}
