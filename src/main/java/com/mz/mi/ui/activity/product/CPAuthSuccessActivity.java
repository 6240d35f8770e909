/*
 * Confirms a bound bank card by showing the user name, the masked phone and the last card digits
 * from Intent extras. The toolbar's right button sets the static flag
 * ProductBaseBuyActivity.yeepayCallbackPending and closes the screen. The confirm button does the
 * same, but only for the HF_PAY, YeePay and BAO_FOO gateways.
 */
package com.mz.mi.ui.activity.product;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mz.mi.R;
import com.mz.mi.util.AppUtils;
import com.mz.mi.ui.activity.ProductBaseBuyActivity;
import com.mz.mi.ui.activity.base.BaseBarActivity;

public class CPAuthSuccessActivity extends BaseBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_cp_auth_success);
        title = "银行卡实名认证";
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);

        showBackButton(true);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right button sets the flag whatever the gateway.
                ProductBaseBuyActivity.yeepayCallbackPending = true;
                finish();
            }
        });
        initViews();
    }

    private void initViews() {
        String tail = getIntent().getStringExtra("tail");
        String username = getIntent().getStringExtra("username");
        String phone = getIntent().getStringExtra("phone");
        final String payGate = getIntent().getStringExtra("payGate");
        // 获取控件
        TextView orderNumberView = (TextView) findViewById(R.id.cp_auth_success_id_ordernumber);
        TextView phoneView = (TextView) findViewById(R.id.cp_auth_success_id_phone);
        TextView bankCodeView = (TextView) findViewById(R.id.cp_auth_success_id_bankcode);
        // 设置控件值
        orderNumberView.setText(username);
        // Only the tail is real; the first twelve positions are fixed asterisks.
        bankCodeView.setText("**** **** **** " + tail);
        phoneView.setText(AppUtils.maskPhone(phone));

        Button button = (Button) findViewById(R.id.cp_auth_success_id_btn_ok);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // For any other gateway, such as UMPay, the button does nothing.
                if ("HF_PAY".equals(payGate) || "YeePay".equals(payGate) || "BAO_FOO".equals(payGate)) {
                    ProductBaseBuyActivity.yeepayCallbackPending = true;
                    CPAuthSuccessActivity.this.finish();
                }
            }
        });
    }
}
