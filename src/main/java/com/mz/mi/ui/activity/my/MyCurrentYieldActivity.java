/*
 * Loads and shows the user's current earnings. initViews finds the views, attaches an adapter
 * bound to the shared yieldList and then posts one form request. The success callback fills two
 * amount labels, replaces yieldList with the rows from the response and switches two layouts on or
 * off by whether the list and the income are empty. A loading dialog is shown on start and
 * dismissed on both success and error.
 */
package com.mz.mi.ui.activity.my;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.mz.mi.R;
import com.mz.mi.common.ApiConstants;
import com.mz.mi.net.ErrorHandler;
import com.mz.mi.net.HttpClient;
import com.mz.mi.net.ResponseCallback;
import com.mz.mi.util.MoneyFormatter;
import com.mz.mi.util.AppUtils;
import com.mz.mi.util.JsonUtils;
import com.mz.mi.ui.activity.base.BaseBarActivity;
import com.mz.mi.ui.adapter.ItemAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class MyCurrentYieldActivity extends BaseBarActivity{
    private ScrollView scrollView;
    private ListView listView;
    private TextView totalIncomeView;
    private TextView profitView;
    private RelativeLayout emptyLayout;
    private LinearLayout listLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = "当前收益";
        toolBar.setTitleVisibility(View.VISIBLE);
        toolBar.setTitle(title);
        setFinishOnBackClick(true);

    }

    @Override
    public int getLayoutId() {
        return R.layout.act_my_current_yield;
    }

    @Override
    public void initViews() {
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        listView = (ListView) findViewById(R.id.lv_my_list);
        totalIncomeView = (TextView) findViewById(R.id.my_income);
        profitView = (TextView) findViewById(R.id.tv_mizb_prifit);
        listLayout = (LinearLayout) findViewById(R.id.lv_id_layout);
        emptyLayout = (RelativeLayout) findViewById(R.id.rv_id_layout);

        // The adapter must exist before loadYieldData runs, because the success callback calls
        // adapter.setData and measures listView.
        initAdapter();
        loadYieldData();
    }

    /**
     * Shared between the adapter and the request callback; each row is a map read by the keys
     * "name" and "income".
     */
    private List<HashMap<String, String>> yieldList = new ArrayList<HashMap<String, String>>();
    private ItemAdapter<HashMap<String, String>> adapter;

    @SuppressLint("InflateParams")
    private void initAdapter() {
        ItemAdapter.ItemBinder<HashMap<String, String>> factory = new ItemAdapter.ItemBinder<HashMap<String, String>>() {
            @Override
            public View createView(LayoutInflater inflater, int position, HashMap<String, String> data) {
                // The inflater argument is unused; rows are inflated from the activity context
                // with no parent, which is why the inflation-params lint warning is suppressed.
                return LayoutInflater.from(context).inflate(R.layout.item_my_rate, null);
            }

            @Override
            public void bindView(View view, int position, HashMap<String, String> data) {
                RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.rl_bg);
                TextView dateTv = (TextView) view.findViewById(R.id.item_my_date);
                TextView rateTv = (TextView) view.findViewById(R.id.item_my_rate);
                // Text colors and the background are set on every bind, not only when the row is
                // created.
                dateTv.setTextColor(getResources().getColor(R.color.black));
                rateTv.setTextColor(getResources().getColor(R.color.tv_orange));
                layout.setBackgroundColor(getResources().getColor(R.color.white));
                String dateStr = data.get("name");
                dateTv.setText(dateStr);
                rateTv.setText(MoneyFormatter.formatMoney(data.get("income")));
            }
        };

        adapter = new ItemAdapter<>(getLayoutInflater(), factory);
        listView.setAdapter(adapter);
        adapter.setData(yieldList);
    }

    private void loadYieldData() {
        HttpClient.postForm(MyCurrentYieldActivity.this, ApiConstants.CURRENT_YIELD_URL, new HashMap<String, String>(), new ResponseCallback() {
            @Override
            public void onStart() {
                loadingDialog.show();
            }

            @Override
            public void onSuccess(Object response) {
                loadingDialog.dismiss();
                JSONObject jsonObject = JsonUtils.parseObject((String) response);
                // Stays empty unless the status is "0", so any failed response counts as no income
                // in the visibility checks below.
                String totalIncome = "";
                if (JsonUtils.getString(jsonObject, "status").equals("0")) {
                    // The list is cleared only on success; on failure earlier rows are kept and
                    // still count toward listEmpty.
                    yieldList.clear();
                    JSONObject jsonObject1 = JsonUtils.parseObject(JsonUtils.getString(jsonObject, "result"));
                    String mizb_profitjin = JsonUtils.getString(jsonObject1, "mzbIncome");
                    // The value tested below is mzbIncome from the result object, not the
                    // totalIncome field shown in totalIncomeView.
                    totalIncome = mizb_profitjin;
                    profitView.setText(MoneyFormatter.formatMoney(mizb_profitjin));
                    totalIncomeView.setText(MoneyFormatter.formatMoney(JsonUtils.getString(jsonObject1, "totalIncome")));
                    // Rows are read from interestList at the top level of the response, not from
                    // the result object.
                    yieldList.addAll(JsonUtils.parseMapList(JsonUtils.getString(jsonObject, "interestList")));
                    adapter.setData(yieldList);
                    // Runs after setData so the height is computed for the new rows, then the
                    // scroll view returns to the top.
                    AppUtils.fitListViewHeight(listView);
                    scrollView.smoothScrollTo(0, 0);
                } else {
                    AppUtils.showToastText(context, JsonUtils.getString(jsonObject, "errorMsg"));
                }

                boolean listEmpty = yieldList == null || yieldList.isEmpty();
                // Null, empty or the exact string "0" all count as no income.
                boolean incomeEmpty = TextUtils.isEmpty(totalIncome) || "0".equals(totalIncome);
                // emptyLayout is shown only when there is income, and listLayout only when both
                // the list and the income are empty. For example, an empty list with mzbIncome
                // "12.5" shows emptyLayout and hides listLayout.
                if (incomeEmpty) {
                    emptyLayout.setVisibility(View.GONE);
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
                if (listEmpty && incomeEmpty) {
                    listLayout.setVisibility(View.VISIBLE);
                } else {
                    listLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(VolleyError error) {
                loadingDialog.dismiss();
                ErrorHandler.handle(context, error);
            }
        });
    }
}
