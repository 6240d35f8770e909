/*
 * Plays a three-second account-opening animation and then closes itself. initViews sizes the root
 * frame, slides animIv down by 150 dp over 3000 ms, and posts two timed updates that change the
 * description text and root background at 1 s and 2 s. When the animation ends, finish is called.
 * The back key is swallowed so the sequence runs to the end.
 */
package com.mz.mi.ui.activity.my;

import android.os.Handler;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.mz.mi.R;
import com.mz.mi.util.ScreenUtils;
import com.mz.mi.ui.activity.base.BaseActivity;

public class OpenDepositAnimActivity extends BaseActivity {
    @BindView(R.id.deposit_open_desc)
    TextView descTv;
    @BindView(R.id.deposit_open_root)
    FrameLayout rootFF;
    @BindView(R.id.deposit_open_anim_iv)
    ImageView animIv;
    @BindView(R.id.deposit_open_anim_bg)
    ImageView animBgIv;

    @Override
    public int getLayoutId() {
        return R.layout.act_open_deposit;
    }

    @Override
    public void initViews() {
        // The frame is the screen width minus 56 dp; on a screen 360 dp wide, that gives 304 dp.
        int width = ScreenUtils.getScreenWidth(context) - ScreenUtils.dp2px(context, 56);
        rootFF.setLayoutParams(new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));

        //1、移动动画
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, ScreenUtils.dp2px(this, 150));
        animation.setDuration(3000);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animIv.startAnimation(animation);

        //改变背景
        new Handler().postDelayed(new Runnable() {
            public void run() {
                descTv.setText("同步信息至恒丰银行中...");
                rootFF.setBackgroundResource(R.drawable.icon_open_deposit2);
            }

        }, 1000);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                descTv.setText("开通成功!");
                rootFF.setBackgroundResource(R.drawable.icon_open_deposit3);
            }

        }, 2000);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) { //拦截返回事件
            // Back returns false without reaching super, which leaves the default back handling
            // unused while the animation plays.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
