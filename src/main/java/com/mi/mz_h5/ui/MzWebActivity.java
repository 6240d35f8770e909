/*
 * Hosts an H5 page under a native title bar and decides what back navigation does. initParams
 * reads intent extras that drive the back handlers and the title bar, and the injected
 * WebActPresenter performs close, back and page calls. Title-bar helpers recolor the bar, switch
 * its theme and toggle a right-side icon or text button. A sticky EventBus subscription turns
 * WebViewEvent types into closing to home, answering the page with session data, or calling a
 * share function.
 */
package com.mi.mz_h5.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydatix.base.helper.ActivityStack;
import com.cydatix.base.log.Logger;
import com.cydatix.btl.lf.image.ImageLoader;
import com.cydatix.lib.h5.LfWebView;
import com.cydatix.lib.ui.util.UiUtils;
import com.cydatix.stl.util.ContextHolder;
import com.cydatix.stl.util.UrlDecoder;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.mi.mz_h5.R;
import com.mi.mz_h5.di.WebInjector;
import com.mi.mz_h5.presenter.WebActPresenter;
import com.mz.mi.common_base.dialog.AlertDialogBuilder;
import com.mz.mi.common_base.helper.ActivityManager;
import com.mz.mi.common_base.helper.UserHelper;
import com.mz.mi.common_base.model.event.WebViewEvent;
import com.mz.mi.common_base.permission.impl.PermissionActivity;
import com.mz.mi.common_base.util.ConfigUtils;
import com.mz.mi.common_base.utils.EventTracker;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/h5/act")
public class MzWebActivity extends PermissionActivity implements LfWebView.TitleListener {

	/** 是否启用后退按钮 */
	private boolean backPressEnabled = true;
	/**
	 * When true, titles reported by the page replace the intent title.
	 */
	private boolean isUseTitle;
	private String title;
	/**
	 * Non-empty text makes both back paths show a confirm dialog instead of leaving.
	 */
	private String tipMessage = "";
	/**
	 * Only the toolbar back button uses this, finishing instead of asking the presenter to go
	 * back.
	 */
	private boolean isLeftFinish = false;
	private boolean isRecharge = false;
	private boolean isShowActionBar = true;

	@Inject
	WebActPresenter webActPresenter;

	View closeButton;
	View webContainer;

	@Override
	public void beforeViewBind(View viewRoot) {
		super.beforeViewBind(viewRoot);
	}

	@Override
	public void bindView(View viewRoot) {
		closeButton = viewRoot.findViewById(R.id.ic_close);
		webContainer = viewRoot.findViewById(R.id.web_contain);

		closeButton.setOnClickListener(v -> webActPresenter.close());
		setBackIconRes(R.drawable.base_back_btn_default);
	}

	@Override
	public int getRootLayoutId() {
		return R.layout.activity_mz_web;
	}

	@Override
	protected void initParams(Bundle bundle) {
		title = getIntent().getStringExtra("title");
		// getStringExtra returns null when the extra is absent, replacing the "" default;
		// TextUtils.isEmpty treats null and "" alike.
		tipMessage = getIntent().getStringExtra("isShowTip");
		isLeftFinish = getIntent().getBooleanExtra("is_left_finish", false);// 返回时是否是finish掉页面
		isRecharge = getIntent().getBooleanExtra("is_recharge", false); // 返回时提示框
		isShowActionBar =  getIntent().getBooleanExtra("isShowActionBar", true); // 是否代码控制显示单nav
		backPressEnabled = getIntent().getBooleanExtra("backPressedAble",true); // 是否启用后退按钮
		isUseTitle =  getIntent().getBooleanExtra("is_use_title", false); // 是否使用接受的title
	}

	@Override
	protected void initInjector() {
		WebInjector.of(this).inject(this);
	}

	@Override
	public void afterViewBind(View viewRoot, Bundle bundle) {
		// The toolbar back button goes through handleBackClick, which differs from the hardware
		// back key in onBackPressed.
		setBackClickListener(view -> handleBackClick());
		// Uses the intent flag for visibility, no bar color, and always shows the back arrow.
		configTitleBar(isShowActionBar,null,true);
		setTitle(title);
	}

