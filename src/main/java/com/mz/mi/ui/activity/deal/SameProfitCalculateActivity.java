/*
 * Equal-installment profit calculator for the product named by the "serial" extra. initViews shows
 * zero totals, builds the list adapter over profitItems and requests a schedule for the "money"
 * extra. The calculate button sends the typed amount through loadProfit, which writes both totals,
 * the period count and the rows. The adapter and loadProfit share profitItems, so the list is
 * refilled in place and never reassigned.
 */
package com.mz.mi.ui.activity.deal;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.mz.mi.R;
import com.mz.mi.callback.ApiUrls;
import com.mz.mi.data.entity.CalSameProfitEntity;
import com.mz.mi.net2.DataCallback;
import com.mz.mi.response.CalSameProfitParser;
import com.mz.mi.ui.adapter.BaseListAdapter;
import com.mz.mi.ui.holder.ViewHolder;
import com.mz.mi.ui.activity.WebViewActivity;
import com.mz.mi.ui.activity.base.BaseBarActivity;
import com.mz.mi.ui.event.DecimalInputWatcher;
import com.mz.mi.ui.listener.DebouncedClickListener;

import java.util.ArrayList;
import java.util.List;

public class SameProfitCalculateActivity extends BaseBarActivity{

    @BindView(R.id.same_calculator_et_money)
    EditText etMoney;
    @BindView(R.id.same_calculator_et_day)
    EditText etDay;
    @BindView(R.id.same_calculator_calc_listview)
    ListView mListView;
    @BindView(R.id.same_calculator_tv_profit)
    TextView tvProfit;
    @BindView(R.id.same_calculator_tv_back)
    TextView tvBackMoney;

    /**
     * Holds the same profitItems list that loadProfit refills; notifyDataSetChanged makes it
     * redraw.
     */
    private BaseListAdapter<CalSameProfitEntity.ListBean> adapter;
    private List<CalSameProfitEntity.ListBean> profitItems;

    @Override
    public int getLayoutId() {
        return R.layout.act_same_profit_calculator;
    }

    @Override
    public void initViews() {
        setFinishOnBackClick(true);
        pageName="计算收益";
        toolBar.setTitle(pageName);
        // Not typed into; loadProfit writes the number of returned periods here.
        etDay.setEnabled(false);
        tvProfit.setText(Html.fromHtml("预期收益"+"<font color='#FF6F0E'>"+"0.00"+"</font>"+"元"));
        tvBackMoney.setText(Html.fromHtml("每月回款"+"<font color='#FF6F0E'>"+"0.00"+"</font>"+"元"));
        // Must exist before initAdapter hands it to the adapter.
        profitItems = new ArrayList<>();
        initAdapter();

        String money = getIntent().getStringExtra("money"); //金额
        String serial = getIntent().getStringExtra("serial"); //序列号

        // Both branches send a request; only an amount other than "0" is also put in the field,
        // and a missing extra also takes this first branch.
        if (!"0".equals(money)) {  //金额不等于0
            etMoney.setText(money);
            loadProfit(serial, money);
        }else{
            loadProfit(serial, "0");
        }

        CalculatorClickListener listener = new CalculatorClickListener();
        findViewById(R.id.same_calculator_btn_calc).setOnClickListener(listener);
        findViewById(R.id.how_to_enhance_profit).setOnClickListener(listener);

        // The watcher is added after setText, so the initial amount does not pass through it.
        DecimalInputWatcher watcher = new DecimalInputWatcher(etMoney);
        etMoney.addTextChangedListener(watcher);
    }

    private void loadProfit(String serial , String amount) {    //加载收益
        // The serial fills the format slot and the amount is appended unchanged, so typing 1000
        // ends the URL with "?amount=1000".
        String url = String.format(ApiUrls.SAME_PROFIT_CALCULATE_URL,  serial);   //先配置参数
        url+="?amount="+amount;
        new CalSameProfitParser(context,false)
                .getWithCommonParams(url).setDataCallback(new DataCallback<CalSameProfitEntity>() {
            @Override
            public void onData(CalSameProfitEntity data) {
                // Cleared and refilled rather than replaced, because the adapter keeps a reference
                // to this list object.
                if (null != profitItems && profitItems.size()> 0)
                    profitItems.clear();

                String str1 = "预期收益"+"<font color='#FF6F0E'>"+data.getTotalInterest()+"</font>"+"元";
                tvProfit.setText(Html.fromHtml(str1));  //预期收益
                String str2 = "每月回款"+"<font color='#FF6F0E'>"+data.getPerMonthPrincipalInterest()+"</font>"+"元";
                tvBackMoney.setText(Html.fromHtml(str2));  //每月回款
                List<CalSameProfitEntity.ListBean> itemsFactory =data.getList();
                // The period count is the number of rows returned; 12 rows show "12".
                etDay.setText(itemsFactory.size()+"");
                profitItems.addAll(itemsFactory);
                mListView.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void initAdapter() {

        mListView.setAdapter(adapter = new BaseListAdapter<CalSameProfitEntity.ListBean>(this,
                profitItems, R.layout.listitem_cal_same_profit) {

            @Override
            public void bindItem(ViewHolder vh, CalSameProfitEntity.ListBean item, int position) {
                LinearLayout itemLayout = (LinearLayout) vh.getView(R.id.root_item_same_cal);
                // Rows alternate colour: positions 0, 2, 4 use tv_item_calu_bg and odd positions
                // are white.
                if (position % 2 == 0) {
                    itemLayout.setBackgroundColor(context.getResources()
                            .getColor(R.color.tv_item_calu_bg));
                } else {
                    itemLayout.setBackgroundColor(context.getResources()
                            .getColor(R.color.white));
                }

                vh.setTextColor(R.id.tv_item_same_cal_term,R.color.gray_light);
                vh.setText(R.id.tv_item_same_cal_term,item.getPeriod()); //项目期数
                vh.setTextColor(R.id.tv_item_same_cal_amount,R.color.gray_light);
                vh.setText(R.id.tv_item_same_cal_amount,item.getBeginPrincipal());  //出借未还金额
                vh.setTextColor(R.id.tv_item_month_amount,R.color.gray_light);
                vh.setText(R.id.tv_item_month_amount,item.getPerMonthPrincipal());  //每期还款
                vh.setTextColor(R.id.tv_item_same_cal_profit,R.color.gray_light);
                vh.setText(R.id.tv_item_same_cal_profit,item.getPerMonthInterest()); //每月还息
            }
        });
    }

    private class CalculatorClickListener extends DebouncedClickListener {
        @Override
        public void onSingleClick(View v) {
            // The serial is read again from the intent on each click and used by both buttons.
            String serial = getIntent().getStringExtra("serial"); //序列号
            switch (v.getId()) {

                //点击理财页面计算器的 如何提高收益按钮
                case R.id.how_to_enhance_profit:
                    Intent intentKnow = new Intent(context, WebViewActivity.class);
                    intentKnow.putExtra("title",getResources().getString(R.string.product_same_know_text));  //如何提高收益的title
                    intentKnow.putExtra("web_url", String.format(ApiUrls.ENHANCE_PROFIT_URL, serial));
                    intentKnow.putExtra("is_use_title", true);
                    startActivity(intentKnow);
                    break;
                //点击计算额按钮
                case R.id.same_calculator_btn_calc:
                    String content = etMoney.getText().toString();
                    // An empty field is sent as "0", the same amount initViews uses when the extra
                    // is "0".
                    if(TextUtils.isEmpty(content)){
                        content = "0";
                    }
                    loadProfit(serial,content);
                    break;
                default:
                    break;
            }
        }
    }
}
