/*
 * Builds the personal center screen. On every resume it fetches the user's profile and fills in
 * the avatar, name, phone, risk-assessment label and deposit label. It keeps the pay-password
 * flag, the risk page URL and the deposit entity in fields for later taps. A single click handler
 * serves every row: each branch except the deposit row logs a statistics event, then opens a web
 * page, another activity, the share sheet, an update check or a logout confirmation. The help and
 * about URLs are formatted with the user key read at tap time.
 */
package com.mz.mi.ui.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.mz.mi.R;
import com.mz.mi.callback.ApiUrls;
import com.mz.mi.callback.ResultCallback;
import com.mz.mi.net2.DataCallback;
import com.mz.mi.prefs.ConfigManager;
import com.mz.mi.response.IndividualParser;
import com.mz.mi.data.entity.DepositEntity;
import com.mz.mi.data.entity.IndividualEntry;
import com.mz.mi.data.entity.ShareType;
import com.mz.mi.util.AppUtils;
import com.mz.mi.util.ShareUtils;
import com.mz.mi.util.StatisticsUtils;
import com.mz.mi.util.ImageLoader2;
import com.mz.mi.ui.activity.WebViewActivity;
import com.mz.mi.ui.activity.base.BaseBarActivity;
import com.mz.mi.ui.activity.my.setting.SettingActivity;
import com.mz.mi.ui.dialog.ConfirmDialog;
import com.mz.mi.view.ui.ItemRelativeLayout;

/**
 * 个人中心
 */
public class MyIndividualCenterActivity extends BaseBarActivity implements View.OnClickListener {
    @BindView(R.id.my_individual_center_id_iamge)
    ImageView headImage;
    @BindView(R.id.rl_my_update)
    ItemRelativeLayout versionRl;
    @BindView(R.id.my_center_username)
    TextView usernameTv;
    @BindView(R.id.deposit_layout_right_text)
    TextView depositTv;
    @BindView(R.id.irl_my_account_test)
    ItemRelativeLayout llAccountTest;
    /**
     * Set by showUserInfo and passed to AccountSafeActivity as the isPaypwd extra. It is null
     * until the first profile load returns.
     */
    private String payPassword;
    /**
     * Risk-assessment page URL from the most recent profile load. It is null before the first
     * load.
     */
    private String riskUrl;
    /**
     * Deposit state from the most recent load. The deposit row ignores taps while it is null.
     */
    private DepositEntity depositEntity;

    /**
     * Ends the statistics page session that onResume starts, so both calls must use the same page
     * name.
     */
    @Override
    public void onPause() {
        super.onPause();
        StatisticsUtils.onPageEnd(context, "个人中心");
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_my_individual_center;
    }

    @Override
    public void initViews() {
        pageName = "个人中心";
        toolBar.setTitle(pageName);
        setFinishOnBackClick(true);
        // Fills the current_version string resource with the installed version name and shows it
        // on the update row.
        versionRl.setRightText(getResources().getString(R.string.current_version, AppUtils.getVersionName(context)));
        initListeners();
    }

    /**
     * Makes this activity the click listener for every row. onClick tells the rows apart by view
     * id, so a row added here also needs a matching case there.
     */
    private void initListeners() {
        RelativeLayout rlMyAccountTest = (RelativeLayout) findViewById(R.id.irl_my_account_safe);
        RelativeLayout rlCustomService = (RelativeLayout) findViewById(R.id.irl_my_custom_service);
        RelativeLayout rlMyShare = (RelativeLayout) findViewById(R.id.irl_my_share);
        RelativeLayout rlMyAbout = (RelativeLayout) findViewById(R.id.irl_my_about);
        RelativeLayout rlMySetting = (RelativeLayout) findViewById(R.id.irl_my_setting);

        rlMyAccountTest.setOnClickListener(this);
        //存管
        findViewById(R.id.deposit_rl).setOnClickListener(this);
        //测评
        llAccountTest.setOnClickListener(this);
        llAccountTest.setTvRightToIv(0);

        //客户服务
        rlCustomService.setOnClickListener(this);
        rlMyShare.setOnClickListener(this);
        versionRl.setOnClickListener(this);
        rlMyAbout.setOnClickListener(this);
        rlMySetting.setOnClickListener(this);
        //退出登陆
        findViewById(R.id.btn_clear_login).setOnClickListener(this);
        //个人中心
        findViewById(R.id.rl_my_individual_center_id_user).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatisticsUtils.onPageStart(context, "个人中心");
        // The profile is reloaded on every resume, so the labels are refreshed each time the page
        // comes back into view, including after returning from a page opened here.
        loadUserInfo();
    }

