/*
 * Runs the first step of phone registration: the user enters an 11-digit mobile number, requests
 * an SMS code, and has that code checked before the password step opens. Getting a code runs in a
 * fixed order: local checks on the number and, when it is shown, on the image code; then a server
 * check that the number is free; only after that is the SMS sent. Each click reads mobile,
 * imageCode and verifyCode fresh from the inputs, and the request methods that follow use those
 * values. Server error codes decide the outcome: a prompt to log in, showing the image-code field,
 * or a toast with the server's errorMsg.
 */
package com.mi.mz_login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydatix.btl.lf.image.ImageLoader;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.mi.mz_login.ApiEndpoints;
import com.mi.mz_login.R;
import com.mi.mz_login.model.RegisterInfo;
import com.mz.mi.router.Navigator;
import com.mz.mi.common_base.net.RequestBuilder;
import com.mz.mi.common_base.base.BaseKeyBoardActivity;
import com.mz.mi.common_base.utils.AppInfoUtils;
import com.mz.mi.common_base.util.DensityUtils;
import com.mz.mi.common_base.utils.EventTracker;
import com.mz.mi.common_base.util.JsonUtil;
import com.mz.mi.common_base.utils.ToastUtil;
import com.mz.mi.common_base.dialog.AlertDialogBuilder;
import com.mz.mi.common_base.helper.KeyboardManager;
import com.mz.mi.common_base.helper.TimerManager;
import com.mz.mi.common_base.keyboard.KeyboardTouchListener;
import com.mz.mi.common_base.view.CommonEditView;
import com.mz.mi.common_base.view.RefreshButton;

import java.util.HashMap;

@Route(path = "/login/register")
public class RegisterActivity extends BaseKeyBoardActivity {
    /**
     * These are assigned in createContentView from the inflated layout and used by the later
     * methods.
     */
    TextView helpView;
    CommonEditView phoneView;
    CommonEditView imageVerifyView;
    CommonEditView btnVerifyView;
    ImageView posterView;
    RefreshButton registerButton;

    /**
     * 页面来源
     */
    private String startLoginFrom = "";
    /**
     * Only imageCode starts as an empty string; mobile and verifyCode stay null until they are
     * read from the intent or the inputs.
     */
    private String mobile, verifyCode, imageCode = "";
    /**
     * Started after each successful SMS send; its update listener, set at the end of bindView,
     * makes the help link visible.
     */
    private TimerManager timerManager = new TimerManager();

    /**
     * Inflates the register layout and keeps the views that the later methods read.
     */
    @Override
    public View createContentView() {
        View mainView = View.inflate(context, R.layout.login_act_register, null);
        phoneView = mainView.findViewById(R.id.register_phone_view);
        imageVerifyView = mainView.findViewById(R.id.register_image_verify_view);
        btnVerifyView = mainView.findViewById(R.id.register_btn_verify_view);
        posterView = mainView.findViewById(R.id.iv_register_poster);
        registerButton = mainView.findViewById(R.id.register_id_btn_reg);
        helpView = mainView.findViewById(R.id.register_id_help);
        return mainView;
    }

