/*
 * Receives WeChat SDK callbacks for both login authorization and sharing. bindView creates the API
 * object, hands it the launching intent with this activity as the handler, registers the app id,
 * and asks for storage permission. A successful auth response stores its state in loginSource and
 * then chains three requests: code-for-token exchange, user-info fetch (saved to ConfigUtils), and
 * a union-id login to the app server. Every failure branch finishes the activity, and loginSource
 * later decides which post-login steps run. Share results only show a toast, at most, and then
 * finish.
 */
package com.mz.mi.debug.wxapi;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.cydatix.base.helper.ActivityStack;
import com.cydatix.btl.lf.util.EventBusUtils;
import com.cydatix.btl.lf.util.JsonUtils;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.mz.mi.R;
import com.mz.mi.api.Apis;
import com.mz.mi.router.Navigator;
import com.mz.mi.common_base.net.RequestBuilder;
import com.mz.mi.common_base.base.MzActivity;
import com.mz.mi.common_base.utils.AppInfoUtils;
import com.mz.mi.common_base.util.ConfigUtils;
import com.mz.mi.common_base.utils.GestureUtils;
import com.mz.mi.common_base.util.JsonUtil;
import com.mz.mi.common_base.util.LogUtils;
import com.mz.mi.common_base.utils.ToastUtil;
import com.mz.mi.common_base.dialog.LoadingDialog;
import com.mz.mi.common_base.helper.ActivityManager;
import com.mz.mi.common_base.helper.CommonHelper;
import com.mz.mi.common_base.helper.UserHelper;
import com.mz.mi.common_base.model.User;
import com.mz.mi.common_base.model.event.CommonEvent;
import com.mz.mi.model.WxToken;
import com.mz.mi.model.WxUser;
import com.mz.mi.wxapi.WxUrls;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * @描述：用于测试分享功能是否正常 ’只为了测试环境 微信登录用‘
 */
@Route(path = "/share/entry")
public class WXEntryActivity extends MzActivity implements IWXAPIEventHandler, View.OnClickListener {

    /**
     * Both permissions are requested together, but requestStoragePermission checks only the write
     * permission before asking.
     */
    private static final String[] storagePermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * 动态请求写入sd卡的权限
     */
    private void requestStoragePermission(Activity activity) {
        //检测是否有写的权限
        int decPermission = ActivityCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The request is made only when write access is missing, with request code 100.
        if (decPermission != PackageManager.PERMISSION_GRANTED) {
            //没有写的权限,去申请写的权限，会弹出对话框
            ActivityCompat.requestPermissions(activity, storagePermissions, 100);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.dialog_layout_share_test;
    }


    // 微信分享

    private IWXAPI wxApi;

    @Override
    public void bindView(View view) {

        LogUtils.debug("========只为了测试环境 微信登录用");

        // The app id comes from manifest meta-data. handleIntent must receive the launching intent
        // so the SDK can dispatch onReq or onResp to this activity.
        wxApi = WXAPIFactory.createWXAPI(context, getAppId(), true);
        wxApi.handleIntent(getIntent(), this);
        wxApi.registerApp(getAppId());

        requestStoragePermission(this);

    }


    /**
     * Any touch closes the screen, and returning true consumes the event.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onReq(BaseReq req) {

    }

    /**
     * 处理微信登录授权及分享的回调
     */
    @Override
    public void onResp(BaseResp resp) {
        // A SendAuth.Resp is a login authorization result, and every other response type is
        // handled as a share result.
        if (resp instanceof SendAuth.Resp) {
            SendAuth.Resp sendResp = (SendAuth.Resp) resp;

            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                // Hides the test layout while the login requests run in the background.
                findViewById(R.id.wx_share_id_root_rl).setVisibility(View.GONE);
                // The state value picked up here later selects the flow: "mz_app" gives a short
                // save-and-notify path, and "forget_gesture" clears gesture data.
                loginSource = sendResp.state;

                // The response's token field is what requestAccessToken sends as the authorization
                // code.
                String token = sendResp.token;
                /**
                 * 1.用授权 code 换取 access_token 和 openid
                 */
                requestAccessToken(token);

            } else if (resp.errCode == BaseResp.ErrCode.ERR_AUTH_DENIED) {

                finish();

            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {

                finish();

            } else {
                finish();
            }
        } else {
            // Every branch finishes, and only ERR_OK and ERR_SENT_FAILED show a toast first.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK: // 分享成功
                    ToastUtil.show("分享成功");
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_SENT_FAILED: // 分享失败
                    ToastUtil.show("分享失败");
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL: // 用户点击取消并返回
                    finish();
                    break;
                default:
                    finish();
                    break;
            }
        }

    }

    /**
     * Stays empty unless an auth response succeeds, and an empty value takes the full login path
     * in loginWithUnionId.
     */
    private String loginSource = "";

    /**
     * 1.用授权 code 换取 access_token 和 openid
     */
    private void requestAccessToken(String code) {
        // The token URL is filled with app id, secret and code. A null token finishes, and an
        // error message is handed to handleTokenJson so a body that still carries the token can
        // continue the chain.
        new RequestBuilder<WxToken>(context)
                .request(WxUrls.ACCESS_TOKEN_URL, getAppId(), getAppSecret(), code)
                .onSuccess(token -> {
                    if (token != null) {
                        fetchWxUser(token.getAccessToken(), token.getOpenid());
                    } else {
                        finish();
                    }
                })
                .onError((status, message) -> handleTokenJson(message))
                .onError(error -> finish());
    }

