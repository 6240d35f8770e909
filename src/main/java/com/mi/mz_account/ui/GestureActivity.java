/*
 * Settings page for the gesture lock and fingerprint unlock. refreshSwitchState redraws the switch
 * images from stored state when the page is built and again in onRestart, so changes made on the
 * verify or edit pages show up on return. The gesture switch and the modify row hand off to those
 * pages instead of changing state here. The fingerprint switch asks the biometric helper to scan
 * and flips the stored flag only after a successful scan. Fingerprint unlock depends on the
 * gesture lock: whenever the gesture state is not "1", the fingerprint flag is cleared and its row
 * is hidden.
 */
package com.mi.mz_account.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mi.mz_account.R;
import com.mz.mi.common_base.base.MzBarActivity;
import com.mz.mi.common_base.biometric.BiometricHelper;
import com.mz.mi.common_base.util.ConfigUtils;
import com.mz.mi.common_base.utils.EventTracker;
import com.mz.mi.common_base.utils.GestureUtils;
import com.mz.mi.common_base.utils.ToastUtil;
import com.mz.mi.common_base.view.ItemRelativeLayout;


public class GestureActivity extends MzBarActivity implements View.OnClickListener {

    ItemRelativeLayout gestureModifyItem;
    ImageView gestureSwitcher;
    ImageView fingerSwitcher;
    RelativeLayout fingerLayout;

    @Override
    public int getLayoutId() {
        return R.layout.account_act_gesture;
    }

    @Override
    public void bindView(View view) {
        pageName = "手势密码";

        setTitle(pageName);

        gestureModifyItem = findViewById(R.id.ll_gesture_modify);
        gestureSwitcher = findViewById(R.id.iv_gesture_switcher);
        fingerSwitcher = findViewById(R.id.iv_finger_switcher);
        fingerLayout = findViewById(R.id.rl_finger);

        refreshSwitchState();

        gestureModifyItem.setOnClickListener(this);
        gestureSwitcher.setOnClickListener(this);
        fingerSwitcher.setOnClickListener(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        refreshSwitchState();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // The modify row and the gesture switch both open the verify page, with different values
        // under key_gesture_flag: "2" here and "1" below.
        if (viewId == R.id.ll_gesture_modify) {
            EventTracker.onEvent(context, "modify_gesture_password_key");
            Intent intent = new Intent(context, GestureVerifyActivity.class);
            intent.putExtra("key_gesture_flag", "2");
            startActivity(intent);
        } else if (viewId == R.id.iv_gesture_switcher) {
            EventTracker.onEvent(context, "gesture_key");
            Intent intent;
            // Gesture state "1" means the lock is on, so the switch first verifies the current
            // pattern. Any other state, null included, opens the editor with fromSource
            // "settingSwitch"; that value is not one of the editor's five setup sources, so the
            // editor shows its back arrow instead of skip.
            if ("1".equals(GestureUtils.getGestureState())) {
                intent = new Intent(context, GestureVerifyActivity.class);
                intent.putExtra("key_gesture_flag", "1");
            } else {
                intent = new Intent(context, GestureEditActivity.class);
                intent.putExtra("fromSource", "settingSwitch");
            }
            startActivity(intent);
        } else if (viewId == R.id.iv_finger_switcher) {
            // The toggle direction comes from the stored flag, not from the image currently shown.
            if (ConfigUtils.isFingerprintEnabled()) {
                disableFinger();
            } else {
                enableFinger();
            }

        }
    }


    /**
     * Derives the switch images and row visibility from stored state, and corrects the stored
     * fingerprint flag where it cannot hold. With no sensor, or with the gesture lock off, the
     * flag is written false and the fingerprint row is hidden.
     */
    private void refreshSwitchState() {
        if ("1".equals(GestureUtils.getGestureState())) {
            gestureSwitcher.setBackgroundResource(R.drawable.gesture_switch_open);
            gestureModifyItem.setVisibility(View.VISIBLE);

            BiometricHelper biometricHelper = BiometricHelper.getInstance(this);
            if (biometricHelper.isHardwareDetected()) {

                fingerLayout.setVisibility(View.VISIBLE);

                if (!ConfigUtils.isFingerprintEnabled()) {
                    fingerSwitcher.setBackgroundResource(R.drawable.gesture_switch_close);
                } else if (ConfigUtils.isFingerprintEnabled() && !biometricHelper.hasEnrolledFingerprints()) {
                    ConfigUtils.setFingerprintEnabled(false);
                    fingerSwitcher.setBackgroundResource(R.drawable.gesture_switch_close);
                } else if (ConfigUtils.isFingerprintEnabled()) {
                    fingerSwitcher.setBackgroundResource(R.drawable.gesture_switch_open);
                }

            } else {
                ConfigUtils.setFingerprintEnabled(false);
                fingerLayout.setVisibility(View.GONE);

            }

        } else {
            gestureSwitcher.setBackgroundResource(R.drawable.gesture_switch_close);
            gestureModifyItem.setVisibility(View.GONE);

            ConfigUtils.setFingerprintEnabled(false);
            fingerLayout.setVisibility(View.GONE);

        }
    }

    /**
     * Turns fingerprint unlock on only after a successful scan. With no enrolled fingerprints it
     * opens the fingerprint setting and returns. If the helper is not ready, nothing happens.
     * Error, failure and cancel leave the flag and the switch as they were.
     */
    private void enableFinger() {
        BiometricHelper biometricHelper = BiometricHelper.getInstance(this);

        if (!biometricHelper.hasEnrolledFingerprints()) {

            GestureUtils.showFingerprintSetting(context);

            return;
        }

        if (biometricHelper.isReady()) {
            biometricHelper.authenticate(new BiometricHelper.Callback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSucceeded() {
                    ConfigUtils.setFingerprintEnabled(true);
                    fingerSwitcher.setBackgroundResource(R.drawable.gesture_switch_open);
                    ToastUtil.show("指纹解锁开启成功");
                }

                @Override
                public void onError(int i, String s) {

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


    /**
     * Turning it off also takes a scan: the flag is cleared and the switch closed only in
     * onSucceeded, so every other outcome leaves it on.
     */
    private void disableFinger() {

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
                ConfigUtils.setFingerprintEnabled(false);
                fingerSwitcher.setBackgroundResource(R.drawable.gesture_switch_close);
                ToastUtil.show("指纹解锁关闭成功");
            }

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
