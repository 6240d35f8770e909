/*
 * Shows the repayment plan of one product, given by the proId intent extra. It fills summary
 * fields for the amount, period count and monthly principal plus interest, then a striped list of
 * instalments with repaid rows highlighted. loadRepayPlan copies the parsed entries into planList,
 * the same list the adapter was built on, and then calls notifyDataSetChanged. For that reason
 * initAdapter must run before the load.
 */
package com.mz.mi.ui.activity.product;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.mz.mi.R;
import com.mz.mi.callback.ApiUrls;
import com.mz.mi.response.RepayPlanParser;
import com.mz.mi.data.entity.RepayPlanEntity;
import com.mz.mi.net2.DataCallback;
import com.mz.mi.ui.activity.base.BaseBarActivity;
import com.mz.mi.ui.adapter.BaseListAdapter;
import com.mz.mi.ui.holder.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class RepayMoneyPlanActivity extends BaseBarActivity {
    @BindView(R.id.repay_plan_listview)
    ListView listView;
    @BindView(R.id.plan_amount)
    TextView amountTv;
    @BindView(R.id.plan_term)
    TextView termTv;
    @BindView(R.id.plan_repay_money)
    TextView repayRmountTv;

   /**
    * Shared with the adapter from construction onward; it is changed in place and never replaced.
    */
   private List<RepayPlanEntity.ListBean> planList = new ArrayList<>();
    private BaseListAdapter<RepayPlanEntity.ListBean> adapter;


    @Override
    public int getLayoutId() {
        return R.layout.act_repay_money_plan;
    }

    @Override
    public void initViews() {
        pageName = "还款计划";
        toolBar.setTitle(pageName);
        this.setFinishOnBackClick(true);
        initAdapter();
        // The proId extra is formatted into the repay-plan URL.
        loadRepayPlan(getIntent().getStringExtra("proId"));
    }

    private void loadRepayPlan(String id) {
        String url = String.format(ApiUrls.REPAY_PLAN, id);
        RepayPlanParser request = new RepayPlanParser(context,false);
        request.getWithCommonParams(url).setDataCallback(new DataCallback<RepayPlanEntity>() {
            @Override
            public void onData(RepayPlanEntity data) {
                // Existing entries are cleared before adding, so a repeated load replaces the plan
                // instead of duplicating it.
                if (planList != null && planList.size() > 0) {
                    planList.clear();
                }
                amountTv.setText(data.getAmount());
                termTv.setText(data.getPeriods());
                repayRmountTv.setText(data.getPerMonthPrincipalInterest());
                planList.addAll(data.getList());
                // The list is made visible only once data has arrived.
                listView.setVisibility(View.VISIBLE);
                // A notify is enough because the adapter reads from the same planList instance.
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void initAdapter() {
        adapter = new BaseListAdapter<RepayPlanEntity.ListBean>(this,planList, R.layout.listitem_repay_plan){
            @Override
            public void bindItem(ViewHolder holder, RepayPlanEntity.ListBean data, int position) {
                LinearLayout layout_item = (LinearLayout) holder.getView(R.id.root_item_plan);
                // Rows alternate background colours: positions 0, 2, 4 use tv_item_calu_bg and odd
                // positions use white.
                if (position % 2 == 0){
                    layout_item.setBackgroundColor(context.getResources().getColor(R.color.tv_item_calu_bg));
                }else{
                    layout_item.setBackgroundColor(context.getResources().getColor(R.color.white));
                }
                ImageView status = (ImageView) holder.getView(R.id.tv_item_plan_status);
                // Every column is set to grey first, so the orange text appears only for entries
                // whose isRepay is true.
                holder.setTextColor(R.id.tv_item_plan_term, R.color.gray_light);
                holder.setText(R.id.tv_item_plan_term,data.getEndTime());

                holder.setTextColor(R.id.tv_item_plan_amount, R.color.gray_light);
                holder.setText(R.id.tv_item_plan_amount,data.getBeginningPrincipal());

                holder.setTextColor(R.id.tv_item_month_amount, R.color.gray_light);
                holder.setText(R.id.tv_item_month_amount,data.getAmount());

                holder.setTextColor(R.id.tv_item_plan_profit, R.color.gray_light);
                holder.setText(R.id.tv_item_plan_profit,data.getIncome());
                //根据是否已还款设置控件状态
                if(data.isRepay()){
                    holder.setTextColor(R.id.tv_item_plan_term,R.color.tv_orange);
                    holder.setTextColor(R.id.tv_item_plan_amount,R.color.tv_orange);
                    holder.setTextColor(R.id.tv_item_month_amount,R.color.tv_orange);
                    holder.setTextColor(R.id.tv_item_plan_profit,R.color.tv_orange);
                    status.setVisibility(View.VISIBLE);
                }else {
                    status.setVisibility(View.GONE);
                }


            }
        };
        listView.setAdapter(adapter);

    }
}