	@Override
	public void onBackPressed() {
		// 是否启用后退按钮
		if (!backPressEnabled) return;

		// Order matters: a disabled back key wins, then the tip dialog, then the recharge exit
		// dialog, and only otherwise the default back.
		if (!TextUtils.isEmpty(tipMessage)) {
			showTipDialog();
			return;
		}

		if (isRecharge) {
			showExitDialog();
			return;
		}

		super.onBackPressed();
	}

	@Override
	public void onTitleReceived(String newTitle) {
		// Page titles are ignored unless is_use_title was set, so the intent title stays.
		if (isUseTitle) {
			setTitle(newTitle);
		}
	}

	/**
	 * Unlike onBackPressed this ignores backPressEnabled, and after the dialogs it either finishes
	 * (is_left_finish) or lets the presenter go back.
	 */
	private void handleBackClick() {
		if (!TextUtils.isEmpty(tipMessage)) {
			showTipDialog();
			return;
		}

		if (isRecharge) {
			showExitDialog();
			return;
		}

		if (isLeftFinish) {
			finish();
			return;
		}

		webActPresenter.goBack();
	}

	private void showTipDialog() {
		// Only the confirm button finishes the activity; no cancel listener is set here.
		new AlertDialogBuilder(this).create().setTitle("温馨提醒").setMessage(tipMessage).setCancelText(R.string.common_cancel).setConfirmText(R.string.common_confirm).setOnConfirmListener(this::finish);
	}

	private void showExitDialog() {
		EventTracker.onEvent(this, "invite_click_chongzhihengfen_fanhui_key233");
		// The cancel button, labelled as exit, finishes the page, while the confirm button only
		// logs an event and keeps the page open.
		new AlertDialogBuilder(this).create().setMessage("您确定要退出？").setCancelText("退出").setOnCancelListener(() -> {
			EventTracker.onEvent(this, "invite_click_chongzhihengfen_tuichu_key234");
			finish();
		}).setConfirmText("继续充值").setOnConfirmListener(() -> {
			EventTracker.onEvent(this, "invite_click_chongzhihengfen_chongzhi_key235");
		});
	}

	/**
	 * Created lazily by the show methods and reused; after a show call at most one of the two is
	 * visible.
	 */
	private ImageView rightIconView;
	private TextView rightTextView;

