/*
 * Common base for the app's screens. onCreate creates the shared dialogs and starts the push
 * agent. Unless a subclass opts out, it also sets the layout, binds views, calls initViews and
 * pushes the activity onto ActivityStack. Each resume reports the page to analytics, warns when
 * offline, and may open gesture verification. That check compares the time onStop recorded in the
 * static MyApplication.startTime and isDebug fields against a five-minute limit. onDestroy cancels
 * dialogs still on screen and removes the stack entry.
 */
package com.mz.mi.ui.activity.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.mz.mi.MyApplication;
import com.mz.mi.R;
import com.mz.mi.callback.ResultCallback;
import com.mz.mi.net.HttpClient;
import com.mz.mi.prefs.ConfigManager;
import com.mz.mi.ui.activity.ActivityStack;
import com.mz.mi.ui.activity.MainTabActivity;
import com.mz.mi.ui.activity.my.gesturepwd.GestureStartVerifyActivity;
import com.mz.mi.ui.dialog.ConfirmDialog;
import com.mz.mi.ui.dialog.LoadingDialog;
import com.mz.mi.ui.dialog.NoNetworkDialog;
import com.mz.mi.ui.dialog.ProgressDialog;
import com.mz.mi.util.AppPreferences;
import com.mz.mi.util.AppUtils;
import com.mz.mi.util.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public abstract class BaseActivity extends AppCompatActivity {
	public ProgressDialog progressDialog;
	protected LoadingDialog loadingDialog;
	protected Context context;

	/** 是否跳过初始化布局文件 */
	protected boolean skipContentInit = false;
	/** 是否跳过管理Activity栈 */
	protected boolean skipActivityStack = false;

	/**
	 * Layout resource set by onCreate; never read when skipContentInit is true.
	 */
	public abstract int getLayoutId();

	/**
	 * Called after the layout is set and ButterKnife has bound the views, so bound fields are
	 * usable here.
	 */
	public abstract void initViews();

	private ConfirmDialog gestureTipsDialog;
	/** 手势引导弹框是否开启，有些页面不想显示引导弹框，在这设置不显示 */
	private boolean gestureTipsEnabled = true;
	/** 网络错误弹框 */
	private NoNetworkDialog noNetworkDialog;

	/**
	 * Name passed to MobclickAgent on every resume and pause; subclasses set it in initViews,
	 * otherwise it stays null.
	 */
	protected String pageName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
        // Dialogs are created before initViews, so subclasses can already use them there.
        initDialogs();
		PushAgent.getInstance(context).onAppStart();
		// Subclasses that build their own layout set skipContentInit before calling
		// super.onCreate, as BaseBarActivity does.
		if (!skipContentInit) {
			setContentView(getLayoutId());
			ButterKnife.bind(this);
			initViews();
		}
		// The same flag is read again in onDestroy, so it must keep one value for the activity's
		// whole life for the push here and the remove there to match.
		if (!skipActivityStack)
			ActivityStack.pushTempActivity(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName); // 统计页面
		MobclickAgent.onResume(this);
		if (!AppUtils.isNetworkConnected(this)) {
			showNoNetworkDialog();
		}

		if (AppUtils.isGestureLockOn(this)) {
			// 开启应用手势密码了，检测离开时间是否大于5分钟
			boolean gestureStart = "1".equals(ConfigManager
					.getInstance(this).getTempPrefs()
					.getString("key_gesture_start_first"));
			// Verification opens only when onStop marked an absence (isDebug true), more than
			// 300000 ms have passed since then, and the temp flag key_gesture_start_first is not
			// "1"; e.g. stopped and resumed six minutes later gives 360000 > 300000.
			if (System.currentTimeMillis() - MyApplication.startTime > 300000 && MyApplication.isDebug
					&& !gestureStart) {
				// Cleared before opening the screen, so the next resume, such as returning from
				// verification, takes the else branch instead of opening it again.
				MyApplication.isDebug = false;
				startActivity(new Intent(this, GestureStartVerifyActivity.class));
				MainTabActivity.gestureVerifying = true;
			}else{
				// Any other resume, including a short absence, restarts the window and clears the
				// absence mark.
				MyApplication.startTime = System.currentTimeMillis();
				MyApplication.isDebug = false;
			}
		}
		// 检测是否显示引导手势密码设置弹框
		showGestureTipsDialog();
	}

	/**
	 * The tip shows only while the preference allows it and this page has not disabled it; the
	 * dialog is built once and reshown on later resumes.
	 */
	private void showGestureTipsDialog(){
		if(AppPreferences.isShowGestureSettingTips(context) && gestureTipsEnabled){
			if(gestureTipsDialog == null){
				gestureTipsDialog = new ConfirmDialog(context, R.style.Common_Dialog, null, getResources().getString(R.string.gesture_setting_tips), "我知道了", "", new ResultCallback() {
					@Override
					public void onResult(Object result) {
						// Result 1 turns the tip off for good; any other result leaves it to show
						// again on the next resume.
						if(1 == (Integer)result){
							AppPreferences.setShowGestureSettingTips(context, false);
						}
					}
				});
				gestureTipsDialog.show();
			}else {
				if(!gestureTipsDialog.isShowing()){
					gestureTipsDialog.show();
				}
			}
			AppPreferences.setHasShowingDialog(context, true);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		LogUtils.log(this.getClass().getSimpleName() + " paused.");
        MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		LogUtils.log(this.getClass().getSimpleName() + " stopped.");
		// Requests are cancelled by the class's simple name, so all instances of the same activity
		// share one tag.
		HttpClient.cancelRequests(this.getClass().getSimpleName());
		// 开启应用手势密码了，APP切换到后台，或锁屏时记录当前时间戳
		if(AppUtils.isGestureLockOn(this) && (!AppUtils.isAppInForeground(this) || AppUtils.isScreenLocked(this))){
			MyApplication.startTime = System.currentTimeMillis();
			MyApplication.isDebug = true;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtils.log(this.getClass().getSimpleName() + " destroyed.");
		AppUtils.fixGestureBoostContext(context);
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.cancel();
		}
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.cancel();
		}
		if (gestureTipsDialog != null && gestureTipsDialog.isShowing()){
			gestureTipsDialog.cancel();
		}
		if (!skipActivityStack)
			ActivityStack.removeTempActivity(this);
		MyApplication.discard(this);
	}

	protected void initDialogs() {
		// The gesture-tip preference is cleared on every create, so showGestureTipsDialog shows
		// nothing unless the preference is set again after this.
		AppPreferences.setShowGestureSettingTips(context, false);
		progressDialog = new ProgressDialog(this, R.style.progress_dialog);
		loadingDialog = new LoadingDialog(this, R.style.progress_dialog);
		noNetworkDialog = new NoNetworkDialog(this, R.style.Common_Dialog);
	}

	private void showNoNetworkDialog() {
		if (noNetworkDialog != null && !noNetworkDialog.isShowing()) {
			noNetworkDialog.show();
		}
	}

	/** 连续按两次返回键退出APP */
	private boolean exitConfirmPending;
	/**
	 * Set by the first back press and cleared 2000 ms later; a second press inside that window
	 * exits the app.
	 */
	private boolean exitConfirmArmed;

	@Override
	public void onBackPressed() {
		// Without enableExitConfirm, back behaves as in AppCompatActivity.
		if (exitConfirmPending) {
			if (exitConfirmArmed) {
				ActivityStack.exitApp();
			} else {
				exitConfirmArmed = true;
				AppUtils.showToastText(this, "再点一次，退出程序.");
				// The handler is made on the main thread here, so the reset also runs there.
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						exitConfirmArmed = false;
					}
				}, 2000);
			}
		} else {
			super.onBackPressed();
		}
	}

	/** 子类要使用连续按两次返回键退出应用的就设置该方法 */
	public void enableExitConfirm() {
		exitConfirmPending = true;
	}

	/** 禁用手势弹框提示，有些页面不需要 */
	public void setGestureTipsEnabled(boolean gestureTipsEnabled) {
		this.gestureTipsEnabled = gestureTipsEnabled;
		// Turning tips off also cancels a tip already on screen; turning them back on shows
		// nothing until the next resume.
		if(!gestureTipsEnabled){
			if (gestureTipsDialog != null && gestureTipsDialog.isShowing()){
				gestureTipsDialog.cancel();
			}
		}
	}

}
