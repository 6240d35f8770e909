/*
 * Shows the about screen: the installed version name and three rows that open the about-us web
 * page, the app's store listing, or an update check. bindView wires all three rows to this
 * activity's onClick. onClick first drops a click that comes too soon after the previous one, then
 * dispatches on the clicked view's id.
 */
package com.mi.mz_account.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.mi.mz_account.R;
import com.mz.mi.common_base.base.MzBarActivity;
import com.mz.mi.common_base.helper.WebHelper;
import com.mz.mi.common_base.update.UpdateChecker;
import com.mz.mi.common_base.utils.EventTracker;
import com.mz.mi.common_base.utils.AppInfoUtils;
import com.mz.mi.common_base.view.ItemRelativeLayout2;
import com.mz.mi.config.AppConstants;
import com.mz.mi.router.Navigator;

/**
 * 关于页面
 */
public class AboutActivity extends MzBarActivity {


    @Override
    public int getLayoutId() {
        return R.layout.act_about;
    }

    @Override
    public void bindView(View contentView) {
        pageName = "关于示例应用";
        setTitle(pageName);
        TextView version = (TextView) findViewById(R.id.tv_about_version);
        ItemRelativeLayout2 irl_introduce = (ItemRelativeLayout2) findViewById(R.id.irl_introduce_mz);
        ItemRelativeLayout2 irl_score = (ItemRelativeLayout2) findViewById(R.id.irl_score);
        ItemRelativeLayout2 irl_update = (ItemRelativeLayout2) findViewById(R.id.rl_my_update);

        // The version text is read from the installed package each time the view is bound, shown
        // after the "版本 " prefix.
        version.setText("版本 " + AppInfoUtils.getVersionName(context));
        irl_introduce.setOnClickListener(this);
        irl_score.setOnClickListener(this);
        irl_update.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Returns before any navigation when a click follows another too quickly, so a double tap
        // opens one page or starts one check.
        if (AppInfoUtils.isFastClick()) return;
        int id = v.getId();
        if (id == R.id.irl_introduce_mz) {
            EventTracker.onEvent(context, "pageloss_click_mencenter_aboutus_key120");
            Navigator.getInstance().openWeb(context,
                    WebHelper.getBundle("关于我们", AppConstants.ABOUT_URL));
        } else if (id == R.id.irl_score) {
            // A market: URI lets an installed store app that handles it open the listing for this
            // package id.
            Uri uri = Uri.parse("market://details?id=com.mz.mi");
            Intent intent = new Intent(new Intent(Intent.ACTION_VIEW, uri));
            // Launched as a new task. Unlike the other two rows, this one records no tracking
            // event.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else if (id == R.id.rl_my_update) {
            EventTracker.onEvent(context, "pageloss_click_mencenter_versionupdate_key119");
            UpdateChecker.checkUpdate(context, true);
        }
    }
}
