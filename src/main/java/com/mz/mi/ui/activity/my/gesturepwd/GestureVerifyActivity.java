/*
 * Asks the user to redraw their stored gesture pattern, and the intent extra key_gesture_flag
 * decides what a match does. initViews resets the static finish flags, reads that extra, wires the
 * back and forgot-gesture clicks, tightens margins on small screens, fills the masked phone and
 * the date, then builds a GestureContentView in flGestureContainer whose callbacks report back
 * here. Five mismatches log the user out, clear the gesture settings and restart MainTabActivity
 * in a fresh task. The static flags let onRestart or onResume close the screen.
 */
package com.mz.mi.ui.activity.my.gesturepwd;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.mz.mi.R;
import com.mz.mi.prefs.ConfigManager;
import com.mz.mi.util.AppPreferences;
import com.mz.mi.util.AppUtils;
import com.mz.mi.util.DateUtil;
import com.mz.mi.util.DeviceUtils;
import com.mz.mi.util.ScreenUtils;
import com.mz.mi.ui.activity.MainTabActivity;
import com.mz.mi.ui.activity.base.BaseActivity;
import com.mz.mi.ui.activity.login.LoginRegisterActivity;
import com.mz.mi.view.ui.gesture.GestureContentView;
import com.mz.mi.view.ui.gesture.GestureDrawline;

import java.util.Calendar;

/**
 * 手势密码验证界面
 */