	/**
	 * 设置titleBar
	 * @param isShowBar     是否显示整个titleBar
	 * @param barColor      titleBar颜色
	 * @param isBackVisible 是否显示返回键
	 */
	public void configTitleBar(boolean isShowBar, String barColor, boolean isBackVisible) {
		if(toolBar != null) {
			toolBar.setBackVisible(isBackVisible);
			if(isShowBar) {
				toolBar.setVisibility(View.VISIBLE);
				// An unparsable color is logged and the status bar falls back to white.
				if(!TextUtils.isEmpty(barColor)) {
					try {
						setStatusBarColor(UrlDecoder.parseColor(barColor));
					} catch (Exception e) {
						Logger.DEFAULT.error("set titleBar color error, color=%s %s", barColor, e);
						setStatusBarColorRes(R.color.white);
					}
				}
				// The close button is hidden whichever way the bar is shown.
				closeButton.setVisibility(View.GONE);
			}
			else {
				toolBar.setVisibility(View.GONE);
				closeButton.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 设置标题的主题
	 * @param isDarkTheme true:深色主题 false:白色主题
	 */
	public void setTitleBarTheme(boolean isDarkTheme) {
		if (!isDarkTheme) {
			setStatusBarColorRes(R.color.white);
			setBackIconRes(R.drawable.base_back_btn_default);
			// Casts the right view to LinearLayout; only its direct TextView children are
			// recolored.
			tintChildTexts((LinearLayout) toolBar.getRightView(), R.color.black2);
		} else {
			setStatusBarColorRes(R.color.vip_bg_end);
			setBackIconRes(R.drawable.icon_return);
			// Only the dark theme sets the title color, so the light branch keeps whatever color
			// was last set.
			toolBar.setTitleColor(ContextHolder.getColor(R.color.white));
			tintChildTexts((LinearLayout) toolBar.getRightView(), R.color.white);
		}
	}

	private void tintChildTexts(LinearLayout viewGroup, @ColorRes int colorRes) {
		if (viewGroup == null) return;
		for (int i = 0; i < viewGroup.getChildCount(); i++) {
			View child = viewGroup.getChildAt(i);

			if (child instanceof TextView) {
				((TextView) child).setTextColor(getResources().getColor(colorRes));
			}
		}
	}

	/**
	 * 显示右侧图标。同时隐藏右侧文字
	 * @param imgUrl 图标url
	 * @param listener 点击事件
	 */
	public void showRightIcon(String imgUrl, View.OnClickListener listener) {
		if (rightTextView != null) rightTextView.setVisibility(View.GONE);

		// The first call creates the button with imgUrl and listener; later calls reuse it and
		// update its image and listener.
		if (rightIconView == null) {
			rightIconView = addImageUrlButton(imgUrl, listener);
		} else {
			rightIconView.setVisibility(View.VISIBLE);
			rightIconView.setOnClickListener(listener);
			ImageLoader.load(rightIconView, imgUrl);
		}
	}

	/**
	 * 隐藏右侧图标
	 */
	public void hideRightIcon() {
		if (rightIconView != null && rightIconView.getVisibility() == View.VISIBLE) {
			rightIconView.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示右侧文字。同时隐藏右侧图标
	 * @param text 文字
	 * @param listener 点击事件
	 */
	public void showRightText(String text, View.OnClickListener listener) {
		if (rightIconView != null) rightIconView.setVisibility(View.GONE);

		// The first call adds the text button; later calls reuse it and update its text and
		// listener.
		if (rightTextView == null) {
			rightTextView = addRightTextButton(text, listener);
		} else {
			rightTextView.setVisibility(View.VISIBLE);
			rightTextView.setOnClickListener(listener);
			UiUtils.setIcon(rightTextView, text);
		}
	}

	/**
	 * 隐藏右侧文字
	 */
	public void hideRightText() {
		if (rightTextView != null && rightTextView.getVisibility() == View.VISIBLE) {
			rightTextView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * WebView事件
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onDoMzWebViewEvent(WebViewEvent mzWebViewEvent) {
		// Because the subscription is sticky, the last posted event is delivered on the main
		// thread even if it was posted before this activity registered.
		if (mzWebViewEvent == null) return;
		// Type 0 closes back to home, type 1 answers the page's responseMessage with access token,
		// session id and os, type 2 calls jsAndroidShare; other types are ignored.
		if (mzWebViewEvent.getType() == 0) {
			closeToHome();
		} else if (mzWebViewEvent.getType() == 1) {
			Map params = new HashMap();
			params.put("accessToken", UserHelper.getAT());
			params.put("sessionId", ConfigUtils.getSessionId());
			params.put("os", "android");
			webActPresenter.callPageMethod("responseMessage", mzWebViewEvent.getValue(), params);
		} else if (mzWebViewEvent.getType() == 2) {
			// A share call is made only when the event carries a non-empty share id.
			if (!TextUtils.isEmpty(mzWebViewEvent.getShareId()))
				webActPresenter.callShareMethod("jsAndroidShare", mzWebViewEvent.getShareType(), mzWebViewEvent.getShareId());
		}
	}

	/**
	 * 关闭到首页
	 */
	public void closeToHome() {
		// Finishes the listed activities on the stack first, then this one.
		ActivityStack.finishActivities(ActivityManager.REDPOCKETSACTIVITY, ActivityManager.MESSAGETYPEACTIVITY,
				ActivityManager.MESSAGECENTERACTIVITY, ActivityManager.PRODUCTCONTENTACTIVITY,
				ActivityManager.PRODUCTMONTHUPACTIVITY, ActivityManager.REDPOCKETPRODUCTACTIVITY,
				ActivityManager.PRODUCTBUYACTIVITY, ActivityManager.PRODUCTBUYRESULTACTIVITY);
		finish();
	}
}
