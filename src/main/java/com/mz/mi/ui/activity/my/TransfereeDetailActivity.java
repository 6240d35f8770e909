/*
 * Shows one transferred asset's details for the buyer. initViews reads the order id from the
 * intent, and loadDetail fetches the detail JSON. Its callback fills the fee row, progress,
 * agreement, rate, principal and name views, and calls fillDetailItems to build the rows of the
 * grid that DetailAdapter draws. The amounts stored by fillDetailItems (transfer amount,
 * allowance, pay) are later handed to TransfereeTipActivity from the pay row's icon. productSerial
 * and detailEntity, set by the load, feed the original-product and share clicks.
 */
package com.mz.mi.ui.activity.my;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.mz.mi.R;
import com.mz.mi.callback.ApiUrls;
import com.mz.mi.data.entity.MeanDetailEntity;
import com.mz.mi.data.entity.OriginProduct;
import com.mz.mi.data.entity.TranMeanProduct;
import com.mz.mi.net2.DataCallback;
import com.mz.mi.prefs.ConfigManager;
import com.mz.mi.response.MeanDetailParser;
import com.mz.mi.util.AppUtils;
import com.mz.mi.util.MoneyFormatter;
import com.mz.mi.util.ShareUtils;
import com.mz.mi.util.StatisticsUtils;
import com.mz.mi.ui.activity.base.BaseBarActivity;
import com.mz.mi.ui.activity.product.ProductContentActivity;
import com.mz.mi.view.CommonHorizontalLayout;
import com.mz.mi.view.DirectModeListLayout;
import com.mz.mi.view.GridView4ScrollView;
import com.mz.mi.view.ui.means.MeanProgressLayout;
import com.mz.mi.view.ui.means.ProductAgreementLayout;
import com.mz.mi.view.ui.means.ProductRateLayout;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 受让人资产详情
 *
 */
public class TransfereeDetailActivity extends BaseBarActivity implements View.OnClickListener {

    /**
     * The grid's rows in display order; filled only by fillDetailItems and read by DetailAdapter.
     */
    private List<DetailItem> detailItems = new ArrayList<>();
    private DetailAdapter adapter;
    private String productSerial;
    @BindView(R.id.btn_transferee_detail_share )
    Button btnShare;
    @BindView( R.id.my_transfer_means_detail_id_agreement_layout )
    ProductAgreementLayout layoutAgree;
    @BindView( R.id.my_means_detail_id_rate_layout )
    ProductRateLayout rateLayout;

    /**
     * Stays "0.00" unless the loaded product supplies a non-empty allowance, so the tip screen
     * always gets a value.
     */
    private String allowance = "0.00"; //奖励
    private String payAmount; //实际支付
    private String transferAmount; //转让金额

    /**
     * Starts as an empty entity so the share click has an object to read before the load
     * completes; it is replaced in onData.
     */
    private MeanDetailEntity detailEntity = new MeanDetailEntity();

