/*
 * Runs the recovery screen reached when isAuthen is "true", where the user enters an ID card
 * number. The number and the mobile from the launching intent are posted to ApiEndpoints.m, and on
 * success FindLoginPwdActivity3 is opened with mobile, the passed-through SMS code, the action and
 * the ID card. A text watcher keeps idCard in step with the field and shows or hides the clear
 * button; the confirm handler reads the field again before sending. The soft input is toggled when
 * the view is bound and hidden on confirm and on stop.
 */
package com.mi.mz_login.ui;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.mi.mz_login.ApiEndpoints;
import com.mi.mz_login.R;
import com.mz.mi.common_base.net.RequestBuilder;
import com.mz.mi.common_base.net.OnSuccessListener;
import com.mz.mi.common_base.base.BaseKeyBoardActivity;
import com.mz.mi.common_base.keyboard.KeyboardTouchListener;
import com.mz.mi.common_base.utils.ToastUtil;
import com.mz.mi.common_base.helper.KeyboardManager;
import com.mz.mi.common_base.view.listener.TextWatcherAdapter;

import java.util.HashMap;

/**
 * 忘记密码_校验身份证号
 */
public class FindLoginPwdActivity2 extends BaseKeyBoardActivity implements View.OnClickListener {

    Button confirmButton;
    EditText idCardInput;
    ImageView clearButton;
    /**
     * Holds the trimmed input; starts as "" so the first confirm check sees an empty value.
     */
    private String idCard = "";
    InputMethodManager inputMethodManager;

    @Override
    public View createContentView() {
        View view = View.inflate(context, R.layout.act_find_login_pwd2, null);
        confirmButton = (Button) view.findViewById(R.id.find_login_pwd_id_btn_ok);
        idCardInput = (EditText) view.findViewById(R.id.find_login_pwd_id_user);
        clearButton = (ImageView) view.findViewById(R.id.register_id_user_clear);
        return view;
    }

    @Override
    public void bindView(View view) {
        super.bindView(view);
        pageName = "输入身份证号";
        setTitle(pageName);
        confirmButton.setOnClickListener(this);
        idCardInput.setFocusable(true);
        idCardInput.setFocusableInTouchMode(true);
        idCardInput.requestFocus();
        // The input method service is looked up from the field's context and toggled only when it
        // is available.
        inputMethodManager = (InputMethodManager) idCardInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
        }
        idCardInput.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                // Trimming means an entry of only spaces counts as empty and keeps the clear
                // button hidden.
                idCard = idCardInput.getText().toString().trim();
                if (TextUtils.isEmpty(idCard)) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        });
        clearButton.setOnClickListener(this);
    }

    @Override
    public void initContent() {
        // Touching the field opens the shared custom keyboard.
        idCardInput.setOnTouchListener(new KeyboardTouchListener(keyboard,8,-1));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The input view is hidden again when the screen stops.
        KeyboardManager.hideInputView(inputMethodManager, idCardInput);
    }

    private void verifyIdCard(){
        // mobile is read once from the intent and captured by the success lambda, so the same
        // value is sent and forwarded.
        String mobile = getIntent().getStringExtra("mobile");
        HashMap<String,String> param = new HashMap<>();
        param.put("mobile", mobile);
        param.put("idCard", idCard);

        new RequestBuilder<>(context)
                .request(ApiEndpoints.m, param)
                .onSuccess((OnSuccessListener<Object>) o -> {
                    Intent intent = new Intent(context, FindLoginPwdActivity3.class);
                    intent.putExtra("mobile", mobile);
                    // This screen does not keep the SMS code; it reads it from its own intent
                    // again and passes it on.
                    intent.putExtra("code", getIntent().getStringExtra("code"));
                    intent.putExtra("action", "ForgotPassword");
                    intent.putExtra("idCard", idCard);
                    startActivity(intent);
                });
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.find_login_pwd_id_btn_ok) {
            idCard = idCardInput.getText().toString().trim();
           // An empty trimmed value, blank-only input included, is rejected before the keyboard is
           // hidden and the request is sent.
           if("".equals(idCard)){
               ToastUtil.show("请输入身份证号");
               return;
           }
            KeyboardManager.hideInputView(inputMethodManager, idCardInput);
            verifyIdCard();
        } else if (id == R.id.register_id_user_clear) {
            // Clearing the text also fires the watcher, which resets idCard to "".
            idCardInput.setText("");
            clearButton.setVisibility(View.GONE);
        }
    }

}
