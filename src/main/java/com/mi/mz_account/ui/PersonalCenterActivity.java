/*
 * Shows the signed-in user's personal center: avatar, name, verification badge, phone, and rows
 * for bank card, deposit custody, risk test, address, help, settings and logout. bindView finds
 * the rows, wires their clicks and may show a one-time guide. Each onResume, unless
 * ConfigUtils.shouldFinish() is true, fetches INDIVIDUAL_INFO, and showUserInfo fills the views.
 * showUserInfo also stores riskUrl, hfCustodyVo, custodyStatus and isPasswordSet, which onClick
 * reads later, so those rows act on null or default values until the first response arrives.
 * Clicks pass a fast-click guard and are then dispatched by view id.
 */
package com.mi.mz_account.ui;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cydatix.btl.lf.image.ImageLoader;
import com.cydatix.stl.util.ContextHolder;
import com.mi.mz_account.AccountApi;
import com.mi.mz_account.R;
import com.mi.mz_account.model.IndividualEntity;
import com.mi.mz_account.model.UserDetail;
import com.mz.mi.config.AppConstants;
import com.mz.mi.router.Navigator;
import com.mz.mi.common_base.net.RequestBuilder;
import com.mz.mi.common_base.base.MzBarActivity;
import com.mz.mi.common_base.utils.AppInfoUtils;
import com.mz.mi.common_base.util.ConfigUtils;
import com.mz.mi.common_base.utils.EventTracker;
import com.mz.mi.common_base.util.JsonUtil;
import com.mz.mi.common_base.dialog.AlertDialogBuilder;
import com.mz.mi.common_base.helper.CommonHelper;
import com.mz.mi.common_base.helper.UserHelper;
import com.mz.mi.common_base.helper.WebHelper;
import com.mz.mi.common_base.view.ItemRelativeLayout;
import com.mz.mi.common_base.view.guide.Guide;
import com.mz.mi.common_base.view.guide.core.GuideController;
import com.mz.mi.common_base.view.guide.listener.GuideListener;
import com.mz.mi.common_base.view.guide.model.GuidePage;

/**
 * Registered with ARouter under this path, so it can be opened by route as well as by Intent.
 */
@Route(path = "/user/personal/center")
public class PersonalCenterActivity extends MzBarActivity {

    // region UI引用
    /** 头像 */
    ImageView avatarImage;
    /** 用户名 */
    TextView usernameText;
    /** 实名认证状态 */
    TextView certificationStatus;
    /** 银行卡 */
    ItemRelativeLayout bankItem;
    /** 存管托管*/
    ItemRelativeLayout depositItem;
    /** 设置 */
    ItemRelativeLayout settingItem;
    /** 地址管理 */
    ItemRelativeLayout addressItem;
    /** 客服 */
    ItemRelativeLayout customServiceItem;
    /** 风险测评 */
    ItemRelativeLayout accountTestItem;
    // endregion

    private String riskUrl;
    /**
     * Raw JSON text from the last response; it is parsed for custodyStatus and passed unchanged to
     * AppInfoUtils.openCustody.
     */
    private String hfCustodyVo;
    /**
     * "OPEN", "UNACTIVATED", any other value, or null before the first load; only "OPEN" routes
     * the deposit row to the custody screen.
     */
    private String custodyStatus;
    /**
     * Becomes true when custody is OPEN and no shown path sets it back; it is forwarded to
     * SettingActivity as isSetPwd.
     */
    private boolean isPasswordSet = false;