    @Override
    public void bindView(View view) {
        super.pageName = "注册";
        setTitle(pageName);
        super.bindView(view);
        loadBanner();
        // May be null when the extra is absent; it is only compared with equals on a literal or
        // forwarded as an extra, so null passes through without harm.
        startLoginFrom = getIntent().getStringExtra("key_start_login_activity");
        registerButton.setOnClickListener(this);
        // The help link starts hidden and appears only when the timer's update callback fires.
        helpView.setVisibility(View.GONE);
        helpView.setOnClickListener(this);

        // The prefilled number is only a starting value; every click reads the field again, so the
        // user's edits win.
        mobile = getIntent().getStringExtra("mobile");

        //填入手机号
        phoneView.setEditText(mobile);
        // The image-code field stays hidden until the SMS request fails with 1111; while it is
        // hidden, its empty value blocks no step.
        imageVerifyView.setVisibility(View.GONE);
        // Refreshing the image needs a valid number first; for example, a 10-digit entry shows the
        // toast and loads nothing.
        imageVerifyView.setImageVerifyListener(() -> {
            mobile = phoneView.getEditText();
            if (TextUtils.isEmpty(mobile) || mobile.length() != 11) {
                ToastUtil.show("请输入11位手机号码");
                return;
            }
            imageVerifyView.loadVerifyImage();
        });

        btnVerifyView.setBtnVerifyListener(() -> {
            EventTracker.onEvent(context, "registerprocedure_click_register_fetchyzm_key45");

            mobile = phoneView.getEditText();
            imageCode = imageVerifyView.getEditText();
            if (TextUtils.isEmpty(mobile) || mobile.length() != 11) {
                ToastUtil.show("请输入11位手机号码");
                return;
            }
            // Pending requests are cancelled before the image-code check, so a click that fails
            // that check still drops earlier requests.
            RequestBuilder.cancelAll();
            if (TextUtils.isEmpty(imageCode) && imageVerifyView.getVisibility() == View.VISIBLE) {
                ToastUtil.show("请输入图形验证码");
                return;
            }
            // Starts the chain of number check, then SMS send; the SMS goes out only if the number
            // check succeeds.
            checkMobileRegistered();
        });
        // On screens shorter than 900 as DensityUtils reports, the poster shrinks to 150dp with a
        // 25dp bottom margin and the button's top margin becomes 30dp. The casts assume the poster
        // sits in a LinearLayout and the button in a RelativeLayout; any other parent would throw
        // ClassCastException.
        if (DensityUtils.getScreenHeight(this) < 900) {
            LinearLayout.LayoutParams posterParams = (LinearLayout.LayoutParams) posterView.getLayoutParams();
            posterParams.height = DensityUtils.dp2px(this, 150);
            posterParams.bottomMargin = DensityUtils.dp2px(this, 25);
            posterView.setLayoutParams(posterParams);

            RelativeLayout.LayoutParams registerParams = (RelativeLayout.LayoutParams) registerButton.getLayoutParams();
            registerParams.topMargin = DensityUtils.dp2px(this, 30);
            registerButton.setLayoutParams(registerParams);
        }
        onBindDone();
        timerManager.setOnUpdateViewListener(() -> helpView.setVisibility(View.VISIBLE));
    }

    @Override
    public void initContent() {
        // Each input opens the custom keyboard through its own touch listener; the phone and SMS
        // fields pass the same arguments (8, -1), and the image-code field passes 6.
        phoneView.getEditView().setOnTouchListener(new KeyboardTouchListener(keyboard, 8, -1));
        imageVerifyView.getEditView().setOnTouchListener(new KeyboardTouchListener(keyboard, 6, -1));
        btnVerifyView.getEditView().setOnTouchListener(new KeyboardTouchListener(keyboard, 8, -1));
    }

    private void onBindDone() {
    }

    private void loadBanner() {
        // Requested on every bindView. A null image keeps the poster from the layout; a non-null
        // one is loaded with register_banner passed as the fallback drawable.
        new RequestBuilder<RegisterInfo>(this).request(ApiEndpoints.REGISTER_BANNER)
                .onSuccess(registerInfo -> {
                    String banner = registerInfo.getImage();
                    if (banner != null) {
                        ImageLoader.load(posterView, banner, R.drawable.register_banner);
                    }
                });
    }

