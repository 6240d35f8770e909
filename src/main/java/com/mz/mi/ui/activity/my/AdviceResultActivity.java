/*
 * Shows the result page after feedback is sent; its single button closes the page.
 */
package com.mz.mi.ui.activity.my;

import android.view.View;

import com.mz.mi.R;
import com.mz.mi.ui.activity.base.BaseBarActivity;
import com.mz.mi.util.AppUtils;

public class AdviceResultActivity extends BaseBarActivity {

    @Override
    public int getLayoutId() {
        return R.layout.act_advice_result;
    }

    @Override
    public void initViews() {
        pageName = "反馈结果";
        toolBar.setTitle(pageName);
        findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only taps that AppUtils.isFastClick does not flag call finish.
                if (!AppUtils.isFastClick()) {
                    finish();
                }
            }
        });
    }
}
