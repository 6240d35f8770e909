/*
 * Second registration step: collects a 6 to 16 character password and an agreement checkbox, then
 * posts the registration with the phone, SMS code and action carried over as intent extras. The
 * password is sent as its md5 digest, and when the wxRegisterTag extra equals weixin the stored
 * WeChat profile values are added. On success the user info is saved and the login flag set; an
 * isRegister of 0 raises static finish flags on the earlier login, register and bind pages and
 * shows the success dialog, which routes by the source extra to the main tabs or to
 * gesture-password setup. Any other isRegister shows a dialog whose callback hands routing to
 * AppUtils.routeAfterLogin.
 */
package com.mz.mi.ui.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.android.volley.VolleyError;
import com.mz.mi.R;
import com.mz.mi.callback.ApiUrls;
import com.mz.mi.callback.ResultCallback;
import com.mz.mi.net2.ErrorCallback;
import com.mz.mi.net2.DataCallback;
import com.mz.mi.net2.StartCallback;
import com.mz.mi.prefs.ConfigManager;
import com.mz.mi.response.StringParser;
import com.mz.mi.util.AppPreferences;
import com.mz.mi.util.AppUtils;
import com.mz.mi.util.JsonUtils;
import com.mz.mi.util.LogUtils;
import com.mz.mi.util.StatisticsUtils;
import com.mz.mi.keyboard.EditTextTouchListener;
import com.mz.mi.keyboard.KeyboardUtil;
import com.mz.mi.ui.activity.MainTabActivity;
import com.mz.mi.ui.activity.WebViewActivity;
import com.mz.mi.ui.activity.base.BaseBarActivity;
import com.mz.mi.ui.activity.my.gesturepwd.GestureEditActivity;
import com.mz.mi.ui.activity.my.gesturepwd.GestureStartVerifyActivity;
import com.mz.mi.ui.activity.my.gesturepwd.GestureVerifyActivity;
import com.mz.mi.ui.dialog.BindConfirmDialog;
import com.mz.mi.view.CommonEditView;

import java.util.HashMap;

import org.json.JSONObject;

/** 用户补充密码信息页面*/

public class RegisterActivity2 extends BaseBarActivity implements View.OnClickListener{

    /**
     * Replaced in initViews by the mobile extra, which may be null; showSuccessDialog stores this
     * value as KEY_GESTURE_MOBILE.
     */
    private String mobile = "";
    /**
     * Read from the password field on each register press, before the length check.
     */
    private String password = "";
    /**
     * Assigned by RegisterActivity2_ViewBinding; the other views on this page are found with
     * findViewById.
     */
    @BindView(R.id.ce_set_psd) CommonEditView cePsd;
    @BindView(R.id.check_box) ImageView check_box;
    /**
     * Starts true, so a user who never touches the checkbox passes the agreement check; each tap
     * flips it and swaps the icon.
     */
    private boolean isCheck = true; // 默认为勾选状态

    /**
     * Compared in showSuccessDialog against gesture and forget_gesture and passed to
     * routeAfterLogin.
     */
    private String startLoginFrom;
    private KeyboardUtil keyboardHelper;
    /**
     * Typed as Activity so it can be handed to routeAfterLogin and used to start activities.
     */
    private Activity mContext = this;

