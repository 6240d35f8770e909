/*
 * Base for a page where the user types a six-digit SMS code on a custom keyboard. bindView binds
 * the views, shows the masked number from the "mobile" intent extra, starts a resend countdown,
 * sizes the code row, and wires an SmsKeyboard. On six digits its callback hides the entry row,
 * loops a loading animation and passes the code to onSmsCodeComplete. Subclasses drive the next
 * steps through showLottie, whose state decides what happens when the animation ends, and override
 * the empty hooks for submit, resend, close and loading end.
 */
package com.mz.mi.common_base.base;

import android.animation.Animator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydatix.lib.ui.util.UiUtils;
import com.airbnb.lottie.LottieAnimationView;
import com.mz.mi.common_base.R;
import com.mz.mi.common_base.utils.AppInfoUtils;
import com.mz.mi.common_base.util.DensityUtils;
import com.mz.mi.common_base.keyboard.MzKeyBoardView;
import com.mz.mi.common_base.keyboard.SmsKeyboard;

public abstract class BaseSMSActivity extends MzActivity implements View.OnClickListener {

    protected SmsKeyboard smsKeyboard;

    TextView phoneText;
    TextView sendTimeText;
    LinearLayout codeLoadingLayout;
    LinearLayout codeLayout;
    LinearLayout codeLlLayout;
    FrameLayout sendSmsFrame;


    /**
     * Hook that runs after the views are bound but before the mobile number and countdown are set;
     * empty by default.
     */
    protected void initViews() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.cb_act_send_deal_sms;
    }

    @Override
    public void bindView(View root) {
        phoneText = (TextView) findViewById(R.id.sms_phone_tv);
        sendTimeText = (TextView) findViewById(R.id.sms_send_time_tv);
        codeLoadingLayout = (LinearLayout) findViewById(R.id.layout_sms_code_loading);
        codeLayout = (LinearLayout) findViewById(R.id.layout_sms_code);
        codeLlLayout = (LinearLayout) findViewById(R.id.layout_sms_code_ll);
        sendSmsFrame = (FrameLayout) findViewById(R.id.send_sms_fl);

        initViews();
        String mobile = getIntent().getStringExtra("mobile");
        phoneText.setText(AppInfoUtils.maskMobile(mobile));

        initCountdown();
        // When the screen height reported by DensityUtils is above 2100, the send-SMS frame is
        // fixed at 340dp high.
        if (DensityUtils.getScreenHeight(context) > 2100) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 340));
            sendSmsFrame.setLayoutParams(layoutParams);
        }
        // Keeps each code cell about square: the row height is the screen width minus the 32dp of
        // side margins set below, divided by six cells. For example, 1080px wide at density 3
        // gives (1080 - 96) / 6 = 164px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 32)) / 6);
        params.setMargins(DensityUtils.dp2px(context, 16), 0, DensityUtils.dp2px(context, 16), 0);
        codeLayout.setLayoutParams(params);

        findViewById(R.id.send_sms_close).setOnClickListener(this);
        findViewById(R.id.sms_send_time_tv).setOnClickListener(this);


        smsKeyboard = new SmsKeyboard((MzKeyBoardView) findViewById(R.id.keyboardView), context, codeLayout,
                code -> {
                    // Only a full six-character code starts submission; shorter input leaves the
                    // entry row visible.
                    if (code.length() == 6) {
                        codeLlLayout.setVisibility(View.GONE);
                        findViewById(R.id.layout_sms_code_loading_ll).setVisibility(View.VISIBLE);
                        showLottie(2, "loading.json", "");
                        onSmsCodeComplete(code);
                    }
                });
    }

    protected void onSmsCodeComplete(String code) {
        // 提交短信验证码
    }

    /**
     * Replaces any earlier animation in the loading container with a new 72dp square one. State 2
     * loops, so its end callback does not fire while it plays, while states 0 and 1 play once and
     * act when they end.
     */
    protected void showLottie(int state, String url, String text) {
        codeLoadingLayout.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dp2px(context, 72), DensityUtils.dp2px(context, 72));
        codeLoadingLayout.setLayoutParams(params);
        LottieAnimationView animationView = new LottieAnimationView(context);
        animationView.setAnimation(url);
        animationView.setSpeed(1.2f);
        if (state == 2) {
            animationView.loop(true);
        }
        animationView.playAnimation();
        codeLoadingLayout.addView(animationView);
        animationView.addAnimatorListener(new AnimationStateListener(state, text));
    }

    /**
     * Decides what follows a one-shot animation. State 0 hands text to onLoadingFinished, and
     * state 1 shows the code row again and resets the keyboard for another try. Other states do
     * nothing.
     */
    protected class AnimationStateListener implements Animator.AnimatorListener {

        int state;
        String text;

        AnimationStateListener(int state, String text) {
            this.state = state;
            this.text = text;
        }

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (state == 0) {
                onLoadingFinished(text);
            } else if (state == 1) {
                // 显示验证码布局
                codeLlLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.layout_sms_code_loading_ll).setVisibility(View.GONE);
                smsKeyboard.reset();
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

    protected void onLoadingFinished(String text) {

    }

    protected void initCountdown() {
        sendTimeText.setTextColor(UiUtils.getColor(R.color.black3));
        // Greys the resend text and starts a 60-second countdown that ticks each second; the
        // completion callback turns the text blue.
        AppInfoUtils.startCountdown(60 * 1000L, 1000L, sendTimeText, () -> sendTimeText.setTextColor(UiUtils.getColor(R.color.blue2)));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.send_sms_close) {
            onCloseClick();
        } else if (id == R.id.sms_send_time_tv) {
            onSendTimeClick();
        }
    }

    protected void onSendTimeClick() { // 点击重新发送验证码

    }

    public void onCloseClick() {
        // 关闭按钮
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reports every touch that reaches the activity itself as consumed.
        return true;
    }
}
