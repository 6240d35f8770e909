/*
 * Shows a paged list of fund records fetched over HTTP: pull-down reloads page 1 and pull-up
 * appends the next page. loadPage builds the request URL from the type extra read in initViews.
 * Its success callback turns each JSON record into a string map appended to records, which the
 * adapter's binder draws. Empty pages and failures go through rollbackPage, which undoes a pull-up
 * page increment and switches between the list and the empty page. pullDirection, set by
 * RefreshListener before each load, decides whether a response replaces or extends records.
 */
package com.mz.mi.ui.activity.mizb;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mz.mi.R;
import com.mz.mi.callback.ApiUrls;
import com.mz.mi.data.entity.DealHistoryDetailEntity;
import com.mz.mi.net.ErrorHandler;
import com.mz.mi.net.HttpClient;
import com.mz.mi.net.ResponseCallback;
import com.mz.mi.ui.activity.base.BaseBarActivity;
import com.mz.mi.ui.adapter.ItemAdapter;
import com.mz.mi.ui.adapter.ItemAdapter.ItemBinder;
import com.mz.mi.util.MoneyFormatter;
import com.mz.mi.util.DateUtil;
import com.mz.mi.util.JsonUtils;
import com.mz.mi.util.AppUtils;
import com.mz.mi.view.ui.EmptyPageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MizbAssetsHistoryActivity extends BaseBarActivity {

	private EmptyPageView emptyPage;
	private PullToRefreshListView dealListView;
	private ItemAdapter adapter;

	/**
	 * Rows drawn by the adapter, one map of string values per record; cleared only when a
	 * pull-down response actually carries rows.
	 */
	private List<HashMap<String, String>> records = new ArrayList<HashMap<String, String>>();
	// 第几页
	private int pageNumber = 1;
	//区分下拉还是上拉刷新   0代表下拉,1代表上拉
	private  int pullDirection = 0;
	/**
	 * A value of 2 selects the type-filtered endpoint and makes item clicks pass orderNumber
	 * instead of id to the detail screen.
	 */
	private int type = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String title = "资金记录";
		toolBar.setTitle(title);
		this.setFinishOnBackClick(true);

		// The first load runs with pullDirection still 0, so a non-empty reply replaces records
		// and pins pageNumber to 1.
		loadPage(pageNumber);
	}

	private class RefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// 加载最新数据
			pullDirection = 0;
			// Pull-down always requests page 1, but pageNumber is reset to 1 only when that reply
			// contains rows.
			loadPage(1);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// 加载更多数据
			pageNumber++;
			// pageNumber is raised before the request so an empty or failed page can be undone: at
			// page 3, a pull-up asks for 4, and an empty reply moves it back to 3.
			pullDirection = 1;
			loadPage(pageNumber);
		}
	}

	private void loadPage(int pageNumber) {
		String url;
		// Both endpoints are asked for 20 records per page.
		if(type == 2){
			url = ApiUrls.ASSET_RECORDS_BY_TYPE + "?pageNumber=" + pageNumber + "&pageSize=20&type="+type;
		}else{
			url = ApiUrls.ASSET_RECORDS + "?pageNumber=" + pageNumber + "&pageSize=20";
		}

		HttpClient.request(this, url, new ResponseCallback() {
			@Override
			public void onStart() {
				loadingDialog.show();
			}

			@Override
			public void onSuccess(Object response) {
				loadingDialog.dismiss();
				// The pull animation is ended before parsing, so the list is released whatever the
				// reply holds; a null reply changes nothing else.
				dealListView.onRefreshComplete();
				if (null != response) {
					JSONObject jsonObject = JsonUtils.parseObject((String) response);
					String status = JsonUtils.getString(jsonObject, "status");
					if (status.equals("0")) {
						// Records sit under pager.list; pager is read as a string and parsed again
						// before the list is taken.
						JSONArray dataList = JsonUtils.getJsonArray(JsonUtils.parseObject(JsonUtils.getString(jsonObject,"pager")), "list");

						if (null != dataList && dataList.length() > 0) {
							setListVisible(true);
							// 先清空原有的数据
							if (pullDirection == 0 && records != null
									&& !records.isEmpty()) {
								records.clear();
							}
							// Only pull-down replaces earlier rows; pull-up keeps them and
							// appends.
							if (pullDirection == 0) {
								MizbAssetsHistoryActivity.this.pageNumber = 1;
							}
							for (int i = 0; i < dataList.length(); i++) {
								HashMap<String, String> map = new HashMap<String, String>();
								JSONObject dataObject = JsonUtils.getJsonObject(dataList, i);

								map.put("typeValue", JsonUtils.getString(dataObject, "typeValue"));
								map.put("status", JsonUtils.getString(dataObject, "status"));
								map.put("orderNumber", JsonUtils.getString(dataObject, "orderNumber"));
								// Amount, id and creation time are stored as text; the binder
								// formats amount and timestamp back for display.
								map.put("amount",
										""
												+ JsonUtils.getDouble(dataObject, "amount"));
								map.put("statusStr", JsonUtils.getString(dataObject, "statusStr"));
								map.put("id",
										""
												+ JsonUtils.getInt(dataObject, "id"));
								map.put("createDate",""+JsonUtils.getLong(dataObject, "createDate"));
								records.add(map);
							}
						} else {
							// An empty page is treated as having no more data, so a pull-up
							// increment is undone and the empty page shows if nothing was loaded
							// before.
							rollbackPage();
						}
						adapter.setData(records);
					} else {
						rollbackPage();
						// A non-zero status shows the server's errorMsg as a toast after the page
						// counter is restored.
						String errorMsg = JsonUtils.getString(jsonObject, "errorMsg");
						AppUtils.showToastText(context, errorMsg);
					}
				}
			}

			@Override
			public void onError(VolleyError error) {
				loadingDialog.dismiss();
				dealListView.onRefreshComplete();
				// Network errors undo a pull-up increment just like empty pages, so the next
				// pull-up retries the same page.
				rollbackPage();
				ErrorHandler.handle(context, error);
			}
		});
	}

	@Override
	public int getLayoutId() {
		return R.layout.act_mizb_assets_history;
	}

	@Override
	public void initViews() {
		// The type must be read before any click or load, since both the URL and the detail extra
		// depend on it.
		type = getIntent().getIntExtra("type", 0);
		dealListView = (PullToRefreshListView) findViewById(R.id.my_deal_id_list);
		emptyPage = (EmptyPageView) findViewById(R.id.empty_page_my_means);
		emptyPage.setBtnVisibility(View.GONE);
		setupAdapter();
		dealListView.setMode(PullToRefreshBase.Mode.BOTH);
		dealListView.setAdapter(adapter);
		dealListView.setOnRefreshListener(new RefreshListener());
		dealListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (null != records && !records.isEmpty()) {
					String title;
					String orderNo = "";
					String convertId ="";
                    DealHistoryDetailEntity detailEntity = new DealHistoryDetailEntity();
                    // Positions are shifted by one because the pull-to-refresh list puts its
                    // header view at position 0.
                    detailEntity.map = records.get(position-1);
					convertId = detailEntity.map.get("id");
					if(type == 2){
						orderNo = detailEntity.map.get("orderNumber");
					}else{
						orderNo = convertId;
					}
					title = detailEntity.map.get("typeValue");
					// Withdrawal cancellations open no detail screen; the binder hides their arrow
					// to match.
					if("提现撤销".equals(title)){
						//提现撤销不允许进入详情界面
						return;
					}
					Intent intent = new Intent(context, MizbAssetsDetailActivity.class);
					intent.putExtra("id", orderNo);
					intent.putExtra("type",type);
					intent.putExtra("title", title+"详情");
					startActivity(intent);
            	}
			}
		});
	}
	
	 
	
	/**
	 * Restores the page counter only for pull-up loads, then redraws whatever records remain,
	 * showing the empty page when there are none.
	 */
	private void rollbackPage() {
		if (pullDirection == 1) {
			pageNumber--;
		}
		showRecords(records);
	}

	/**
	 * Returns true when there are rows to show, false when the empty page is shown instead.
	 */
	private boolean showRecords(List<HashMap<String, String>> records) {

		boolean ret = true;
		adapter.setData(records);

		if (!records.isEmpty()) {
			setListVisible(true);
		} else {
			setListVisible(false);
			ret = false;
		}
		return ret;
	}

	private void setListVisible(boolean ret) {
		if (ret) {
			dealListView.setVisibility(View.VISIBLE);
			emptyPage.setVisibility(View.GONE);
		} else {
			dealListView.setVisibility(View.GONE);
			emptyPage.setVisibility(View.VISIBLE);
		}
	}

	private void setupAdapter() {

		ItemBinder<HashMap<String, String>> dealHistoryItemBinder = new ItemBinder<HashMap<String, String>>() {

			@Override
			public View createView(LayoutInflater inflater, int position,
						   HashMap<String, String> item) {
				return LayoutInflater.from(context).inflate(R.layout.listitem_mizb_assets_detail, null);
			}

			@Override
			public void bindView(View v, int position, HashMap<String, String> item) {
				TextView typeTv = (TextView) v.findViewById(R.id.mizb_item_id_name);
				TextView createTimeTv = (TextView) v.findViewById(R.id.mizb_item_id_time);
				TextView totalTv = (TextView) v.findViewById(R.id.mizb_item_id_money);
				TextView statusTv = (TextView) v.findViewById(R.id.mizb_item_id_stuts);
				ImageView image= (ImageView) v.findViewById(R.id.mizb_item_id_right);
				
				String typeValue = item.get("typeValue");
				typeTv.setText(typeValue);
				// Purchases show a bare amount, outflows a minus sign, refunds and cancellations a
				// plus sign; any other type leaves the amount text unset.
				if (TextUtils.equals(typeValue, "购买")) {
					totalTv.setText(MoneyFormatter.format(item.get("amount"), true));
				}else  if (TextUtils.equals(typeValue, "提现")||TextUtils.equals(typeValue, "付款")||TextUtils.equals(typeValue, "消费")||TextUtils.equals(typeValue, "赎回")) {
					totalTv.setText("-" + MoneyFormatter.format(item.get("amount"), true));
				} else  if (TextUtils.equals(typeValue, "退款")||TextUtils.equals(typeValue, "消费撤销")||TextUtils.equals(typeValue, "提现撤销")) {
					totalTv.setText("+" + MoneyFormatter.format(item.get("amount"), true));
				}
				createTimeTv.setText(DateUtil.formatTimestamp(item.get("createDate"),"yyyy-MM-dd HH:mm:ss"));

				String stateStr = item.get("statusStr");
				statusTv.setText(stateStr);
				// In-progress withdrawals and redemptions, and withdrawal cancellations, are
				// coloured red; every other row is green.
				if("提现中".equals(stateStr)||"赎回中".equals(stateStr)||"提现撤销".equals(typeValue)){
					statusTv.setTextColor(MizbAssetsHistoryActivity.this.getResources().getColor(R.color.tv_red));
				}else{
					statusTv.setTextColor(MizbAssetsHistoryActivity.this.getResources().getColor(R.color.tv_green));
				}
				// The arrow is made visible on each bind and then hidden only for withdrawal
				// cancellations, so a view keeps no earlier row's state.
				image.setVisibility(View.VISIBLE);
				//提现撤销不允许进入详情界面
				if("提现撤销".equals(typeValue)){
					image.setVisibility(View.INVISIBLE);
				}
			}
		};

		adapter = new ItemAdapter<HashMap<String, String>>(getLayoutInflater(), dealHistoryItemBinder);

		dealListView.setAdapter(adapter);
		adapter.setData(records);
	}

}
