/*
 * Shows a product's recent gain history as bars, in one of two modes picked by the "type" extra: 1
 * for income per ten thousand, 2 for the seven-day annualized rate. It fetches one request of the
 * last 30 days for the "serial" extra, then rebuilds the adapter so each row draws a bar scaled
 * against the largest value. A header shows the monthly average from the same response. Pulling
 * down refetches, and pulling up only rebuilds the adapter from what is already loaded.
 */
package com.mz.mi.ui.activity.wallet;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mz.mi.R;
import com.mz.mi.net.ErrorHandler;
import com.mz.mi.net.HttpClient;
import com.mz.mi.net.ResponseCallback;
import com.mz.mi.callback.ApiUrls;
import com.mz.mi.data.entity.WalletGainRate;
import com.mz.mi.util.DateUtil;
import com.mz.mi.util.JsonUtils;
import com.mz.mi.ui.activity.base.BaseBarActivity;
import com.mz.mi.ui.adapter.BaseListAdapter;
import com.mz.mi.ui.holder.ViewHolder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WalletGainsActivity extends BaseBarActivity {
    private PullToRefreshListView listView;
    /**
     * Reassigned, not mutated, on each successful load, so `initAdapter` must run again for the
     * list to show the new data.
     */
    private List<WalletGainRate> rates = new ArrayList<>();
    private TextView rateHeaderText;
    private LinearLayout emptyLayout;
    /**
     * Fixed at 30 and sent as the "days" query parameter.
     */
    private String days = "30";
    private TextView incomeText;

    /**
     * With the default 0, no title or header text is set, rows parse values as rates, and the
     * value text is left blank.
     */
    private int type = 0; // 1.万份收益; 2.7日年化率
    /**
     * When null or empty, `loadRates` sends nothing and the list stays empty.
     */
    private String serial = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadRates();
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_wallet_gains;
    }

    @Override
    public void initViews() {
        type = getIntent().getIntExtra("type", 0);
        serial = getIntent().getStringExtra("serial");
        String title = "";
        if (type == 1) {
            title = "万份收益";
        } else if (type == 2) {
            title = "七日年化收益率";
        }
        toolBar.setTitle(title);
        setFinishOnBackClick(true);
        emptyLayout = (LinearLayout) findViewById(R.id.lv_id_layout);
        listView = (PullToRefreshListView) findViewById(R.id.lv_my_list);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadRates();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Nothing is paged here, so pull-up just redraws the loaded rows and ends the
                // indicator.
                initAdapter();
                listView.onRefreshComplete();
            }
        });

        View headerView = View.inflate(context, R.layout.listitem_header_yestday_gains, null);
        rateHeaderText = (TextView) headerView.findViewById(R.id.tv_header_gain);
        incomeText = (TextView) headerView.findViewById(R.id.my_income);
        listView.addHeaderView(headerView);

        if (type == 1) {
            rateHeaderText.setText("近一个月平均万份收益（元）");
        } else if (type == 2) {
            rateHeaderText.setText("近一个月平均年化收益率");
        }

        // The list is shown empty at first; the load result decides later whether the empty layout
        // replaces it.
        showList(true);
        initAdapter();
    }

    private void initAdapter() {
        listView.setAdapter(new BaseListAdapter<WalletGainRate>(context, rates, R.layout.item_gain_bar) {
            @Override
            public void bindItem(ViewHolder holder, WalletGainRate gainRate, int position) {
                ProgressBar bar = (ProgressBar) holder.getView(R.id.progress_gain_bar);
                TextView dateText = (TextView) holder.getView(R.id.tv_gain_bar_date);
                TextView valueText = (TextView) holder.getView(R.id.tv_gain_bar_value);

                // The first row gets the orange bar and all the others gray.
                if (position == 0) {
                    bar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_style_orange));
                } else {
                    bar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_style_gray));
                }

                // The bar is 50 plus half the value's share of the maximum. Example: max 4.0 and
                // current 3.0 give 50*3/4 = 37.5, truncated to 37, so progress is 87; the largest
                // value gets 100. If every value is 0, then 0/0 is NaN, which casts to 0, giving
                // 50. The maximum is recomputed for every bound row.
                double max = maxRate(type, rates);
                // For modes other than 1, the rate string is parsed; a non-numeric rate throws
                // `NumberFormatException` while binding.
                double current = (type == 1) ? gainRate.getIncomeRateOfTenThousand() : Double.parseDouble(gainRate.getRate());
                int progress = (int) (50 * current / max);
                bar.setProgress(50 + progress);
                dateText.setText(DateUtil.formatTimestamp(gainRate.getDate(), "yyyy-MM-dd"));

                if (type == 1) {
                    // Four fixed decimals, e.g. 1.23456 shows as "1.2346".
                    DecimalFormat format = new DecimalFormat("##0.0000");
                    String num = format.format(gainRate.getIncomeRateOfTenThousand());
                    valueText.setText(num);
                } else if (type == 2) {
                    // The % pattern multiplies by 100, e.g. 0.0345 shows "3.45%". With "#" there
                    // is no leading zero, so 0.005 shows ".50%".
                    DecimalFormat format = new DecimalFormat("#.00%");
                    String num = format.format(Float.parseFloat(gainRate.getRate()));
                    valueText.setText(num);
                }
            }
        });
    }

    private void showList(boolean flag) {
        if (flag) {
            listView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    private void loadRates() {
        if (!TextUtils.isEmpty(serial)) {
            // The serial fills the URL template, then the query is appended, e.g.
            // "?days=30&type=2".
            String url = String.format(ApiUrls.WALLET_GAINS_URL, serial);
            url = url + "?days=" + days + "&type=" + type;

            HttpClient.request(context, url, new ResponseCallback() {
                @Override
                public void onStart() {
                    loadingDialog.show();
                }

                @Override
                public void onSuccess(Object object) {
                    // The dialog and pull indicator are cleared before parsing, so they end even
                    // if the body has no usable data.
                    loadingDialog.hide();
                    listView.onRefreshComplete();

                    Map<String, Object> jsonMap = JsonUtils.parseMap(object.toString());

                    if (jsonMap != null) {
                        // `rates` changes only when "pager" parses; if the parsed list is null,
                        // the empty layout shows and the adapter is not rebuilt.
                        Map<String, Object> map = JsonUtils.parseMap(jsonMap.get("pager").toString());
                        if (map != null) {
                            rates = JsonUtils.parseList(map.get("list").toString(), WalletGainRate[].class);
                        }

                        if (rates != null && rates.size() > 0) {
                            showList(true);
                        } else {
                            showList(false);
                        }

                        String income = "";
                        if (type == 1) {
                            income = JsonUtils.getString(jsonMap, "monthAvgTenThousandIncome");
                        } else if (type == 2) {
                            // The header appends "%" to the server's average as given, while the
                            // rows scale their rate by 100 through the % pattern.
                            income = JsonUtils.getString(jsonMap, "monthAvgRate") + "%";
                        }
                        if (!TextUtils.isEmpty(income)) {
                            incomeText.setText(income);
                        }

                        if (rates != null) {
                            initAdapter();
                        }
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    loadingDialog.hide();
                    listView.onRefreshComplete();
                    // On failure, any rows from an earlier load stay visible.
                    if (rates != null && rates.size() > 0) {
                        showList(true);
                    } else {
                        showList(false);
                    }
                    ErrorHandler.handle(context, error);
                }
            });
        }
    }

    /**
     * Starting from 0 means an empty list returns 0 and negative values never become the maximum.
     */
    private double maxRate(int type, List<WalletGainRate> rates) {
        double max = 0;
        for (WalletGainRate rate : rates) {
            double current = (type == 1) ? rate.getIncomeRateOfTenThousand() : Double.parseDouble(rate.getRate());
            if (current > max) {
                max = current;
            }
        }
        return max;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the adapter each time the screen comes back, drawing the rows currently held.
        initAdapter();
    }
}