public class GestureVerifyActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * 顶部
	 */
	@BindView(R.id.iv_gesture_top_back)
	ImageView ivBack;
	@BindView(R.id.tv_gesture_top_day)
	TextView tvDay;
	@BindView(R.id.tv_gesture_top_month)
	TextView tvMonth;
	@BindView(R.id.tv_gesture_verify_phone)
	TextView tvPhone;
	@BindView(R.id.tv_gesture_verify_tips)
	TextView tvTips;
	@BindView(R.id.fl_gesture_verify_container)
	FrameLayout flGestureContainer;
	@BindView(R.id.tv_gesture_verify_forget_gesture)
	TextView tvForgetGesture;
	
	private GestureContentView contentView;
	private int failCount = 0;
	/**
	 * Stays "" when the intent has no extras, and is null if the extras lack the key; a match
	 * takes a branch only for "1" or "2".
	 */
	private String gestureFlag = "";
	
	/**
	 * Static and shared by every instance: when true, the next onRestart or onResume clears it and
	 * closes this screen.
	 */
	public static boolean finishOnRestart = false;
	public static boolean finishOnResume = false;
	
	@Override
	public int getLayoutId() {
		return R.layout.act_gesture_verify;
	}

	@Override
	public void initViews() {
		// Reset on every fresh start, so a request left by an earlier instance cannot close this
		// one.
		finishOnRestart = false;
		finishOnResume = false;
		
		pageName = "用户身份确认";
		
		if(getIntent().getExtras() != null) {
			gestureFlag = getIntent().getExtras().getString("key_gesture_flag");
		}
		
		ivBack.setOnClickListener(this);
		tvForgetGesture.setOnClickListener(this);
		
		// Small screens, and compact devices whose screen height is at most 800, get tighter pixel
		// margins, such as 15 px above the forgot-gesture link.
		if(ScreenUtils.isSmallScreen(context) || (DeviceUtils.isCompactDevice() && ScreenUtils.getScreenHeight(context)<=800)) {
			RelativeLayout.LayoutParams rpDay = (RelativeLayout.LayoutParams) tvDay.getLayoutParams();
			rpDay.setMargins(0, 0, 0, 5);
			tvDay.setLayoutParams(rpDay);
			
			RelativeLayout.LayoutParams rpPhone = (RelativeLayout.LayoutParams) tvPhone.getLayoutParams();
			rpPhone.setMargins(0, 10, 0, 0);
			tvPhone.setLayoutParams(rpPhone);
			
			RelativeLayout.LayoutParams rpTips = (RelativeLayout.LayoutParams) tvTips.getLayoutParams();
			rpTips.setMargins(0, 10, 0, 0);
			tvTips.setLayoutParams(rpTips);
			
			RelativeLayout.LayoutParams rpForget = (RelativeLayout.LayoutParams) tvForgetGesture.getLayoutParams();
			rpForget.setMargins(0, 15, 0, 0);
			tvForgetGesture.setLayoutParams(rpForget);
		}
		
		ivBack.setVisibility(View.VISIBLE);
		String phone = AppUtils.getPrimaryConfig(context);
		tvPhone.setText(AppUtils.maskPhone(phone));
		tvPhone.setVisibility(View.VISIBLE);
		
		showDate();
		initGestureView();
	}
	
	private void initGestureView() {
		String password = AppUtils.getGesturePassword(context);

		// 创建一个内容是GestureContentView
		contentView = new GestureContentView(this, true, password, new GestureDrawline.GestureCallback() {

			@Override
			public void onPatternComplete(String pattern) {
				
			}

			@Override
			public void onMismatched() {
				// Each mismatch lowers the attempts left, e.g. after two mismatches 5 - 2 = 3;
				// only flag "2" resets failCount, so otherwise the fifth mismatch takes the
				// lockout branch.
				failCount ++; 
				final int lastCount = 5 - failCount;
				if (lastCount == 0) {
					AppUtils.showToastText(context, "您的尝试次数已用完,请重新登录.");
					// On lockout the session and gesture settings are cleared, then NEW_TASK with
					// CLEAR_TASK empties the task so that MainTabActivity becomes its root.
					AppPreferences.logout(context);
					AppUtils.setGesturePassword(context, "");
					AppUtils.setGestureSetting(context, "");
					AppUtils.setGestureTip2(context,"");
					Intent intent = new Intent(context, MainTabActivity.class);
					ConfigManager.getInstance(context).getTempPrefs().putString("key_gesture_start_app", "1");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
					finish();
				} else {
					// Below the limit the pattern view is reset and the remaining count is shown
					// in red with a shake.
					contentView.showResultThenReset(1000);
					tvTips.setText(Html.fromHtml("<font color='#c70c1e'>密码错误，您还有"+lastCount+"次可以尝试</font>"));
					Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake);
					tvTips.startAnimation(shake);
				}
			}

			@Override
			public void onMatched() {
				contentView.showResultThenReset(0);
				// With flag "1" the stored gesture password and setting are emptied and the screen
				// closes.
				if("1".equals(gestureFlag)) {
					AppUtils.setGesturePassword(context, "");
					AppUtils.setGestureSetting(context, "");
					finish();
				} else if("2".equals(gestureFlag)){
					tvTips.setText("请输入手势密码");
					failCount = 0;
					Intent intent = new Intent(context, GestureEditActivity.class);
					intent.putExtra("fromSource", "gestureVerify");
					startActivity(intent);
				}
				
			}

		});
		// 设置手势解锁显示到哪个布局里面
		contentView.setParentView(flGestureContainer);
	}
	
	/**
	 * Calendar.MONTH is zero-based, so December (11) becomes "12" before DateUtil.toChineseNumber
	 * and "月"; the day uses the pattern "dd".
	 */
	private void showDate(){
		Calendar c = Calendar.getInstance();
		String month = DateUtil.toChineseNumber(""+(c.get(Calendar.MONTH) + 1)) + "月";
		tvMonth.setText(month);
		
		String date = DateUtil.formatNow("dd");
		tvDay.setText(date);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (finishOnRestart) {
			// The flag is cleared first, so each request is used up by a single restart.
			finishOnRestart = false;
			finish();
		}
	}

	@Override
	public void onResume() {

		// Checked before super.onResume; calling finish does not end this method, so
		// super.onResume still runs.
		if (finishOnResume) {
			finishOnResume = false;
			finish();
		}
		super.onResume();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// The back icon only closes the screen, and no gesture setting is changed.
		case R.id.iv_gesture_top_back:
			finish();
			break;
		case R.id.tv_gesture_verify_forget_gesture:
			// Forgot-gesture opens LoginRegisterActivity with the forget_gesture extra and leaves
			// this screen open.
			Intent intent = new Intent(this, LoginRegisterActivity.class);
			intent.putExtra("key_start_login_activity", "forget_gesture");
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
