/*
 * Error page that receives a message extra, shows it as the probable cause and offers a customer
 * service link. Back and the error button both close the deposit-opening and recharge activities
 * together with this page, so the user leaves the whole failed flow instead of returning into it.
 */
package com.mi.mz_money.ui;

import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cydatix.base.helper.ActivityStack;
import com.mi.mz_money.R;
import com.mz.mi.config.AppConstants;
import com.mz.mi.router.Navigator;
import com.mz.mi.common_base.base.MzBarActivity;
import com.mz.mi.common_base.helper.ActivityManager;
import com.mz.mi.common_base.helper.WebHelper;

@Route(path = "/money/checkstand/error")
public class CheckStandErrorAct extends MzBarActivity {
    @Override
    public int getLayoutId() {
        return R.layout.act_checkstand_error;
    }

    @Override
    public void bindView(View view) {
        setTitle("错误提示");
        setBackClickListener(view1 -> closeErrorPages());
        // Opens the customer service web page on top of this one; this page stays open.
        addImageButton(R.drawable.icon_online_kf, view1 -> Navigator.getInstance().openWeb(context, WebHelper.getBundle("联系客服", AppConstants.CUSTOMER_SERVICE_URL)))
                .setVisibility(View.VISIBLE);

        ((TextView) findViewById(R.id.error_desc)).setText("可能原因：" + getIntent().getStringExtra("message"));
        findViewById(R.id.error_btn).setOnClickListener(view1 -> closeErrorPages());

    }

    private void closeErrorPages() {
        ActivityStack.finishActivities(ActivityManager.OPENDEPOSITACTIVITY,
                ActivityManager.RECHARGEACTIVITY);
        finish();
    }
}
