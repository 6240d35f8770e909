/*
 * Collects free-text feedback and posts it to the COMMIT_ADVICE endpoint. The submit button
 * rejects input that is empty after trimming and shows a toast instead. Otherwise commitAdvice
 * sends the trimmed text as content. When the server returns data, the result screen opens and
 * this form finishes, so pressing back from the result does not return here.
 */
package com.mz.mi.ui.activity.my;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.mz.mi.R;
import com.mz.mi.callback.ApiUrls;
import com.mz.mi.net2.DataCallback;
import com.mz.mi.response.StringParser;
import com.mz.mi.ui.activity.base.BaseBarActivity;
import com.mz.mi.util.AppUtils;

import java.util.HashMap;

public class CommitAdviceActivity extends BaseBarActivity {
    EditText adviceEdit;

    @Override
    public int getLayoutId() {
        return R.layout.act_commit_advice;
    }

    @Override
    public void initViews() {
        pageName = "意见反馈";
        toolBar.setTitle(pageName);
        setFinishOnBackClick(true);
        adviceEdit = (EditText) findViewById(R.id.advice_et);
        findViewById(R.id.commit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fast-click taps are dropped before validation, so they neither show the toast
                // nor send anything.
                if (!AppUtils.isFastClick()) {
                    if (TextUtils.isEmpty(adviceEdit.getText().toString().trim())) {
                        AppUtils.showToastText(context, "请输入您的意见与建议，非常感谢！");
                    } else {
                        commitAdvice();
                    }
                }
            }
        });
    }

    private void commitAdvice() {
        // The try covers only building and sending the request; onData runs later, outside it.
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("content", adviceEdit.getText().toString().trim());
            new StringParser(context)
                    .postWithCommonParams(ApiUrls.COMMIT_ADVICE, map)
                    .setDataCallback(new DataCallback() {
                @Override
                public void onData(Object jsonObject) {
                    startActivity(new Intent(context, AdviceResultActivity.class));
                    finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