    @Override
    public void onResume() {
        super.onResume();
        StatisticsUtils.onPageStart(mContext,pageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsUtils.onPageEnd(mContext,pageName);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_register2;
    }

    @Override
    public void initViews() {
        // Same string is the toolbar title and the statistics page key used in onResume and
        // onPause.
        pageName = "补充密码信息";
        mContext = this;
        setFinishOnBackClick(true);
        toolBar.setTitle(pageName);
        mobile = getIntent().getStringExtra("mobile");
        startLoginFrom = getIntent().getStringExtra("key_start_login_activity");
        // Only the register button, the protocol link and the checkbox are wired to onClick.
        findViewById(R.id.register2_id_register).setOnClickListener(this);
        findViewById(R.id.check_protocol).setOnClickListener(this);
        check_box.setOnClickListener(this);
        initKeyboard();
    }

    /**
     * 初始化安全键盘
     */
    private void initKeyboard() {
        // 获取安全键盘实例
        keyboardHelper = new KeyboardUtil(this, (LinearLayout) findViewById(R.id.ll_root_register2));
        // 输入框输入控制
       cePsd.getEditView().setOnTouchListener(new EditTextTouchListener(keyboardHelper, 6, -1));

    }

    /**
     * 提交注册请求
     */
    private void submitRegister() {

        HashMap<String, String> parameterMap = new HashMap<>();
        parameterMap.put("mobile", mobile);
        // The SMS code verified by RegisterActivity arrives as the code extra and is sent
        // unchanged.
        final String code = getIntent().getStringExtra("code");
        parameterMap.put("code", code);
        // Only the md5 digest of the password goes into the request map.
        String formatPsd = AppUtils.md5(password);
        parameterMap.put("password", formatPsd);
        // The referee value comes from the manifest meta-data entry UMENG_CHANNEL.
        parameterMap.put("referee", AppUtils.getMetaData(mContext, "UMENG_CHANNEL"));
        parameterMap.put("platform", "Android");
        final String action = getIntent().getStringExtra("action");
        // Added only when present; RegisterActivity always passes Register.
        if(!TextUtils.isEmpty(action)){
            parameterMap.put("action", action);
        }
        String wxRegisterTag= getIntent().getStringExtra("wxRegisterTag");
        LogUtils.log("wxRegisterTag=======" + wxRegisterTag);
        //如果是微信注册的情况，附带微信用户信息
        if("weixin".equals(wxRegisterTag)){
            // With wxRegisterTag equal to weixin, the four WeChat profile values kept in
            // AppPreferences travel with the request.
            parameterMap.put("nickName", AppPreferences.getNickName(mContext));
            parameterMap.put("openId", AppPreferences.getOpenId(mContext));
            parameterMap.put("unionId", AppPreferences.getUnionId(mContext));
            parameterMap.put("headimgurl", AppPreferences.getHeadImgUrl(mContext));
        }
        StringParser request = new StringParser(mContext);
        request.postWithCommonParams(ApiUrls.REGISTER, parameterMap) // 请求接口地址
                .setStartCallback(new StartCallback() {
                    // The start callback shows the register_id_toast view, and both the data and
                    // error callbacks hide it again.
                    @Override
                    public void onStart() {
                        findViewById(R.id.register_id_toast).setVisibility(View.VISIBLE);
                    }
                })
                .setDataCallback(new DataCallback() {
                    @Override
                    public void onData(Object response) {
                        findViewById(R.id.register_id_toast).setVisibility(View.GONE);
                        // The user object from the response is saved through ConfigManager and the
                        // app is marked as logged in before any dialog appears.
                        JSONObject jsonObject = JsonUtils.parseObject((String) response);
                        JSONObject udata = JsonUtils.getJsonObject(jsonObject, "user");

                        // This local shadows the field: the routeAfterLogin calls below use the
                        // phone returned by the server, while showSuccessDialog uses the field
                        // taken from the intent.
                        String mobile= JsonUtils.getString(udata,"mobile");
                        ConfigManager.getInstance(mContext).saveUserInfo(mContext, udata);
                        AppPreferences.setLogin(mContext, true);
                        String allMsg = JsonUtils.getString(jsonObject,"allMsg");
                        String partMsg = JsonUtils.getString(jsonObject,"partMsg");
                        LogUtils.log("mLoginFlag:" + startLoginFrom + "=================");

                        int isGestrue = JsonUtils.getInt(jsonObject, "isRegister");

                        // An isRegister of 0 takes the success path; any other value takes the
                        // bind-dialog path below.
                        if(isGestrue == 0){//注册成功弹框
                            // These flags make the login, register and WeChat bind pages close
                            // themselves when they next resume, e.g. RegisterActivity finishes all
                            // its instances in onResume.
                            LoginRegisterActivity.shouldFinishAll = true;
                            RegisterActivity.shouldFinishAll = true;
                            BindWXActivity.shouldFinish = true;
                            showSuccessDialog(allMsg,partMsg);
                        }else{


                            // A WeChat registration shows the server's allMsg and partMsg in a
                            // wxBind dialog; otherwise a register dialog with fixed text is shown.
                            // Both callbacks route through routeAfterLogin.
                            if ("weixin".equals(wxRegisterTag)) {
                                BindConfirmDialog dialog = new BindConfirmDialog(mContext, R.style.Common_Dialog,allMsg, partMsg,"wxBind", new ResultCallback() {
                                    @Override
                                    public void onResult(Object result) {
                                        AppUtils.routeAfterLogin(mobile,startLoginFrom,(Activity) mContext);
                                    }
                                });
                                dialog.show();
                            } else {
                                BindConfirmDialog dialog = new BindConfirmDialog(mContext, R.style.Common_Dialog,"","开启理财之旅","register", new ResultCallback() {
                                    @Override
                                    public void onResult(Object result) {//启动app
                                        AppUtils.routeAfterLogin(mobile,startLoginFrom,(Activity) mContext);
                                    }
                                });
                                dialog.show();

                            }

                        }

                    }
                }).setErrorCallback(new ErrorCallback() {
                    @Override
                    public void onError(VolleyError error) {
                        // On a network error only the progress view is hidden; no message is shown
                        // here.
                        findViewById(R.id.register_id_toast).setVisibility(View.GONE);
                    }
                });
    }

    /**注册成功弹框*/
    private void showSuccessDialog(String allMsg ,String partMsg){
        StatisticsUtils.onEvent(mContext, "registerprocedure_retain_registersuccess_infor_key49");

        BindConfirmDialog dialog = new BindConfirmDialog(mContext, R.style.Common_Dialog,allMsg, partMsg,"register", new ResultCallback() {
            @Override
            public void onResult(Object result) {//启动app
                // Source gesture opens the main tabs in a cleared task, sets key_gesture_start_app
                // to 0 and mode to 0, and flags both gesture verify pages to finish on resume.
                if (TextUtils.equals("gesture", startLoginFrom)) {//注册页直接进入首页
                    Intent intent2 = new Intent(mContext, MainTabActivity.class);
                    ConfigManager.getInstance(mContext).getTempPrefs().putString("key_gesture_start_app", "0");
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    GestureVerifyActivity.finishOnResume = true;// 关闭手势密码验证页
                    GestureStartVerifyActivity.finishOnResume = true;//关闭启动页
                    ConfigManager.mode = 0;
                    startActivity(intent2);
                } else if (TextUtils.equals("forget_gesture", startLoginFrom)) {//忘记手势密码同理
                    Intent intent2 = new Intent(mContext, MainTabActivity.class);
                    ConfigManager.getInstance(mContext).getTempPrefs().putString("key_gesture_start_app", "0");
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // Source forget_gesture also blanks the stored gesture password and both
                    // gesture settings and passes 0 for the two gesture extras.
                    AppUtils.setGesturePassword(mContext, "");
                    AppUtils.setGestureSetting(mContext, "");
                    AppUtils.setGestureTip2(mContext, "");

                    GestureVerifyActivity.finishOnResume = true;// 关闭手势验证页
                    GestureStartVerifyActivity.finishOnResume = true;//关闭启动页
                    intent2.putExtra("is_have_gesture_falg", "0");
                    intent2.putExtra("forget_gesture_falg", "0");

                    startActivity(intent2);
                } else {
                    // Any other source, null included, stores the phone and goes to
                    // openGestureSetup.
                    ConfigManager.getInstance(mContext).getTempPrefs().putString("KEY_GESTURE_MOBILE", mobile);
                    // 开启手势密码
                    openGestureSetup();
                }
                // Runs after every branch, so KEY_GESTURE_MOBILE is written on all three paths
                // before this page finishes.
                ConfigManager.getInstance(mContext)
                        .getTempPrefs()
                        .putString("KEY_GESTURE_MOBILE",
                                mobile);//本地化存储
                finish();
            }
        });

        dialog.show();

    }

    /**
     * 开启手势密码
     */
    private void openGestureSetup(){
        // Trace: on a first login tip1 is blanked and the first-login flag cleared, so tip1 is not
        // 1 and the editor opens with both tips set to 1; if tip1 is already 1 the editor opens
        // only when tip2 is not 1, and with both at 1 nothing opens.
        if (AppPreferences.isFirstLogin(this)) {
            AppUtils.setGestureTip1(mContext, "");// 第一次登陆时首先没有手势密码
            AppPreferences.setFirstLogin(this, false);
        }
        String isSetGesture = AppUtils.getGestureTip1(this);
        if (!TextUtils.equals("1", isSetGesture)) {
            AppUtils.setGestureTip1(mContext, "1");
            AppUtils.setGestureTip2(mContext, "1");
            Intent intent = new Intent(mContext, GestureEditActivity.class);
            intent.putExtra("fromSource", "register");
            startActivity(intent);
        } else {
            // 手势密码已设置未开启
            String gestureIsOpen = AppUtils.getGestureTip2(this);
            if (!TextUtils.equals("1", gestureIsOpen)) {
                AppUtils.setGestureTip2(mContext, "1");
                Intent intent = new Intent(mContext, GestureEditActivity.class);
                intent.putExtra("fromSource", "register");
                startActivity(intent);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the register branch has the fast-click guard; checkbox taps and protocol opens
        // respond to every tap.
        switch (v.getId()) {
            case R.id.check_box:
                if(isCheck){
                    check_box.setBackgroundResource(R.drawable.icon_check_default);
                    isCheck = false;
                }else{
                    check_box.setBackgroundResource(R.drawable.icon_check_select);
                    isCheck = true;
                }
                break;
            case R.id.check_protocol:
                //协议
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("title", "协议");
                // Opens the user agreement page at ApiUrls.USER_PROTOCOL inside WebViewActivity.
                intent.putExtra("web_url", ApiUrls.USER_PROTOCOL);
                startActivity(intent);
                break;
            case R.id.register2_id_register:
                if (AppUtils.isFastClick())
                    return;

                StatisticsUtils.onEvent(mContext, "registerprocedure_click_supplypassword_confirm_key48");
                password = cePsd.getEditText();
                if(TextUtils.isEmpty(password)){
                    AppUtils.showToastText(mContext,"请设置您的登录密码");
                    return;
                }

                // Length bounds are inclusive: 5 characters fails, 6 and 16 pass, 17 fails.
                if(password.length()<6||password.length()>16)
                {
                    AppUtils.showToastText(mContext,"请输入6~16位长度的密码");
                    return;
                }

                // 验证是否勾选同意用户协议
                if(!isCheck){
                    // With the box unchecked the request is never sent; only the toast shows.
                    AppUtils.showToastText(mContext, "请阅读并同意《益联用户使用协议》");
                }else {
                    submitRegister();
                }
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hides the custom keyboard whenever the page leaves the screen.
        keyboardHelper.hide();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press while the custom keyboard is open only hides it, since super is not
        // called; repeats and other keys go to super.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            //如果安全键盘是显示的，那么点击返回键，就是隐藏安全键盘；
            if (keyboardHelper.isVisible()) {
                keyboardHelper.hide();
            } else {//否则就是正常的返回操作
                return super.onKeyDown(keyCode, event);
            }
            return false;
        } else {//其它按键不处理；
            return super.onKeyDown(keyCode, event);
        }
    }
}
