/*
 * Lists the red packets and coupons that can be applied to a purchase, fetched page by page for
 * the serial and amount in the launching intent, and returns the user's choice through setResult.
 * initViews sets up the toolbar, adapter and list, then requests page 1. The pull listener sets
 * pageNumber and loadMode before each new loadPage call. On success, loadPage either clears items
 * (refresh) or keeps them (load more), then appendItems adds the page and marks which rows carry a
 * section header. The row binder reads those marks and selectedId to draw each row. Tapping a
 * usable row finishes the screen with result code 10001 and the coupon details.
 */
package com.mz.mi.ui.activity.deal;

import android.content.Intent;
import android.text.Html;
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
import com.mz.mi.net.ErrorHandler;
import com.mz.mi.net.HttpClient;
import com.mz.mi.net.ResponseCallback;
import com.mz.mi.util.AppUtils;
import com.mz.mi.util.ImageLoader2;
import com.mz.mi.util.JsonUtils;
import com.mz.mi.util.StatisticsUtils;
import com.mz.mi.ui.activity.base.BaseBarActivity;
import com.mz.mi.ui.adapter.ViewFactoryAdapter;
import com.mz.mi.view.ToolBarLayout;
import com.mz.mi.view.ptr.LoadMoreListener;
import com.mz.mi.view.ptr.PtrListView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChooseRedActivity extends BaseBarActivity {

	/**
	 * Backing list handed to the adapter; appendItems adds to it and a refresh clears it first, so
	 * it always holds every page loaded since the last refresh.
	 */
	private List<HashMap<String, String>> items = new ArrayList<>();
	private ViewFactoryAdapter adapter;
	private int pageNumber = 1;
	/**
	 * Id of the coupon chosen before this screen opened, taken from the bonusRecordId extra; the
	 * row with this id is drawn with the selected icon.
	 */
	private String selectedId = "";
	// 0：刷新，1：加载更多
	private int loadMode = 0;

	@BindView(R.id.choose_red_id_list)
	PtrListView mListView;

	@Override
	public int getLayoutId() {
		return R.layout.act_choose_redpack;
	}

	/**
	 * Posts one page request with a fixed page size of 20, reading serial and amount from the
	 * intent extras on every call. Both callbacks hide the loading dialog and call refreshComplete
	 * so the list can be pulled again.
	 */
	private void loadPage(int pageNumber) {

		String serial = getIntent().getExtras().getString("serial");
		String amount = getIntent().getExtras().getString("amount");
		HashMap<String, String> params = new HashMap<>();
		params.put("pageNumber", pageNumber+"");
		params.put("serial", serial);
		params.put("amount", amount);
		params.put("pageSize", "20");
		HttpClient.postForm(this,ApiUrls.RED_POCKET_LIST_URL,params, new ResponseCallback() {
			@Override
			public void onStart() {
				progressDialog.showLoading();
			}

			@Override
			public void onSuccess(Object response) {
				progressDialog.hideLoading();
				mListView.refreshComplete();
				JSONObject json = JsonUtils.parseObject((String)response);
				// A status of "0" counts as success; any other status shows the server's errorMsg
				// as a toast and leaves the list as it was.
				if(JsonUtils.getString(json,"status").equals("0")){
					JSONObject pager = JsonUtils.parseObject(JsonUtils.getString(json,"pager"));
					JSONArray redPackets = JsonUtils.getJsonArray(pager, "list");
					if(redPackets != null && redPackets.length() > 0){
						// On a refresh the old rows are dropped before appending, so page 1
						// replaces the list; on load more they stay and the new page goes after
						// them.
						if(loadMode == 0){
							if (null != items && !items.isEmpty()) {
								items.clear();
							}
						}
						appendItems(redPackets);
					}else{
						// An empty page undoes the increment made by onLoadMore, so the next load
						// more asks for the same page number again.
						revertPage();
					}
					adapter.setItems(items);
				}else {
					AppUtils.showToastText(ChooseRedActivity.this.context,JsonUtils.getString(json,"errorMsg"));
				}
			}

			@Override
			public void onError(VolleyError error) {
				progressDialog.hideLoading();
				mListView.refreshComplete();
				ErrorHandler.handle(ChooseRedActivity.this.context,error);
			}
		});
	}


	@Override
	public void initViews() {
		pageName = "优惠券选择";
		toolBar.setRightTextVisibility(View.VISIBLE)
				.setRightText("不使用券包").setTitle(pageName)
				.setRightTextClickListener(new ToolBarLayout.OnRightTextClickListener() {
					@Override
					public void onClick(View v) {
						StatisticsUtils.onEvent(context,"not_use_key");
						Intent intent = new Intent();
						intent.putExtra("noUse", 1);
						// Result code 10001 with noUse=1 tells the caller that no coupon is used;
						// tapping a row returns the same code with the coupon's details instead.
						setResult(10001, intent);
						finish();
					}
				});
		setFinishOnBackClick(true);
		selectedId = getIntent().getExtras().getString("bonusRecordId");
		initAdapter();
		// BOTH turns on pull-down refresh and pull-up load more, and both gestures go to
		// RefreshLoadListener.
		mListView.setMode(PtrFrameLayout.Mode.BOTH);
		mListView.setAdapter(adapter);
		mListView.setPtrLoadMoreListener(new RefreshLoadListener());
		loadPage(pageNumber);
	}

	private List<HashMap<String, String>> usableItems = new ArrayList<>();

	private List<HashMap<String, String>> unusableItems = new ArrayList<>();

	/**
	 * Splits one page into usable and unusable rows and appends the usable ones first. The first
	 * usable row in the whole list gets isUseShow "0" (header shown) and later usable rows get
	 * "1"; unusable rows get isNoUseShow the same way. Existing items are scanned first so a
	 * header is not repeated. For example, if page 1 has usable A and B and unusable C, then A and
	 * C get "0" and B gets "1", and every row from page 2 gets "1".
	 */
	private void appendItems(JSONArray ja) {
		// The scratch lists are reused on every call, so they only ever hold the current page.
		usableItems.clear();
		unusableItems.clear();

		boolean useAbleHeadShow = false;
		boolean unuseAbleHeadShow = false;
		for (HashMap<String, String> p : items) {
			if ("0".equals(p.get("isUseShow"))) {
				useAbleHeadShow = true;
			}
			if ("0".equals(p.get("isNoUseShow"))) {
				unuseAbleHeadShow = true;
			}
		}
		for (int i = 0; i < ja.length(); i++) {
			JSONObject jo = JsonUtils.getJsonObject(ja, i);
			HashMap<String, String> map = JsonUtils.toMap(jo);
			if (JsonUtils.getBoolean(jo, "useAble")) {
				if (usableItems.size() == 0 && !useAbleHeadShow) {
					map.put("isUseShow", "0");
				} else {
					map.put("isUseShow", "1");
				}
				usableItems.add(map);
			} else {
				if (unusableItems.size() == 0 && !unuseAbleHeadShow) {
					map.put("isNoUseShow", "0");
				} else {
					map.put("isNoUseShow", "1");
				}
				unusableItems.add(map);
			}
		}
		items.addAll(usableItems);
		items.addAll(unusableItems);
	}

	/**
	 * 没有新数据时回退页码并刷新列表
	 */
	private void revertPage() {
		pageNumber--;
		showItems(items);
	}

	/**
	 * 显示券列表
	 */
	private boolean showItems(List<HashMap<String, String>> items) {
		adapter.setItems(items);
		return !items.isEmpty();
	}

	private void initAdapter() {
		ViewFactoryAdapter.ViewFactory<HashMap<String, String>> mViewFactory = new ViewFactoryAdapter.ViewFactory<HashMap<String, String>>() {

			@Override
			public View createView(LayoutInflater inflater, int position, HashMap<String, String> data) {
				return LayoutInflater.from(ChooseRedActivity.this.context).inflate(R.layout.item_choose_red_pocket, null);
			}

			// Fills one row from its map. Type "0" or "1" is shown as a red packet and "2" as an
			// interest coupon. The validity text joins effectDate and expiredDate. A status label
			// appears only on rows marked "0".
			@Override
			public void bindView(View cv, int position, HashMap<String, String> data) {
				RelativeLayout rlRoot = (RelativeLayout) cv.findViewById(R.id.red_root_rl);
				TextView statusName = (TextView) cv.findViewById(R.id.red_root_status);
				ImageView ivPocketImg = (ImageView) cv.findViewById(R.id.iv_red_pocket_img);
				TextView tvPocketType = (TextView) cv.findViewById(R.id.tv_red_pocket_type);
				TextView tvPocketShareAble = (TextView) cv.findViewById(R.id.tv_red_pocket_share_able);
				TextView tvPocketCard = (TextView) cv.findViewById(R.id.tv_red_pocket_card_name);
				ImageView ivPocketSelected = (ImageView) cv.findViewById(R.id.iv_red_pocket_selected);
				TextView tvPocketUseIntro = (TextView) cv.findViewById(R.id.tv_red_pocket_use_intro);
				TextView tvPocketUseRule = (TextView) cv.findViewById(R.id.tv_red_pocket_use_rule);
				TextView tvPocketValidity = (TextView) cv.findViewById(R.id.tv_red_pocket_validity);
				TextView llPocketAmount = (TextView) cv.findViewById(R.id.ll_red_pocket_amount);

				String type = data.get("type");
				if (TextUtils.equals(type, "0") || TextUtils.equals(type, "1")) {
					tvPocketType.setText("红包");
					llPocketAmount.setText(data.get("amount"));
				} else if (TextUtils.equals(type, "2")) {
					tvPocketType.setText("加息券");
					llPocketAmount.setText(data.get("amount"));
				}

				String shareable = data.get("shareable");
				if ("false".equals(shareable)) {
					tvPocketShareAble.setText("(不可转赠)");
				} else if ("true".equals(shareable)) {
					tvPocketShareAble.setText(Html.fromHtml("<font color='#5193ff'>(可转赠)</font>"));
				}

				final String name = data.get("name");
				tvPocketCard.setText(name);

				tvPocketUseIntro.setText(data.get("useableProduct"));
				tvPocketUseRule.setText(data.get("limit"));

				String effectDate = data.get("effectDate");
				String expiredDate = data.get("expiredDate");
				tvPocketValidity.setText(getResources().getString(R.string.product_validity, effectDate, expiredDate));

				// The row is reset to the unselected icon first, then switched to the selected
				// icon only when its id matches selectedId.
				ivPocketSelected.setBackgroundResource(R.drawable.icon_red_no_select);
				final String id = data.get("id");
				if (selectedId.equals(id)) {
					ivPocketSelected.setVisibility(View.VISIBLE);
					ivPocketSelected.setBackgroundResource(R.drawable.icon_red_selected);
				}
				String isUseShow = data.get("isUseShow");
				if ("0".equals(isUseShow)) {
					statusName.setText("可用");
					statusName.setVisibility(View.VISIBLE);
				} else if ("1".equals(isUseShow)) {
					statusName.setVisibility(View.GONE);
				}

				String isNoUseShow = data.get("isNoUseShow");
				// For rows marked "0" here, the label shows the not-usable text instead of the
				// usable one.
				if ("0".equals(isNoUseShow)) {
					statusName.setText("暂不可用(金额不足)");
					statusName.setVisibility(View.VISIBLE);
				} else if ("1".equals(isNoUseShow)) {
					statusName.setVisibility(View.GONE);
				}

				// Usable rows load the server's background image; unusable rows hide the selection
				// icon and show a local image chosen by type.
				final String a = data.get("useAble");
				if ("true".equals(a)) {
					ImageLoader2.load(data.get("background"), ivPocketImg, 0);
				} else if ("false".equals(a)) {
					ivPocketSelected.setVisibility(View.GONE);
					if (TextUtils.equals(type, "0") || TextUtils.equals(type, "1")) {
						ivPocketImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_red_type1));
					} else if (TextUtils.equals(type, "2")) {
						ivPocketImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_red_type2));
					} else if (TextUtils.equals(type, "3")) {
						ivPocketImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_red_type3));
					}

				}

				final String desc = data.get("description");
				final String tempInterestRate = data.get("amount");
				// The rate returned is the amount times ten, truncated to an int; for example,
				// amount "1.5" gives 15. It is put in the result only for type "2", and every
				// other type sends 0.
				final int rate = (int) (Float.parseFloat(tempInterestRate) * 10);
				rlRoot.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Taps on rows whose useAble is "false" do nothing.
						if (!"false".equals(a)) {
							ivPocketSelected.setVisibility(View.VISIBLE);
							ivPocketSelected.setBackgroundResource(R.drawable.icon_red_selected);

							try {
								Thread.sleep(200);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}

							Intent intent = new Intent();
							intent.putExtra("id", id);
							intent.putExtra("name", name);
							intent.putExtra("type", type);
							intent.putExtra("desc", desc);
							if ("2".equals(type)) {
								intent.putExtra("tempInterestRate", rate);
							} else {
								intent.putExtra("tempInterestRate", 0);
							}

							setResult(10001, intent);
							ChooseRedActivity.this.finish();
						}
					}
				});
			}
		};
		// The adapter is created and attached here over the shared items list; initViews attaches
		// it again and loadPage fills it later.
		adapter = new ViewFactoryAdapter<>(getLayoutInflater(), mViewFactory);
		mListView.setAdapter(adapter);
		adapter.setItems(items);
	}


	private class RefreshLoadListener implements LoadMoreListener {

		@Override
		public void onRefresh() {
			// A refresh goes back to page 1 with loadMode 0, so the success callback replaces
			// items.
			pageNumber = 1;
			loadMode = 0;
			loadPage(pageNumber);
		}

		@Override
		public void onLoadMore() {
			// Load more moves to the next page with loadMode 1 so rows are appended; revertPage
			// steps back if that page comes back empty.
			pageNumber ++;
			loadMode = 1;
			loadPage(pageNumber);
		}
	}
}