    @Override
    protected void onRestart() {
        super.onRestart();
        // When either config flag is set, coming back to this screen closes it instead of showing
        // it again.
        if (ConfigManager.debugFlag || ConfigManager.testFlag) {
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_transferee_detail;
    }

    @Override
    public void initViews() {
        pageName = "资产详情";
        toolBar.setTitle(pageName);
        setFinishOnBackClick(true);
        GridView4ScrollView gridView = (GridView4ScrollView) findViewById(R.id.my_means_transfer_gridview);
        adapter = new DetailAdapter();
        gridView.setAdapter(adapter);
        findViewById(R.id.rl_my_means_detail_id).setOnClickListener(this);
        btnShare.setOnClickListener(this);
        // Requires the launching intent to carry extras, since getExtras() is dereferenced
        // directly; the "my_means_id" value is used as the order serial.
        loadDetail(getIntent().getExtras().getString("my_means_id" ));
    }

    private void loadDetail( String orderSerial ) {
        // The URL is the detail base plus the serial plus ".json", e.g. serial "A1" gives
        // MEAN_DETAIL_URL + "A1.json".
        String apiUrl = ApiUrls.MEAN_DETAIL_URL + orderSerial + ".json";
        new MeanDetailParser(context)
                .getWithCommonParams(apiUrl )
                .setDataCallback(new DataCallback<MeanDetailEntity>() {
                    @Override
                    public void onData(MeanDetailEntity model) {
                        detailEntity = model;
                        // The share button is shown only when the loaded entity flags a share
                        // bonus; otherwise it is removed from the layout.
                        btnShare.setVisibility( detailEntity.isShareBonus() ? View.VISIBLE : View.GONE ); //分享购买红包标志
                        TranMeanProduct tranProduct = detailEntity.getTransProduct();
                        DirectModeListLayout modeListLayout = (DirectModeListLayout)findViewById(R.id.direct_mode_list_layout );
                        modeListLayout.setCreditorRightsUrl(detailEntity.getCreditorRightsUrl()); //协议url
                        // Builds the grid rows before the fee check; fillDetailItems also sets
                        // transferAmount, payAmount and allowance for the tip screen.
                        fillDetailItems( tranProduct );

                        //如果手续费等于0，则隐藏该条目
                        double fee = tranProduct.getFee();
                        // Only an exact 0.0 fee hides both the fee row and its divider line; any
                        // other value is formatted by MoneyFormatter and both are made visible
                        // again.
                        if (0.00 == fee) {
                            findViewById(R.id.my_means_detail_id_fee_line).setVisibility(View.GONE);
                            findViewById(R.id.my_means_detail_id_fee_ll).setVisibility(View.GONE);
                        } else {
                            TextView feeView = (TextView) findViewById(R.id.my_means_detail_id_fee);
                            feeView.setText(MoneyFormatter.format( Double.toString( fee ), true) );
                            findViewById(R.id.my_means_detail_id_fee_line).setVisibility(View.VISIBLE);
                            findViewById(R.id.my_means_detail_id_fee_ll).setVisibility(View.VISIBLE);
                        }

                        MeanProgressLayout progressLayout = (MeanProgressLayout)findViewById(R.id.my_transfer_means_detail_id_progress_layout );
                        progressLayout.setLists(tranProduct.getProgressList());
                        layoutAgree.setId(tranProduct.getId());

                        OriginProduct product = detailEntity.getOriginProduct();
                        // Stored for onClick; until this runs, the original-product row ignores
                        // taps.
                        productSerial = product.getSerial();
                        rateLayout.setData(product.getRateList());
                        rateLayout.setRateText(getResources().getString(R.string.my_means_detail_rate, product.getTotalRate()));
                        CommonHorizontalLayout layoutPrincipal = (CommonHorizontalLayout)findViewById(R.id.my_means_detail_id_principal);
                        layoutPrincipal.setRightText(product.getAmount());
                        TextView tvName = (TextView)findViewById(R.id.my_means_detail_id_name );
                        tvName.setText(product.getName());
                    }
                });
    }

    /**
     * Appends rows without clearing detailItems; loadDetail is called once, from initViews, so the
     * grid gets a single set of rows. This gives three rows, or four when the status is not one of
     * the three finished values, e.g. status "还款中" leaves out expected income.
     */
    private void fillDetailItems( TranMeanProduct tranProduct ) {
        transferAmount = tranProduct.getTransferAmount();
        String rate = getResources().getString(R.string.my_means_detail_rate, tranProduct.getRate());
        detailItems.add(new DetailItem( "转让预期年化利率", rate));

        payAmount = tranProduct.getPayAmount(); //投资实际支付
        detailItems.add(new DetailItem( "实际支付(元)", payAmount));

        String income = tranProduct.getIncome();
        detailItems.add(new DetailItem( "已获收益(元)", income));

        String status = tranProduct.getStatus();
        String expectedIncome = tranProduct.getExpectedIncome();
        boolean isFinished = "已还款".equals( status ) || "还款中".equals( status ) || "已转让".equals( status );
        if ( !isFinished ) {
            detailItems.add(new DetailItem( "预期收益(元)", expectedIncome));
        }

        // TextUtils.isEmpty treats null and "" the same, so either keeps the "0.00" default.
        if ( !TextUtils.isEmpty( tranProduct.getAllowance()) ) {
            allowance = MoneyFormatter.format(tranProduct.getAllowance(), true );
        }

        // Needed because the adapter reads detailItems directly and the grid would not otherwise
        // redraw the new rows.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        // Rapid repeated taps are dropped before any navigation or share.
        if (AppUtils.isFastClick()) return;

        switch( view.getId() ) {
            case R.id.rl_my_means_detail_id : //跳转至原标
                // Does nothing until the loaded original product has supplied a non-empty serial.
                if ( productSerial == null || "".equals( productSerial )) {
                    return;
                }
                Intent intent = new Intent( this, ProductContentActivity.class );
                intent.putExtra("serial", productSerial ); //原标产品编号
                startActivity(intent);
                break;
            case R.id.btn_transferee_detail_share : //分享资产
                StatisticsUtils.onEvent(context, "share_asset_key");
                // Shares using the order number of the loaded entity.
                ShareUtils.share(context, detailEntity.getOrderNumber());
                break;
        }
    }

    /**
     * A label and display value pair for one grid row.
     */
    private class DetailItem {
        public String title;
        public String value;
        DetailItem(String title, String value) {
            this.title = title;
            this.value = value;
        }
    }

    private class DetailAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return detailItems == null ? 0 : detailItems.size();
        }

        @Override
        public Object getItem(int position) {
            return detailItems == null ? null : detailItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Reuses a recycled row's ViewHolder from its tag, so findViewById runs only when a
            // row is first inflated.
            if (convertView == null ) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate( R.layout.listitem_detail_protocol, parent, false);
                holder.nameView = (TextView)convertView.findViewById(R.id.listitem_detial_protocol_name);
                holder.valueView = (TextView)convertView.findViewById(R.id.listitem_detial_protocol_value);
                holder.iconView = (ImageView)convertView.findViewById(R.id.listitem_detial_protocol_iv );
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }

            final DetailItem item = detailItems.get(position);
            // Reset on every bind because a recycled view may come from the pay row and still have
            // its icon visible.
            holder.iconView.setVisibility( View.GONE ); //默认不显示
            // Matches the title "实际支付(元)" added in fillDetailItems, so only the actual-payment row
            // gets the info icon.
            if (item.title.contains( "实际支付" ) ) {
                holder.iconView.setVisibility( View.VISIBLE );
                holder.iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sends the three amounts stored by fillDetailItems, read when the icon is
                        // clicked rather than when the row is drawn.
                        Intent intent = new Intent(context, TransfereeTipActivity.class );
                        intent.putExtra("amount", transferAmount ); //转让金额
                        intent.putExtra("allowance", allowance ); //奖励
                        intent.putExtra("pay", payAmount ); //实际支付

                        startActivity(intent);
                    }
                });
            }
            holder.nameView.setText(item.title );
            holder.valueView.setText(item.value );
            return convertView;
        }

        class ViewHolder {
            TextView nameView;
            TextView valueView;
            ImageView iconView;
        }
    }
}
