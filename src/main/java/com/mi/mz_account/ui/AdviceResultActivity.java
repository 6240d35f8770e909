/*
 * Confirmation page shown after feedback is sent; it sets its title and simply closes itself when
 * the OK button is tapped.
 */
package com.mi.mz_account.ui;

import android.view.View;

import com.mi.mz_account.R;
import com.mz.mi.common_base.base.MzBarActivity;

public class AdviceResultActivity extends MzBarActivity {

    @Override
    public int getLayoutId() {
        return R.layout.act_advice_result;
    }

    @Override
    public void bindView(View view) {
        pageName = "反馈结果";
        setTitle(pageName);

        findViewById(R.id.ok_btn).setOnClickListener(clicked->{
            finish();
        });
    }
}
