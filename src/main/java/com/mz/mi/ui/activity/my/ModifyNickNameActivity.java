/*
 * Lets the user edit the nickname passed in the "nickname" extra and send it to the server. A text
 * watcher keeps the clear icon in step with the text and trims input to 8 characters. On OK,
 * onClick drops fast repeat clicks, rejects empty or badly formed text, and then calls
 * modifyNickname. When the post succeeds, the new nickname goes back to the caller with result
 * code MyUserCenterActivity.RESULT_NICK_NAME and the screen closes.
 */
package com.mz.mi.ui.activity.my;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;

import com.mz.mi.R;
import com.mz.mi.callback.ApiUrls;
import com.mz.mi.net2.DataCallback;
import com.mz.mi.response.StringParser;
import com.mz.mi.ui.activity.base.BaseBarActivity;
import com.mz.mi.util.AppUtils;

import java.util.HashMap;
import java.util.regex.Pattern;

public class ModifyNickNameActivity extends BaseBarActivity implements View.OnClickListener {

    @BindView(R.id.edit_view)
    EditText editText;
    @BindView(R.id.clear_image)
    ImageView clearIv;

    @Override
    public int getLayoutId() {
        return R.layout.act_modify_nick_name;
    }

    @Override
    public void initViews() {
        pageName = "编辑昵称";
        toolBar.setTitle(pageName);
        setFinishOnBackClick(true);
        String nickname = getIntent().getStringExtra("nickname");
        editText.setText(nickname);
        editText.addTextChangedListener(new NickNameWatcher());
        // The caller must supply a non-null "nickname" extra, because its length is used to put
        // the cursor at the end.
        editText.setSelection(nickname.length());
        findViewById(R.id.btn_ok).setOnClickListener(this);
        clearIv.setOnClickListener(this);
    }

    private boolean isValidNickname(String str) {
        // Accepts one or more characters, each a CJK ideograph in U+4E00 to U+9FA5, an ASCII
        // letter, digit or underscore, or '*'. Because matches() checks the whole string, "小明_01"
        // passes and "a b" fails on the space.
        Pattern p = Pattern.compile("[\u4e00-\u9fa5\\w_*]+");
        boolean m = p.matcher(str).matches();
        return m;
    }

    private void modifyNickname() {
        HashMap<String, String> params = new HashMap<>();
        // The text sent here has already been capped at 8 characters by the watcher.
        params.put("nickname",editText.getText().toString());
        new StringParser(context).postWithCommonParams(ApiUrls.MODIFY_NICKNAME_URL, params)
                .setDataCallback(new DataCallback<String>() {
                    @Override
                    public void onData(String s) {
                        AppUtils.showToastText(context,"修改成功！");
                        Intent intent = new Intent();
                        // The text is read again after the server accepts it, and that value is
                        // what the caller receives.
                        intent.putExtra("nickname",editText.getText().toString());
                        setResult(MyUserCenterActivity.RESULT_NICK_NAME,intent);
                        finish();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                // The click is skipped whenever AppUtils.isFastClick reports true, which keeps
                // repeated taps from sending more than one request.
                if (!AppUtils.isFastClick()) {
                    String nickname = editText.getText().toString();
                    if (TextUtils.isEmpty(nickname)) {
                        AppUtils.showToastText(context, "请输入您的昵称");
                        return;
                    }

                    if (!isValidNickname(nickname)) {
                        AppUtils.showToastText(context, "输入格式不符合要求，请重新输入");
                        return;
                    }
                    modifyNickname();
                }
                break;
            case R.id.clear_image:
                // Clearing the text fires afterTextChanged, which hides the clear icon again.
                editText.setText("");
                break;
        }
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
            String content = editText.getText().toString();
            if (TextUtils.isEmpty(s.toString())) {
                clearIv.setVisibility(View.GONE);
            } else {
                clearIv.setVisibility(View.VISIBLE);
            }

            // 昵称最多保留8个字符
            if (content.length() > 8) {
                // Setting the text runs afterTextChanged again; that second pass sees 8 characters
                // and stops, so there is no loop. For example, "abcdefghi" becomes "abcdefgh",
                // with the cursor moved to the end.
                content = content.substring(0, 8);
                editText.setText(content);
                editText.setSelection(content.length());
            }
        }
    }
}
