/*
 * An Activity styled as a dialog that shows the deposit-account prompt from a DepositEntity passed
 * in the intent. initViews fills the texts and wires the clicks. onClick either opens one of the
 * entity's web pages on top of this screen, or starts account opening and finishes. When the
 * entity is forced, the close icon is hidden and back is ignored, so only the open button closes
 * it. The static isOpened flag is true from initViews until onDestroy.
 */
package com.mz.mi.ui.dialog;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mz.mi.R;
import com.mz.mi.data.entity.DepositEntity;
import com.mz.mi.ui.activity.WebViewActivity;
import com.mz.mi.ui.activity.base.BaseActivity;
import com.mz.mi.util.ShareUtils;

/**
 * 弹框样式的存管账户开通提示，由 AppUtils.openDeposit 打开；同一时间只打开一个。
 */
public class DepositActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Process-wide flag, set in initViews and cleared in onDestroy; it stays true while a detail
     * or agreement web page covers this screen.
     */
    public static boolean isOpened = false;
    private DepositEntity depositEntity;

    @Override
    public int getLayoutId() {
        return R.layout.dlg_deposit;
    }

    @Override
    public void initViews() {
        isOpened = true;
        setGestureTipsEnabled(false);
        // The intent must carry a DepositEntity under "deposit"; it is used without a null check
        // here, in onClick and in onBackPressed.
        depositEntity = (DepositEntity) getIntent().getSerializableExtra("deposit");
        TextView descText = (TextView) findViewById(R.id.deposit_dialog_desc);
        TextView openButton = (TextView) findViewById(R.id.open_by_siye_btn);
        // Empty server texts keep whatever the layout defines.
        if (!TextUtils.isEmpty(depositEntity.getDetailText())) {
            descText.setText(depositEntity.getDetailText());
        }
        if (!TextUtils.isEmpty(depositEntity.getOpenText())) {
            openButton.setText(depositEntity.getOpenText());
        }
        // 强制开通时不能关闭
        findViewById(R.id.iv_deposit_dialog_close).setVisibility(depositEntity.isForce() ? View.GONE : View.VISIBLE);
        findViewById(R.id.iv_deposit_dialog_close).setOnClickListener(this);
        findViewById(R.id.deposit_dialog_detail).setOnClickListener(this);
        findViewById(R.id.argee_name).setOnClickListener(this);
        openButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.deposit_dialog_detail) {
            openWeb(depositEntity.getHfCustodyDetailsUrl());
        } else if (id == R.id.argee_name) {
            openWeb(depositEntity.getHfCustodyAgreementUrl());
        } else if (id == R.id.open_by_siye_btn) {
            ShareUtils.openAccountOpening(context);
            finish();
        } else if (id == R.id.iv_deposit_dialog_close) {
            finish();
        }
    }

    private void openWeb(String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("web_url", url);
        intent.putExtra("is_use_title", true);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        if (!depositEntity.isForce()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        isOpened = false;
        super.onDestroy();
    }
}
