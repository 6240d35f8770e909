/*
 * Pattern setup page. The user draws a new pattern twice; when both draws match, the pattern is
 * stored, the gesture state is set to "1", open verify pages are closed and this page finishes.
 * Progress between the two draws is kept in isFirstInput and firstGesture, which onPathRecorded
 * updates. Config.isGestureEditCreated is true while the page exists and is cleared on success, on
 * skip and in onDestroy. For the sources appStart, register, login, wxBind and wxEntry, Back is
 * swallowed and the back arrow hidden, which leaves skip or a finished pattern as the only ways
 * out.
 */
package com.mi.mz_account.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydatix.base.helper.ActivityStack;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.cydatix.lib.ui.util.UiUtils;
import com.mi.mz_account.R;
import com.mi.mz_account.view.GestureContentView;
import com.mi.mz_account.view.GestureDrawline;
import com.mi.mz_account.view.LockIndicator;
import com.mz.mi.common_base.base.MzActivity;
import com.mz.mi.common_base.utils.DateUtils;
import com.mz.mi.common_base.utils.GestureUtils;
import com.mz.mi.common_base.utils.ToastUtil;
import com.mz.mi.common_base.dialog.AlertDialogBuilder;
import com.mz.mi.common_base.helper.ActivityManager;
import com.mz.mi.common_base.helper.Config;

import java.util.Calendar;

@Route(path = "/user/gesture/edit")
public class GestureEditActivity extends MzActivity {

    /**
     * Overwritten from the "fromSource" extra, which may be null. TextUtils.equals matches null
     * against none of the five tags, so a null value gets the back arrow.
     */
    private String fromSource = "";

    ImageView backButton;
    TextView dayText;
    TextView monthText;
    Button skipButton;
    LockIndicator lockIndicator;
    TextView tipsText;
    FrameLayout container;

    private GestureContentView contentView;

    @Override
    public int getLayoutId() {
        return R.layout.account_act_gesture_edit;
    }

    @Override
    public void bindView(View view) {
        Config.isGestureEditCreated = true;
        pageName = "手势密码设置";

        Intent intent = getIntent();
        fromSource = intent.getStringExtra("fromSource");

        backButton = findViewById(R.id.iv_gesture_top_back);
        dayText = findViewById(R.id.tv_gesture_top_day);
        monthText = findViewById(R.id.tv_gesture_top_month);
        skipButton = findViewById(R.id.btn_gesture_edit_skip);
        lockIndicator = findViewById(R.id.lock_indicator_gesture_edit);
        tipsText = findViewById(R.id.tv_gesture_edit_tips);
        container = findViewById(R.id.fl_gesture_edit_container);

        // The same five tags are checked in onKeyDown, so the two lists must be changed together.
        if (TextUtils.equals(fromSource, "appStart") || TextUtils.equals(fromSource, "register")
                || TextUtils.equals(fromSource, "login") || TextUtils.equals(fromSource, "wxBind")
                || TextUtils.equals(fromSource, "wxEntry")) {
            skipButton.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.GONE);
        } else {
            skipButton.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
        }

        initGestureView();
        initDate();
        bindListeners();
    }

    private void bindListeners() {
        backButton.setOnClickListener( v -> {
           finish();
        });

        skipButton.setOnClickListener( v -> {
            showSkipDialog();
        });

    }

    /**
     * The page finishes only after the dialog is confirmed. No pattern is saved and the gesture
     * state is left as it was.
     */
    private void showSkipDialog() {

        new AlertDialogBuilder(context).create()
                .setMessage(UiUtils.getString(R.string.gesture_setting_tips))
                .setConfirmText(R.string.common_i_know)
                .setOnConfirmListener((AlertDialogBuilder.OnConfirmListener) ()->{
                    Config.isGestureEditCreated = false;
                    finish();
                });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Config.isGestureEditCreated = false;
    }

    /**
     * True while waiting for the first draw. A mismatch sets it back to true, so the user starts
     * over.
     */
    private boolean isFirstInput = true;

    /**
     * First pattern, kept until the second draw is compared with it; null when no first draw is
     * pending.
     */
    private String firstGesture = null;


    private void initGestureView() {
        // Built with false and an empty expected pattern, unlike the verify page, which passes
        // true and the stored pattern. Only onPathRecorded does any work here.
        contentView = new GestureContentView(this, false, "", new GestureDrawline.OnPatternListener() {

            @Override
            public void onPathRecorded(String gesture) {
                if (isFirstInput) {
                    // An empty pattern, or one shorter than four characters, is rejected.
                    // isFirstInput stays true, so the next draw is again treated as the first.
                    if (!isValidGesture(gesture)) {
                        tipsText.setText("最少输入4个点，请重新输入");
                        contentView.showResultDelay(0L);
                        return;
                    }

                    firstGesture = gesture;
                    updateIndicator(gesture);
                    contentView.showResultDelay(0L);
                    tipsText.setText("请再次输入手势密码");
                    isFirstInput = false;

                } else {
                    // Only the first draw is length-checked; a second draw equal to it has the
                    // same length anyway.
                    if (gesture.equals(firstGesture)) {
                        Config.isGestureEditCreated = false;
                        tipsText.setText("恭喜密码设置成功");
                        contentView.showResultDelay(0L);
                        isFirstInput = false;

                        // Closes any verify pages still on the activity stack, so the user does
                        // not land on them once this page finishes.
                        ActivityStack.finishActivities(ActivityManager.GESTUREVERIFYACTIVITY);

                        GestureUtils.setGestureState("1");

                        GestureUtils.setGesturePassword(firstGesture);
                        ToastUtil.show("恭喜您！手势密码设置成功！");
                        finish();

                    } else {
                        tipsText.setText("两次输入不一致！请重新设置手势密码");
                        // A 500 ms delay is passed here, against 0 everywhere else on this page.
                        // The step, the indicator and firstGesture are then all reset.
                        contentView.showResultDelay(500L);

                        isFirstInput = true;

                        updateIndicator("");
                        firstGesture = null;

                    }
                }


            }

            @Override
            public void onMatch() {

            }

            @Override
            public void onMismatch() {

            }


        });

        contentView.setParentView(container);
        updateIndicator("");
    }


    private void updateIndicator(String gesture) {
        lockIndicator.setPath(gesture);
    }

    private boolean isValidGesture(String gesture) {
        return !TextUtils.isEmpty(gesture) && gesture.length() >= 4;
    }

    /**
     * Calendar months count from 0, hence the +1: January gives "1" before formatMonth. The day
     * uses the "dd" pattern.
     */
    private void initDate() {
        String month = (Calendar.getInstance().get(Calendar.MONTH) + 1) + "";
        month = DateUtils.formatMonth(month)+"月";
        monthText.setText(month);
        String day = DateUtils.getCurrentDate("dd");
        dayText.setText(day);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes Back for the five setup sources; any other source keeps the default behaviour.
        if (keyCode == KeyEvent.KEYCODE_BACK && (TextUtils.equals(fromSource, "appStart") || TextUtils.equals(fromSource, "register")
                || TextUtils.equals(fromSource, "login") || TextUtils.equals(fromSource, "wxBind")
                || TextUtils.equals(fromSource, "wxEntry"))) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
