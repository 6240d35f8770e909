/*
 * Serves as a share sheet for the ShareEntity passed in the launching intent, with targets WeChat
 * chat, WeChat Moments, QQ, SMS and a phone-gift page, and also receives WeChat SDK callbacks. A
 * WeChat login callback starts a chain: requestAccessToken trades the code for a token and openid,
 * fetchUserInfo loads and stores the profile, and loginByUnionId asks the server whether that
 * unionid is registered, then opens gesture setup or the bind page. In picture mode the share
 * buttons first run SharePicLoadTask to get a local image path and then call a sender. Most paths
 * end in finish(), and static WebViewActivity fields record the channel used.
 */
package com.mz.mi.wxapi;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.mz.mi.R;
import com.mz.mi.callback.ApiUrls;
import com.mz.mi.data.entity.ShareEntity;
import com.mz.mi.net.ErrorHandler;
import com.mz.mi.net.HttpClient;
import com.mz.mi.net.ResponseCallback;
import com.mz.mi.prefs.ConfigManager;
import com.mz.mi.util.AppPreferences;
import com.mz.mi.util.AppUtils;
import com.mz.mi.util.ImageLoader2;
import com.mz.mi.util.JsonUtils;
import com.mz.mi.util.ShareUtils;
import com.mz.mi.util.StatisticsUtils;
import com.mz.mi.util.StoragePaths;
import com.mz.mi.ui.activity.WebViewActivity;
import com.mz.mi.ui.activity.base.BaseActivity;
import com.mz.mi.ui.activity.login.BindWXActivity;
import com.mz.mi.ui.activity.login.LoginRegisterActivity;
import com.mz.mi.ui.activity.my.RedGivePhoneActivity;
import com.mz.mi.ui.activity.my.gesturepwd.GestureEditActivity;
import com.mz.mi.ui.activity.my.gesturepwd.GestureStartVerifyActivity;
import com.mz.mi.ui.activity.my.gesturepwd.GestureVerifyActivity;
import com.mz.mi.view.SharePicView;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.platformtools.Util;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStreamReader;

