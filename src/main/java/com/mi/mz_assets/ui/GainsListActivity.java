/*
 * Shows interest earned over the last 7 or 30 days as a header total plus one row per day.
 * bindView reads the intent flag, wires the views, header and adapter, then loads the 30-day
 * range. Tapping the title opens a period popup. Choosing a different period refetches
 * ApiUrls.GAINS_LIST with the day count and the flag. Each successful response clears and refills
 * the shared gains list. The list shows when it has rows, and the empty page shows otherwise.
 */
package com.mi.mz_assets.ui;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydatix.lib.ui.util.UiUtils;
import com.mi.mz_assets.ApiUrls;
import com.mi.mz_assets.R;
import com.mi.mz_assets.model.GainsEntity;
import com.mi.mz_assets.view.PeriodSelectorPopup;
import com.mz.mi.common_base.http.ErrorListener;
import com.mz.mi.common_base.net.OnSuccessListener;
import com.mz.mi.common_base.net.RequestBuilder;
import com.mz.mi.common_base.base.MzActivity;
import com.mz.mi.common_base.utils.AppInfoUtils;
import com.mz.mi.common_base.utils.FormatUtils;
import com.mz.mi.common_base.model.Pager;
import com.mz.mi.common_base.view.EmptyPageView;
import com.mz.mi.common_base.view.adapter.ListAdapter;
import com.mz.mi.common_base.view.ptr.PtrListView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class GainsListActivity extends MzActivity{

    ImageView backButton;
    TextView titleView;
    ImageView arrowView;
    PtrListView listView;
    EmptyPageView emptyView;

    private TextView incomeView,headerGainView;
    private PeriodSelectorPopup periodSelector;
    private ListAdapter<GainsEntity.GainsListBean> adapter;

    /**
     * Popup labels: in the select listener, index 0 maps to periodDays "7" and index 1 to "30".
     */
    private String[] periodOptions = new String[]{ "近7天利息"
            , "近30天利息"};
    /**
     * Starts as "30", the value for option index 1, and is sent as the first request argument.
     */
    private String periodDays = "30";
    private List<GainsEntity.GainsListBean> gains = new ArrayList<>();
    /**
     * Read from the intent extra "flag" (default 0). Flags 2 and 3 hide the empty-page button,
     * flag 3 also changes how interest is formatted, and every request sends the flag.
     */
    private int sourceFlag =0;

    @Override
    public int getLayoutId() {
        return R.layout.assets_act_gains_list;
    }

    @Override
    public void bindView(View view) {
        pageName = "近30天利息";
        sourceFlag = getIntent().getIntExtra("flag",0);

        backButton = (ImageView) findViewById(R.id.iv_gains_back);
        titleView = (TextView) findViewById(R.id.tv_gains_title);
        arrowView = (ImageView) findViewById(R.id.iv_gains_arrow);
        listView = (PtrListView) findViewById(R.id.lv_my_list);
        emptyView = (EmptyPageView) findViewById(R.id.empty_page_gains);

        periodSelector = new PeriodSelectorPopup(context, periodOptions, 1);

        emptyView.setBg(getResources().getDrawable(R.drawable.empty_gains_page));
        // For flags 2 and 3 the empty page has no button; any other flag shows the button and
        // hands the view this activity.
        if (sourceFlag==3 ||sourceFlag==2){
            emptyView.setBtnVisibility(View.GONE);
        }else {
            emptyView.setBtnVisibility(View.VISIBLE);
            emptyView.setActivity(this);
        }
        arrowView.setBackgroundResource(R.drawable.icon_circle_arrow);
        // Pull actions are off, so data loads only at start and when the period changes.
        listView.setMode(PtrFrameLayout.Mode.NONE);
        View headerView = View.inflate(context, R.layout.listitem_header_yestday_gains, null);
        headerGainView = (TextView) headerView.findViewById(R.id.tv_header_gain);
        incomeView = (TextView) headerView.findViewById(R.id.my_income);
        // The header holds the total income and the period label, above the daily rows.
        listView.addHeaderView(headerView);


        initAdapter();

        // The list shows before any data arrives; loadGains switches to the empty page if the
        // result has no rows.
        setContentVisible(true);

        bindListeners();

        loadGains();
    }

    private void bindListeners() {
        backButton.setOnClickListener(view -> finish());
        titleView.setOnClickListener(view -> {
            // Turns the arrow from 0 to 180 degrees as the popup opens.
            AppInfoUtils.rotate(0.0F, 180.0F, arrowView);
            periodSelector.show(findViewById(R.id.i_gains_divider_line),
                    periodSelector.getPopupDirection());
        });
        periodSelector.setOnSelectListener(position -> {

            // Title and header are updated before the switch, so they follow the selection even
            // when the same period is picked again and no request is made.
            updateSelectedPeriod();
            switch (position) {
                case 0:
                    // Picking the current period returns early and skips the reload; for example,
                    // choosing index 0 while periodDays is "7" only refreshes the labels.
                    if (TextUtils.equals(periodDays, "7")) return;
                    periodDays = "7";
                    break;
                case 1:
                    if (TextUtils.equals(periodDays, "30")) return;
                    periodDays = "30";
                    break;
                // For an unknown index, keep the current period and load nothing.
                default:
                    return;
            }
            loadGains();
        });
    }

    public void updateSelectedPeriod() {
        String selected = periodSelector.getSelectedText();
        titleView.setText(selected);
        // The header label is the selected text placed into the yuan_unit string resource.
        headerGainView.setText(UiUtils.getString(R.string.yuan_unit, new Object[]{selected}));
    }

    private void setContentVisible(boolean visible) {
        if(visible) {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("InflateParams")
    private void initAdapter() {
        ListAdapter.ItemRenderer<GainsEntity.GainsListBean> renderer = new ListAdapter
                .ItemRenderer<GainsEntity.GainsListBean>() {
            @Override
            public View createView(LayoutInflater inflater, int position, final GainsEntity.GainsListBean bean) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_my_rate, null);
                return view;
            }

            @Override
            public void bindItem(View view, int position, final GainsEntity.GainsListBean bean) {
                RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.rl_bg);
                TextView date = (TextView) view.findViewById(R.id.item_my_date);
                TextView rate = (TextView) view.findViewById(R.id.item_my_rate);
                // Only the first row gets the highlighted background. Since views are rebound,
                // every other row is explicitly reset to the default background.
                if (0 == position) {
                    parent.setBackgroundResource(R.drawable.register_btn_selected);
                }else {
                    parent.setBackgroundResource(R.drawable.register_btn_default);
                }
                date.setText(bean.getValueDate());
                // For flag 3, only strings that FormatUtils.isValid accepts are formatted and any
                // other is shown as received; all other flags always format.
                if (sourceFlag==3){
                    String interest = bean.getInterest();
                    rate.setText(FormatUtils.isValid(interest) ? FormatUtils.formatMoney(interest) : interest);
                }else {
                    rate.setText(FormatUtils.formatMoney(bean.getInterest()));
                }
            }
        };
        adapter = new ListAdapter<>(getLayoutInflater(), renderer);
        listView.setAdapter(adapter);
    }

    private void loadGains() {
        new RequestBuilder<GainsEntity>(context).request(ApiUrls.GAINS_LIST, periodDays,sourceFlag)
                .onSuccess((OnSuccessListener<GainsEntity>) entity -> {
            // Cleared first, so a period switch replaces the previous rows instead of appending to
            // them.
            gains.clear();
            incomeView.setText(entity.getIncome());

            Pager<GainsEntity.GainsListBean> pager = entity.getPager();
            if (pager != null){
                List<GainsEntity.GainsListBean> list = pager.getList();
                // A null pager or a null list leaves gains empty, which leads to the empty page
                // below.
                if (list != null) gains.addAll(list);
            }

            // The adapter gets the same list object on every load.
            adapter.setData(gains);
            if (gains != null && !gains.isEmpty()){
                setContentVisible(true);
            }else {
                setContentVisible(false);
            }
        }).onError((ErrorListener) e ->{
            // On error the rows from the last success are kept; the empty page shows only if there
            // were none.
            listView.refreshComplete();

            if (gains != null && !gains.isEmpty()){
                setContentVisible(true);
            }else {
                setContentVisible(false);
            }
        });
    }
}
