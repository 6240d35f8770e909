/*
 * Settings screen for the gesture password, where the switch image and the modify row's visibility
 * both mirror AppUtils.getGestureSetting, with "1" meaning on. Tapping the switch leads to
 * verification when it is on and to the setup screen when it is off. The modify row always leads
 * to verification, with a different flag. The state is re-read in onRestart so that it reflects
 * changes made on those screens.
 */
package com.mz.mi.ui.activity.my.gesturepwd;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.mz.mi.R;
import com.mz.mi.ui.activity.base.BaseBarActivity;
import com.mz.mi.util.AppUtils;
import com.mz.mi.util.StatisticsUtils;

public class GestureActivity extends BaseBarActivity implements View.OnClickListener {

    @BindView(R.id.ll_gesture_modify)
    LinearLayout llGestureModify;

    @BindView(R.id.iv_gesture_switcher)
    ImageView ivGestureSwitch;

    @Override
    public int getLayoutId() {
        return R.layout.act_gesture;
    }

    @Override
    public void initViews() {
        pageName = "手势密码";
        toolBar.setTitle(pageName);
        setFinishOnBackClick(true);
        refreshSwitch();

        llGestureModify.setOnClickListener(this);
        ivGestureSwitch.setOnClickListener(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-reading here picks up a setting changed by another screen while this one was stopped.
        refreshSwitch();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_gesture_switcher:
                StatisticsUtils.onEvent(context, "gesture_key");
                // Setting "1" opens verification with key_gesture_flag "1". Any other value,
                // including none, opens setup with fromSource "settingSwitch", which
                // GestureEditActivity does not treat as a skippable source, so that screen shows
                // its back arrow.
                if ("1".equals(AppUtils.getGestureSetting(context))) {

                    intent = new Intent(context, GestureVerifyActivity.class);
                    intent.putExtra("key_gesture_flag", "1");
                } else {
                    intent = new Intent(context, GestureEditActivity.class);
                    intent.putExtra("fromSource", "settingSwitch");
                }
                startActivity(intent);
                break;
            case R.id.ll_gesture_modify:
                StatisticsUtils.onEvent(context, "modify_gesture_password_key");
                intent = new Intent(context, GestureVerifyActivity.class);
                // Flag "2" separates the modify path from the switch path's "1" for
                // GestureVerifyActivity.
                intent.putExtra("key_gesture_flag", "2");
                startActivity(intent);
                break;
        }
    }

    private void refreshSwitch() {
        // The modify row is visible only while the setting is "1".
        if ("1".equals(AppUtils.getGestureSetting(context))) {
            ivGestureSwitch.setBackgroundResource(R.drawable.gesture_switch_open);
            llGestureModify.setVisibility(View.VISIBLE);
        } else {
            ivGestureSwitch.setBackgroundResource(R.drawable.gesture_switch_close);
            llGestureModify.setVisibility(View.GONE);
        }
    }
}
