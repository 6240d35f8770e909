/*
 * Lets the user change the server address the app uses. It shows the stored override, or
 * ConfigManager.serverAddress when none is stored, and offers a free-text field plus three preset
 * buttons. Every button writes its address through AppPreferences.setIpSet, pauses 500 ms and then
 * closes the whole app through ActivityStack.exitApp. This screen never assigns
 * ConfigManager.serverAddress itself.
 */
package com.mz.mi;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mz.mi.prefs.ConfigManager;
import com.mz.mi.ui.activity.ActivityStack;
import com.mz.mi.ui.activity.base.BaseBarActivity;
import com.mz.mi.util.AppPreferences;
import com.mz.mi.util.AppUtils;
import com.mz.mi.util.LogUtils;

public class IPSettingActivity extends BaseBarActivity {

    @Override
    public int getLayoutId() {
        return R.layout.act_ip_setting;
    }

    @Override
    public void initViews() {
        EditText ipEt =  (EditText)findViewById(R.id.ip_et);
        TextView ipTV =  (TextView)findViewById(R.id.ip_tv);
        Button btnIp =  (Button)findViewById(R.id.ip_btn);
        Button preZt =  (Button)findViewById(R.id.ip_btn1);
        Button preXs =  (Button)findViewById(R.id.ip_btn2);
        Button preDev =  (Button)findViewById(R.id.ip_btn3);

        setFinishOnBackClick(true);
        pageName = "IP设置";
        toolBar.setTitle(pageName);
        // An empty stored value counts as no override, so the default held in ConfigManager is
        // shown instead.
        ipTV.setText(TextUtils.isEmpty(AppPreferences.getIpSet(context)) ? "当前IP是：" + ConfigManager.serverAddress :
                "当前IP是：" + AppPreferences.getIpSet(context));
        btnIp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed, so a field holding only spaces is rejected like an empty one
                // and nothing is saved.
                String content = ipEt.getText().toString().trim() ;
                if (TextUtils.isEmpty(content)) {
                    AppUtils.showToastText(context, "你是不是傻？不输入ip");
                    return;
                }
                AppPreferences.setIpSet(context, content);
                // The sleep runs on the main thread, so the screen stays frozen for half a second
                // before exit. An interrupt only logs its message, and the exit still happens.
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    LogUtils.log("=====" +e.getMessage());
                }
                ActivityStack.exitApp();
            }
        });

        preZt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Preset buttons skip validation and write a fixed host:port string, then follow
                // the same pause-and-exit steps as the custom button.
                AppPreferences.setIpSet(context, "203.0.113.10:8007");
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    LogUtils.log("=====" +e.getMessage());
                }
                ActivityStack.exitApp();
            }
        });
        preXs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPreferences.setIpSet(context, "203.0.113.11:8007");
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    LogUtils.log("=====" +e.getMessage());
                }
                ActivityStack.exitApp();
            }
        });
        preDev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPreferences.setIpSet(context, "203.0.113.12:8007");
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    LogUtils.log("=====" +e.getMessage());
                }
                ActivityStack.exitApp();
            }
        });


    }
}
