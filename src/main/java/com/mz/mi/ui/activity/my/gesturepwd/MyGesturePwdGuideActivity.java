/*
 * Guide screen that offers to create a gesture password: the guide image is sized to 60% of screen
 * width and half its height, and the create button opens GestureEditActivity. shouldFinish is a
 * static flag that, once set, makes onRestart clear it and close this screen when the user comes
 * back to it.
 */
package com.mz.mi.ui.activity.my.gesturepwd;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mz.mi.R;
import com.mz.mi.ui.activity.base.BaseBarActivity;
import com.mz.mi.util.ScreenUtils;

public class MyGesturePwdGuideActivity extends BaseBarActivity {
	/**
	 * Reset in onCreate so a value left from an earlier instance cannot close a fresh one.
	 */
	public static boolean shouldFinish = false;

	@Override
	protected void onRestart() {
		super.onRestart();

		if (shouldFinish) {
			shouldFinish = false;
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// For example, a 1080×1920 screen gives a 648×960 image.
		int width = (int) (createScreenMetrics(this).width * 0.6);
		int height = (int) (createScreenMetrics(this).height * 0.5);

		shouldFinish = false;

		ImageView gestureGuideBg = (ImageView) findViewById(R.id.gesture_guide_id_bg);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
		gestureGuideBg.setLayoutParams(params);

		String title = "手势密码锁定";
		toolBar.setTitle(title);
		setFinishOnBackClick(true);
		findViewById(R.id.gesture_pwd_id_create).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, GestureEditActivity.class);
				startActivity(intent);
			}
		});
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.my_gesture_pwd_guide_activity;
	}

	@Override
	public void initViews() {
	}

	private ScreenUtils.Metrics createScreenMetrics(Context context) {
		return new ScreenUtils.Metrics(context);
	}

}
