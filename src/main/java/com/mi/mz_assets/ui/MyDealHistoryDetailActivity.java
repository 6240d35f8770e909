/*
 * Shows the detail of one deal-history record and completes it with a payment lookup. The record
 * is a serializable DealHistoryEntity under the intent extra "detail". bindView fills the name,
 * amount, time and status, colouring the status by its code. It wires an arrow that expands or
 * collapses the failure reason, then calls loadBuyResult. That request is keyed by the record's
 * order number. Its callback writes the order number, failure message, bank name, card number and
 * pay icon into view fields that bindView has already looked up.
 */
package com.mi.mz_assets.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydatix.btl.lf.image.ImageLoader;
import com.cydatix.lib.ui.util.UiUtils;
import com.cydatix.stl.util.ContextHolder;
import com.mi.mz_assets.R;
import com.mi.mz_assets.model.DealHistoryEntity;
import com.mz.mi.config.AppConstants;
import com.mz.mi.api.Apis;
import com.mz.mi.common_base.net.RequestBuilder;
import com.mz.mi.common_base.base.MzBarActivity;
import com.mz.mi.common_base.utils.AppInfoUtils;
import com.mz.mi.common_base.utils.DateUtils;
import com.mz.mi.common_base.model.BuyResultEntity;

public class MyDealHistoryDetailActivity extends MzBarActivity {

	/**
	 * Read from the intent in bindView; loadBuyResult takes its order number as the request key.
	 */
	private DealHistoryEntity dealEntity;
	
	
	@Override
	public int getLayoutId() {
		return R.layout.act_my_deal_hist_detail;
	}

	@Override
	public void bindView(View v) {
		pageName = "订单详情";
		setTitle(pageName);
		bankNameView = (TextView)findViewById(R.id.deal_detail_id_bank);
		bankNumberView = (TextView)findViewById(R.id.deal_detail_id_bank_num);
		bankIconView = (ImageView)findViewById(R.id.deal_detail_id_bank_iamge);
		reasonView = (TextView)findViewById(R.id.reason_tv);
		orderNumberView = (TextView)findViewById(R.id.deal_detail_id_id);
		
		final ImageView imgReason = (ImageView) findViewById(R.id.reason_iv);
		// Each tap flips reasonflag. It starts false, so the first tap rotates the arrow from 0 to
		// 180 degrees and shows the reason text and its divider, and the second tap reverses both.
		imgReason.setOnClickListener(view -> {
            if(reasonflag){
            	reasonflag = false;
            	AppInfoUtils.rotate(180f,0f,imgReason);
            	reasonView.setVisibility(View.GONE);
            	findViewById(R.id.reason_line2).setVisibility(View.GONE);
            }else{
            	reasonflag = true;
            	AppInfoUtils.rotate(0f,180f,imgReason);
            	reasonView.setVisibility(View.VISIBLE);
            	findViewById(R.id.reason_line2).setVisibility(View.VISIBLE);
            }
        });
		TextView nameView = (TextView)findViewById(R.id.deal_detail_id_name);
		TextView amountView = (TextView)findViewById(R.id.deal_detail_id_amount);

		TextView timeView = (TextView)findViewById(R.id.deal_detail_id_time);
		TextView statsView = (TextView)findViewById(R.id.deal_detail_id_stuts);
		
		ImageView statsImgView = (ImageView)findViewById(R.id.deal_detail_id_iamge_stuts);
		// The extra key must be "detail" and must hold a DealHistoryEntity, because the value is
		// cast directly.
		dealEntity = (DealHistoryEntity)getIntent().getExtras().getSerializable("detail");
		if (dealEntity!=null) {
			nameView.setText(dealEntity.getName());
		}
		amountView.setText(UiUtils.getString(R.string.end_with_yuan,dealEntity.getAmount()));
		timeView.setText(DateUtils.format(dealEntity.getCreateDate(),"yyyy-MM-dd HH:mm:ss"));
		statsView.setText(dealEntity.getStatusStr());
		String status = dealEntity.getStatus();

		TextView confirmationTipView = (TextView) findViewById(R.id.tv_confirmation_tip);
		// Paid is shown green and failed red; any other code, including null, is treated as
		// awaiting confirmation and shown orange with the confirmation tip.
		if ("STATUS_PAID".equals(status)) {
			statsView.setTextColor(ContextHolder.getColor(R.color.green2));
			statsImgView.setImageResource(R.drawable.deal_history_stuts_paid);
			confirmationTipView.setVisibility(View.GONE);
		} else if ("STATUS_FAILED".equals(status)) {
			statsView.setTextColor(ContextHolder.getColor(R.color.red2));
			statsImgView.setImageResource(R.drawable.deal_history_stuts_failed);
			confirmationTipView.setVisibility(View.GONE);



			// Only failed records reveal the reason container; the reason text inside it is still
			// switched by the arrow listener.
			findViewById(R.id.reason_ll).setVisibility(View.VISIBLE);
		}else {
			statsView.setTextColor(ContextHolder.getColor(R.color.orange2));
			statsImgView.setImageResource(R.drawable.icon_confirmation);
			confirmationTipView.setVisibility(View.VISIBLE);
		}

		ImageView futouImv = (ImageView)findViewById(R.id.my_deal_item_id_futou_image);
		// The reinvest marker shows whenever getReinvest returns a non-empty string.
		if(TextUtils.isEmpty(dealEntity.getReinvest())){
			futouImv.setVisibility(View.GONE);
		}else{
			futouImv.setVisibility(View.VISIBLE);
		}
		
		// Called last because its callback writes into the view fields assigned above.
		loadBuyResult();
	}
	
	private void loadBuyResult(){
		new RequestBuilder<BuyResultEntity>(context).showLoading(false).request(Apis.BUY_RESULT, dealEntity.getOrderNumber()).onSuccess(data -> {

            // A null result leaves every view as bindView or the layout set it.
            if(data ==null){
            	return;
            }
			orderNumberView.setText(data.getOrderNumber());
        	reasonView.setText(data.getFailMsg());
			String payName = data.getPayName();
			// A pay name with a parenthesis is split into name and number, for example
			// "Bank(1234)" gives "Bank" and "1234".
			if(!TextUtils.isEmpty(payName) && payName.contains("(")){
				String bankName=payName.substring(0, payName.indexOf("("));
				String bankAcount=payName.substring(payName.indexOf("(")+1, payName.indexOf(")"));
				bankNameView.setText(bankName);
				bankNumberView.setText(bankAcount);
			}else{
				bankNameView.setText(payName);
				// For the literal "复投", the bank icon is hidden along with the card number.
				if("复投".equals(payName)){
		        	bankIconView.setVisibility(View.GONE);
		        }
				bankNumberView.setVisibility(View.GONE);
			}
			// The icon source is built from AppConstants.PAY_ICONS and the pay code, and it is
			// loaded in both branches.
			ImageLoader.load(bankIconView, AppConstants.PAY_ICONS.format(data.getPayCode()));
		});
	}
		
	

    /**
     * Assigned in bindView and read later by the arrow listener and the request callback.
     */
    TextView bankNameView;
    TextView bankNumberView;
    ImageView bankIconView;
    TextView reasonView;
    TextView orderNumberView;
    /**
     * True while the failure reason is expanded.
     */
    private boolean reasonflag = false;
}
