/*
 * Confirms an already logged-in user's sign-in for a calling app and sends the result back to that
 * app's package through LoginHelper.returnToOtherApp. The button requests SAFE_LOGIN_AUTH for the
 * package and replies with status "0" plus the mobile and openId. A server error replies "2" with
 * its errorMsg, and either back route replies "1" with the cancel text. Every path finishes the
 * activity after replying.
 */
package com.mi.mz_login.ui;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydatix.btl.lf.image.ImageLoader;
import com.cydatix.lib.ui.util.UiUtils;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.mi.mz_login.ApiEndpoints;
import com.mi.mz_login.R;
import com.mi.mz_login.helper.LoginHelper;
import com.mi.mz_login.model.AuthInfo;
import com.mz.loginlibrary.model.LoginModel;
import com.mz.mi.common_base.base.MzBarActivity;
import com.mz.mi.common_base.helper.UserHelper;
import com.mz.mi.common_base.net.RequestBuilder;
import com.mz.mi.common_base.utils.AppInfoUtils;
import com.mz.mi.common_base.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/login/auth/safe")
public class MzSafeLoginActivity extends MzBarActivity {

    ImageView avatarView;
    TextView phoneText;
    Button loginButton;

    @Override
    public int getLayoutId() {
        return R.layout.act_mz_safe_login;
    }

    @Override
    public void bindView(View v) {
        pageName = "云帆安全登录";

        avatarView = findViewById(R.id.safe_login_head);
        phoneText = findViewById(R.id.safe_login_phone_tv);
        loginButton = findViewById(R.id.safe_login_btn);

        // The package name is read once here and shared by the title-bar back and the button; the
        // back key reads it again from the intent.
        final String packageName = getIntent().getStringExtra("other_app_package_name");
        setTitle(pageName);
        setBackClickListener(v1 -> {
            LoginHelper.returnToOtherApp(context, new LoginModel("1", "", "", UiUtils.getString(R.string.common_cancel)), packageName);
            finish();
        });

        // Expects UserHelper to hold a user, as both login paths save one before this screen is
        // opened.
        phoneText.setText(AppInfoUtils.maskMobile(UserHelper.getUser().getMobile()));
        String iconUrl = UserHelper.getUser().getAvatarUrl();
        if (!TextUtils.isEmpty(iconUrl)) {
            // The avatar is loaded with rounding 12 when a URL exists; otherwise the logo drawable
            // is shown.
            ImageLoader.loadRounded(avatarView, iconUrl, 12);
        } else {
            avatarView.setBackgroundResource(R.drawable.logo);
        }

        loginButton.setOnClickListener(v1 -> {
            requestAuthInfo(packageName);
        });

    }

    private void requestAuthInfo(final String packageName) {
        Map<String, String> params = new HashMap<>();
        params.put("packageName", packageName);
        new RequestBuilder<AuthInfo>(context).request(ApiEndpoints.SAFE_LOGIN_AUTH, params).onSuccess(info -> {
            LoginHelper.returnToOtherApp(context, new LoginModel("0", info.getMobile(), info.getOpenId()), packageName);
            finish();
        }).onError((code, remark) -> {
            String msg = JsonUtil.getString(remark, "errorMsg");
            LoginHelper.returnToOtherApp(context, new com.mz.loginlibrary.model.LoginModel("2", "", "", msg), packageName);
            finish();
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            String packageName = getIntent().getStringExtra("other_app_package_name");
            // The hardware back key sends the same "1" cancel reply as the title-bar back, so the
            // calling app always gets an answer.
            LoginHelper.returnToOtherApp(context, new com.mz.loginlibrary.model.LoginModel("1", "", "", UiUtils.getString(R.string.common_cancel)), packageName);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
