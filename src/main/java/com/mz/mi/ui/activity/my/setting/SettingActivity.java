/*
 * Settings screen whose only handled click opens the address list, after logging the
 * "address_management_key" statistics event.
 */
package com.mz.mi.ui.activity.my.setting;

import android.content.Intent;
import android.view.View;

import com.mz.mi.R;
import com.mz.mi.ui.activity.base.BaseBarActivity;
import com.mz.mi.util.StatisticsUtils;

public class SettingActivity extends BaseBarActivity implements View.OnClickListener{
    @Override
    public int getLayoutId() {
        return R.layout.act_setting;
    }

    @Override
    public void initViews() {
        pageName = "设置";
        toolBar.setTitle(pageName);
        setFinishOnBackClick(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.irl_address://地址管理
                // The event is logged before the address list is opened.
                StatisticsUtils.onEvent(context,"address_management_key");
                startActivity(new Intent(this, AddressListActivity.class));
                break;
        }
    }
}
