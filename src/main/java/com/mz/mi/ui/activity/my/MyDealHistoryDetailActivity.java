/*
 * Shows one investment record, received as the Serializable "detail" extra from the history list.
 * The name, amount, time, status and reinvest mark are filled from that entity at once, then
 * loadDealDetail fetches the order by its number to add the order id, failure reason and payment
 * method with its icon. The status picks the colour and icon: paid, failed (which reveals the
 * reason section), or any other value, which shows the confirmation tip. reasonExpanded records
 * whether the reason text is open and drives the arrow toggle.
 */
package com.mz.mi.ui.activity.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.mz.mi.R;
import com.mz.mi.callback.ApiUrls;
import com.mz.mi.data.entity.DealHistoryEntity;
import com.mz.mi.net2.DataCallback;
import com.mz.mi.response.StringParser;
import com.mz.mi.ui.activity.base.BaseBarActivity;
import com.mz.mi.util.AppUtils;
import com.mz.mi.util.DateUtil;
import com.mz.mi.util.JsonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

public class MyDealHistoryDetailActivity extends BaseBarActivity {
    @BindView(R.id.deal_detail_id_id)
    TextView idText;
    @BindView(R.id.deal_detail_id_bank)
    TextView bankText;
    @BindView(R.id.deal_detail_id_bank_num)
    TextView bankTextNum;
    @BindView(R.id.deal_detail_id_bank_iamge)
    ImageView bankImage;
    @BindView(R.id.reason_tv)
    TextView reason_tv;
    private DealHistoryEntity dealEntity;
    /**
     * The reason text starts hidden, matching the false start value; each tap on the arrow flips
     * this flag and the views together.
     */
    private boolean reasonExpanded = false;

    @Override
    public int getLayoutId() {
        return R.layout.act_my_deal_hist_detail;
    }

    @Override
    public void initViews() {
        pageName = "订单详情";
        toolBar.setTitle(pageName);
        setFinishOnBackClick(true);
        TextView dealName = (TextView) findViewById(R.id.deal_detail_id_name);
        TextView dealAmount = (TextView) findViewById(R.id.deal_detail_id_amount);
        TextView dealTime = (TextView) findViewById(R.id.deal_detail_id_time);
        TextView dealStuts = (TextView) findViewById(R.id.deal_detail_id_stuts);
        ImageView dealStutsImage = (ImageView) findViewById(R.id.deal_detail_id_iamge_stuts);
        final ImageView reasonIv = (ImageView) findViewById(R.id.reason_iv);
        reasonIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapsing rotates the arrow from 180 back to 0 degrees and hides both the
                // reason text and its divider; expanding does the reverse.
                if (reasonExpanded) {
                    reasonExpanded = false;
                    AppUtils.rotateImage(180, 0, reasonIv);
                    reason_tv.setVisibility(View.GONE);
                    findViewById(R.id.reason_line2).setVisibility(View.GONE);
                } else {
                    reasonExpanded = true;
                    AppUtils.rotateImage(0, 180, reasonIv);
                    reason_tv.setVisibility(View.VISIBLE);
                    findViewById(R.id.reason_line2).setVisibility(View.VISIBLE);
                }
            }
        });
        Bundle bundle = getIntent().getExtras();
        // The Intent must carry extras with a "detail" entry; the lines that follow read
        // dealEntity without checking it.
        dealEntity = (DealHistoryEntity) bundle.getSerializable("detail");
        if (dealEntity != null) {
            dealName.setText(dealEntity.getName());
        }
        dealAmount.setText(getResources().getString(R.string.end_with_yuan, dealEntity.getAmount()));
        String createDate = dealEntity.getCreateDate();
        dealTime.setText(DateUtil.formatTimestamp(createDate, "yyyy-MM-dd HH:mm:ss"));
        dealStuts.setText(dealEntity.getStatusStr());
        String status = dealEntity.getStatus();
        TextView confirmationTip = (TextView) findViewById(R.id.tv_confirmation_tip);
        if ("STATUS_PAID".equals(status)) {
            dealStuts.setTextColor(getResources().getColor(R.color.tv_green));
            dealStutsImage.setImageResource(R.drawable.deal_history_stuts_paid);
            confirmationTip.setVisibility(View.GONE);
        } else if ("STATUS_FAILED".equals(status)) {
            dealStuts.setTextColor(getResources().getColor(R.color.tv_red));
            dealStutsImage.setImageResource(R.drawable.deal_history_stuts_failed);
            confirmationTip.setVisibility(View.GONE);
            // Only a failed record reveals the reason section, and its text stays hidden until the
            // arrow is tapped.
            findViewById(R.id.reason_ll).setVisibility(View.VISIBLE);
        } else {
            // Any status other than paid or failed gets orange text, the confirmation icon and the
            // confirmation tip.
            dealStuts.setTextColor(getResources().getColor(R.color.tv_orange));
            dealStutsImage.setImageResource(R.drawable.icon_confirmation);
            confirmationTip.setVisibility(View.VISIBLE);
        }
        ImageView futou = (ImageView) findViewById(R.id.my_deal_item_id_futou_image);
        String reinvest = dealEntity.getReinvest();
        if (TextUtils.isEmpty(reinvest)) {
            futou.setVisibility(View.GONE);
        } else {
            futou.setVisibility(View.VISIBLE);
        }
        // The detail request runs after the local fields are filled because it builds its URL from
        // the entity's order number.
        loadDealDetail();
    }

    private void loadDealDetail() {
        // The URL is ApiUrls.aq followed by the order number and ".json".
        String url = ApiUrls.aq + dealEntity.getOrderNumber() + ".json";
        new StringParser(context).getWithCommonParams(url).setDataCallback(new DataCallback<String>() {
            @Override
            public void onData(String data) {
                JSONObject jsonObject = JsonUtils.parseObject(data);
                String orderNumber = JsonUtils.getString(jsonObject, "orderNumber");
                idText.setText(orderNumber);
                String failMsg = JsonUtils.getString(jsonObject, "failMsg");
                reason_tv.setText(failMsg);
                String payName = JsonUtils.getString(jsonObject, "payName");
                // The text before the first "(" becomes the bank name and the text between it and
                // the first ")" becomes the number, so "Name(1234)" shows "Name" and "1234".
                if (payName.contains("(")) {
                    String bankStr = payName.substring(0, payName.indexOf("("));
                    String bankStrNo = payName.substring(payName.indexOf("(") + 1, payName.indexOf(")"));
                    bankText.setText(bankStr);
                    bankTextNum.setText(bankStrNo);
                } else {
                    bankText.setText(payName);
                    // A payName equal to the literal checked also hides the bank icon; every
                    // payName without "(" hides the number view.
                    if ("复投".equals(payName)) {
                        bankImage.setVisibility(View.GONE);
                    }
                    bankTextNum.setVisibility(View.GONE);
                }

                String payCode = JsonUtils.getString(jsonObject, "payCode");
                // The icon URL comes from formatting ApiUrls.f with payCode and is loaded into
                // bankImage by Universal Image Loader.
                String imgUrl = String.format(ApiUrls.f, payCode);
                ImageLoader.getInstance().displayImage(imgUrl, bankImage);
            }
        });

    }
}
