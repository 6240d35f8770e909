/*
 * Pages through a transfer list requested by form POST with type, sequence, pageNumber and
 * pageSize, under three sort headers that choose the type and toggle the order. Initial load, pull
 * refresh, a sort click and a resume with the static needRefresh flag set all reset to page 1 and
 * clear the list; load-more increments pageNumber first and steps it back when the request fails
 * or returns no items. Each answer pushes dataList to the adapter and switches between the list
 * and a background empty view. sortStates, sortTexts and sortIcons share one index per header.
 */
package com.mz.mi.ui.fragment;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.android.volley.VolleyError;
import com.mz.mi.R;
import com.mz.mi.callback.ApiUrls;
import com.mz.mi.data.entity.TranMarketEntity;
import com.mz.mi.net.ErrorHandler;
import com.mz.mi.net.HttpClient;
import com.mz.mi.net.ResponseCallback;
import com.mz.mi.ui.adapter.TranMarketAdapter;
import com.mz.mi.util.AppUtils;
import com.mz.mi.util.JsonUtils;
import com.mz.mi.util.StatisticsUtils;
import com.mz.mi.view.ptr.LoadMoreListener;
import com.mz.mi.view.ptr.PtrListView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductTransferFragment extends NewBaseFragment implements View.OnClickListener {
	@BindView(R.id.lv_product_list)
	PtrListView mListView;

	@BindView(R.id.product_activity_id_bg)
	View bgView;

	/**
	 * Indexed like sortStates; filled by initSortViews.
	 */
	private TextView[] sortTexts = new TextView[3];
	private ImageView[] sortIcons = new ImageView[3];
	/**
	 * Values sent before any sort header is clicked; updateSortState replaces both.
	 */
	private String sortType = "1";
	private String sortOrder = "2"; //排列顺序 1-升序，2-降序
	/**
	 * Each map holds a header's view id as a string and its status, "0", "1" or "2";
	 * updateSortState finds the header by comparing that id string.
	 */
	private List<HashMap<String, String>> sortStates = new ArrayList<HashMap<String, String>>();

	private TranMarketAdapter adapter;
	private List<TranMarketEntity> dataList = new ArrayList<TranMarketEntity>();
	/**
	 * One-based; the request sends it as the pageNumber form field.
	 */
	private int pageNumber = 1;
	/**
	 * Static, so other code can ask the next resume to reload; initViews clears it so that
	 * initViews and onResume do not both load.
	 */
	public static boolean needRefresh = false;

	@Override
	public int getLayoutId() {
		return R.layout.frag_product_transfer;
	}

	@Override
	public void initViews(View view) {
		needRefresh = false;
		initSortViews(view);
		mListView.setMode(PtrFrameLayout.Mode.BOTH);
		mListView.setPtrLoadMoreListener(new LoadMoreListener() {
			@Override
			public void onRefresh() {
				pageNumber = 1;
				// Arguments: page size 20, scroll to top, clear the list.
				loadTransferList(20, true, true);
			}

			@Override
			public void onLoadMore() {
				// Incremented before the request; the callbacks step it back if no page was added.
				pageNumber++;
				loadTransferList(20, false, false);
			}
		});

		adapter = new TranMarketAdapter(getActivity(), dataList);
		mListView.setAdapter(adapter);

		loadTransferList(20, true, true);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (needRefresh) {
			needRefresh = false;
			pageNumber = 1;
			loadTransferList(20, true, true);
		}
	}

	private void initSortViews(View view) {
		LinearLayout[] sortTypes = new LinearLayout[3];
		int[] sortTypeIds = new int[] { R.id.transfer_sort_type1, R.id.transfer_sort_type2, R.id.transfer_sort_type3 };
		int[] sortTextIds = new int[] { R.id.transfer_sort_text1, R.id.transfer_sort_text2, R.id.transfer_sort_text3 };
		int[] sortIconIds = new int[] { R.id.transfer_sort_iamge1, R.id.transfer_sort_iamge2, R.id.transfer_sort_iamge3 };
		for (int i = 0; i < sortTypeIds.length; i++) {
			sortTypes[i] = (LinearLayout) view.findViewById(sortTypeIds[i]);
			sortTypes[i].setOnClickListener(this);
			sortTexts[i] = (TextView) view.findViewById(sortTextIds[i]);
			sortIcons[i] = (ImageView) view.findViewById(sortIconIds[i]);

			HashMap<String, String> itemMap = new HashMap<String, String>();
			itemMap.put("id", sortTypeIds[i] + "");
			itemMap.put("status", "0");//0-默认，1-向上，2-向下状态
			sortStates.add(itemMap);
		}
	}

	/**
	 * The list is cleared only once a successful response arrives, so the current rows stay on
	 * screen while a request is running.
	 */
	private void loadTransferList(final int pageSize, final boolean scrollToTop, final boolean clearList) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", sortType);
		map.put("sequence", sortOrder);
		map.put("pageNumber", "" + pageNumber);
		map.put("pageSize", "" + pageSize);

		HttpClient.postForm(getActivity(), ApiUrls.TRANSFER_LIST_URL, map, new ResponseCallback() {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(Object response) {
				mListView.refreshComplete();
				if (isAdded()) {
					String responseStr = (String) response;
					JSONObject jObj = JsonUtils.parseObject(responseStr);
					if (JsonUtils.getString(jObj, "status").equals("0")) {
						String soldCount = JsonUtils.getString(jObj, "soldCount");
						String pagerStr = JsonUtils.getString(jObj, "pager");
						JSONObject pageObj = JsonUtils.parseObject(pagerStr);
						// Without a pager object the callback returns early, leaving the list and
						// empty-view state unchanged.
						if (pageObj == null)
							return;

						if (clearList) {
							dataList.clear();
						}
						JSONArray jsonArray = pageObj.optJSONArray("list");
						if (jsonArray != null && jsonArray.length() > 0) {
							List<TranMarketEntity> listEntities = JsonUtils.parseList(pageObj.optString("list"), TranMarketEntity[].class);
							if (listEntities != null) {
								dataList.addAll(listEntities);
							}
						} else {
							// Steps the page back when it is empty, so the next load-more asks for
							// the same page again.
							pageNumber--;
						}
						adapter.setEntities(dataList);

						if (scrollToTop) {
							mListView.setSelection(0);
						}
					} else {
						// For a refresh the page stays at 1; for a load-more the increment is
						// undone.
						if (!clearList) {
							pageNumber--;
						}
						AppUtils.showToastText(getActivity(), JsonUtils.getString(jObj, "errorMsg"));
					}

					if (dataList == null || dataList.isEmpty()) {
						showEmptyView(true);
					} else {
						showEmptyView(false);
					}
				}
			}

			@Override
			public void onError(VolleyError error) {
				mListView.refreshComplete();
				if (!clearList) {
					pageNumber--;
				}
				if (dataList == null || dataList.isEmpty()) {
					showEmptyView(true);
				} else {
					showEmptyView(false);
				}
				ErrorHandler.handle(getActivity(), error);
			}
		});
	}

	private void showEmptyView(boolean isShow) {
		if (isShow) {
			mListView.setVisibility(View.GONE);
			bgView.setVisibility(View.VISIBLE);
		} else {
			mListView.setVisibility(View.VISIBLE);
			bgView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the three sort headers are registered for this listener; each logs its own
		// statistics event.
		if (v.getId() == R.id.transfer_sort_type1) { // "年华收益率"
			StatisticsUtils.onEvent(getActivity(), "pageloss_click_licaimarket_yearrate_key56");
		} else if (v.getId() == R.id.transfer_sort_type2) { // "剩余天数"
			StatisticsUtils.onEvent(getActivity(), "pageloss_click_licaimarket_surplusdays_key57");
		} else if (v.getId() == R.id.transfer_sort_type3) { // "转让金额"
			StatisticsUtils.onEvent(getActivity(), "pageloss_click_licaimarket_zrmoney_key58");
		}

		pageNumber = 1;
		updateSortState("" + v.getId());
		loadTransferList(20, true, true);
	}

	/**
	 * Example: all statuses start at "0"; clicking the first header sets type "3", order "1",
	 * status "1" (up icon); clicking it again sets order "2", status "2"; a third click returns to
	 * "1". Clicking another header resets every other header to "0".
	 */
	private void updateSortState(String sortId) {
		if (TextUtils.isEmpty(sortId)) {
			return;
		}
		for (int i = 0; i < sortStates.size(); i++) {
			HashMap<String, String> map = sortStates.get(i);
			String id = map.get("id");
			if (sortId.equals(id)) {
				// Header index maps to the type field sent: 0 gives "3", 1 gives "2", 2 gives "4".
				switch (i) {
				case 0:
					sortType = "3";
					break;
				case 1:
					sortType = "2";
					break;
				case 2:
					sortType = "4";
					break;
				}

				if ("1".equals(map.get("status"))) {
					sortOrder = "2";
					map.put("status", "2");
				} else {
					// The second header's first click goes straight to descending instead of
					// ascending.
					if (sortId.equals(R.id.transfer_sort_type2 + "") && "0".equals(map.get("status"))) {
						sortOrder = "2";
						map.put("status", "2");
					} else {
						sortOrder = "1";
						map.put("status", "1");
					}
				}
			} else {
				map.put("status", "0");
			}

			// Colour and icon are reapplied for every header on each pass, so only the clicked
			// header is highlighted.
			if ("0".equals(map.get("status"))) {
				sortTexts[i].setTextColor(ContextCompat.getColor(context, R.color.black_light));
				sortIcons[i].setBackgroundResource(R.drawable.transfer_sort_default);
			} else if ("1".equals(map.get("status"))) {
				sortTexts[i].setTextColor(ContextCompat.getColor(context, R.color.tv_orange));
				sortIcons[i].setBackgroundResource(R.drawable.transfer_sort_up);
			} else if ("2".equals(map.get("status"))) {
				sortTexts[i].setTextColor(ContextCompat.getColor(context, R.color.tv_orange));
				sortIcons[i].setBackgroundResource(R.drawable.transfer_sort_down);
			}
		}
	}

	/**
	 * Pushes the current dataList to the adapter again without sending a request; it does nothing
	 * before initViews has created the adapter.
	 */
	public void refreshAdapter() {
		if (adapter != null) {
			adapter.setEntities(dataList);
		}
	}
}
