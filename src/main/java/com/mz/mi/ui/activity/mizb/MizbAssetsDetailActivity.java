/*
 * Shows the detail of a single trade record, fetched once from onCreate. The "type" extra picks
 * the source: 2 selects the Mizb trade-detail endpoint and its response layout, and any other
 * value selects the general trade-detail endpoint. onSuccess fills the status headline, the amount
 * and two label/value rows according to the record's kind, adds progress rows for withdrawals, and
 * loads a list of contract entries. The order number kept from the response is later used to build
 * the contract URL that opens in WebViewActivity. Tapping the contract row shows or hides that
 * list and turns the arrow.
 */
package com.mz.mi.ui.activity.mizb;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.mz.mi.R;
import com.mz.mi.callback.ApiUrls;
import com.mz.mi.net.ErrorHandler;
import com.mz.mi.net.HttpClient;
import com.mz.mi.net.ResponseCallback;
import com.mz.mi.data.entity.MizbDetailEntity;
import com.mz.mi.util.MoneyFormatter;
import com.mz.mi.util.DateUtil;
import com.mz.mi.util.JsonUtils;
import com.mz.mi.util.AppUtils;
import com.mz.mi.ui.activity.WebViewActivity;
import com.mz.mi.ui.activity.base.BaseBarActivity;
import com.mz.mi.ui.adapter.ItemAdapter;
import com.mz.mi.ui.adapter.MizbDetailAdapter;
import com.mz.mi.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 历史记录详情
 */
public class MizbAssetsDetailActivity extends BaseBarActivity implements View.OnClickListener {

	/**
	 * Adapter and backing list for the status-progress rows. Items are appended to detailList
	 * while the response is parsed, and setData then passes the list to the adapter.
	 */
	private MizbDetailAdapter detailAdapter;
	private List<MizbDetailEntity> detailList = new ArrayList<MizbDetailEntity>();
	private ListViewForScrollView withdrawListView;

	/**
	 * Contract entries. loadDetail replaces this field with a newly parsed list and hands it to
	 * the adapter through setData, and the item click handler reads the same field.
	 */
	private ItemAdapter contractAdapter;
	private List<HashMap<String, String>> contractList = new ArrayList<HashMap<String, String>>();
	private ListViewForScrollView contractListView;

	/**
	 * Whether the contract list is currently shown. onClick flips it and rotates the arrow in the
	 * matching direction.
	 */
	private boolean expanded = false;
	private ImageView arrowImage;
	private RelativeLayout contractLayout;

	/**
	 * Read from the intent in onCreate before loadDetail runs. Both the request URL and the
	 * parsing branch on it, and it also chooses which order number the contract URL uses.
	 */
	private int type = 0;
	/**
	 * mzbOrderNumber is filled only on the type 2 path and tradeOrderNumber only on the other
	 * path. Each stays null until the response has been parsed.
	 */
	private String mzbOrderNumber;
	private String tradeOrderNumber;

