/*
 * Confirms a purchase authorization with a six-digit SMS code. The order fields come in as intent
 * extras, a 60-second resend countdown starts at once, and the code row is sized from the screen
 * width. When the PIN reaches six characters, the input is swapped for a looping loading animation
 * and the code is posted to the confirm endpoint. Once the success or fail animation that follows
 * has finished, `AnimationEndListener` either opens the result screen or restores the input.
 * Tapping the countdown label posts a resend request, and only its data callback restarts the
 * countdown.
 */
package com.mz.mi.ui.activity.deal;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.VolleyError;
import com.mz.mi.R;
import com.mz.mi.callback.ApiUrls;
import com.mz.mi.net2.DataCallback;
import com.mz.mi.net2.ErrorCallback;
import com.mz.mi.net2.StatusCallback;
import com.mz.mi.pin.PinInput;
import com.mz.mi.response.StringParser;
import com.mz.mi.util.AppUtils;
import com.mz.mi.util.JsonUtils;
import com.mz.mi.util.LogUtils;
import com.mz.mi.util.ScreenUtils;
import com.mz.mi.view.progress.ResendCodeTimer;
import com.mz.mi.ui.activity.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class SendDealSMSActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.sms_phone_tv)
    TextView phoneTv;
    @BindView(R.id.sms_send_time_tv)
    TextView verifyTv;
    @BindView(R.id.layout_sms_code_loading)
    LinearLayout loadingLayout;
    @BindView(R.id.layout_sms_code)
    LinearLayout codeLayout;
    @BindView(R.id.layout_sms_code_ll)
    LinearLayout codeLayoutLL;
    @BindView(R.id.send_sms_fl)
    FrameLayout sendSmsFl;


    private String token;
    private String mobile;
    private String productType;
    private String amount;
    private String serial;
    private String bonusRecordId;
    private String origin;

    private PinInput codeInputView;

    /**
     * Static, so it is shared by every instance; it is checked and reset in `onResume`, so one set
     * closes the activity once.
     */
    public static boolean shouldFinish = false;

    @Override
    public void onResume() {
        super.onResume();
        if (shouldFinish) {
            finish();
            shouldFinish = false;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_send_deal_sms;
    }

    @Override
    public void initViews() {
        // Absent extras stay null and are put into the request maps as they are.
        token = getIntent().getStringExtra("token");
        mobile = getIntent().getStringExtra("mobile");
        productType = getIntent().getStringExtra("productType");
        serial = getIntent().getStringExtra("serial");
        amount = getIntent().getStringExtra("amount");
        bonusRecordId = getIntent().getStringExtra("bonusRecordId");
        origin = getIntent().getStringExtra("origin");

        phoneTv.setText(AppUtils.maskPhone(mobile));


        startCountdown();
        int screenHeight = ScreenUtils.getScreenHeight(context);
        // Only screens taller than 2100 px get the frame fixed at 340 dp high with full width;
        // others keep the layout's own size.
        if (screenHeight > 2100) {
            LogUtils.log("screenHeight======" + screenHeight);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    ScreenUtils.dp2px(context, 340));
            sendSmsFl.setLayoutParams(lp);
        }

        //验证码输入框
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (ScreenUtils.getScreenWidth(context) - ScreenUtils.dp2px(context, 32)) / 6);
        // The row height is the screen width minus 32 dp, split by six. On a 1080 px wide screen
        // at density 3, that is (1080 - 96) / 6 = 164 px. The 16 dp margin on each side accounts
        // for the 32 dp.
        mParams.setMargins(ScreenUtils.dp2px(context, 16), 0, ScreenUtils.dp2px(context, 16), 0);
        codeLayout.setLayoutParams(mParams);

        // The close button finishes the activity, and the countdown label doubles as the resend
        // button.
        findViewById(R.id.send_sms_close).setOnClickListener(this);
        findViewById(R.id.sms_send_time_tv).setOnClickListener(this);
        //短信验证码输入框
        codeInputView = new PinInput(this, context, codeLayout, new PinInput.PinListener() {

            @SuppressLint("HandlerLeak")
            @Override
            public void onPinChanged(String pin) {
                // Submission fires only when the length is exactly 6, so shorter input just waits.
                if (pin.length() == 6) {
                    codeLayoutLL.setVisibility(View.GONE);
                    findViewById(R.id.layout_sms_code_loading_ll).setVisibility(View.VISIBLE);
                    playLoadingAnimation(2, "loading.json", "");
                    submitCode(pin);
                }
            }
        });

    }

    /**
     * Reposts the order fields to request a new code. The countdown restarts only from the data
     * callback, so a status error leaves the label as it was and shows the server message.
     */
    private void resendCode() {
        //请求服务端
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("mobile", mobile);
        params.put("productType", productType);
        params.put("serial", serial);
        params.put("amount", amount);
        // Same "buyAuthorize" + token value that `submitCode` sends, so both requests carry one
        // action.
        params.put("action", "buyAuthorize" + token);

        new StringParser(context, false)
                .postWithCommonParams(ApiUrls.SEND_BUY_AUTH_CODE, params)
                .setDataCallback(new DataCallback<String>() {
                    @Override
                    public void onData(String data) {
                        startCountdown();
                    }
                }).setStatusCallback(new StatusCallback() {
            @Override
            public void onStatus(String errorCode, String errorMsg) {
                // The status payload is read as JSON and only its `errorMsg` field is shown.
                String msg = JsonUtils.getString(errorMsg, "errorMsg");
                AppUtils.showToastText(context, msg);
            }
        });
    }

    private void submitCode(String pin) {
        HashMap<String, String> params = new HashMap<>();
        params.put("amount", amount);
        params.put("serial", serial);
        params.put("bonusRecordId", bonusRecordId);
        params.put("version", AppUtils.getVersionCode(context) + "");
        params.put("productType", productType);
        params.put("errorUrl", "mzlicai://close");
        params.put("returnUrl", "mzlicai://close");
        params.put("code", pin);
        params.put("action", "buyAuthorize" + token);
        // `origin` is sent only when it is non-empty; null or "" leaves the key out.
        if (!TextUtils.isEmpty(origin)) {
            params.put("origin", origin);
        }
        new StringParser(context, false)
                .postWithCommonParams(ApiUrls.BUY_AUTH_CONFIRM, params)
                .setDataCallback(new DataCallback<String>() {
                    @Override
                    public void onData(String data) {
                        playLoadingAnimation(0, "load_success.json", data);
                    }
                }).setStatusCallback(new StatusCallback() {
            @Override
            public void onStatus(String errorCode, String errorMsg) {
                String msg = JsonUtils.getString(errorMsg, "errorMsg");
                // When the activity is finishing, both the toast and the fail animation are
                // skipped. `onError` below has no such check.
                if (!isFinishing()) {
                    AppUtils.showToastText(context, msg);
                    playLoadingAnimation(1, "load_fail.json", "");
                }
            }
        }).setErrorCallback(new ErrorCallback() {
            @Override
            public void onError(VolleyError error) {
                playLoadingAnimation(1, "load_fail.json", "");
            }
        });
    }

    /**
     * `resultType` 0 means success, 1 failure and 2 loading. Any earlier animation view is removed
     * first, so a single 72 dp Lottie view is shown at a time.
     */
    private void playLoadingAnimation(int resultType, String fileName, final String responseJson) {
        //加载loading
        loadingLayout.removeAllViews();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ScreenUtils.dp2px(context, 72),
                ScreenUtils.dp2px(context, 72));
        loadingLayout.setLayoutParams(lp);

        LottieAnimationView loadingView = new LottieAnimationView(context);
        loadingView.setAnimation(fileName);
        loadingView.setSpeed(1.2f);
        // Only the loading animation loops. It never ends on its own, and its type has no branch
        // in `onAnimationEnd`.
        if (resultType == 2) {
            loadingView.loop(true);
        }
        loadingView.playAnimation();
        loadingLayout.addView(loadingView);
        // The listener carries the type and response, so the follow-up action waits until the
        // animation has played out.
        loadingView.addAnimatorListener(new AnimationEndListener(resultType, responseJson));
    }

    private class AnimationEndListener implements Animator.AnimatorListener {
        int resultType;
        String responseJson;

        AnimationEndListener(int resultType, String responseJson) {
            this.resultType = resultType;
            this.responseJson = responseJson;
        }

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Success opens the result screen with `orderNumber` read from the confirm response;
            // this activity itself is left open.
            if (resultType == 0) {  //成功
                Intent intent = new Intent(context, ProductBuyResultActivity.class);
                intent.putExtra("orderNumber", JsonUtils.getString(responseJson, "orderNumber"));
                startActivity(intent);
            } else if (resultType == 1) { //失败
                // Failure brings back the input, hides the loading area and clears the PIN, so six
                // new digits trigger a new submit.
                codeLayoutLL.setVisibility(View.VISIBLE);
                findViewById(R.id.layout_sms_code_loading_ll).setVisibility(View.GONE);
                codeInputView.clear();
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }


    /**
     * Runs 60000 ms in 1000 ms ticks (60 ticks) on `verifyTv`. The label is grey while counting
     * and turns light blue in `onReady`.
     */
    private void startCountdown() {
        verifyTv.setTextColor(Color.parseColor("#999999"));
        AppUtils.startCountdown(60 * 1000, 1000, verifyTv, new ResendCodeTimer.ResendListener() {
            @Override
            public void onReady() {
                verifyTv.setTextColor(context.getResources()
                        .getColor(R.color.blue_light));
            }
        });

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every touch that reaches the activity without being handled by a
        // view.
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_sms_close:
                finish();
                break;
            case R.id.sms_send_time_tv:
                resendCode();
                break;
        }
    }
}
