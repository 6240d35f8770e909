/*
 * Locks the app behind the stored gesture pattern at start-up. initViews resets the static flags,
 * marks the screen as showing in temp prefs, tightens margins on small screens, fills the masked
 * phone and the date header, then builds a GestureContentView inside flGestureContent whose
 * callbacks report back here. A match sets gestureVerified and closes the screen; the fifth
 * mismatch logs out, clears the gesture settings and restarts MainTabActivity in a fresh task. The
 * static finish flags are checked in onRestart and onResume, and the back key goes to
 * ActivityStack.exitApp.
 */
package com.mz.mi.ui.activity.my.gesturepwd;

import android.content.Intent;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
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
import com.mz.mi.ui.activity.ActivityStack;
import com.mz.mi.ui.activity.MainTabActivity;
import com.mz.mi.ui.activity.base.BaseActivity;
import com.mz.mi.ui.activity.login.LoginRegisterActivity;
import com.mz.mi.view.ui.gesture.GestureContentView;
import com.mz.mi.view.ui.gesture.GestureDrawline;

import java.util.Calendar;

/**
 * 手势密码启动验证
 */
public class GestureStartVerifyActivity extends BaseActivity implements View.OnClickListener {

    /**
	 * 顶部
	 */
	@BindView(R.id.rl_gesture_top)
	RelativeLayout rlTop;
	@BindView(R.id.tv_gesture_top_day)
	TextView tvDay;
	@BindView(R.id.tv_gesture_top_month)
	TextView tvMonth;
	@BindView(R.id.tv_gesture_start_verify_phone)
	TextView tvPhone;
	@BindView(R.id.tv_gesture_start_verify_tips)
	TextView tvTips;
	@BindView(R.id.fl_gesture_start_verify_container)
	FrameLayout flGestureContent;
	@BindView(R.id.tv_gesture_start_verify_forget_gesture)
	TextView tvForgetGesture;
	
	/**
	 * Built once in initGestureView and kept so the match and mismatch callbacks can reset its
	 * drawing.
	 */
	private GestureContentView contentView;
	/**
	 * Counts mismatches for this instance only and is never reset here, so the fifth wrong pattern
	 * in total triggers the lockout branch.
	 */
	private int failCount = 0;
	/**
	 * Static, so it outlives any one instance: when true, the next onRestart clears it and
	 * finishes the screen.
	 */
	public static boolean finishOnRestart = false;
	public static boolean finishOnResume = false;
	
	public static boolean gestureVerified = true;	// 手势密码是否已经验证
	/**
	 * Starts true and is set false by initViews the first time any instance builds its views.
	 */
	public static boolean firstRun = true;
	
	@Override
	public int getLayoutId() {
		return R.layout.act_gesture_start_verify;
	}

	@Override
	public void initViews() {
		// Every fresh start resets the static flags, so a value left by an earlier instance cannot
		// close this one or report it as already verified.
		finishOnRestart = false;
		finishOnResume = false;
		gestureVerified = false;
		firstRun = false;
		
		pageName = "手势密码校验";
		
		// Marks this screen as showing in temp prefs; onDestroy writes "0" back.
		ConfigManager.getInstance(context).getTempPrefs().putString("key_gesture_start_first", "1");
		
		tvForgetGesture.setOnClickListener(this);
		
		// Small screens, and compact devices whose screen height is at most 800, get tighter
		// margins; LayoutParams margins are in pixels, so the top block sits 20 px from the left
		// and top.
		if(ScreenUtils.isSmallScreen(context) || (DeviceUtils.isCompactDevice() && ScreenUtils.getScreenHeight(context)<=800)) {
			FrameLayout.LayoutParams flParams = (FrameLayout.LayoutParams) rlTop.getLayoutParams();
			flParams.leftMargin = 20;
			flParams.topMargin = 20;
			rlTop.setLayoutParams(flParams);
			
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
		
		// The value from AppUtils.getPrimaryConfig is displayed only after AppUtils.maskPhone.
		String phone = AppUtils.getPrimaryConfig(context);
		tvPhone.setText(AppUtils.maskPhone(phone));
		tvPhone.setVisibility(View.VISIBLE);
		
		// This only fills the date header.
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
				// lastCount is the number of attempts left: the third mismatch gives 5 - 3 = 2 and
				// the tip says two tries remain, while the fifth gives 0 and takes the lockout
				// branch.
				failCount ++; 
				final int lastCount = 5 - failCount;
				if (lastCount == 0) {
					AppUtils.showToastText(context, "您的尝试次数已用完,请重新登录.");
					// On lockout the session is logged out and the stored gesture password,
					// setting and tip are emptied before leaving.
					AppPreferences.logout(context);
					AppUtils.setGesturePassword(context, "");
					AppUtils.setGestureSetting(context, "");
					AppUtils.setGestureTip2(context,"");
					Intent intent = new Intent(context, MainTabActivity.class);
					ConfigManager.getInstance(context).getTempPrefs().putString("key_gesture_start_app", "1");
					// NEW_TASK with CLEAR_TASK empties the current task, so MainTabActivity
					// becomes its root and no screen is left behind it.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
					finish();
				} else {
					// Below the limit the pattern view is reset (given 1000 here and 0 on a
					// match), and the remaining count appears in red through Html.fromHtml with a
					// shake animation.
					contentView.showResultThenReset(1000);
					tvTips.setText(Html.fromHtml("<font color='#c70c1e'>密码错误，您还有"+lastCount+"次可以尝试</font>"));
					Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake);
					tvTips.startAnimation(shake);
				}
			}

			@Override
			public void onMatched() {
				// Set before finish, so code that reads the static flag sees the unlock by the
				// time this screen closes.
				gestureVerified = true;
				contentView.showResultThenReset(0);
				finish();
				
			}

		});
		// 设置手势解锁显示到哪个布局里面
		contentView.setParentView(flGestureContent);
	}
	
	/**
	 * Calendar.MONTH is zero-based, so March (2) becomes "3" before DateUtil.toChineseNumber and
	 * "月" are applied; the day comes from DateUtil.formatNow with the pattern "dd".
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
			// The flag is cleared before finishing, so one request closes only one instance.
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
	protected void onDestroy() {
		ConfigManager.getInstance(context).getTempPrefs().putString("key_gesture_start_first", "0");
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_gesture_start_verify_forget_gesture:
			// Forgot-gesture opens LoginRegisterActivity with the forget_gesture extra and does
			// not finish this screen.
			Intent intent = new Intent(this, LoginRegisterActivity.class);
			intent.putExtra("key_start_login_activity", "forget_gesture");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is handed to ActivityStack.exitApp and returns false without reaching
		// super.onKeyDown; all other keys keep their default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ActivityStack.exitApp();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