    @Override
    public void onClick(View view) {
        // The user key is read on every tap. Only the help and about branches format it into their
        // URL templates.
        String status = AppUtils.getUserKey(context);
        switch (view.getId()) {
            case R.id.btn_clear_login:
                StatisticsUtils.onEvent(context, "pageloss_click_mencenter_quitlogin_key123");
                ConfirmDialog logoutDialog = new ConfirmDialog(context, R.style.Common_Dialog,
                        "", "退出后您将不能查看收益，\n确定退出吗？",
                        "取消", "确定", new ResultCallback() {
                    @Override
                    public void onResult(Object object) {
                        // The dialog passes back an Integer. Only the value 2 logs out; any other
                        // value leaves the user logged in and this page open.
                        if (2 == (Integer) object) {
                            // Logging out clears the share session, the stored user info and the
                            // saved message id, then sets the mode flag and closes this page.
                            ShareUtils.logout(context);
                            ConfigManager.getInstance(context).clearUserInfo(context);
                            ConfigManager.getInstance(context).getTempPrefs().putString("message_id", "");
                            //登出
                            ConfigManager.mode = 3;
                            finish();
                        }
                    }
                });
                logoutDialog.show();
                break;
            case R.id.irl_my_setting:
                StatisticsUtils.onEvent(context, "pageloss_click_mencenter_set_key122");
                Intent setting = new Intent(context, SettingActivity.class);
                startActivity(setting);
                break;
            case R.id.irl_my_custom_service:
                StatisticsUtils.onEvent(context, "pageloss_click_mencenter_help_key117");
                Intent help = new Intent(context, WebViewActivity.class);
                help.putExtra("is_use_title", true);
                help.putExtra("web_url", String.format(ApiUrls.HELP_URL, status));
                startActivity(help);
                break;
            case R.id.irl_my_share:
                StatisticsUtils.onEvent(context, "pageloss_click_mencenter_shareapp_key118");
                ShareUtils.share(context, ShareType.ShareApp, "", true);
                break;
            case R.id.irl_my_about:
                StatisticsUtils.onEvent(context, "pageloss_click_mencenter_aboutus_key120");
                Intent about = new Intent(this, WebViewActivity.class);
                about.putExtra("title", "关于我们");
                about.putExtra("web_url", String.format(ApiUrls.ABOUT_US_URL, status));
                startActivity(about);
                break;
            case R.id.rl_my_individual_center_id_user:
                StatisticsUtils.onEvent(context, "pageloss_click_mencenter_meninformation_key115");
                startActivity(new Intent(context, MyUserCenterActivity.class));
                break;
            case R.id.rl_my_update:
                StatisticsUtils.onEvent(context, "pageloss_click_mencenter_versionupdate_key119");
                // isFastClick stops rapid repeated taps from starting several update checks. The
                // event above is still logged on every tap.
                if (!AppUtils.isFastClick())
                    AppUtils.checkUpdate(context, true);
                break;
            case R.id.irl_my_account_safe:
                StatisticsUtils.onEvent(context, "pageloss_click_mencenter_accountsecurity_key116");
                Intent safe = new Intent(context, AccountSafeActivity.class);
                // The flag is null if the profile has not loaded yet.
                safe.putExtra("isPaypwd", payPassword);
                startActivity(safe);
                break;
            case R.id.irl_my_account_test:
                //风险的测评
                StatisticsUtils.onEvent(context, "pageloss_click_mencenter_riskevaluation_key121");
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("is_use_title", true);
                intent.putExtra("web_url", riskUrl);
                startActivity(intent);
                break;
            case R.id.deposit_rl:
                //开通存管
                if (depositEntity != null) {
                    // When isHits is false, this opens the deposit web page built by buildUrl,
                    // with a title bar and channel set to close. The Bundle extras and the channel
                    // extra end up in the same intent. When isHits is true, openDeposit receives
                    // the whole entity.
                    if (!depositEntity.isHits()) {
                        Intent depositIntent = new Intent(context, WebViewActivity.class);
                        Bundle b = new Bundle();
                        b.putSerializable("is_use_title", true);
                        depositIntent.putExtra("channel", "close");
                        b.putSerializable("web_url", AppUtils.buildUrl(context, ApiUrls.DEPOSIT_URL));
                        depositIntent.putExtras(b);
                        startActivity(depositIntent);
                    } else {
                        AppUtils.openDeposit(context, depositEntity);
                    }
                }
                break;
        }
    }

