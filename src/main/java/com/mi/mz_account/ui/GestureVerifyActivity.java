/*
 * Verifies the user's stored gesture pattern before an action that the caller picks through the
 * key_gesture_flag extra. bindView wires the views and tightens margins on small screens. It then
 * shows the masked mobile number and today's date, and builds a GestureContentView seeded with the
 * stored gesture password inside the container. The pattern listener decides the outcome: a match
 * either clears the stored gesture and closes, or opens GestureEditActivity. Each mismatch uses
 * one of five tries, and using them all logs the user out and sends them to login.
 */
package com.mi.mz_account.ui;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mi.mz_account.R;
import com.mi.mz_account.view.GestureContentView;
import com.mi.mz_account.view.GestureDrawline;
import com.mz.mi.router.Navigator;
import com.mz.mi.common_base.base.MzActivity;
import com.mz.mi.common_base.utils.DateUtils;
import com.mz.mi.common_base.util.DensityUtils;
import com.mz.mi.common_base.utils.DeviceUtils;
import com.mz.mi.common_base.utils.AppInfoUtils;
import com.mz.mi.common_base.util.ConfigUtils;
import com.mz.mi.common_base.utils.GestureUtils;
import com.mz.mi.common_base.utils.ToastUtil;
import com.mz.mi.common_base.helper.UserHelper;

import java.util.Calendar;

public class GestureVerifyActivity extends MzActivity implements View.OnClickListener{
    ImageView backButton;
    TextView dayText;
    TextView monthText;
    TextView phoneText;
    TextView tipsText;
    FrameLayout container;
    TextView forgetText;
    private GestureContentView gestureView;
    /**
     * Counts mismatches since the screen opened, or since the last match in the reset flow; the
     * listener callbacks share it to count down the five tries.
     */
    private int errorCount = 0;
    private String gestureFlag = "";//输入正确时候的后续动作

    @Override
    public int getLayoutId() {
        return R.layout.act_gesture_verify;
    }

    @Override
    public void bindView(View view) {
        pageName = "用户身份确认";
        backButton = (ImageView) findViewById(R.id.iv_gesture_top_back);
        dayText = (TextView) findViewById(R.id.tv_gesture_top_day);
        monthText = (TextView) findViewById(R.id.tv_gesture_top_month);
        phoneText = (TextView) findViewById(R.id.tv_gesture_verify_phone);
        tipsText = (TextView) findViewById(R.id.tv_gesture_verify_tips);
        container = (FrameLayout) findViewById(R.id.fl_gesture_verify_container);
        forgetText = (TextView) findViewById(R.id.tv_gesture_verify_forget_gesture);
        // This may be null when the extra is absent; the listener compares with "1".equals and
        // "2".equals, so a null or unknown flag makes a match do nothing beyond the immediate
        // redraw.
        gestureFlag = getIntent().getStringExtra("key_gesture_flag");
        backButton.setOnClickListener(this);
        forgetText.setOnClickListener(this);
        // && binds tighter than ||, so the test is small screen OR (low-end device AND height at
        // most 800): a low-end device 1280 tall keeps the default margins, while any small screen
        // gets the tighter ones.
        if (DensityUtils.isSmallScreen(context) || DeviceUtils.isLowEndDevice() && DensityUtils.getScreenHeight(context) <= 800) {
            //小屏幕时收紧各控件的间距
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) dayText.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 5);
            dayText.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) phoneText.getLayoutParams();
            layoutParams1.setMargins(0, 10, 0, 0);
            phoneText.setLayoutParams(layoutParams1);

            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) tipsText.getLayoutParams();
            layoutParams2.setMargins(0, 10, 0, 0);
            tipsText.setLayoutParams(layoutParams2);

            RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) forgetText.getLayoutParams();
            layoutParams3.setMargins(0,15,0,0);
            forgetText.setLayoutParams(layoutParams3);
        }
        backButton.setVisibility(View.VISIBLE);
        phoneText.setText(AppInfoUtils.maskMobile(UserHelper.getUser().getMobile()));
        phoneText.setVisibility(View.VISIBLE);
        showDate();
        initGestureView();
    }

    private void initGestureView() {
        String gestureCode = GestureUtils.getGesturePassword();
        gestureView = new GestureContentView(this, true, gestureCode, new GestureDrawline.OnPatternListener() {
            @Override
            public void onPathRecorded(String gesturePassword) {
            }
            @Override
            public void onMatch() {
                // The drawn result is cleared at once, unlike the one-second delay on a mismatch,
                // which leaves the wrong pattern visible for a while.
                gestureView.showResultDelay(0L);
                // "1" turns off the gesture lock: clear the stored gesture, its state and account,
                // then close.
                if ("1".equals(gestureFlag)) {
                    //解除手势密码
                    GestureUtils.setGesturePassword("");
                    GestureUtils.setGestureState("");
                    GestureUtils.setGestureAccount("");
                    finish();
                } else if ("2".equals(gestureFlag)) {
                    //重置手势密码
                    tipsText.setText("请输入手势密码");
                    errorCount = 0;//重置错误次数
                    // The fromSource extra tells GestureEditActivity it was reached from this
                    // screen; no finish is called here, so this activity stays underneath.
                    Intent intent = new Intent(context, GestureEditActivity.class);
                    intent.putExtra("fromSource","gestureVerify");//标明从确认手势跳过去的
                    startActivity(intent);
                }
            }
            @Override
            public void onMismatch() {
                errorCount++;
                // Worked example: the first mismatch gives errorCount 1 and 4 tries left, and the
                // fifth gives 0, which takes the lockout branch.
                int onceEnter = 5-errorCount;//一次5此机会
                if (onceEnter==0){
                    //错误次数用完需要重新登录
                    ToastUtil.show("您的尝试次数已用完,请重新登录.");
                    UserHelper.loginOut();
                    // Besides logging out, the lockout clears the stored gesture, its account and
                    // the saved mobile and sets the locked flag, and the return skips the error
                    // redraw and shake below.
                    GestureUtils.setGesturePassword("");
                    GestureUtils.setGestureAccount("");
                    ConfigUtils.saveMobile("");
                    ConfigUtils.setGestureLocked("1");
                    Navigator.getInstance().toLogin(context);
                    finish();
                    return;
                }
                gestureView.showResultDelay(1000L);
                // The red text shows the tries left, for example 3 after the second mismatch, and
                // the shake animation on the tips draws the eye to it.
                tipsText.setText(Html.fromHtml("<font color='#c70c1e'>密码错误，您还有"+ onceEnter+"次可以尝试</font>"));
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.shake);
                tipsText.startAnimation(animation);
            }
         });
        gestureView.setParentView(container);
    }

    private void showDate() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so January's 0 becomes "1" before DateUtils formats it;
        // the day comes from DateUtils with the "dd" pattern instead.
        String month = DateUtils.formatMonth((calendar.get(Calendar.MONTH) + 1) + "") + "月";
        monthText.setText(month);
        String day = DateUtils.getCurrentDate("dd");
        dayText.setText(day);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_gesture_top_back) {
            // The back arrow only closes this screen and leaves the stored gesture as it was.
            finish();
        } else if (id == R.id.tv_gesture_verify_forget_gesture) {
            //忘记手势密码
            Navigator.getInstance().toLogin(context,"forget_gesture");
        }
    }
}
