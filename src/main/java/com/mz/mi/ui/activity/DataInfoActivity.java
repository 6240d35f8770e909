/*
 * Shows the data-center screen: a header of totals, a list of titled entries and a footer with the
 * update time and a "look more" link. All of it is filled from one DataInfoParser request that
 * initViews starts. At first the list shows at most five entries; tapping the footer swaps in the
 * full list held in dataList. Each row opens WebViewActivity with its entry's url. The toolbar
 * share icon is made visible once data arrives.
 */
package com.mz.mi.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.mz.mi.R;
import com.mz.mi.callback.ApiUrls;
import com.mz.mi.data.entity.DataInfo;
import com.mz.mi.data.entity.ShareType;
import com.mz.mi.net2.DataCallback;
import com.mz.mi.response.DataInfoParser;
import com.mz.mi.ui.activity.base.BaseBarActivity;
import com.mz.mi.ui.adapter.BaseListAdapter;
import com.mz.mi.ui.holder.ViewHolder;
import com.mz.mi.util.ShareUtils;
import com.mz.mi.view.ToolBarLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据中心页面
 */
public class DataInfoActivity extends BaseBarActivity {
	@BindView(R.id.data_info_list)
	ListView infoList;
	/**
	 * Holds the full entry list after loading. It starts empty, so a footer tap before data
	 * arrives does nothing.
	 */
	private List<DataInfo.ListBean> dataList = new ArrayList<>();
	private View headerView;
	private View footerView;

	private TextView totalMoneyView;
	private TextView totalPeopleView;
	private TextView totalProfitView;
	private TextView totalRegisterView;
	private TextView lookMoreText;
	private TextView updateTimeText;
	/**
	 * Replaced by each createAdapter call; the footer click acts on whichever adapter was created
	 * last.
	 */
	BaseListAdapter<DataInfo.ListBean> listAdapter;


	@Override
	public int getLayoutId() {
		return R.layout.act_data_info;
	}

	@Override
	public void initViews() {
		setFinishOnBackClick(true);
		toolBar.setTitle("禾川数据中心").setRightIconBackgroundResource(R.drawable.icon_product_share)
				.setRightIconClickListener(new ToolBarLayout.OnRightIconClickListener() {
					@Override
					public void onClick(View v) {
						ShareUtils.share(context, ShareType.ShareDataCenter, "", true);
					}
				});
		// Header and footer are inflated without a parent and only attached to the list when data
		// arrives.
		footerView = View.inflate(context, R.layout.listitem_footer_data_info, null);
		headerView = View.inflate(context, R.layout.act_data_info_head, null);
		totalMoneyView = (TextView) headerView.findViewById(R.id.total_money_tv);
		totalPeopleView = (TextView) headerView.findViewById(R.id.total_people_tv);
		totalProfitView = (TextView) headerView.findViewById(R.id.total_profit_tv);
		totalRegisterView = (TextView) headerView.findViewById(R.id.total_register_tv);
		lookMoreText = (TextView) footerView.findViewById(R.id.look_more_text);
		updateTimeText = (TextView) footerView.findViewById(R.id.update_time_text);
		footerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Only a list longer than five was truncated, so only then are all items swapped
				// in and the link hidden.
				if (dataList.size() > 5) {
					listAdapter.replaceItems(dataList);
					lookMoreText.setVisibility(View.GONE);
				}
			}
		});
		loadDataInfo();

	}


	/**
	 * Loads the data-center figures and fills the header, the footer and
	 * the list.
	 */
	private void loadDataInfo() {
		String url = ApiUrls.DATA_INFO_URL;
		new DataInfoParser(context).getWithCommonParams(url).setDataCallback(new DataCallback<DataInfo>() {
			@Override
			public void onData(final DataInfo data) {
				toolBar.setRightIconVisibility(View.VISIBLE);
				totalPeopleView.setText(data.getInvestNumber());
				totalMoneyView.setText(data.getInvestAmount());
				totalRegisterView.setText(data.getUserNumber());
				totalProfitView.setText(data.getInvestIncome());
				updateTimeText.setText(data.getUpdateTime());
				List<DataInfo.ListBean> list = data.getListBean();
				dataList = data.getListBean();
				// The header is added before setAdapter, which ListView requires on Android
				// versions before 4.4.
				infoList.addHeaderView(headerView);
				// With 3 entries all are shown and the link stays hidden. With 8 entries only
				// indices 0 to 4 are shown and the link is visible.
				if (list.size() <= 5) {
					infoList.setAdapter(createAdapter(dataList));
					lookMoreText.setVisibility(View.GONE);
					// The footer is added in both branches, so the update time always shows.
					infoList.addFooterView(footerView);
					listAdapter.notifyDataSetChanged();
				} else {
					List<DataInfo.ListBean> list1 = new ArrayList<>();
					int size = data.getListBean().size();
					for (int i = 0; i < size; i++) {
						if (i < 5) {
							list1.add(data.getListBean().get(i));
						}

					}

					lookMoreText.setVisibility(View.VISIBLE);
					infoList.setAdapter(createAdapter(list1));
					infoList.addFooterView(footerView);
					listAdapter.notifyDataSetChanged();
				}
			}
		});

	}

	/**
	 * Each row's click listener is set at bind time and captures that row's entry, so a recycled
	 * view always opens the url of the entry it currently shows.
	 */
	private BaseListAdapter createAdapter(List<DataInfo.ListBean> list) {
		listAdapter = new BaseListAdapter<DataInfo.ListBean>(context, list, R.layout.item_data_info) {
			@Override
			public void bindItem(ViewHolder holder, final DataInfo.ListBean dataInfo, int pos) {
				holder.setText(R.id.info_name, dataInfo.getTitle());
				((RelativeLayout) holder.getView(R.id.item_data_info_id_rl)).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, WebViewActivity.class);
						intent.putExtra("is_use_title", true);
						intent.putExtra("web_url", dataInfo.getUrl());
						startActivity(intent);
					}
				});
			}
		};
		return listAdapter;
	}

}
