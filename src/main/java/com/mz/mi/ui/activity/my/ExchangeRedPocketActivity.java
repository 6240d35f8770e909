/*
 * Shows a small exchange form where the user enters a code to redeem a bonus. On start the soft
 * keyboard opens for the code field. The close icon finishes the screen, and the exchange button
 * posts the code as the command parameter. The response is parsed as a map: status "0" shows a
 * toast naming bonusName, any other status shows errorMsg, and in both cases the screen closes. A
 * loading indicator covers the request, and onDestroy hides the keyboard before the activity goes
 * away.
 */
package com.mz.mi.ui.activity.my;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;

import com.android.volley.VolleyError;
import com.mz.mi.R;
import com.mz.mi.callback.ApiUrls;
import com.mz.mi.net.HttpClient;
import com.mz.mi.net.ResponseCallback;
import com.mz.mi.ui.activity.base.BaseActivity;
import com.mz.mi.util.AppUtils;
import com.mz.mi.util.JsonUtils;
import com.mz.mi.view.SmoothInputLayout;

import java.util.HashMap;
import java.util.Map;

public class ExchangeRedPocketActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_dialog_close)
    ImageView ivClose;
    @BindView(R.id.et_dialog_exchange_code)
    EditText etCode;
    @BindView(R.id.btn_dialog_exchange)
    Button btnExchange;
    @BindView(R.id.smooth_input_layout)
    SmoothInputLayout smoothLayout;

    @Override
    public int getLayoutId() {
        return R.layout.act_exchange_red_pocket;
    }

    @Override
    public void initViews() {
        // Posted to etCode's queue so it runs after initViews returns, once the field is in its
        // window for showSoftInput to target.
        etCode.post(new Runnable() {
            @Override
            public void run() {
                smoothLayout.hideInputPane();
                smoothLayout.setKeyboardOpen(true);
                InputMethodManager imm = (InputMethodManager) etCode.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(etCode, 0);
            }
        });
        ivClose.setOnClickListener(this);
        btnExchange.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_dialog_close:
                finish();
                break;
            case R.id.btn_dialog_exchange: //兑换
                exchangeRedPocket();
                break;
        }
    }


    private void exchangeRedPocket() {
        String code = etCode.getText().toString();
        // Only a zero-length code is rejected; a code of spaces is sent as typed.
        if(TextUtils.isEmpty(code)){
            AppUtils.showToastText(context, "兑换码不能为空！");
        }else {
            HashMap<String, String> params = new HashMap<>();
            params.put("command", code);
            HttpClient.postForm(context, ApiUrls.EXCHANGE_RED_POCKET, params, new ResponseCallback() {
                @Override
                public void onStart() {
                    // Loading is shown here and hidden in both onSuccess and onError, so either
                    // outcome clears it.
                    progressDialog.showLoading();
                }

                @Override
                public void onSuccess(Object data) {
                    progressDialog.hideLoading();
                    //在此处理接口返回数据
                    Map<String, Object> objectMap = JsonUtils.parseMap(data.toString());
                    // If parsing gives null, no toast appears and the screen stays open.
                    if(objectMap!=null){
                        String status = JsonUtils.getString(objectMap, "status");
                        String bonusName = JsonUtils.getString(objectMap, "bonusName");
                        if(TextUtils.equals(status,"0")){
                            AppUtils.showToastText(context, "哇，恭喜你获得了"+bonusName);
                        }else{
                            String errorMsg = JsonUtils.getString(objectMap, "errorMsg");
                            AppUtils.showToastText(context, errorMsg);
                        }
                        // finish follows either toast, so a rejected code also closes the screen.
                        finish();
                    }
                }

                @Override
                public void onError(VolleyError e) {
                    // A request error only clears the loading indicator; the code stays in the
                    // field.
                    progressDialog.hideLoading();
                }
            });
        }

    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy, while etCode's window token can still be used to hide the
        // keyboard.
        InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(etCode.getWindowToken(), 0);
        super.onDestroy();
    }
}
