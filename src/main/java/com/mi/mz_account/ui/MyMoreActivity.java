/*
 * Shows the "more" menu reached through the /user/my/more route, with entries for customer
 * service, sharing the app and the about page. bindView sets this activity as the click listener
 * of each entry and labels the about entry with the installed version name. onClick then
 * dispatches on the view id.
 */
package com.mi.mz_account.ui;

import android.content.Intent;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mi.mz_account.R;
import com.mz.mi.config.AppConstants;
import com.mz.mi.router.Navigator;
import com.mz.mi.common_base.base.MzBarActivity;
import com.mz.mi.common_base.utils.AppInfoUtils;
import com.mz.mi.common_base.utils.EventTracker;
import com.mz.mi.common_base.helper.WebHelper;
import com.mz.mi.common_base.share.ShareHelper;
import com.mz.mi.common_base.share.model.ShareType;
import com.mz.mi.common_base.view.ItemRelativeLayout2;

@Route(path = "/user/my/more")
public class MyMoreActivity extends MzBarActivity implements View.OnClickListener {
    @Override
    public int getLayoutId() {
        return R.layout.account_act_my_more;
    }

    @Override
    public void bindView(View v) {
        pageName="更多";
        setTitle(pageName);
        ItemRelativeLayout2 customerService = (ItemRelativeLayout2) findViewById(R.id.irl_my_custom_service);
        ItemRelativeLayout2 share = (ItemRelativeLayout2) findViewById(R.id.irl_share_mz);
        ItemRelativeLayout2 about = (ItemRelativeLayout2) findViewById(R.id.irl_about_mz);

        customerService.setOnClickListener(this);
        about.setOnClickListener(this);
        share.setOnClickListener(this);

        about.setRightText("版本"+ AppInfoUtils.getVersionName(context));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.irl_my_custom_service) {
            // Customer service is a web page that the router opens, with a bundle built from
            // AppConstants.CUSTOMER_SERVICE_URL.
            Navigator.getInstance().openWeb(context, WebHelper.getBundle(AppConstants.CUSTOMER_SERVICE_URL));
        } else if (id == R.id.irl_about_mz) {
            startActivity(new Intent(context, AboutActivity.class));
        } else if (id == R.id.irl_share_mz) {
            // The click is recorded with EventTracker before the share opens; the share uses the
            // ShareApp type and an empty extra argument.
            EventTracker.onEvent(context,"pageloss_click_mencenter_shareapp_key118");
            ShareHelper.share(context, ShareType.ShareApp, "");
        }
    }
}
