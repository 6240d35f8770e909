/*
 * Lock page that checks the stored pattern, or a fingerprint, before letting the user into the
 * app. On a match by either route it starts the main page if that is not already on the activity
 * stack, then finishes. Five wrong patterns log the user out, wipe the stored pattern, state and
 * account, mark the gesture as locked and go back to the main page. The gesture-verifying flag in
 * ConfigUtils is "1" from bindView until onDestroy.
 */
package com.mi.mz_account.ui;

import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydatix.base.helper.ActivityStack;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.mi.mz_account.R;
import com.mi.mz_account.view.GestureContentView;
import com.mi.mz_account.view.GestureDrawline;
import com.mz.mi.router.Navigator;
import com.mz.mi.common_base.base.MzActivity;
import com.mz.mi.common_base.biometric.BiometricHelper;
import com.mz.mi.common_base.utils.AppInfoUtils;
import com.mz.mi.common_base.util.ConfigUtils;
import com.mz.mi.common_base.utils.DateUtils;
import com.mz.mi.common_base.util.DensityUtils;
import com.mz.mi.common_base.utils.DeviceUtils;
import com.mz.mi.common_base.utils.GestureUtils;
import com.mz.mi.common_base.utils.ToastUtil;
import com.mz.mi.common_base.helper.ActivityManager;
import com.mz.mi.common_base.helper.UserHelper;

import java.util.Calendar;

@Route(path = "/user/gesture/verify")
public class GestureStartVerifyActivity extends MzActivity implements View.OnClickListener {

    RelativeLayout topLayout;
    TextView dayText;
    TextView monthText;
    TextView phoneText;
    TextView tipsText;
    FrameLayout container;
    TextView forgetGestureText;
    TextView fingerText;

    private GestureContentView contentView;
    /**
     * Wrong patterns during this instance's lifetime. It starts at 0 for each new page and is only
     * ever increased.
     */
    private int errorCount = 0;

    @Override
    public int getLayoutId() {
        return R.layout.account_act_gesture_start_verify;
    }

    @Override
    public void bindView(View view) {
        pageName = "手势密码校验";

        topLayout = findViewById(R.id.rl_gesture_top);
        dayText = findViewById(R.id.tv_gesture_top_day);
        monthText = findViewById(R.id.tv_gesture_top_month);
        phoneText = findViewById(R.id.tv_gesture_start_verify_phone);
        tipsText = findViewById(R.id.tv_gesture_start_verify_tips);
        container = findViewById(R.id.fl_gesture_start_verify_container);
        forgetGestureText = findViewById(R.id.tv_gesture_start_verify_forget_gesture);
        fingerText = findViewById(R.id.tv_gesture_start_verify_finger);

        ConfigUtils.setGestureVerifying("1");

        forgetGestureText.setOnClickListener(this);
        fingerText.setOnClickListener(this);

        // Compact layout for small screens, or for low-end devices at most 800 pixels tall. The
        // margins are plain integers set on layout params, which Android reads as pixels, not dp.
        if (DensityUtils.isSmallScreen(context) || (DeviceUtils.isLowEndDevice() && DensityUtils.getScreenHeight(context) <= 800)) {
            FrameLayout.LayoutParams ps = (FrameLayout.LayoutParams) topLayout.getLayoutParams();
            ps.leftMargin = 20;
            ps.topMargin = 20;
            topLayout.setLayoutParams(ps);

            RelativeLayout.LayoutParams mp1 = (RelativeLayout.LayoutParams) dayText.getLayoutParams();
            mp1.setMargins(0, 0, 0, 5);
            dayText.setLayoutParams(mp1);

            RelativeLayout.LayoutParams mp2 = (RelativeLayout.LayoutParams) phoneText.getLayoutParams();
            mp2.setMargins(0, 10, 0, 0);
            phoneText.setLayoutParams(mp2);

            RelativeLayout.LayoutParams mp3 = (RelativeLayout.LayoutParams) tipsText.getLayoutParams();
            mp3.setMargins(0, 10, 0, 0);
            tipsText.setLayoutParams(mp3);

            LinearLayout.LayoutParams mp4 = (LinearLayout.LayoutParams) forgetGestureText.getLayoutParams();
            mp4.setMargins(0, 15, 0, 0);
            forgetGestureText.setLayoutParams(mp4);
        }

        // Requires UserHelper.getUser() to return a user, since its mobile number is masked and
        // shown here.
        phoneText.setText(AppInfoUtils.maskMobile(UserHelper.getUser().getMobile()));
        phoneText.setVisibility(View.VISIBLE);

        // initGestureView must run before checkFingerprint: a fingerprint success calls
        // contentView.showResultDelay, and contentView is created in initGestureView.
        initDate();
        initGestureView();
        checkFingerprint();
    }