	private ScrollView scrollView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String titleStr = getIntent().getStringExtra("title");
		// This must be assigned before the loadDetail call below, because that method reads type
		// at once to build the URL.
		type = getIntent().getIntExtra("type", 0);
		String title = titleStr == null ? "" : titleStr;
		toolBar.setTitle(title);
		setFinishOnBackClick(true);
		loadDetail();
	}

	@Override
	public int getLayoutId() {
		return R.layout.act_mizb_assets_detail;
	}

	@Override
	public void initViews() {
		arrowImage = (ImageView) findViewById(R.id.mizb_pay_detail_id_iamge);
		contractLayout = (RelativeLayout) findViewById(R.id.mizb_pay_detail_id_hetong_rl);
		// The contract row and its divider start hidden. They become visible only when a response
		// contains at least one contract entry.
		findViewById(R.id.mizb_pay_detail_id_hetong_line).setVisibility(View.GONE);
		contractLayout.setVisibility(View.GONE);
		contractLayout.setOnClickListener(this);
		withdrawListView = (ListViewForScrollView) findViewById(R.id.mizb_extract_id_listview);

		detailAdapter = new MizbDetailAdapter(this, detailList);
		withdrawListView.setAdapter(detailAdapter);
		contractListView = (ListViewForScrollView) findViewById(R.id.mizb_extract_id_listview2);

		initContractAdapter(contractListView);
		contractListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Builds the contract URL from ApiUrls.CONTRACT_URL with the user key, the tapped
				// entry's key and an order number: mzbOrderNumber for type 2, tradeOrderNumber
				// otherwise.
				if (contractList != null && !contractList.isEmpty()) {
					String url = null;
					String key = contractList.get(position).get("");
					String userKey = AppUtils.getUserKey(context);
					String tradeUrl = String.format(ApiUrls.CONTRACT_URL, userKey, key, tradeOrderNumber);
					if (type == 2) {
						url = String.format(ApiUrls.CONTRACT_URL, userKey, key, mzbOrderNumber);
					} else {
						url = tradeUrl;
					}
					Intent in = new Intent(context, WebViewActivity.class);
					in.putExtra("title", "");
					in.putExtra("web_url", url);
					startActivity(in);
				}
			}
		});
		scrollView = (ScrollView) findViewById(R.id.sv_mizb_assets_detail);
		scrollView.setFocusable(true);
		scrollView.requestFocus();

	}

	/**
	 * Each contract map is bound to a row that shows its "name" value. The first setData uses
	 * contractList as it is at that point, which is empty until a response replaces the field.
	 */
	private void initContractAdapter(ListView listView) {
		ItemAdapter.ItemBinder<HashMap<String, String>> itemBinder = new ItemAdapter.ItemBinder<HashMap<String, String>>() {

			@Override
			public View createView(LayoutInflater inflater, int position, HashMap<String, String> itemData) {
				// Inflating with a null parent means the row is not attached here; the list view
				// attaches the returned view itself.
				View view = LayoutInflater.from(context).inflate(R.layout.listitem_mizb_detail2, null);
				return view;
			}

			@Override
			public void bindView(View view, int position, HashMap<String, String> itemData) {
				TextView nameText = (TextView) view.findViewById(R.id.mizb_item_id_name);
				String name = itemData.get("name");
				nameText.setText("" + name + "");

			}
		};
		contractAdapter = new ItemAdapter<HashMap<String, String>>(getLayoutInflater(), itemBinder);
		listView.setAdapter(contractAdapter);
		contractAdapter.setData(contractList);
	}

	private void loadDetail() {
		String tradeNumber = getIntent().getStringExtra("");
		String url;
		// Type 2 uses the Mizb trade-detail URL with "?type=2" appended. Every other type uses the
		// general trade-detail URL with the same trade number filled in.
		if (type == 2) {
			url = String.format(ApiUrls.MIZB_TRADE_DETAIL_URL, tradeNumber) + "?type=" + type;
		} else {
			url = String.format(ApiUrls.TRADE_DETAIL_URL, tradeNumber);
		}
		HttpClient.request(context, url, new ResponseCallback() {

			@Override
			public void onStart() {
				loadingDialog.show();
			}

			@Override
			public void onSuccess(Object obj) {
				loadingDialog.dismiss();
				JSONObject obj1 = JsonUtils.parseObject((String) obj);
				String status = JsonUtils.getString(obj1, "status");

				// Any status other than "0" shows the server's errorMsg as a toast. Status "0" is
				// parsed along one of two response shapes, chosen by type.
				if (status.equals("0")) {
					TextView mizbDetailName = (TextView) findViewById(R.id.mizb_detail_id_name);
					TextView mizbDetailAmount = (TextView) findViewById(R.id.mizb_detail_id_amount);
					TextView mizbDetailTitle1 = (TextView) findViewById(R.id.mizb_detail_id_name1);
					TextView mizbDetailText1 = (TextView) findViewById(R.id.mizb_detail_id_value1);
					TextView mizbDetailTitle2 = (TextView) findViewById(R.id.mizb_detail_id_name2);
					TextView mizbDetailText2 = (TextView) findViewById(R.id.mizb_detail_id_value2);
					if (type == 2) {
						// Type 2 shape: the record sits under "mzbTradeRecord", the contracts
						// under "details", and the bank name under the record's "mzbBalance"
						// object.
						JSONObject detailObj = JsonUtils.parseObject(JsonUtils.getString(obj1, "mzbTradeRecord"));
						contractList = JsonUtils.parseMapList(JsonUtils.getString(obj1, "details"));
						if (contractList != null && contractList.size() > 0) {
							contractLayout.setVisibility(View.VISIBLE);
							findViewById(R.id.mizb_pay_detail_id_hetong_line).setVisibility(View.VISIBLE);
							contractAdapter.setData(contractList);
						}
						String status1 = JsonUtils.getString(detailObj, "statusStr");
						JSONObject mzbBalance = JsonUtils.parseObject(JsonUtils.getString(detailObj, "mzbBalance"));
						String type1 = JsonUtils.getString(mzbBalance, "bankName");
						JsonUtils.getString(mzbBalance, "tail");
						mzbOrderNumber = JsonUtils.getString(detailObj, "");
						String type = JsonUtils.getString(detailObj, "type");
						// For cash_money, the second row shows the bank name and the first shows
						// gains as amount minus principal. For example, amount 1050.0 and
						// principal 1000.0 give "50.0" to the formatter, and the headline text is
						// then taken from the progress list.
						if ("cash_money".equals(type)) {
							double money1 = JsonUtils.getDouble(detailObj, "amount");
							double money2 = JsonUtils.getDouble(detailObj, "principal");
							double gainsMoney1 = money1 - money2;
							String money = money1 + "";
							mizbDetailAmount.setText(MoneyFormatter.format(money, true) + "");
							mizbDetailTitle1.setText("");
							mizbDetailTitle2.setText("");
							String gainsMoney = gainsMoney1 + "";
							mizbDetailText1.setText(MoneyFormatter.format(gainsMoney, true));
							mizbDetailText2.setText(type1);
							JSONArray list = JsonUtils.getJsonArray(obj1, "list");
							if (list != null && list.length() > 0) {
								withdrawListView.setVisibility(View.VISIBLE);
								findViewById(R.id.mizb_extract_id_listview_tv).setVisibility(View.VISIBLE);
								findViewById(R.id.mizb_extract_id_listview_line).setVisibility(View.VISIBLE);
								for (int i = 0; i < list.length(); i++) {
									MizbDetailEntity item = new MizbDetailEntity();
									JSONObject obj2 = JsonUtils.getJsonObject(list, i);
									item.mTime = JsonUtils.getString(obj2, "time");
									item.mDesc = JsonUtils.getString(obj2, "description");
									item.mStuts = JsonUtils.getBoolean(obj2, "status");
									// Each entry whose status is true replaces the headline text
									// with its own description, so the last true entry in the list
									// wins; if none is true, statusStr stays.
									if (item.mStuts) {
										status1 = item.mDesc;
									}
									detailList.add(item);
								}
							}
							detailAdapter.setData(detailList);
						} else {
							// All other Mizb kinds use statusStr as the headline. cash_product
							// shows the payment name and time from "paymc", and buy shows the bank
							// name plus createDate formatted by DateUtil. Any other kind leaves
							// both label/value rows as they were.
							JSONObject payment = JsonUtils.parseObject(JsonUtils.getString(obj1, "paymc"));
							String paymentName = JsonUtils.getString(payment, "name");
							String paymentTime = JsonUtils.getString(payment, "time");

							status1 = JsonUtils.getString(detailObj, "statusStr");
							double money1 = JsonUtils.getDouble(detailObj, "amount");
							String money = money1 + "";
							mizbDetailAmount.setText(MoneyFormatter.format(money, true) + "");
							if ("cash_product".equals(type)) {
								mizbDetailTitle1.setText("");
								mizbDetailTitle2.setText("");
								mizbDetailText2.setText(paymentTime);
								mizbDetailText1.setText(paymentName);
							} else if ("buy".equals(type)) {
								mizbDetailTitle1.setText("");
								mizbDetailText1.setText(type1);
								mizbDetailTitle2.setText("");
								String createDate = JsonUtils.getString(detailObj, "createDate");
								String date = DateUtil.formatTimestamp(createDate, "yyyy-MM-dd HH:mm:ss");
								mizbDetailText2.setText(date);
							}
						}
						mizbDetailName.setText(status1);
					} else {
						// General shape: contracts come from details.tradeDetails and the record
						// from details.tradeRecord. The record's orderNumber is kept for contract
						// URLs.
						JSONObject details = JsonUtils.parseObject(JsonUtils.getString(obj1, "details"));
						contractList = JsonUtils.parseMapList(JsonUtils.getString(details, "tradeDetails"));
						if (contractList != null && contractList.size() > 0) {
							contractLayout.setVisibility(View.VISIBLE);
							findViewById(R.id.mizb_pay_detail_id_hetong_line).setVisibility(View.VISIBLE);
							contractAdapter.setData(contractList);
						}
						JSONObject detailObj = JsonUtils.parseObject(JsonUtils.getString(details, "tradeRecord"));
						String status1 = JsonUtils.getString(detailObj, "statusStr");
						String type = JsonUtils.getString(detailObj, "tradeType");
						String type1 = JsonUtils.getString(detailObj, "name");
						String time = JsonUtils.getString(detailObj, "time");
						tradeOrderNumber = JsonUtils.getString(detailObj, "orderNumber");
						double money1 = JsonUtils.getDouble(detailObj, "amount");
						String money = money1 + "";
						mizbDetailAmount.setText(MoneyFormatter.format(money, true) + "");
						// buy, wallet, consume and any unlisted trade type all show the record's
						// name and time. Only withdraw shows gains and fills the progress list.
						if ("buy".equals(type) || "wallet".equals(type)) {
							mizbDetailTitle1.setText("");
							mizbDetailText1.setText(type1);
							mizbDetailTitle2.setText("");
							mizbDetailText2.setText(time);
						} else if ("withdraw".equals(type)) {
							mizbDetailTitle1.setText("");
							// Gains are amount minus principal, read from the same record. For
							// example, 200.0 minus 180.0 gives "20.0", which is passed to
							// MoneyFormatter.
							double money2 = JsonUtils.getDouble(detailObj, "amount");
							double money3 = JsonUtils.getDouble(detailObj, "principal");
							double gainsMoney1 = money2 - money3;
							String gainsMoney = gainsMoney1 + "";
							mizbDetailText1.setText(MoneyFormatter.format(gainsMoney, true));
							mizbDetailTitle2.setText("");
							mizbDetailText2.setText(type1);
							// The progress entries come from details.tradeRecordStatuses and
							// follow the same headline rule as on the type 2 path.
							JSONArray list = JsonUtils.getJsonArray(details, "tradeRecordStatuses");
							if (list != null && list.length() > 0) {
								withdrawListView.setVisibility(View.VISIBLE);
								findViewById(R.id.mizb_extract_id_listview_tv).setVisibility(View.VISIBLE);
								findViewById(R.id.mizb_extract_id_listview_line).setVisibility(View.VISIBLE);
								for (int i = 0; i < list.length(); i++) {
									MizbDetailEntity item = new MizbDetailEntity();
									JSONObject obj2 = JsonUtils.getJsonObject(list, i);
									item.mTime = JsonUtils.getString(obj2, "time");
									item.mDesc = JsonUtils.getString(obj2, "description");
									item.mStuts = JsonUtils.getBoolean(obj2, "status");
									if (item.mStuts) {
										status1 = item.mDesc;
									}
									detailList.add(item);
								}
							}
							detailAdapter.setData(detailList);
						} else if ("consume".equals(type)) {
							mizbDetailTitle1.setText("");
							mizbDetailText1.setText(type1);
							mizbDetailTitle2.setText("");
							mizbDetailText2.setText(time);
						} else {
							mizbDetailTitle1.setText("");
							mizbDetailText1.setText(type1);
							mizbDetailTitle2.setText("");
							mizbDetailText2.setText(time);
						}
						mizbDetailName.setText(status1);
					}

				} else {
					String msg = JsonUtils.getString(obj1, "errorMsg");
					AppUtils.showToastText(context, msg);
				}
			}

			@Override
			public void onError(VolleyError error) {
				loadingDialog.dismiss();
				ErrorHandler.handle(context, error);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mizb_pay_detail_id_hetong_rl:
			// The arrow rotates between 0 and 180 degrees to match the new state, and the list's
			// visibility changes with it.
			if (expanded) {
				expanded = false;
				AppUtils.rotateImage(180, 0, arrowImage);
				contractListView.setVisibility(View.GONE);
			} else {
				expanded = true;
				AppUtils.rotateImage(0, 180, arrowImage);
				contractListView.setVisibility(View.VISIBLE);
				// The scroll is posted so that it runs after the newly visible list has been laid
				// out. fullScroll then reaches the bottom of the taller content.
				new Handler().post(new Runnable() {

					@Override
					public void run() {
						scrollView.fullScroll(ScrollView.FOCUS_DOWN);
					}
				});

			}
			break;
		default:
			break;
		}
	}
}