import org.json.JSONObject;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler, View.OnClickListener {

    /**
     * 微信API接口
     */
    private IWXAPI wxApi;
    //保存微信登录返回的state
    private String wxState = "";
    //分享的实体
    private ShareEntity shareEntity;
    //分享图
    private SharePicView sharePicView;
    //qq接口类
    private Tencent tencent;
    /**
     * This one instance goes both to shareToQQ and to onActivityResult, so results that come back
     * through the activity result still reach the same callbacks.
     */
    QQShareListener qqListener = new QQShareListener();

    /**
     * Both storage permissions are requested together, but only the first one decides whether the
     * request is made.
     */
    private static final String[] permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    private void requestStoragePermission(Activity activity) {
        // The request is skipped when write access is already granted. Request code 100 is not
        // read anywhere in this class.
        if (ActivityCompat.checkSelfPermission(activity, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, permissions, 100);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_layout_share;
    }

    @Override
    public void initViews() {
        // When WeChat starts this activity to deliver a response, the intent carries no
        // shareEntity. The empty fallback keeps every later shareEntity getter from hitting a null
        // reference.
        shareEntity = (ShareEntity) getIntent().getSerializableExtra("shareEntity");
        if (shareEntity == null) {
            shareEntity = new ShareEntity();
        }
        wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
        // handleIntent dispatches a WeChat request or response carried by the intent to
        // onReq/onResp on this handler, so one activity serves both as share sheet and as callback
        // receiver.
        wxApi.handleIntent(getIntent(), this);
        wxApi.registerApp("YOUR_WX_APP_ID");

        // The Tencent instance is needed by doShareToQQ and onActivityResult. The null check in
        // onActivityResult only guards calls made before initViews.
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        LinearLayout shareWx = (LinearLayout) findViewById(R.id.share_wx);
        LinearLayout shareWxFriend = (LinearLayout) findViewById(R.id.share_wx_friend);
        LinearLayout shareQQ = (LinearLayout) findViewById(R.id.share_qq);
        LinearLayout shareSms = (LinearLayout) findViewById(R.id.share_sms);

        shareSms.setOnClickListener(this);
        shareQQ.setOnClickListener(this);
        shareWx.setOnClickListener(this);
        shareWxFriend.setOnClickListener(this);
        findViewById(R.id.share_close_tv).setOnClickListener(this);
        // Picture mode swaps the title row for the share picture view and shows the save-to-album
        // button. sharePicView is assigned only here, so every SharePicLoadTask call depends on
        // this branch having run.
        if (shareEntity.isFriend()) {
            sharePicView = (SharePicView) findViewById(R.id.share_pic_view);
            sharePicView.setVisibility(View.VISIBLE);
            findViewById(R.id.share_title).setVisibility(View.GONE);
            findViewById(R.id.share_title_line).setVisibility(View.GONE);
            findViewById(R.id.save_photo_ll).setVisibility(View.VISIBLE);
            findViewById(R.id.save_photo_ll).setOnClickListener(this);
            sharePicView.loadShareImages(shareEntity.getCode());
        }

        // When a red-packet share string is present, the Moments button is hidden and only the
        // other channels stay available.
        if (!TextUtils.isEmpty(shareEntity.getRedShare())) {
            shareWxFriend.setVisibility(View.GONE);
        }

        // The phone-gift button exists only for red-packet giving and is both wired and shown
        // here.
        if (shareEntity.isRedGive()) {
            LinearLayout share_phone = (LinearLayout) findViewById(R.id.share_phone);
            share_phone.setOnClickListener(this);
            share_phone.setVisibility(View.VISIBLE);
        }

        if (!shareEntity.isShowSMS()) {
            shareSms.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(shareEntity.getShareTitle())) {
            TextView shareTitle = (TextView) findViewById(R.id.share_title);
            shareTitle.setText(shareEntity.getShareTitle());
        }

        //动态获取存储权限
        requestStoragePermission(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch that no child view consumes closes the sheet, except in picture mode, where the
        // dialog stays open. The event is always reported as handled.
        if (!shareEntity.isFriend()) {
            finish();
        }
        return true;
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Login (SendAuth) responses and share responses come through this same callback. Every
        // login outcome other than ERR_OK just closes the activity.
        if (resp instanceof SendAuth.Resp) {
            SendAuth.Resp sendResp = (SendAuth.Resp) resp;
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) { //用户点击登录
                // Hides the share sheet while the login requests run in the background.
                findViewById(R.id.wx_share_id_root_rl).setVisibility(View.GONE);
                // The state sent with the auth request is kept for two later uses: the
                // forget_gesture check in loginByUnionId and the extra passed to BindWXActivity.
                wxState = sendResp.state;
                requestAccessToken(sendResp.token);
            } else if (resp.errCode == BaseResp.ErrCode.ERR_AUTH_DENIED) {//用户不允许登陆
                finish();
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {//取消登录或授权
                finish();
            } else {
                finish();
            }
        } else {
            // Every share outcome closes the activity. Only ERR_SENT_FAILED and ERR_OK show a
            // toast first.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_USER_CANCEL://取消发送消息
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_SENT_FAILED:
                    AppUtils.showToastText(WXEntryActivity.this, "分享失败");
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_OK://正常
                    AppUtils.showToastText(WXEntryActivity.this, "分享成功");
                    finish();
                    break;
                default:
                    finish();
                    break;
            }
        }
    }

    private void requestAccessToken(String token) {
        // The value from SendAuth.Resp is sent as the code parameter of the authorization_code
        // grant.
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WX_APP_ID&secret=YOUR_WX_APP_SECRET&code="
                + token + "&grant_type=authorization_code";
        HttpClient.simpleGet(this, url, new ResponseCallback() {
            @Override
            public void onStart() {
                progressDialog.show();
            }

            @Override
            public void onSuccess(Object response) {
                progressDialog.dismiss();
                // A null response or one that does not parse as JSON ends the login by closing the
                // activity. No message is shown.
                if (response != null) {
                    JSONObject jsonObject = JsonUtils.parseObject((String) response);
                    if (jsonObject == null) {
                        finish();
                    } else {
                        String openid = JsonUtils.getString(jsonObject, "openid");
                        String access_token = JsonUtils.getString(jsonObject, "access_token");
                        // openid and access_token are passed on unchecked, so a JSON error body
                        // still leads to the userinfo call.
                        fetchUserInfo(access_token, openid);
                    }
                } else {
                    finish();
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                progressDialog.dismiss();
                finish();
            }
        });
    }

    private void fetchUserInfo(String token, String openid) {
        String url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + token + "&openid=" + openid;
        // This request does not show the progress dialog, unlike the requests before and after it.
        HttpClient.simpleGet(this, url, new ResponseCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object response) {

                String response_str = (String) response;
                try {
                    // Each char of the string is turned back into a single byte through
                    // ISO-8859-1, and those bytes are decoded as UTF-8. This restores a UTF-8 body
                    // that was decoded as Latin-1, such as a Chinese nickname. readLine drops line
                    // breaks, so a multi-line body is joined into one line. If any step throws,
                    // response_str keeps its raw value.
                    ByteArrayInputStream byteInput = new ByteArrayInputStream(response_str.getBytes("ISO-8859-1"));
                    InputStreamReader inputStream = new InputStreamReader(byteInput, "UTF-8");
                    BufferedReader bf = new BufferedReader(inputStream);
                    String str;
                    StringBuffer sb = new StringBuffer();
                    while ((str = bf.readLine()) != null) {
                        sb.append(str);
                    }
                    // 获取UTF8编码的正常字符串
                    response_str = sb.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (response != null) {
                    JSONObject jsonObject = JsonUtils.parseObject(response_str);
                    if (jsonObject == null) {
                        finish();
                    } else {
                        String openid = JsonUtils.getString(jsonObject, "openid");
                        String unionid = JsonUtils.getString(jsonObject, "unionid");
                        String nick_name = JsonUtils.getString(jsonObject, "nickname");
                        String head_img_url = JsonUtils.getString(jsonObject, "headimgurl");
                        // The openid, nickname, unionid and avatar URL are all stored before the
                        // server lookup, so they remain saved even if that lookup fails.
                        AppPreferences.setWxOpenid(context, openid);
                        AppPreferences.setWxNickname(context, nick_name);
                        AppPreferences.setWxUnionid(context, unionid);
                        AppPreferences.setWxIcon(context, head_img_url);
                        //根据unionid判断用户是否注册
                        loginByUnionId(unionid);
                    }
                } else {
                    finish();
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                finish();
            }
        });
    }

    /**
     * The server's status field drives the result. A status of "0" means the unionid belongs to a
     * user, who is logged in. A status of "1" means no account is bound yet, and the bind page is
     * opened. Any other status shows errorMsg. In all three cases the activity then finishes.
     */
    private void loginByUnionId(String unionId) {
        String url = ApiUrls.UNION_LOGIN_URL + "?unionId=" + unionId;
        HttpClient.request(this, url, new ResponseCallback() {
            @Override
            public void onStart() {
                progressDialog.show();
            }

            @Override
            public void onSuccess(Object response) {
                progressDialog.dismiss();
                if (response == null) {
                    finish();
                } else {
                    JSONObject jsonObject = JsonUtils.parseObject((String) response);
                    if (jsonObject == null) {
                        finish();
                    } else {
                        if ("0".equals(JsonUtils.getString(jsonObject, "status"))) {
                            AppUtils.showToastText(context, "登录成功！");
                            JSONObject user = JsonUtils.getJsonObject(jsonObject, "user");
                            String userMobile = JsonUtils.getString(user, "mobile");
                            // The user object is saved as the current session before any of the
                            // gesture steps below run.
                            ConfigManager.getInstance(context).saveUserInfo(context, user);
                            AppPreferences.setReg(context, true);
                            //解注册的activity
                            LoginRegisterActivity.shouldFinishAll = true;
                            //如果是忘记手势密码的流程跳转过来的
                            if (TextUtils.equals(wxState, "forget_gesture")) {
                                //需要清空本地的手势密码
                                AppUtils.setGesturePassword(context, "");
                                AppUtils.setGestureSetting(context, "");
                                AppUtils.setGestureTip2(context, "");
                            }
                            //保存手机号
                            ConfigManager.getInstance(context).getTempPrefs().putString(
                                    "KEY_GESTURE_MOBILE", userMobile);
                            //finish到验证页面
                            GestureStartVerifyActivity.finishOnResume = true;
                            GestureVerifyActivity.finishOnResume = true;
                            //直接跳过去
                            handleGestureSetup();
                            //登录成功之后的后续操作
                            ShareUtils.onLoginSucceeded(context);
                        } else if ("1".equals(JsonUtils.getString(jsonObject, "status"))) {//未绑定跳转绑定页面
                            Intent intent = new Intent(context, BindWXActivity.class);
                            // The stored login state is forwarded so the bind page knows which
                            // flow started this login, for example forget_gesture.
                            intent.putExtra("key_start_login_activity", wxState);
                            startActivity(intent);
                        } else {
                            AppUtils.showToastText(context, JsonUtils.getString(jsonObject, "errorMsg"));
                        }
                        finish();
                    }
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                progressDialog.dismiss();
                ErrorHandler.handle(context, volleyError);
                finish();
            }
        });
    }

    private void handleGestureSetup() {
        // When the show-gesture-setting flag is set, tip1 is reset and the flag is cleared, so
        // this forced reset happens only once.
        boolean showGestureSettingPage = AppPreferences.shouldShowGestureSetting(this);
        if (showGestureSettingPage) {
            AppUtils.setGestureTip1(context, "");
            AppPreferences.setShowGestureSettingPage(this, false);
        }
        //根据提示的次数执行
        if (!TextUtils.equals("1", AppUtils.getGestureTip1(context))) {
            AppUtils.setGestureTip1(context, "1");
            AppUtils.setGestureTip2(context, "1");
            Intent intent = new Intent(context, GestureEditActivity.class);
            intent.putExtra("fromSource", "wxEntry");
            startActivity(intent);
        } else if (!TextUtils.equals("1", AppUtils.getGestureTip2(context))) {
            AppUtils.setGestureTip2(context, "1");
            Intent intent = new Intent(context, GestureEditActivity.class);
            intent.putExtra("fromSource", "wxEntry");
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Each share button stores a channel code in WebViewActivity.shareUrl and raises
        // shareRefreshPending: "1" for WeChat chat, "2" for Moments, "3" for SMS and "4" for QQ.
        // Clicks are also logged with the share code.
        switch (v.getId()) {
            case R.id.share_qq:
                StatisticsUtils.onEvent(context, "invite_click_invitefriend_qq_key26", shareEntity.getCode());
                WebViewActivity.shareUrl = "4";
                WebViewActivity.shareRefreshPending = true;
                // In picture mode the activity stays open and QQShareListener closes it later. In
                // link mode it closes right after shareToQQ is called.
                if (shareEntity.isFriend()) {
                    new SharePicLoadTask(new ImageReadyListener() {
                        @Override
                        public void onImageLoaded(String path) {
                            shareImageToQQ(path);
                        }
                    }).execute();
                } else {
                    shareNewsToQQ();
                    finish();
                }
                break;
            case R.id.share_sms:
                WebViewActivity.shareUrl = "3";
                WebViewActivity.shareRefreshPending = true;
                StatisticsUtils.onEvent(context, "invite_click_invitefriend_message_key25", shareEntity.getCode());
                shareToSms();
                finish();
                break;
            case R.id.share_wx:
                StatisticsUtils.onEvent(context, "invite_click_invitefriend_weixin_key27", shareEntity.getCode());
                if (shareEntity.isFriend()) {
                    new SharePicLoadTask(new ImageReadyListener() {
                        @Override
                        public void onImageLoaded(String path) {
                            // These flags are set inside the callback, and that callback runs on
                            // the task's background thread.
                            shareImage(path, 0);
                            WebViewActivity.shareUrl = "1";
                            WebViewActivity.shareRefreshPending = true;
                        }
                    }).execute();
                } else {
                    // Scene 0 sends to a single chat. In link mode the activity closes right after
                    // the request is handed to WeChat.
                    shareWebpage(0);
                    WebViewActivity.shareUrl = "1";
                    WebViewActivity.shareRefreshPending = true;
                    finish();
                }
                break;
            case R.id.share_wx_friend:
                StatisticsUtils.onEvent(context, "invite_click_invitefriend_moments_key28", shareEntity.getCode());
                WebViewActivity.shareUrl = "2";
                WebViewActivity.shareRefreshPending = true;
                if (shareEntity.isFriend()) {
                    new SharePicLoadTask(new ImageReadyListener() {
                        @Override
                        public void onImageLoaded(String path) {
                            shareImage(path, 1);
                        }
                    }).execute();
                } else {
                    shareWebpage(1);
                    finish();
                }
                break;
            case R.id.share_close_tv:
                finish();
                break;
            case R.id.save_photo_ll:
                StatisticsUtils.onEvent(context, "invite_click_invitefriend_cardalbum_key146", shareEntity.getCode());
                // Loading the share picture is the save step itself. The callback only confirms
                // it. The toast is posted to the UI thread because the callback runs in
                // doInBackground.
                new SharePicLoadTask(new ImageReadyListener() {
                    @Override
                    public void onImageLoaded(String path) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AppUtils.showToastText(context, "保存成功");
                            }
                        });
                    }
                }).execute();
                break;
            case R.id.share_phone:
                // The red-packet count, donation rule and bonus id go to the phone-gift page, and
                // this sheet then closes.
                Intent intentPhone = new Intent(context, RedGivePhoneActivity.class);
                intentPhone.putExtra("redCount", shareEntity.getRedCount());
                intentPhone.putExtra("donationRule", shareEntity.getDonationRule());
                intentPhone.putExtra("donationBonusId", shareEntity.getDonationBonusId());
                startActivity(intentPhone);
                finish();
                break;
        }
    }

    //分享一网页
    private void shareWebpage(int scene) {
        // Builds a link message whose title, description and thumbnail come from the entity and
        // getShareThumbnail. Scene 0 maps to WXSceneSession, and any other value maps to
        // WXSceneTimeline.
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = shareEntity.getUrl();
        WXMediaMessage mediaMessage = new WXMediaMessage(webpageObject);
        mediaMessage.title = shareEntity.getTitle();
        mediaMessage.description = shareEntity.getContent();

        Bitmap thumb = getShareThumbnail();
        mediaMessage.setThumbImage(thumb);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds is used as the transaction id for each request.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = mediaMessage;
        req.scene = scene == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;

        wxApi.sendReq(req);
    }

    private void shareImage(String imagePath, int scene) {
        // If the bitmap cannot be loaded, nothing is sent. The activity then stays open.
        Bitmap bmp = ImageLoader2.loadBitmap(imagePath);
        if (bmp != null) {
            WXImageObject imgObject = new WXImageObject(bmp);
            imgObject.imagePath = imagePath;

            WXMediaMessage message = new WXMediaMessage(imgObject);
            message.mediaObject = imgObject;

            // The thumbnail is scaled to 120x120 from the full bitmap before that bitmap is
            // recycled. The order matters, because a recycled bitmap cannot be scaled.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 120, 120, true);
            bmp.recycle();

            message.thumbData = Util.bmpToByteArray(thumbBmp, true);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = message;
            req.scene = scene == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
            wxApi.sendReq(req);
        }
    }

    /**
     * Looks for a local copy of the entity's image, keyed by the last path segment of its URL.
     * Example: a URL ending in "/img/a.png" is looked up at <storage root>/MIZHUANG/share/a.png.
     * The bundled share_logo is used when the URL is empty, the file is missing or any step
     * throws.
     */
    private Bitmap getShareThumbnail() {
        Bitmap thumb = null;
        try {
            if (!TextUtils.isEmpty(shareEntity.getImageUrl())) {
                String fileName = shareEntity.getImageUrl().substring(shareEntity.getImageUrl().lastIndexOf("/") + 1);
                String path = StoragePaths.getStorageRoot(context) + File.separator + "MIZHUANG" + File.separator + "share" + File.separator + fileName;
                File file = new File(path);
                if (file.exists()) {
                    thumb = ImageLoader2.loadBitmap(path);
                } else {
                    thumb = BitmapFactory.decodeResource(getResources(), R.drawable.share_logo);
                }
            } else {
                thumb = BitmapFactory.decodeResource(getResources(), R.drawable.share_logo);
            }
        } catch (Exception e) {
            thumb = BitmapFactory.decodeResource(getResources(), R.drawable.share_logo);
        }
        return thumb;
    }

    public void shareToSms() {
        Uri uri = Uri.parse("smsto://");
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);

        // The content and the URL are joined with no separator, so the URL follows the last
        // character of the text directly.
        intent.putExtra("sms_body", shareEntity.getContent() + shareEntity.getUrl());
        startActivity(intent);
    }

    private void shareNewsToQQ() {
        Bundle params = new Bundle();
        params.putString(QQShare.SHARE_TO_QQ_TITLE, shareEntity.getTitle());
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, shareEntity.getUrl());
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, shareEntity.getContent());
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "示例应用");
        // When the entity has no image URL, the app's default share image URL is used.
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, TextUtils.isEmpty(shareEntity.getImageUrl()) ? ApiUrls.DEFAULT_SHARE_IMAGE_URL : shareEntity.getImageUrl());
        doShareToQQ(params);
    }

    private void shareImageToQQ(String path) {
        Bundle params = new Bundle();
        // Shares to QQ as an image only, using a local file path, with no title or link.
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, path);
        doShareToQQ(params);
    }

    /**
     * Every outcome (complete, error or cancel) closes the activity. Success and error also show a
     * toast.
     */
    private class QQShareListener implements IUiListener {

        @Override
        public void onComplete(Object o) {
            AppUtils.showToastText(context, "分享成功");
            finish();
        }

        @Override
        public void onError(UiError uiError) {
            AppUtils.showToastText(context, "分享失败");
            finish();
        }

        @Override
        public void onCancel() {
            finish();
        }
    }


    private void doShareToQQ(Bundle params) {
        tencent.shareToQQ(WXEntryActivity.this, params, qqListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (tencent != null) {
            // Forwards the activity result to the Tencent SDK so that qqListener receives the
            // share outcome.
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        }
    }

    /**
     * Shows the progress dialog, then calls the callback on a background thread with the local
     * picture path from sharePicView.getShareText(). It depends on picture mode, because
     * sharePicView is only assigned there. The dialog is dismissed from both doInBackground and
     * onPostExecute.
     */
    class SharePicLoadTask extends AsyncTask<Void, Void, Void> {
        ImageReadyListener callback;

        SharePicLoadTask(ImageReadyListener callback) {
            this.callback = callback;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            callback.onImageLoaded(sharePicView.getShareText());
            progressDialog.dismissSafely();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismissSafely();
        }
    }

    /**
     * Receives the local image path once SharePicLoadTask has it. It is called on the task's
     * background thread.
     */
    interface ImageReadyListener {
        void onImageLoaded(String path);
    }
}
