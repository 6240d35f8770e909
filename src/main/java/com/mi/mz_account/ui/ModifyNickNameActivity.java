/*
 * Lets the user edit their nickname and hands the new value back to the caller on success.
 * bindView fills the input from the nickname extra and installs a watcher that toggles the clear
 * button and caps the text at eight characters. The OK button rejects empty or badly formed input
 * before updateNickName posts the value. On server success it returns the value as an activity
 * result and closes.
 */
package com.mi.mz_account.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.mi.mz_account.MineConst;
import com.mi.mz_account.R;
import com.mz.mi.common_base.net.RequestBuilder;
import com.mz.mi.common_base.base.MzBarActivity;
import com.mz.mi.common_base.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ModifyNickNameActivity extends MzBarActivity implements View.OnClickListener{

    EditText nickNameInput;
    ImageView clearButton;

    @Override
    public int getLayoutId() {return R.layout.act_modify_nick_name;}

    @Override
    public void bindView(View view) {
        pageName = "编辑昵称";
        setTitle(pageName);

        nickNameInput = (EditText) findViewById(R.id.edit_view);
        clearButton = (ImageView) findViewById(R.id.clear_image);

        // Falls back to an empty string, so setSelection below gets a valid length even when the
        // extra is absent.
        String nickname = getIntent().getStringExtra("nickname") == null ? "" : getIntent().getStringExtra("nickname");
        nickNameInput.setText(nickname);
        nickNameInput.addTextChangedListener(new NickNameWatcher());
        nickNameInput.setSelection(nickname.length());
        findViewById(R.id.btn_ok).setOnClickListener(this);
        clearButton.setOnClickListener(this);
    }


    /**
     * 判断 用户名 是否合法 字母，数字, &#8220;_&#8221;，&#8220;*”，汉字
     */
    private boolean isValidNickname(String str) {
        // matches requires the whole string to fit. \w covers ASCII letters, digits and
        // underscore, so "ab_1" and runs of characters in the 4E00–9FA5 range pass, while a space
        // or "-" fails.
        Pattern p = Pattern.compile("[\u4e00-\u9fa5\\w_*]+");
        Matcher m = p.matcher(str);
        return m.matches();
    }

    class NickNameWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String editStr = nickNameInput.getText().toString();
            // Visibility follows the Editable passed in, which holds the same text as the input
            // read above.
            if (TextUtils.isEmpty(s.toString())) {
                clearButton.setVisibility(View.GONE);
            } else {
                clearButton.setVisibility(View.VISIBLE);
            }
            int length = 8;
            // setText calls this callback again, but the shortened text is exactly eight long, so
            // the second pass stops; pasting "abcdefghij" leaves "abcdefgh" with the caret at the
            // end.
            if (editStr.length() > length) {
                String nickName = editStr.substring(0, 8);
                nickNameInput.setText(nickName);
                nickNameInput.setSelection(nickName.length());
            }

        }
    }

    private void updateNickName() {
        Map<String, Object> param = new HashMap<>();
        param.put("nickname", nickNameInput.getText().toString());

       new RequestBuilder<String>(context)
               .request(MineConst.UPDATE_NICKNAME, param)
               .onSuccess((String s) -> {
                   ToastUtil.show("修改成功！");
                   Intent intent = new Intent();
                   // Reads the input again instead of the sent map; the caller receives it under
                   // UserInfoActivity.nickNameResultCode.
                   intent.putExtra("nickname", nickNameInput.getText().toString());
                   setResult(UserInfoActivity.nickNameResultCode, intent);
                   finish();
       });

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_ok) {
            String nickName = nickNameInput.getText().toString();
            // Emptiness is checked first so that its own message shows, since the pattern's +
            // would also reject an empty string.
            if (TextUtils.isEmpty(nickName)) {
                ToastUtil.show("请输入您的昵称");
                return;
            }

            if (!isValidNickname(nickName)) {
                ToastUtil.show("输入格式不符合要求，请重新输入");
                return;
            }

            updateNickName();
        } else if (id == R.id.clear_image) {
            nickNameInput.setText("");
        }
    }
}