    /**
     * Sends a GET with the common parameters. Only onData is overridden, so the screen changes
     * only when a profile arrives.
     */
    private void loadUserInfo() {
        String url = ApiUrls.INDIVIDUAL_CENTER_URL;
        new IndividualParser(context)
                .getWithCommonParams(url)
                .setDataCallback(new DataCallback<IndividualEntry>() {
                    @Override
                    public void onData(IndividualEntry response) {
                        showUserInfo(response);
                    }
                });
    }

    /**
     * Fills the header and row labels from one profile entry. Whether a real name is present
     * decides both the placeholder avatar and the name text.
     */
    private void showUserInfo(IndividualEntry individualEntry) {
        payPassword = individualEntry.getHfPayPassword();
        String nikeName = individualEntry.getAppNickname();
        // With no real name, an empty avatar URL shows the my_user_phone_no placeholder; otherwise
        // the image is loaded from the URL.
        if (TextUtils.isEmpty(individualEntry.getRealName())) {
            if (TextUtils.isEmpty(individualEntry.getAppHeadimgurl())) {
                headImage.setBackgroundResource(R.drawable.my_user_phone_no);
            } else {
                ImageLoader2.load(individualEntry.getAppHeadimgurl(), headImage, 0, 90);
            }
            if (!TextUtils.isEmpty(nikeName)) {
                // Html.fromHtml makes the suffix small and red. For example, nickname "Tom" shows
                // as "Tom(未实名认证)". An empty nickname falls back to 庄主 with the same suffix.
                usernameTv.setText(Html.fromHtml(nikeName + "<font color='#ff0000'><small>(未实名认证)</small></font>"));
            } else {
                usernameTv.setText(Html.fromHtml("庄主<font color='#ff0000'><small>(未实名认证)</small></font>"));
            }
        } else {
            if (TextUtils.isEmpty(individualEntry.getAppHeadimgurl())) {
                headImage.setBackgroundResource(R.drawable.my_user_phone_yes);
            } else {
                ImageLoader2.load(individualEntry.getAppHeadimgurl(), headImage, 0, 90);
            }
            // With a real name, a non-empty nickname still wins. Real name "Li" with nickname
            // "Tom" shows "Tom", and an empty nickname leaves "Li".
            usernameTv.setText(individualEntry.getRealName());
            if (!TextUtils.isEmpty(nikeName)) {
                usernameTv.setText(nikeName);
            }
        }
        TextView phone = (TextView) findViewById(R.id.my_center_phone);
        phone.setText(individualEntry.getMobile());
        // An empty risk level shows the 马上测评 prompt; otherwise the row shows the risk result text.
        if (TextUtils.isEmpty(individualEntry.getRiskLevel())) {
            llAccountTest.setRightText("马上测评");
        } else {
            llAccountTest.setRightText(individualEntry.getRiskResult());
        }
        riskUrl = individualEntry.getRiskUrl();

        depositEntity = individualEntry.getDepositEntity();
        // isHits true labels the row 马上开通 and false labels it 已开通. onClick uses the same flag to
        // choose between openDeposit and the deposit web page.
        if (depositEntity.isHits()) {
            depositTv.setText("马上开通");
        } else {
            depositTv.setText("已开通");
        }
    }
}
