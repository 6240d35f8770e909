/*
 * Feedback form opened through a router path. The commit button rejects blank input with a toast;
 * otherwise it posts the trimmed text to the account feedback endpoint. On success it opens the
 * result page and finishes, so Back from the result page does not return to the form.
 */
package com.mi.mz_account.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mi.mz_account.AccountApi;
import com.mi.mz_account.R;
import com.mz.mi.common_base.net.OnSuccessListener;
import com.mz.mi.common_base.net.RequestBuilder;
import com.mz.mi.common_base.base.MzBarActivity;
import com.mz.mi.common_base.utils.ToastUtil;

import java.util.HashMap;

@Route(path = "/user/commit/advice")
public class CommitAdviceActivity extends MzBarActivity {

    EditText etAdvice;

    @Override
    public int getLayoutId() {
        return R.layout.act_commit_advice;
    }

    @Override
    public void bindView(View view) {
        pageName = "意见反馈";
        setTitle(pageName);
        this.etAdvice = findViewById(R.id.advice_et);

        findViewById(R.id.commit_btn).setOnClickListener(clicked->{
            // The text is trimmed before the check, so input made only of spaces counts as empty
            // and no request is sent.
            if (TextUtils.isEmpty(etAdvice.getText().toString().trim())){
                ToastUtil.show("请输入您的意见与建议，非常感谢！");
                return;
            }

            commitAdvice();
        });

    }


    private void commitAdvice(){
        try {
            HashMap requestMap = new HashMap();
            requestMap.put("content", etAdvice.getText().toString().trim());
            // Navigation happens only inside the success callback, so the form stays open for any
            // other outcome.
            new RequestBuilder<String>(context).request(AccountApi.COMMIT_ADVICE, requestMap).onSuccess((OnSuccessListener<String>) tt->{
                Intent intent = new Intent(context,AdviceResultActivity.class);
                startActivity(intent);
                finish();
            });
        }catch (Exception ex){
            com.google.a.a.a.a.a.a_2.a(ex);
        }
    }
}
