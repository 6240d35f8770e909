/*
 * Shows the user's per-day gains for a chosen period, 7 or 30 days, fetched from the server. A
 * list header shows the period label and an income total, and an empty-page view replaces the list
 * when there is nothing to show. initViews reads the "flag" extra, builds the header, adapter and
 * listeners, and then calls loadGains. Picking a period in the drop menu always refreshes the
 * title, but it stores the new value in days and reloads only when the period actually changed.
 * loadGains sends days and flag as query values, and its callbacks refill gainsList, hand it to
 * the adapter and choose between list and empty page through showContent.
 */
package com.mz.mi.ui.activity.my;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.android.volley.VolleyError;
import com.mz.mi.R;
import com.mz.mi.callback.ApiUrls;
import com.mz.mi.data.entity.GainsEntity;
import com.mz.mi.data.entity.GainsEntity.GainsListBean;
import com.mz.mi.net.ErrorHandler;
import com.mz.mi.net2.DataCallback;
import com.mz.mi.net2.ErrorCallback;
import com.mz.mi.response.GainsParser;
import com.mz.mi.ui.activity.base.BaseActivity;
import com.mz.mi.ui.adapter.ViewFactoryAdapter;
import com.mz.mi.util.AppUtils;
import com.mz.mi.util.MoneyFormatter;
import com.mz.mi.view.GainsDropMenu;
import com.mz.mi.view.ptr.PtrListView;
import com.mz.mi.view.ui.EmptyPageView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class GainsListActivity extends BaseActivity {


    @BindView(R.id.iv_gains_back)
    ImageView ivBack;
    @BindView(R.id.tv_gains_title)
    TextView tvTitle;
    @BindView(R.id.iv_gains_arrow)
    ImageView ivArrow;
    @BindView(R.id.lv_my_list)
    PtrListView mListView;
    @BindView(R.id.empty_page_gains)
    EmptyPageView emptyPageView;
    private ViewFactoryAdapter<GainsListBean> adapter;
    private GainsDropMenu periodPopup;
    private TextView headerGainTv, incomeTv;
    /**
     * Drop-menu labels, in the order the selection listener's switch expects: index 0 sets days to
     * "7" and index 1 sets it to "30".
     */
    private String[] periodOptions = new String[]{"近7天收益", "近30天收益"};
    /**
     * Period sent as the "days" query value. It starts at "30", which matches the initial
     * pageName, until the user picks another option.
     */
    private String days = "30";

    private List<GainsListBean> gainsList = new ArrayList<>();
    /**
     * Sent to the server as "type". It also decides the empty-page button visibility and how the
     * interest column is formatted. It is 0 when the intent has no "flag" extra.
     */
    private int flag = 0;

    @Override
    public int getLayoutId() {
        return R.layout.act_gains_list;
    }

    @Override
    public void initViews() {
        pageName = "近30天收益";
        flag = getIntent().getIntExtra("flag", 0);
        periodPopup = new GainsDropMenu(context, periodOptions, 1);
        emptyPageView.setBg(getResources().getDrawable(R.drawable.empty_gains_page)); //设置空白页背景图片
        // Flags 2 and 3 hide the empty page's button; every other flag shows it.
        if(flag == 3 || flag == 2){
            emptyPageView.setBtnVisibility(View.GONE); // 隐藏空白页按钮
        }else{
            emptyPageView.setBtnVisibility(View.VISIBLE);
        }
        ivArrow.setBackgroundResource(R.drawable.icon_circle_arrow);
        // Mode NONE turns off the pull gestures, so data only arrives from the first load and from
        // later period changes.
        mListView.setMode(PtrFrameLayout.Mode.NONE);
        View headerView = View.inflate(context, R.layout.listitem_header_yestday_gains, null);
        headerGainTv = (TextView) headerView.findViewById(R.id.tv_header_gain);
        incomeTv = (TextView) headerView.findViewById(R.id.my_income);
        // The header sits above the rows and holds the period label, set by updateTitle, and the
        // income total, set in onData.
        mListView.addHeader(headerView);

        initAdapter();
        // The list starts out visible; the empty page only appears once a load returns no rows, or
        // fails while no rows are held.
        showContent(true);
        initListeners();
        loadGains();
    }

    private void initListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GainsListActivity.this.finish();
            }
        });
        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turns the arrow half a turn and opens the menu under the divider line, with the
                // current selection passed in.
                AppUtils.rotateImage(0.0F, 180.0F, ivArrow);
                periodPopup.show(findViewById(R.id.i_gains_divider_line), periodPopup.getSelectedIndex());
            }
        });
        periodPopup.setListener(new GainsDropMenu.OnSelectedListener() {
            @Override
            public void onSelected(int position) {
                // The title refreshes before the period check, so choosing the current period
                // again only updates the labels; the early returns skip the reload.
                GainsListActivity.this.updateTitle();
                switch (position) {
                    case 0:
                        if (!TextUtils.equals(days, "7")) {
                            days = "7";
                        } else {
                            return;
                        }
                        break;
                    case 1:
                        if (!TextUtils.equals(days, "30")) {
                            days = "30";
                        } else {
                            return;
                        }
                        break;
                    default:
                        return;
                }
                loadGains();
            }
        });
    }

    /**
     * Puts the popup's selected label into the title bar and, through the yuan_unit format string,
     * into the list header.
     */
    public void updateTitle() {
        String title = periodPopup.getSelectedTitle();
        tvTitle.setText(title);
        headerGainTv.setText(getResources().getString(R.string.yuan_unit, title));
    }

    private void showContent(boolean success) {
        if (success) {
            mListView.setVisibility(View.VISIBLE);
            emptyPageView.setVisibility(View.GONE);
        } else {
            mListView.setVisibility(View.GONE);
            emptyPageView.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("InflateParams")
    private void initAdapter() {
        ViewFactoryAdapter.ViewFactory<GainsListBean> factory = new ViewFactoryAdapter.ViewFactory<GainsListBean>() {

            @Override
            public View createView(LayoutInflater inflater, int position, GainsListBean gainsListBean) {
                return LayoutInflater.from(context).inflate(R.layout.item_my_rate, null);
            }

            @Override
            public void bindView(View view, int position, GainsListBean gainsListBean) {
                RelativeLayout rl_bg = (RelativeLayout) view.findViewById(R.id.rl_bg);
                TextView date = (TextView) view.findViewById(R.id.item_my_date);
                TextView rate = (TextView) view.findViewById(R.id.item_my_rate);

                // Only the first bound position gets the selected background; all other rows get
                // the default one.
                if (position == 0) {
                    rl_bg.setBackgroundResource(R.drawable.register_btn_selected);
                } else {
                    rl_bg.setBackgroundResource(R.drawable.register_btn_default);
                }
                date.setText(gainsListBean.getValueDate());
                // With flag 3, interest text is formatted only when it is numeric, and any other
                // text is shown as it came; for other flags it always goes through formatMoney.
                if(flag == 3){
                    String rateStr = gainsListBean.getInterest();
                    if (MoneyFormatter.isNumeric(rateStr)) {
                        rateStr = MoneyFormatter.formatMoney(rateStr);
                    }
                    rate.setText(rateStr);
                }else{
                    rate.setText(MoneyFormatter.formatMoney(gainsListBean.getInterest()));
                }
            }
        };
        adapter = new ViewFactoryAdapter<>(getLayoutInflater(), factory);
        mListView.setAdapter(adapter);
    }

    private void loadGains() {
        // Always asks for page 1 with up to 30 rows. For example, days "7" and flag 2 give
        // "?pageSize=30&pageNumber=1&days=7&type=2" after the list URL.
        String gainsUrl = ApiUrls.GAINS_LIST_URL + "?pageSize=30&pageNumber=1&days=" + days+"&type="+flag;
        new GainsParser(context)
                .getWithCommonParams(gainsUrl)
                .setDataCallback(new DataCallback<GainsEntity>() {
                    @Override
                    public void onData(GainsEntity gainsEntity) {
                        progressDialog.dismiss();
                        // Clearing first makes a period switch replace the rows rather than append
                        // to them. A null list from the server leaves gainsList empty, so the
                        // empty page is shown.
                        gainsList.clear();
                        incomeTv.setText(gainsEntity.getIncome());
                        List<GainsListBean> list = gainsEntity.getListBean();
                        if (list != null) {
                            gainsList.addAll(list);
                        }
                        adapter.setItems(gainsList);
                        if (gainsList == null || gainsList.isEmpty()) {
                            showContent(false);
                        } else {
                            showContent(true);
                        }
                    }
                })
                .setErrorCallback(new ErrorCallback() {
                    @Override
                    public void onError(VolleyError error) {
                        progressDialog.dismiss();
                        // Earlier rows are kept on failure. If a reload fails after a successful
                        // load, the old list stays on screen, and the error is then reported
                        // through ErrorHandler.
                        mListView.refreshComplete();
                        if (gainsList == null || gainsList.isEmpty()) {
                            showContent(false);
                        } else {
                            showContent(true);
                        }
                        ErrorHandler.handle(context, error);
                    }
                });

    }

}