    @Override
    protected void onRestart() {
        super.onRestart();
        // When the flag is set on return to this screen, the page closes rather than being shown
        // again.
        if (ConfigUtils.shouldFinish()) {
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Uses the same page label as onPageStart in onResume.
        EventTracker.onPageEnd(context, "个人中心");
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_personal_center;
    }

    @Override
    public void bindView(View view) {
        // pageName is set before setTitle, which reads it for the bar title.
        pageName = "个人中心";
        setTitle(pageName);
        avatarImage = (ImageView) findViewById(R.id.my_individual_center_id_image);
        usernameText = (TextView) findViewById(R.id.my_center_username);
        certificationStatus = (TextView) findViewById(R.id.user_certification_status);
        bankItem = (ItemRelativeLayout) findViewById(R.id.irl_personal_bank);
        depositItem = (ItemRelativeLayout) findViewById(R.id.irl_deposit);
        settingItem = (ItemRelativeLayout) findViewById(R.id.irl_my_setting);
        addressItem = (ItemRelativeLayout) findViewById(R.id.irl_address);
        customServiceItem = (ItemRelativeLayout) findViewById(R.id.irl_my_custom_service);
        accountTestItem = (ItemRelativeLayout) findViewById(R.id.irl_my_account_test);
        // Both calls need the rows found above; the guide highlights the bank row.
        bindClickListeners();
        showGuide();
    }

    /** 绑定onClick事件 */
    private void bindClickListeners(){
        bankItem.setOnClickListener(this);
        accountTestItem.setOnClickListener(this);
        customServiceItem.setOnClickListener(this);
        depositItem.setOnClickListener(this);
        settingItem.setOnClickListener(this);
        addressItem.setOnClickListener(this);
        findViewById(R.id.btn_clear_login).setOnClickListener(this);
        findViewById(R.id.rl_my_individual_center_id_user).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // When shouldFinish() is true, no page start is recorded and no user data is fetched.
        if (!ConfigUtils.shouldFinish()) {
            EventTracker.onPageStart(context, "个人中心");
            // Reloads on every resume, so changes made on screens opened from here show on return.
            loadUserInfo();
        }
    }

    /** 首次进入时显示引导 */
    private void showGuide(){
        // The guide shows only while the "personal_center" flag is set; it is cleared on dismiss,
        // so it shows again on later visits until the user dismisses it once.
        if(ConfigUtils.shouldShowGuide("personal_center")){
            Guide.with(this).setLabel("personal_center")
                    .addGuidePage(GuidePage.newInstance().addHighLight(findViewById(R.id.irl_personal_bank))
                            .setLayoutRes(R.layout.view_guide_personal_center))
                    .setListener(new GuideListener() {
                        @Override
                        public void onShow(GuideController controller) {

                        }

                        @Override
                        public void onDismiss(GuideController controller) {
                            ConfigUtils.setShowGuide("personal_center", false);
                        }
                    }).show();
        }
    }

    @Override
    public void onClick(View view) {
        // Drops taps that isFastClick treats as too quick, so one tap cannot open a screen twice.
        if (AppInfoUtils.isFastClick()) {
            return;
        }
        if (view.getId() == R.id.rl_my_individual_center_id_user) {
            // 个人信息
            EventTracker.onEvent(context, "pageloss_click_mencenter_meninformation_key115");
            startActivity(new Intent(context, UserInfoActivity.class));

        } else if (view.getId() == R.id.irl_personal_bank) {
            // 银行卡
            Navigator.getInstance().toBankCard(context);
        } else if (view.getId() == R.id.irl_deposit) {
            // Uses the status from the last showUserInfo; before any response, custodyStatus is
            // null, so openCustody receives a null hfCustodyVo.
            if ("OPEN".equals(custodyStatus)) {
                Navigator.getInstance().toCustody(context);
            } else {
                AppInfoUtils.openCustody(context, hfCustodyVo);
            }

        } else if (view.getId() == R.id.irl_my_account_test) {
            // 风险测评
            EventTracker.onEvent(context, "pageloss_click_mencenter_riskevaluation_key121");
            // riskUrl stays null until the first response is shown.
            Navigator.getInstance().openWeb(context, WebHelper.getBundle(riskUrl));
        } else if (view.getId() == R.id.irl_my_setting) {
            // 设置
            EventTracker.onEvent(context, "pageloss_click_mencenter_meninformation_key115");
            Intent intent = new Intent(context, SettingActivity.class);
            // SettingActivity shows the payment-password row only when this extra is true.
            intent.putExtra("isSetPwd", isPasswordSet);
            startActivity(intent);
        } else if (view.getId() == R.id.irl_address) {
            // 地址管理
            EventTracker.onEvent(context, "address_management_key");
            startActivity(new Intent(context, AddressListActivity.class));
        }else if (view.getId() == R.id.irl_my_custom_service) {
            // 客服中心
            EventTracker.onEvent(context, "pageloss_click_mencenter_help_key117");
            Navigator.getInstance().openWeb(context, WebHelper.getBundle(AppConstants.HELP_URL));
        } else if (view.getId() == R.id.btn_clear_login) {
            // 退出登录
            EventTracker.onEvent(context, "pageloss_click_mencenter_quitlogin_key123");
            // CommonHelper.doLogout runs only from the confirm button and receives this activity
            // as well as the context; cancel just closes the dialog.
            new AlertDialogBuilder(context).create().setMessage("退出后您将不能查看利息，\n确定退出吗？").setCancelText(R.string.common_cancel)
                    .setConfirmText(R.string.common_confirm).setOnConfirmListener(() -> CommonHelper.doLogout(context, PersonalCenterActivity.this));
        }
    }

    private void loadUserInfo() {
        // Only a success handler is attached, so after a failed request the screen keeps the
        // values it already had.
        new RequestBuilder<IndividualEntity>(context).request(AccountApi.INDIVIDUAL_INFO).onSuccess((o) -> {
            showUserInfo(o);
        });
    }

    /**
     * 显示用户信息
     */
    private void showUserInfo(final IndividualEntity entity) {
        // Expects a non-null entity and UserDetail; a null here throws before any view is updated.
        UserDetail userDetail = entity.getUserDetail();
        String userName = userDetail.getAppNickname();
        // 头像
        if (!TextUtils.isEmpty(userDetail.getAppHeadimgurl())) {
            // Also stores the URL through UserHelper before loading the rounded image.
            UserHelper.setAvatarUrl(userDetail.getAppHeadimgurl());
            ImageLoader.loadRounded(avatarImage, userDetail.getAppHeadimgurl(), 90);
        } else {
            avatarImage.setBackgroundResource(R.drawable.my_user_phone_yes);
        }

        // Name choice: a non-empty nickname wins; otherwise the real name if verified, else a
        // fixed default. Example: real name set and nickname empty shows the real name with the
        // gray verified badge.
        if (TextUtils.isEmpty(userDetail.getRealName())) {
            if (!TextUtils.isEmpty(userName)) {
                usernameText.setText(userName);
            } else {
                usernameText.setText("庄主");
            }
            certificationStatus.setText("未实名");
            certificationStatus.setTextColor(ContextHolder.getColor(R.color.orange2));
            certificationStatus.setBackgroundResource(R.drawable.text_round_shape_orange_6dp);
        } else {
            if (!TextUtils.isEmpty(userName)) {
                usernameText.setText(userName);
            } else {
                usernameText.setText(userDetail.getRealName());
            }
            certificationStatus.setText("已实名");
            certificationStatus.setTextColor(ContextHolder.getColor(R.color.black3));
            certificationStatus.setBackgroundResource(R.drawable.text_round_shape_gray);
        }
        // 银行卡
        String bankCardSubject = entity.getBankCardSubject();
        // An empty subject shows a blue bind prompt; otherwise the subject text is shown in
        // black3.
        if (TextUtils.isEmpty(bankCardSubject)) {
            bankItem.setRightText("立即绑定");
            bankItem.setRightTextColor(ContextCompat.getColor(context, R.color.blue2));
        } else {
            bankItem.setRightText(bankCardSubject);
            bankItem.setRightTextColor(ContextCompat.getColor(context, R.color.black3));
        }
        // The phone view is looked up on each call rather than kept as a field.
        TextView phoneText = (TextView) findViewById(R.id.my_center_phone);
        phoneText.setText(userDetail.getMobile());

        // Same rule as the bank row: no result gives a blue test prompt, a result is shown in
        // black3.
        if (TextUtils.isEmpty(entity.getRiskLevelResult())) {
            accountTestItem.setRightText("立即测评");
            accountTestItem.setRightTextColor(ContextCompat.getColor(context, R.color.blue2));
        } else {
            accountTestItem.setRightText(entity.getRiskLevelResult());
            accountTestItem.setRightTextColor(ContextCompat.getColor(context, R.color.black3));
        }
        riskUrl = entity.getRiskUrl();

        // 资金存管
        hfCustodyVo = entity.getHfCustodyVo();
        // Any status other than OPEN or UNACTIVATED, including a missing one, falls to the "open
        // now" text.
        custodyStatus = JsonUtil.getString(hfCustodyVo,"custodyStatus");
        if ("OPEN".equals(custodyStatus)) {
            depositItem.setRightText("已开通");
            depositItem.setRightTextColor(ContextCompat.getColor(context, R.color.black3));
            // Only the OPEN branch sets this flag.
            isPasswordSet = true;
        } else {
            if ("UNACTIVATED".equals(custodyStatus)) {
                depositItem.setRightText("新存管待激活");
                depositItem.setRightTextColor(ContextCompat.getColor(context, R.color.blue2));
            } else {
                depositItem.setRightText("立即开通");
                depositItem.setRightTextColor(ContextCompat.getColor(context, R.color.blue2));
            }
        }
    }

}