    /**
     * An empty or unparseable body finishes the activity. Otherwise, openid and access_token are
     * read from the body and passed on to fetchWxUser.
     */
    private void handleTokenJson(String json) {
        if (!TextUtils.isEmpty(json)) {
            JSONObject jsonObject = JsonUtil.parse(json);
            if (jsonObject == null) {
                finish();
                return;
            }
            String openId = JsonUtil.getString(jsonObject, "openid");
            String accessToken = JsonUtil.getString(jsonObject, "access_token");
            fetchWxUser(accessToken, openId);
        } else {
            finish();
        }
    }

    /**
     * 获取用户 信息
     */
    private void fetchWxUser(String accessToken, String openId) {
        // The error path parses msg into a WxUser, so both paths continue identically whenever a
        // user can be read. Either way, the user is saved before the server login is tried.
        new RequestBuilder<WxUser>(context)
                .showLoading(false)
                .request(WxUrls.USER_INFO_URL, accessToken, openId)
                .onSuccess(wxUser -> {
                    if (wxUser == null) {
                        finish();
                        return;
                    }
                    saveWxUser(wxUser);
                    loginWithUnionId(wxUser.getUnionId());
                })
                .onError((status, msg) -> {
                    WxUser wxUser = JsonUtils.parseObject(msg, WxUser.class);
                    if (wxUser == null) {
                        finish();
                        return;
                    }
                    saveWxUser(wxUser);
                    loginWithUnionId(wxUser.getUnionId());
                })
                .onError(error -> finish());
    }


    /**
     * 保存用户 信息
     */
    private void saveWxUser(WxUser wxUser) {
        // These values are stored before the server login, so they remain set even when that login
        // fails.
        ConfigUtils.setOpenid(wxUser.getOpenid());
        ConfigUtils.setNickname(wxUser.getNickname());
        ConfigUtils.setUnionId(wxUser.getUnionId());
        ConfigUtils.setHeadImgUrl(wxUser.getHeadImgUrl());
    }

    /**
     * 2.用微信用户信息的 unionId 向服务器登录
     */
    private void loginWithUnionId(String mUnionId) {
        // The union id is the only credential sent to the app server.
        new RequestBuilder<User>(WXEntryActivity.this)
                .request(Apis.UNION_ID_LOGIN, mUnionId)
                .onSuccess(user -> {

                    // An "mz_app" login only saves the user and posts a CommonEvent. It skips the
                    // toast, gesture handling and device-token upload.
                    if ("mz_app".equals(loginSource)) {
                        UserHelper.saveUser(user);
                        EventBusUtils.post(new CommonEvent());
                        finish();
                        return;
                    }
                    /* 登录成功 */
                    ToastUtil.show("登录成功！");

                    String moblie = user.getMobile();
                    UserHelper.saveUser(user);
                    // Closes any open login/register screens once the user is saved.
                    ActivityStack.finishActivities(ActivityManager.LOGINREGISTERACTIVITY);

                    //忘记手势密码时清空手势信息
                    if (TextUtils.equals(loginSource, "forget_gesture")) {
                        // Clearing the guide flag means that if the setup flag is still "1",
                        // checkGestureSetting takes its second branch and opens gesture setting
                        // again.
                        GestureUtils.setGesturePassword("");
                        GestureUtils.setGestureState("");
                        GestureUtils.setGuideShown("");
                    }
                    ConfigUtils.saveMobile(moblie);
                    // Closes the gesture verify screens so that only the gesture setting screen
                    // opened next remains.
                    ActivityStack.finishActivities(ActivityManager.GESTURESTARTVERIFYACTIVITY);
                    ActivityStack.finishActivities(ActivityManager.GESTUREVERIFYACTIVITY);
                    checkGestureSetting();
                    CommonHelper.postDeviceToken(context);
                    finish();
                })
                .onError((status, msg) -> {
                    // Status "1" sends the user to the login screen with the same loginSource, and
                    // other statuses toast the server's errorMsg. Both cases finish.
                    if ("1".equals(status)) {
                        Navigator.getInstance().toLogin(context, loginSource);
                    } else {
                        ToastUtil.show(JsonUtil.getString(msg, "errorMsg"));
                    }
                    finish();
                })
                .onError(error -> finish());
    }

    /**
     * A pending reset clears the setup flag first. After that, gesture setting opens at most once per
     * call: when the setup flag is not "1" (setting both setup and guide flags), or else when only the
     * guide flag is not "1". It does not open when both are already "1".
     */
    private void checkGestureSetting() {
        // The reset flag is set back to false, so the setup flag is cleared only once per pending
        // reset.
        if (ConfigUtils.needResetGesture()) {
            GestureUtils.setSetupShown("");
            ConfigUtils.setNeedResetGesture(false);
        }
        if (!TextUtils.equals("1", GestureUtils.getSetupShown())) {
            GestureUtils.setSetupShown("1");
            GestureUtils.setGuideShown("1");
            Navigator.getInstance().toGestureSetting(context, "wxEntry");
            return;
        }

        if (!TextUtils.equals("1", GestureUtils.getGuideShown())) {
            GestureUtils.setGuideShown("1");
            Navigator.getInstance().toGestureSetting(context, "wxEntry");
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the loading dialog through its static call so it does not stay on screen after
        // the activity is gone.
        LoadingDialog.dismiss();
    }


    /**
     * Read from meta-data on each call and used by createWXAPI, registerApp and the token request.
     */
    private String getAppId() {
        return AppInfoUtils.getMetaData(context, "WX_APP_ID");
    }

    private String getAppSecret() {
        return AppInfoUtils.getMetaData(context, "WX_APP_SECRET");
    }


}
