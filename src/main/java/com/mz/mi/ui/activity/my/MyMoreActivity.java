/*
 * Builds the "more" screen. initViews points four rows at this activity's one click handler and
 * fills in the version label. onClick then sends each row to a web page, the share flow or an
 * update check. The customer-service and about pages get the current user key formatted into their
 * URL templates.
 */
package com.mz.mi.ui.activity.my;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mz.mi.R;
import com.mz.mi.callback.ApiUrls;
import com.mz.mi.data.entity.ShareType;
import com.mz.mi.util.AppUtils;
import com.mz.mi.util.ShareUtils;
import com.mz.mi.ui.activity.WebViewActivity;
import com.mz.mi.ui.activity.base.BaseBarActivity;

/**
 * 我的-更多
 */
public class MyMoreActivity extends BaseBarActivity implements View.OnClickListener {
    @Override
    public int getLayoutId() {
        return R.layout.act_my_more;
    }

    /**
     * Every row uses this activity as its listener, so onClick needs a case for each row id. A row
     * id with no case does nothing when tapped.
     */
    @Override
    public void initViews() {
        pageName = "更多";
        toolBar.setTitle(pageName);
        setFinishOnBackClick(true);

        RelativeLayout customServiceRl = (RelativeLayout) findViewById(R.id.irl_my_custom_service);
        RelativeLayout shareRl = (RelativeLayout) findViewById(R.id.irl_more_share);
        RelativeLayout updateRl = (RelativeLayout) findViewById(R.id.irl_more_update);
        RelativeLayout aboutRl = (RelativeLayout) findViewById(R.id.irl_more_about);
        updateRl.setOnClickListener(this);
        customServiceRl.setOnClickListener(this);
        aboutRl.setOnClickListener(this);
        shareRl.setOnClickListener(this);

        TextView updateIdTv = (TextView) findViewById(R.id.my_update_id_version_tv);
        // The current_version string resource takes the app's version name as its format argument.
        updateIdTv.setText(getResources().getString(R.string.current_version, AppUtils.getVersionName(context)));
    }

    @Override
    public void onClick(View view) {
        // The key is read at tap time, so the two page URLs use the key of whoever is logged in at
        // that moment.
        String userKey = AppUtils.getUserKey(context);
        switch (view.getId()) {
            case R.id.irl_my_custom_service:
                Intent intent = new Intent(this, WebViewActivity.class);
                // The customer-service page sets the is_use_title flag, while the about page below
                // passes a fixed title instead.
                intent.putExtra("is_use_title", true);
                intent.putExtra("web_url", String.format(ApiUrls.CUSTOM_SERVICE_URL, userKey));
                startActivity(intent);
                break;
            case R.id.irl_more_share://推荐给朋友
                ShareUtils.share(context, ShareType.ShareApp, "", true);
                break;

            case R.id.irl_more_update://检查更新
                // A tap that isFastClick flags is dropped, so rapid repeated taps do not start
                // several update checks.
                if (!AppUtils.isFastClick()) {
                    AppUtils.checkUpdate(context, true);
                }
                break;
            case R.id.irl_more_about://关于
                Intent intent2 = new Intent(this, WebViewActivity.class);
                intent2.putExtra("title", "关于我们");
                intent2.putExtra("web_url", String.format(ApiUrls.ABOUT_URL, userKey));
                startActivity(intent2);
                break;
        }
    }
}