    private void initGestureView() {
        String gesture = GestureUtils.getGesturePassword();
        // Given true and the stored pattern, the view reports results through onMatch and
        // onMismatch, so onPathRecorded stays empty.
        contentView = new GestureContentView(this, true, gesture, new GestureDrawline.OnPatternListener() {
            @Override
            public void onPathRecorded(String gesture) {
            }

            @Override
            public void onMatch() {
                contentView.showResultDelay(0L);

                // The main page is started only when it is absent, so a running app does not get a
                // second copy beneath this lock page.
                if(!ActivityStack.isActivityExist(ActivityManager.MAINTABACTIVITY)){
                    Navigator.getInstance().startMain(context);
                }

                finish();
            }

            @Override
            public void onMismatch() {
                // Five wrong attempts in total log the user out
                errorCount++;
                // Example: the third miss gives errorCount 3 and remainingCount 2, which the red
                // tip shows. The fifth miss gives 0 and takes the logout branch. Because the test
                // is == 0, the count must rise by exactly one per miss.
                int remainingCount = 5 - errorCount;
                if (remainingCount == 0) {
                    ToastUtil.show("您的尝试次数已用完,请重新登录.");
                    UserHelper.loginOut();

                    // Clearing the pattern, the state and the account turns the gesture lock off.
                    // The locked flag "1" records why the user was logged out.
                    GestureUtils.setGesturePassword("");
                    GestureUtils.setGestureState("");
                    GestureUtils.setGestureAccount("");
                    ConfigUtils.setGestureLocked("1");

                    // If the main page is alive, every other activity is finished so that it is
                    // left showing; otherwise a new main page is started.
                    if (ActivityStack.isActivityExist(ActivityManager.MAINTABACTIVITY)){
                        ActivityStack.finishAllExcept(
                                new String[]{
                                        ActivityManager.MAINTABACTIVITY,
                                }
                        );
                    }else {
                         Navigator.getInstance().startMain(context);
                    }

                    finish();

                    return;
                }

                // On a miss, a 1000 ms delay is passed to showResultDelay, and the tip text shakes
                // with the shake animation.
                contentView.showResultDelay(1000L);
                tipsText.setText(Html.fromHtml("<font color='#c70c1e'>密码错误，您还有" + remainingCount + "次可以尝试</font>"));

                Animation shakeAnimation = AnimationUtils.loadAnimation(context, R.anim.shake);
                tipsText.startAnimation(shakeAnimation);
            }
        });

        contentView.setParentView(container);
    }

    private void initDate() {
        String month = (Calendar.getInstance().get(Calendar.MONTH) + 1) + "";
        month = DateUtils.formatMonth(month)+"月";
        monthText.setText(month);
        String day = DateUtils.getCurrentDate("dd");
        dayText.setText(day);
    }

    @Override
    protected void onDestroy() {
        ConfigUtils.setGestureVerifying("0");
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.tv_gesture_start_verify_forget_gesture) {
            // Goes to login with the "forget_gesture" source; this page is not finished here.
            Navigator.getInstance().toLogin(context, "forget_gesture");
        } else if (viewId == R.id.tv_gesture_start_verify_finger) {
            onFingerprintClick();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent e) {

        // Back finishes every activity and ends the process with System.exit(0), so it leaves the
        // app instead of showing the page beneath. The false return is not reached once exit
        // succeeds.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ActivityStack.finishAll();

            System.exit(0);

            return false;
        }

        return super.onKeyDown(keyCode, e);
    }

    /**
     * The fingerprint link is shown whenever a sensor exists. With no enrolled fingerprints the
     * stored flag is cleared; with fingerprints enrolled and the flag on, a scan starts at once,
     * without a tap.
     */
    private void checkFingerprint() {
        BiometricHelper biometricHelper = BiometricHelper.getInstance(this);

        if (!biometricHelper.isHardwareDetected()) {
            return;
        }

        fingerText.setVisibility(View.VISIBLE);

        if (!biometricHelper.hasEnrolledFingerprints()) {
            ConfigUtils.setFingerprintEnabled(false);
        } else {
            if (ConfigUtils.isFingerprintEnabled()) {
                verifyFingerprint();
            }
        }
    }

    /**
     * If no fingerprints are enrolled, the flag is cleared and the fingerprint setting opens. If
     * the flag is off, PwdVerifyDialog is shown with verifyFingerprint as its callback. If it is
     * on, the scan starts directly.
     */
    private void onFingerprintClick() {
        if (!BiometricHelper.getInstance(this).hasEnrolledFingerprints()) {
            ConfigUtils.setFingerprintEnabled(false);
            GestureUtils.showFingerprintSetting(context);
            return;
        }

        if (!ConfigUtils.isFingerprintEnabled()) {
            String tipsContent = "青禾账户:" + AppInfoUtils.maskMobile(UserHelper.getUser().getMobile());
            PwdVerifyDialog.createBuilder(this).setTitle(tipsContent).setCallback(this :: verifyFingerprint).show();
        } else {
            verifyFingerprint();
        }
    }

    private void verifyFingerprint() {
        BiometricHelper biometricHelper = BiometricHelper.getInstance(this);
        if (!biometricHelper.hasEnrolledFingerprints()) {
            GestureUtils.showFingerprintSetting(context);
            return;
        }

        biometricHelper.authenticate(new BiometricHelper.Callback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSucceeded() {
                // Success stores the flag as true, so the next checkFingerprint run starts a scan
                // by itself.
                ConfigUtils.setFingerprintEnabled(true);
                contentView.showResultDelay(0L);

                if(!ActivityStack.isActivityExist(ActivityManager.MAINTABACTIVITY)){
                    Navigator.getInstance().startMain(context);
                }
                finish();
            }

            // Errors, failed scans and cancels do nothing: the pattern grid stays usable, and none
            // of them count toward errorCount.
            @Override
            public void onError(int errCode, String errMsg) {
            }

            @Override
            public void onFailed() {
            }

            @Override
            public void onCancel() {
            }
        });
    }
}
