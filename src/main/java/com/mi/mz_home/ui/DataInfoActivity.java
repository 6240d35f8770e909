/*
 * Shows a titled screen with a share button and a list of entries fetched from Api.DATA_INFO.
 * bindView inflates a header for the totals and a footer with a look-more label and the update
 * time, then starts the request. On success the totals fill the header, the share button becomes
 * visible, and the list shows at most five entries. Tapping the footer swaps in the full list.
 * Tapping a row opens that entry's url as a web page.
 */
package com.mi.mz_home.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.RelativeLayout;

import com.mi.mz_home.Api;
import com.mi.mz_home.R;
import com.mi.mz_home.model.DataInfo;
import com.mz.mi.router.Navigator;
import com.mz.mi.common_base.net.OnSuccessListener;
import com.mz.mi.common_base.net.RequestBuilder;
import com.mz.mi.common_base.base.MzBarActivity;
import com.mz.mi.common_base.helper.WebHelper;
import com.mz.mi.common_base.share.ShareHelper;
import com.mz.mi.common_base.share.model.ShareType;
import com.mz.mi.common_base.view.adapter.CommonAdapter;
import com.mz.mi.common_base.view.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class DataInfoActivity extends MzBarActivity {
    
    ListView listView;
    CommonAdapter<DataInfo.ListBean> adapter;
    private TextView totalMoneyTv;
    private TextView totalPeopleTv;
    private TextView totalProfitTv;
    private TextView totalRegisterTv;
    private View headerView;
    private View footerView;
    private TextView lookMoreTv;
    private TextView updateTimeTv;
    private ImageView shareIcon;
    private List<DataInfo.ListBean> dataList = new ArrayList<>();


    @Override
    public int getLayoutId() {
        return R.layout.act_data_info;
    }

    @Override
    public void beforeViewBind(View rootView) {
        super.beforeViewBind(rootView);
        setTitle("禾田数据中心");

        // The success callback in loadDataInfo makes this button visible. A tap shares the data
        // center type with an empty string and true.
        shareIcon = addImageButton(R.drawable.icon_product_share, v -> ShareHelper.share(context, ShareType.ShareDataCenter, "", true));
    }

    @Override
    public void bindView(View rootView) {
        listView = (ListView) findViewById(R.id.data_info_list);
        footerView = View.inflate(context, R.layout.listitem_footer_data_info, null);
        headerView = View.inflate(context, R.layout.act_data_info_head, null);

        totalMoneyTv = (TextView) headerView.findViewById(R.id.total_money_tv);
        totalPeopleTv = (TextView) headerView.findViewById(R.id.total_people_tv);
        totalProfitTv = (TextView) headerView.findViewById(R.id.total_profit_tv);
        totalRegisterTv = (TextView) headerView.findViewById(R.id.total_register_tv);

        lookMoreTv = (TextView) footerView.findViewById(R.id.look_more_text);
        updateTimeTv = (TextView) footerView.findViewById(R.id.update_time_text);
        // With five entries or fewer the tap does nothing. Otherwise it gives the existing adapter
        // the full list and hides the label. Before the request succeeds dataList is empty, so
        // this early return also keeps the adapter, still null then, from being used.
        footerView.setOnClickListener(view1 -> {
            if (dataList.size() <= 5)
                return;
            adapter.setData(dataList);
            lookMoreTv.setVisibility(View.GONE);
        });
        // Called last because the success callback writes to every view found above.
        loadDataInfo();
    }

    private void loadDataInfo() {
        new RequestBuilder<DataInfo>(context)
            .request(Api.DATA_INFO)
            .onSuccess((OnSuccessListener<DataInfo>) response -> {
                shareIcon.setVisibility(View.VISIBLE);
                totalPeopleTv.setText(response.getInvestNumber());
                totalMoneyTv.setText(response.getInvestAmount());
                totalRegisterTv.setText(response.getUserNumber());
                totalProfitTv.setText(response.getInvestIncome());
                updateTimeTv.setText(response.getUpdateTime());

                List<DataInfo.ListBean> list = response.getList();
                // dataList keeps the full response list so a later footer tap can show all of it.
                dataList = response.getList();
                // The header is added before setAdapter, which older ListView versions require for
                // header views.
                listView.addHeaderView(headerView);

                List<DataInfo.ListBean> subList;
                // With 7 entries, the first 5 are shown through a subList view and the look-more
                // label appears. With 5 or fewer, the whole list is shown and the label is hidden.
                // The footer is added in both cases because it also carries the update time.
                if (list.size() > 5) {
                    subList = list.subList(0, 5);
                    lookMoreTv.setVisibility(View.VISIBLE);
                    listView.setAdapter(createAdapter(subList));
                    listView.addFooterView(footerView);
                    adapter.notifyDataSetChanged();
                } else {
                    subList = dataList;
                    listView.setAdapter(createAdapter(subList));
                    lookMoreTv.setVisibility(View.GONE);
                    listView.addFooterView(footerView);
                    adapter.notifyDataSetChanged();
                }

            });
    }


    /**
     * Builds a new adapter over the given list and also stores it in the adapter field, which the
     * footer tap reuses later. Each row shows the entry's title and opens its url through
     * Navigator when tapped.
     */
    private CommonAdapter createAdapter(List<DataInfo.ListBean> subList) {
        adapter = new CommonAdapter<DataInfo.ListBean>(context, subList, R.layout.item_data_info) {
            @Override
            public void convert(ViewHolder holder, DataInfo.ListBean bean, int position) {
                holder.setText(R.id.info_name, bean.getTitle());
                RelativeLayout idItemDataInfoIdRl = (RelativeLayout) holder.getView(R.id.item_data_info_id_rl);
                idItemDataInfoIdRl.setOnClickListener(view1 -> Navigator.getInstance().openWeb(context, WebHelper.getBundle(bean.getUrl())));

            }
        };
        return adapter;
    }
}