    /**
     * A success response moves on to requestSmsCode. Errors 1004 and 1009 are both handled as an
     * already-registered number and open the login prompt; any other code shows the server's
     * errorMsg.
     */
    private void checkMobileRegistered() {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        new RequestBuilder<String>(this)
                .request(ApiEndpoints.CHECK_MOBILE, params)
                .onSuccess(data -> requestSmsCode())
                .onError((errCode, errContent) -> {
                    if ("1004".equals(errCode) || "1009".equals(errCode)) {
                        showAlreadyRegisteredDialog();
                    } else {
                        ToastUtil.show(JsonUtil.getString(errContent, "errorMsg"));
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        EventTracker.onPageStart(context, "注册");
        // Hides the system soft input for whichever view holds focus each time the page comes
        // back.
        KeyboardManager.hideInputView(context, getCurrentFocus());
    }

    @Override
    public void onPause() {
        super.onPause();
        EventTracker.onPageEnd(context, "注册");
    }

    @Override
    public void onStop() {
        super.onStop();
        // The timer stops whenever the page leaves the screen; only the next successful SMS send
        // starts it again.
        timerManager.stopTimer();
    }

    /**
     * Sends mobile and imageCode as they were read at the last click, so imageCode is empty while
     * the image field is hidden. Error 1111 reveals that field and loads a picture, so the next
     * attempt must include the image code.
     */
    private void requestSmsCode() {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("action", "Register");
        params.put("checkCode", imageCode);
        new RequestBuilder<String>(context)
                .request(ApiEndpoints.SEND_SMS, params)
                .onSuccess(data -> {
                    timerManager.startTimer(20 * 1000);
                    ToastUtil.show("发送成功");
                    btnVerifyView.startCountDown();
                })
                .onError((errCode, errContent) -> {
                    if ("1111".equals(errCode)) {
                        imageVerifyView.setVisibility(View.VISIBLE);
                        imageVerifyView.loadVerifyImage();
                    } else {
                        ToastUtil.show(JsonUtil.getString(errContent, "errorMsg"));
                    }
                });
    }

    /**
     * Checks verifyCode with the server before moving on. Only on success does the password page
     * open, carrying the page source, the code, the mobile and the Register action that the final
     * submit needs. Error 1103 is handled as an already-registered number.
     */
    private void goToRegisterPassword() {
        HashMap<String, String> params = new HashMap<>();
        params.put("code", verifyCode);
        params.put("mobile", mobile);
        params.put("action", "Register");
        new RequestBuilder<>(this)
                .request(ApiEndpoints.VERIFY_CODE, params)
                .onSuccess(data -> {
                    Intent intent = new Intent(context, RegisterActivity2.class);
                    intent.putExtra("key_start_login_activity", startLoginFrom);
                    intent.putExtra("code", verifyCode);
                    intent.putExtra("mobile", mobile);
                    intent.putExtra("action", "Register");
                    startActivity(intent);
                })
                .onError((errCode, errContent) -> {
                    if ("1103".equals(errCode)) {
                        showAlreadyRegisteredDialog();
                    } else {
                        ToastUtil.show(JsonUtil.getString(errContent, "errorMsg"));
                    }
                });
    }

    /**
     * Confirm opens login with the number prefilled and passes the page source on. This page then
     * closes, except when it came from findActivity, in which case it stays on the stack.
     */
    private void showAlreadyRegisteredDialog() {
        new AlertDialogBuilder(context).create()
                .setMessage("您的手机号码已注册,\n是否马上进行登录?")
                .setCancelText(R.string.common_cancel)
                .setConfirmText("立即登录").setOnConfirmListener(() -> {
            Bundle bundle = new Bundle();
            bundle.putString("mobile", mobile);
            bundle.putString("key_start_login_activity", startLoginFrom);
            Navigator.getInstance().toLogin(context, bundle);
            if (!"findActivity".equals(startLoginFrom)) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat clicks are dropped before any field is read.
        if (AppInfoUtils.isFastClick()) return;
        int id = v.getId();
        if (id == R.id.register_id_btn_reg) {
            // Cancels pending requests first, then reads all three inputs again so the checks
            // below see the current text.
            RequestBuilder.cancelAll();
            mobile = phoneView.getEditText();
            imageCode = imageVerifyView.getEditText();
            verifyCode = btnVerifyView.getEditText();
            EventTracker.onEvent(context, "registerprocedure_click_register_next_key46");

            if (TextUtils.isEmpty(mobile) || mobile.length() != 11) {
                ToastUtil.show("请输入11位手机号码");
                return;
            }
            // The checks run in order: number, image code, SMS code. The first failure shows its
            // toast and stops; for example, an empty number together with an empty SMS code
            // reports only the number.
            if (TextUtils.isEmpty(imageCode) && imageVerifyView.getVisibility() == View.VISIBLE) {
                ToastUtil.show("请输入图形验证码");
                return;
            }
            if (TextUtils.isEmpty(verifyCode)) {
                ToastUtil.show("请输入验证码");
                return;
            }
            String xiayibu = "xiayibu_zhuce_key";
            EventTracker.onEvent(context, xiayibu);

            goToRegisterPassword();
        } else if (id == R.id.register_id_help) {
            AppInfoUtils.openHelp(context);
        }
    }
}
