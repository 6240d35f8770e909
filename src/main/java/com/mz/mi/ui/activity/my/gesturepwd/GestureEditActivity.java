/*
 * Sets up a gesture password in two steps. The first completed pattern is checked for length and
 * kept in firstPattern, and the second must equal it before the pattern is stored through AppUtils
 * with the gesture setting set to "1". The callback given to GestureContentView drives this, with
 * firstInput choosing the step and the LockIndicator showing the first pattern. The static
 * sVisible is false while the screen is open and set back to true on each exit path here. Callers
 * passing one of five fromSource values get a skip button instead of a back arrow.
 */
package com.mz.mi.ui.activity.my.gesturepwd;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.mz.mi.R;
import com.mz.mi.ui.activity.MainTabActivity;
import com.mz.mi.ui.activity.base.BaseActivity;
import com.mz.mi.util.AppPreferences;
import com.mz.mi.util.AppUtils;
import com.mz.mi.util.DateUtil;
import com.mz.mi.view.ui.gesture.GestureContentView;
import com.mz.mi.view.ui.gesture.GestureDrawline;
import com.mz.mi.view.ui.gesture.LockIndicator;

import java.util.Calendar;

public class GestureEditActivity extends BaseActivity {

    @BindView(R.id.iv_gesture_top_back)
    ImageView ivBack;

    @BindView(R.id.tv_gesture_top_day)
    TextView tvDay;

    @BindView(R.id.tv_gesture_top_month)
    TextView tvMonth;

    @BindView(R.id.btn_gesture_edit_skip)
    Button btnSkip;

    /**
     * 手势密码指示器
     */
    @BindView(R.id.lock_indicator_gesture_edit)
    LockIndicator mLockIndicator;

    /**
     * 提示文本
     */
    @BindView(R.id.tv_gesture_edit_tips)
    TextView tvTips;

    @BindView(R.id.fl_gesture_edit_container)
    FrameLayout flGestureContent;

    /**
     * 手势View
     */
    private GestureContentView contentView;

    /**
     * Shared as a static; it is false from initViews until the screen is left by the back arrow,
     * skip, success or the system back key.
     */
    public static boolean sVisible = true;
    /**
     * A missing bundle leaves it empty and a missing key makes it null; either way none of the
     * five sources match, and the back arrow is shown.
     */
    private String fromSource = "";
    /**
     * firstInput selects which step the next pattern belongs to, and firstPattern holds the first
     * step's pattern, null until one is accepted.
     */
    private boolean firstInput = true;
    private String firstPattern = null;

    @Override
    public int getLayoutId() {
        return R.layout.act_gesture_edit;
    }


    @Override
    public void initViews() {
        sVisible = false;
        pageName = "手势密码设置";
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            fromSource = bundle.getString("fromSource");
        }

        //根据来源显示跳过或返回
        if (TextUtils.equals(fromSource, "appStart")
                || TextUtils.equals(fromSource, "register")
                || TextUtils.equals(fromSource, "login")
                || TextUtils.equals(fromSource, "wxBind")
                || TextUtils.equals(fromSource, "wxEntry")) {
            btnSkip.setVisibility(View.VISIBLE);
            ivBack.setVisibility(View.GONE);
        } else {
            btnSkip.setVisibility(View.GONE);
            ivBack.setVisibility(View.VISIBLE);
        }

        initGestureView();
        showDate();
        setListeners();
    }

    private void setListeners() {

        ivBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GestureEditActivity.this.finish();
                sVisible = true;
            }
        });

        btnSkip.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppPreferences.setShowGestureSettingTips(context, true);//跳过后不再显示手势密码设置页面
                finish();
                sVisible = true;
            }
        });
    }

    private void initGestureView() {

        contentView = new GestureContentView(this, false, "", new GestureDrawline.GestureCallback() {
            @Override
            public void onPatternComplete(String password) {
                if (firstInput) {//是否为第一次输入
                    // An empty pattern or one shorter than four characters is rejected, and the
                    // step stays at the first input.
                    if (!isPatternValid(password)) {
                        tvTips.setText("最少输入4个点，请重新输入");
                        contentView.showResultThenReset(0);
                    } else {
                        firstPattern = password;
                        setIndicatorPath(password);
                        contentView.showResultThenReset(0);
                        tvTips.setText("请再次输入手势密码");
                        firstInput = false;
                    }
                } else {//第二次输入
                    // A match stores setting "1" and the pattern, sets
                    // GestureVerifyActivity.finishOnRestart, clears
                    // MainTabActivity.needGestureVerify, and then closes the screen.
                    if (password.equals(firstPattern)) {
                        // 保存密码
                        tvTips.setText("恭喜密码设置成功");
                        contentView.showResultThenReset(0);
                        firstInput = false;
                        GestureVerifyActivity.finishOnRestart = true;
                        AppUtils.setGestureSetting(context, "1");
                        AppUtils.setGesturePassword(context, firstPattern);
                        MainTabActivity.needGestureVerify = false;
                        sVisible = true;
                        AppUtils.showToastText(context, "恭喜您！手势密码设置成功！");
                        GestureEditActivity.this.finish();
                    } else {
                        // A mismatch restarts from the first step: firstPattern is dropped, the
                        // indicator is cleared, and the reset is called with 500 instead of the 0
                        // used elsewhere.
                        tvTips.setText("两次输入不一致！请重新设置手势密码");
                        contentView.showResultThenReset(500);
                        firstInput = true;
                        setIndicatorPath("");
                        firstPattern = null;
                    }
                }
            }

            // Nothing is done here; only onPatternComplete drives setup.
            @Override
            public void onMatched() {
            }

            @Override
            public void onMismatched() {

            }
        });
        // 设置手势密码显示
        contentView.setParentView(flGestureContent);
        // The indicator starts blank until a first pattern is accepted.
        setIndicatorPath("");
    }

    /**
     * 设置指示器
     */
    private void setIndicatorPath(String password) {
        mLockIndicator.setPath(password);
    }

    /**
     * 检查手势密码设置是否合法
     */
    private boolean isPatternValid(String pattern) {
        // For example, "1235" passes and "123" fails; TextUtils.isEmpty also rejects null.
        return !TextUtils.isEmpty(pattern) && pattern.length() >= 4;
    }

    private void showDate() {
        // Calendar.MONTH counts from 0, so 1 is added before the number becomes a string. In
        // March, 2 + 1 + "" gives "3", which DateUtil.toChineseNumber converts before "月" is
        // appended.
        String month = DateUtil.toChineseNumber(Calendar.getInstance().get(Calendar.MONTH) + 1 + "") + "月";
        tvMonth.setText(month);
        String day = DateUtil.formatNow("dd");
        tvDay.setText(day);

    }

    @Override
    public void onBackPressed() {
        // These are the same five sources as in initViews; only for them does leaving by the
        // system back key call setShowGestureSettingTips with true, just as the skip button does.
        if (TextUtils.equals(fromSource, "appStart") ||
                TextUtils.equals(fromSource, "register") ||
                TextUtils.equals(fromSource, "login") ||
                TextUtils.equals(fromSource, "wxBind") ||
                TextUtils.equals(fromSource, "wxEntry")) {
            AppPreferences.setShowGestureSettingTips(context, true);//返回后不再显示手势密码设置页面
        }
        // sVisible is restored for every source before the activity finishes.
        sVisible = true;
        super.onBackPressed();
    }
}
