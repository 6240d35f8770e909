/*
 * Base for result pages shown after an operation. bindView binds the status icon, texts, button
 * and a tappable phone number from a shared layout, and puts the subclass view from
 * createContentView into the success layout when that view is not null. A TimerManager calls
 * refreshView after bindView starts it with 100 and 2000, and it is stopped in onDestroy. Back is
 * swallowed while backBlocked is true, and title-bar text buttons get their text wrapped in a
 * colored font tag.
 */
package com.mz.mi.common_base.base;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydatix.btl.lf.LfContext;
import com.cydatix.stl.util.text.StringFormatter;
import com.mz.mi.common_base.R;
import com.mz.mi.common_base.utils.AppInfoUtils;
import com.mz.mi.common_base.helper.TimerManager;

public abstract class BaseResultActivity extends MzBarActivity {

    protected ImageView statusIcon;
    protected TextView statusText;
    protected TextView messageText;
    protected TextView phoneText;
    protected LinearLayout statusLayout;
    protected LinearLayout successLayout;
    protected Button button;
    /**
     * While true, Back is consumed without reaching the superclass; a subclass clears it to let
     * Back close the page.
     */
    protected boolean backBlocked = true;
    protected TimerManager timer = new TimerManager();

    protected abstract View createContentView();

    @Override
    public int getLayoutId() {
        return R.layout.act_base_result;
    }

    @Override
    public void bindView(View root) {
        setBackVisible(false);
        statusIcon = (ImageView) findViewById(R.id.iv_deposit_result_status);
        statusText = (TextView) findViewById(R.id.tv_deposit_result_status);
        messageText = (TextView) findViewById(R.id.tv_deposit_result_message);
        phoneText = (TextView) findViewById(R.id.phone_id);
        button = (Button) findViewById(R.id.result_btn);
        // Tapping the phone number passes this activity to AppInfoUtils.callService, and the cast
        // requires the activity to be an LfContext.
        phoneText.setOnClickListener(view -> AppInfoUtils.callService((LfContext) BaseResultActivity.this));

        statusLayout = (LinearLayout) findViewById(R.id.ll_status);
        successLayout = (LinearLayout) findViewById(R.id.ll_deposit_result_success);

        View viewSuccess = createContentView();
        if (viewSuccess != null) {
            successLayout.addView(viewSuccess);
        }

        timer.setOnUpdateViewListener(this::refreshView);
        timer.startTimer(100, 2000);
    }

    protected abstract void refreshView();


    @Override
    public TextView addRightTextButton(String text, View.OnClickListener listener){
        return super.addRightTextButton(StringFormatter.format("<font color='%s'>%s</font>","#4D97FF",text), listener);
    }

    @Override
    public TextView addTextButtonById(int rid, View.OnClickListener listener) {
        // Resolves the string resource and calls the superclass addRightTextButton directly, so
        // the text gets the same colored markup once, not twice through the override above.
        return super.addRightTextButton(StringFormatter.format("<font color='%s'>%s</font>","#4D97FF",getString(rid)), listener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.stopTimer();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With backBlocked false, the result is whatever the default key handling returns.
            return backBlocked || super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
