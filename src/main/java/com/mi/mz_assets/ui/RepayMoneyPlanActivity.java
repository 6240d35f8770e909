/*
 * Shows one project's repayment plan: the summary amounts at the top and one list row per
 * instalment. bindView finds the views, creates the adapter over plans and then calls loadPlan
 * with the "proId" intent extra. loadPlan replaces the contents of plans from the response and
 * refreshes the adapter. Each row gets alternating background colors, and repaid instalments are
 * shown in orange with a status icon.
 */
package com.mi.mz_assets.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cydatix.stl.util.ContextHolder;
import com.mi.mz_assets.ApiUrls;
import com.mi.mz_assets.R;
import com.mi.mz_assets.model.RepayPlanEntity;
import com.mz.mi.common_base.net.RequestBuilder;
import com.mz.mi.common_base.base.MzBarActivity;
import com.mz.mi.common_base.view.adapter.ViewHolder;
import com.mz.mi.common_base.view.adapter.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目还款计划详情
 */
public class RepayMoneyPlanActivity extends MzBarActivity {

    /**
     * 还款明细
     */
    ListView planList;
    /**
     * 投资金额
     */
    TextView amountText;
    /**
     * 期限
     */
    TextView termText;
    /**
     * 月还本息
     */
    TextView repayMoneyText;

    /**
     * The adapter is created in initAdapter over the plans list below.
     */
    private CommonAdapter<RepayPlanEntity.ListBean> adapter;
    /**
     * The adapter is given this exact list, so loadPlan changes it in place instead of assigning a
     * new list.
     */
    private List<RepayPlanEntity.ListBean> plans = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.act_repay_money_plan;
    }

    @Override
    public void bindView(View view) {
        super.pageName = "还款计划";
        setTitle(pageName);
        planList = (ListView) findViewById(R.id.repay_plan_listview);
        amountText = (TextView) findViewById(R.id.plan_amount);
        termText = (TextView) findViewById(R.id.plan_term);
        repayMoneyText = (TextView) findViewById(R.id.plan_repay_money);
        // The adapter must exist before loadPlan, because the success callback calls
        // adapter.notifyDataSetChanged.
        initAdapter();

        String productId = getIntent().getStringExtra("proId");
        loadPlan(productId);
    }

    /**
     * 加载还款详情
     *
     * @param productId 项目ID
     */
    private void loadPlan(String productId) {
        // The request runs without the loading indicator. A null entity leaves the screen as it
        // is.
        new RequestBuilder<RepayPlanEntity>(context)
                .showLoading(false)
                .request(ApiUrls.REPAY_PLAN, productId)
                .onSuccess(entity -> {
                    if (null == entity) {
                        return;
                    }
                    // Old rows are cleared first, so a repeated load replaces the plan instead of
                    // adding a second copy.
                    if (null != plans && plans.size() > 0) {
                        plans.clear();
                    }
                    //投资金额
                    amountText.setText(entity.getAmount());
                    //期限
                    termText.setText(entity.getPeriods());
                    //月还本息
                    repayMoneyText.setText(entity.getPerMonthPrincipalInterest());
                    // The list is made visible only after data arrives, and the adapter is then
                    // told to redraw.
                    plans.addAll(entity.getList());
                    planList.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                });
    }

    private void initAdapter() {
        planList.setAdapter(adapter = new CommonAdapter<RepayPlanEntity.ListBean>(this, plans, R.layout.listitem_repay_plan) {

            @Override
            public void convert(ViewHolder holder, RepayPlanEntity.ListBean data, int position) {
                LinearLayout rootItem = (LinearLayout) holder.getView(R.id.root_item_plan);
                //设置每一行的颜色
                if (position % 2 == 0) {
                    rootItem.setBackgroundColor(ContextHolder.getColor(R.color.gray4));
                } else {
                    rootItem.setBackgroundColor(ContextHolder.getColor(R.color.white));
                }

                ImageView statusView = (ImageView) holder.getView(R.id.tv_item_plan_status);
                /**
                 * 期数
                 */
                holder.setTextColorRes(R.id.tv_item_plan_term, R.color.black3);
                holder.setText(R.id.tv_item_plan_term, data.getEndTime());

                /**
                 * 金额
                 */
                holder.setTextColorRes(R.id.tv_item_plan_amount, R.color.black3);
                holder.setText(R.id.tv_item_plan_amount, data.getBeginningPrincipal());

                /**
                 * 月还息、本
                 */
                holder.setTextColorRes(R.id.tv_item_month_amount, R.color.black3);
                holder.setText(R.id.tv_item_month_amount, data.getAmount());

                /**
                 * 预计收益
                 */
                holder.setTextColorRes(R.id.tv_item_plan_profit, R.color.black3);
                holder.setText(R.id.tv_item_plan_profit, data.getIncome());

                // Every column was first set to black3 above, so a reused row does not keep orange
                // from an earlier repaid row. Repaid rows then turn orange and show the status
                // icon; the others hide it.
                if (data.isRepay()) {
                    holder.setTextColorRes(R.id.tv_item_plan_term, R.color.orange2);
                    holder.setTextColorRes(R.id.tv_item_plan_amount, R.color.orange2);
                    holder.setTextColorRes(R.id.tv_item_month_amount, R.color.orange2);
                    holder.setTextColorRes(R.id.tv_item_plan_profit, R.color.orange2);

                    statusView.setVisibility(View.VISIBLE);
                } else {
                    statusView.setVisibility(View.GONE);
                }
            }
        });
    }
}
