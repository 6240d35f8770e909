/*
 * Shows one bank card's details taken entirely from intent extras: the bank name, a masked card
 * number, and three values keyed one_order, one_day and one_month. It also loads the bank logo and
 * a card background from URLs built with bankCode. initViews reads all extras into fields and
 * looks up the views before calling loadBankImages, which relies on both bankCode and the two
 * image fields.
 */
package com.mz.mi.ui.activity.my;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.mz.mi.R;
import com.mz.mi.callback.ApiUrls;
import com.mz.mi.ui.activity.base.BaseBarActivity;
import com.mz.mi.util.ImageLoader2;

public class MyBankDetailActivity extends BaseBarActivity {

    private String oneOrder;
    private String oneDay;
    private String oneMonth;
    private String bankCode;
    private String bankName;
    private String cardNumber;
    private ImageView cardBgIv;
    private ImageView bankLogoIv;

    @Override
    public int getLayoutId() {
        return R.layout.act_my_bank_detail;
    }

    @Override
    public void initViews() {
        pageName = "银行卡详情";
        toolBar.setTitle(pageName);
        setFinishOnBackClick(true);

        // getExtras() must not return null; each of these keys yields null when it is absent.
        oneOrder = getIntent().getExtras().getString("one_order");
        oneDay = getIntent().getExtras().getString("one_day");
        oneMonth = getIntent().getExtras().getString("one_month");
        bankCode = getIntent().getExtras().getString("bankCode");
        bankName = getIntent().getExtras().getString("bankName");
        cardNumber = getIntent().getExtras().getString("cardNumber");

        cardBgIv = (ImageView) findViewById(R.id.my_bank_detail_card_bg);
        bankLogoIv = (ImageView) findViewById(R.id.my_bank_detail_bank_logo);
        TextView bankNameTv = (TextView) findViewById(R.id.my_bank_detail_bank_name);
        TextView cardNumTv = (TextView) findViewById(R.id.my_bank_detail_bank_card_num);
        TextView oneOrderTv = (TextView) findViewById(R.id.my_bank_detail_id_one_order);
        TextView oneDayTv = (TextView) findViewById(R.id.my_bank_detail_id_one_day);
        TextView oneMonthTv = (TextView) findViewById(R.id.my_bank_detail_id_one_month);

        bankNameTv.setText(bankName);
        String cardNumMark = maskCardNumber(cardNumber);
        // maskCardNumber returns null for a null, empty or shorter-than-4 number, and in that case
        // the card number view keeps whatever text the layout gave it.
        if (cardNumMark != null) {
            cardNumTv.setText(cardNumMark);
        }

        oneOrderTv.setText(oneOrder);
        oneDayTv.setText(oneDay);
        oneMonthTv.setText(oneMonth);

        loadBankImages();
    }

    /**
     * 隐藏卡号，只显示后四位
     */
    private String maskCardNumber(String cardNumber) {
        String cardNumStr = null;
        // A number of at least 4 characters keeps only its last four: "6222021234567890" becomes
        // "**** **** **** 7890".
        if (cardNumber != null && !TextUtils.isEmpty(cardNumber) && cardNumber.length() >= 4) {
            cardNumStr = "**** **** **** " + cardNumber.substring(cardNumber.length() - 4, cardNumber.length());
        }
        return cardNumStr;
    }

    private void loadBankImages() {
        // bankCode fills the placeholder in both URL templates, and each image gets its own
        // drawable resource as the third argument.
        ImageLoader2.load(String.format(ApiUrls.BANK_LOGO_URL, bankCode), bankLogoIv, R.drawable.moren); //bank logo
        ImageLoader2.load(String.format(ApiUrls.BANK_CARD_BG_URL, bankCode), cardBgIv, R.drawable.bg_default_my_bank_detail_card); //bank card background
    }

}
