/*
 * An activity styled as a popup that reports the user's choice through its result code. The caller
 * reads that code in onActivityResult, and every path ends with finish().
 */
package com.mz.mi.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.mz.mi.R;

/**
 * 选择头像来源弹框：从相册选(结果码 5) / 拍照(结果码 6)，
 * 即 MyUserCenterActivity.RESULT_PICK / RESULT_CAMERA；取消或点外部只关闭。
 */
public class ChoosePicWindow extends Activity implements View.OnClickListener {
    /**
     * These must equal the codes the starting page compares against in onActivityResult. They are
     * duplicated here, not shared.
     */
    private static final int RESULT_PICK = 5;
    private static final int RESULT_CAMERA = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_choose_pic_popup);
        findViewById(R.id.btn_choose_pic).setOnClickListener(this);
        findViewById(R.id.btn_take_pic).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    // 点击弹框外部时关闭
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that no child view consumes reaches this method, so taps on blank parts of the
        // popup close it as well.
        finish();
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_choose_pic:
                setResult(RESULT_PICK);
                break;
            case R.id.btn_take_pic:
                setResult(RESULT_CAMERA);
                break;
        }
        // The cancel button sets no result, so the caller receives the default RESULT_CANCELED.
        finish();
    }
}
