/*
 * Lets the user pick one coupon (红包 or 加息券) for a purchase and returns the choice to the calling
 * screen. The intent supplies serial, amount and the currently chosen bonusRecordId. loadPage
 * posts these with a page number to the coupon-list API, 20 per page. appendRedPackets turns each
 * JSON page into string maps in the shared items list, which the ItemAdapter draws through the
 * binder built in initAdapter. The page and pageMode fields tie the pull listener to the response
 * handler, and tapping a usable coupon or the right action-bar text sets result code 10001 and
 * finishes.
 */
package com.mz.mi.ui.activity.product;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mz.mi.R;
import com.mz.mi.callback.ApiUrls;
import com.mz.mi.net.ErrorHandler;
import com.mz.mi.net.HttpClient;
import com.mz.mi.net.ResponseCallback;
import com.mz.mi.data.entity.BaseModel;
import com.mz.mi.util.AppUtils;
import com.mz.mi.util.ImageLoader2;
import com.mz.mi.util.JsonUtils;
import com.mz.mi.ui.activity.base.NewBaseBarActivity;
import com.mz.mi.ui.adapter.ItemAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChooseRedActivity extends NewBaseBarActivity implements View.OnClickListener {

    private PullToRefreshListView refreshListView;
    private ItemAdapter adapter;
    /**
     * Rows shown by the adapter; this one list instance is handed to the adapter, cleared and
     * appended in place, then passed again through refreshAdapter after each response.
     */
    private List<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();

    /**
     * 1-based page number for the next request; a pull-down resets it to 1, a pull-up increments
     * it before the request, and rollbackPage decrements it when that page brings nothing.
     */
    private int page = 1;
    /**
     * Id of the coupon already chosen by the caller; the row whose id equals it is drawn with the
     * selected icon.
     */
    private String selectedId = "";
    /**
     * 0 for a pull-down refresh (replace rows), 1 for a pull-up load (append rows, and undo the
     * page increment on failure); it starts at 0, so the first load from initView replaces.
     */
    private int pageMode = 0;
    /**
     * Scratch lists reused by appendRedPackets for one page at a time, so each page's usable
     * coupons are appended before its unusable ones.
     */
    private List<HashMap<String, String>> usableList = new ArrayList<HashMap<String, String>>();
    private List<HashMap<String, String>> unusableList = new ArrayList<HashMap<String, String>>();
    
	@Override
	public int getLayoutId() {
		return R.layout.act_product_choose_redpack;
	}

	@Override
	public void initView() {
        String titleName = "优惠券选择";
        toolBarLayout.setTitle(titleName);
        // The right action-bar text acts as the "use no coupon" button; its click is wired in
        // initData.
        TextView rightView = (TextView) findViewById(R.id.tv_actionbar_side_right);
        rightView.setText("不使用券包");
        rightView.setVisibility(View.VISIBLE);
        
        setFinishEnabled(true);
        // getExtras() is read without a null check, so the caller must put bonusRecordId, serial
        // and amount in the intent extras.
        selectedId = getIntent().getExtras().getString("bonusRecordId");
        refreshListView = (PullToRefreshListView) this.findViewById(R.id.choose_red_id_list);
        initAdapter();
        // BOTH enables pull-down and pull-up, which RefreshListener maps to reloading page 1 and
        // loading the next page.
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshListView.setAdapter(adapter);
        // The first load asks for page 1 with pageMode still 0.
        loadPage(page);
	}

	@Override
	public void initData() {
	    findViewById(R.id.tv_actionbar_side_right).setOnClickListener(this);
		refreshListView.setOnRefreshListener(new RefreshListener());
	}

	@Override
	public void onSuccess(BaseModel model, int... asynIndex) {

	}
	
    /**
     *  加载列表
     * @param pageNum
     */
    private void loadPage(int pageNum) {

        // serial and amount are read from the launch intent on every call, so each page is
        // filtered by the same product and purchase amount.
        String serial = getIntent().getExtras().getString("serial");
        String amount = getIntent().getExtras().getString("amount");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pageNumber", pageNum + "");
        params.put("serial", serial);
        params.put("amount", amount);
        params.put("pageSize", "20");
        HttpClient.postForm(this, ApiUrls.RED_PACKET_LIST, params, new ResponseCallback() {

            @Override
            public void onError(VolleyError error) {
                // The loader and pull indicator are stopped first, so the list is usable again
                // whatever the outcome.
                progressDialog.hideLoading();
                refreshListView.onRefreshComplete();
                // Only a failed pull-up undoes its page increment; a failed pull-down leaves page
                // at 1 and keeps the current rows.
                if (pageMode == 1) {
                    rollbackPage();
                }
                ErrorHandler.handle(context, error);
            }

            @Override
            public void onStart() {
            	progressDialog.showLoading();
            }

            @Override
            public void onSuccess(Object result) {
            	progressDialog.hideLoading();
                refreshListView.onRefreshComplete();
                String returnRes = (String) result;
                JSONObject newNewRest = JsonUtils.parseObject(returnRes);
                // Status "0" is success; any other status shows the server's errorMsg as a toast.
                if (JsonUtils.getString(newNewRest, "status").equals("0")) {
                    JSONObject pager = JsonUtils.parseObject(JsonUtils.getString(newNewRest, "pager"));
                    JSONArray list = JsonUtils.getJsonArray(pager, "list");
                    // An empty page ends paging: the page number is stepped back so the next
                    // pull-up asks for the same page again, and the current rows stay.
                    if (list == null || list.length() <= 0) {
                        rollbackPage();
                    } else {
                        // pageMode 0 means this is page 1 of a fresh load, so the old rows are
                        // dropped before the new ones are appended.
                        if (pageMode == 0) {
                            //下拉刷新的
                            if (items != null && !items.isEmpty()) {
                                items.clear();
                            }
                        }
                        appendRedPackets(list);
                    }
                    // The adapter is refreshed on both the empty and the filled branch.
                    refreshAdapter(items);
                } else {
                    // A server-side failure follows the same rollback rule as a network error.
                    if (pageMode == 1) {
                        rollbackPage();
                    }
                    AppUtils.showToastText(context, JsonUtils.getString(newNewRest, "errorMsg"));
                }
            }

        });
    }
	
    /**
     * Converts one page of coupon JSON into maps and appends them to items, usable coupons first.
     * Each map gets a header flag: isUseShow "0" marks the first usable coupon in the whole list,
     * "1" any later one, and isNoUseShow does the same for unusable coupons. Example: empty items
     * and a page of usable A, unusable B, usable C gives A(isUseShow 0), C(1), B(isNoUseShow 0). A
     * second page with usable D gives D isUseShow 1, because A already holds the header, and D
     * lands after B.
     */
    private void appendRedPackets(JSONArray list) {
        usableList.clear();
        unusableList.clear();
        // Rows already held from earlier pages are scanned so that a group header already placed
        // is not repeated.
        boolean isHasUseShowTitle = false;
        boolean isHasNoUseShowTitle = false;
        for (HashMap<String, String> map : items) {
            if ("0".equals(map.get("isUseShow"))) {
                isHasUseShowTitle = true;
            }
            if ("0".equals(map.get("isNoUseShow"))) {
                isHasNoUseShowTitle = true;
            }
        }
        for (int i = 0; i < list.length(); i++) {
            JSONObject jsonObject = JsonUtils.getJsonObject(list, i);
            HashMap<String, String> temp = JsonUtils.toMap(jsonObject);
            // useAble decides which group the coupon joins and which header flag it gets.
            boolean isUseable = JsonUtils.getBoolean(jsonObject, "useAble");
            if (isUseable) {
                //可用券放在usableList中
                if (usableList.size() == 0 && !isHasUseShowTitle) {
                    temp.put("isUseShow", "0");
                } else {
                    temp.put("isUseShow", "1");
                }
                usableList.add(temp);
            } else {
                //不可用券放在最后显示
                if (unusableList.size() == 0 && !isHasNoUseShowTitle) {
                    temp.put("isNoUseShow", "0");
                } else {
                    temp.put("isNoUseShow", "1");
                }
                unusableList.add(temp);
            }
        }
        // Within each page, usable coupons come before unusable ones.
        items.addAll(usableList);
        items.addAll(unusableList);
    }
    
    /**
     * 
     * @description 回退到上一页
     */
    private void rollbackPage() {
        // Steps back over the page that returned nothing or failed, and redraws the rows already
        // held.
        page -= 1;
        refreshAdapter(items); // 刷新Adapter，展示当前显示的数据
    }
    
    /**
     * Hands the list to the adapter and reports whether it has any rows.
     */
    private boolean refreshAdapter(List<HashMap<String, String>> dataList) {
        adapter.setData(dataList);
        return !dataList.isEmpty();
    }
    
    
    @SuppressWarnings("unchecked")
    private void initAdapter() {

        // createView inflates item_choose_red_pocket with no parent; bindView fills that row from
        // the coupon map's string fields and attaches the selection click.
        ItemAdapter.ItemBinder itemView = new ItemAdapter.ItemBinder<HashMap<String, String>>() {

            @Override
            public View createView(
                    LayoutInflater layoutInflater,
                    int position,
                    HashMap<String, String> entity) {
                return LayoutInflater.from(context).inflate(R.layout.item_choose_red_pocket, null);
            }

            @Override
            public void bindView(View view, int pos, final HashMap<String, String> entity) {
                RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.red_root_rl);
                TextView tv_red_status = (TextView) view.findViewById(R.id.red_root_status); //红包状态，不可用，可用
                ImageView iv_red_pocket_img = (ImageView) view
                        .findViewById(R.id.iv_red_pocket_img);
                TextView tv_red_pocket_type = (TextView) view
                        .findViewById(R.id.tv_red_pocket_type);
                TextView tv_red_pocket_share_able = (TextView) view
                        .findViewById(R.id.tv_red_pocket_share_able); //可转赠或者不可转赠
                TextView tv_red_pocket_card_name = (TextView) view
                        .findViewById(R.id.tv_red_pocket_card_name);
                final ImageView iv_red_pocket_selected = (ImageView) view
                        .findViewById(R.id.iv_red_pocket_selected);
                TextView tv_red_pocket_use_intro = (TextView) view
                        .findViewById(R.id.tv_red_pocket_use_intro);
                TextView tv_red_pocket_use_rule = (TextView) view
                        .findViewById(R.id.tv_red_pocket_use_rule);
                TextView tv_red_pocket_validity = (TextView) view
                        .findViewById(R.id.tv_red_pocket_validity);
                TextView ll_red_pocket_amount = (TextView) view
                        .findViewById(R.id.ll_red_pocket_amount);

                final String type = entity.get("type");
                // Type "0" or "1" is labelled 红包 and "2" 加息券, and both show the amount field as
                // given; any other type leaves the label and amount untouched.
                if (TextUtils.equals(type, "0") || TextUtils.equals(type, "1")) {
                    //红包
                    tv_red_pocket_type.setText("红包");
                    ll_red_pocket_amount.setText(entity.get("amount"));
                } else if (TextUtils.equals(type, "2")) {
                    //加息券
                    tv_red_pocket_type.setText("加息券");
                    ll_red_pocket_amount.setText(entity.get("amount"));
                }
                //设置是否可转赠
                String shareable = entity.get("shareable");
                // shareable is compared as the strings "true" and "false"; any other value leaves
                // the label as it was.
                if ("false".equals(shareable)) {
                    tv_red_pocket_share_able.setText("(不可转赠)");
                } else if ("true".equals(shareable)) {
                    tv_red_pocket_share_able.setText(Html
                            .fromHtml("<font color='#00aaff'>(可转赠)</font>"));
                }
                final String name = entity.get("name");
                tv_red_pocket_card_name.setText(name);
                tv_red_pocket_use_intro.setText(entity.get("useableProduct"));
                tv_red_pocket_use_rule.setText(entity.get("limit"));
                final String effectDate = entity.get("effectDate");
                final String expiredDate = entity.get("expiredDate");
                tv_red_pocket_validity.setText(getResources().getString(R.string.product_validity,
                        effectDate, expiredDate));
                // Each row starts with the unselected icon; only the row matching selectedId
                // switches to the selected icon and is made visible.
                iv_red_pocket_selected.setBackgroundResource(R.drawable.icon_red_no_select);
                final String id = entity.get("id");
                if (selectedId.equals(id)) {
                    iv_red_pocket_selected.setVisibility(View.VISIBLE);
                    iv_red_pocket_selected.setBackgroundResource(R.drawable.icon_red_selected);
                }
                // appendRedPackets sets one of isUseShow and isNoUseShow on each row, according to
                // its group. The matching block then shows 可用 or 暂不可用(金额不足) on the first row of
                // the group and hides the status on the rest.
                final String isUseShow = entity.get("isUseShow");
                if ("0".equals(isUseShow)) {
                    tv_red_status.setText("可用");
                    tv_red_status.setVisibility(View.VISIBLE);
                } else if ("1".equals(isUseShow)) {
                    tv_red_status.setVisibility(View.GONE);
                }
                final String isNoUseShow = entity.get("isNoUseShow");
                if ("0".equals(isNoUseShow)) {
                    tv_red_status.setText("暂不可用(金额不足)");
                    tv_red_status.setVisibility(View.VISIBLE);
                } else if ("1".equals(isNoUseShow)) {
                    tv_red_status.setVisibility(View.GONE);
                }
                final String useAble = entity.get("useAble");
                // Usable coupons load their server background image, while unusable ones hide the
                // selection mark and use a local icon chosen by type 0/1, 2 or 3.
                if ("true".equals(useAble)) {
                    //可用
                    ImageLoader2.load(entity.get("background"),
                            iv_red_pocket_img, 0);
                } else if ("false".equals(useAble)) {
                    iv_red_pocket_selected.setVisibility(View.GONE);
                    //不可用
                    if (TextUtils.equals(type, "0") || TextUtils.equals(type, "1")) {
                        iv_red_pocket_img.setImageDrawable(getResources().getDrawable(R.drawable.icon_red_type1));
                    } else if (TextUtils.equals(type, "2")) {
                        iv_red_pocket_img.setImageDrawable(getResources().getDrawable(R.drawable.icon_red_type2));
                    } else if (TextUtils.equals(type, "3")) {
                        iv_red_pocket_img.setImageDrawable(getResources().getDrawable(R.drawable.icon_red_type3));
                    }
                }
                final String description = entity.get("description");
                //加息券计算金额
                final float amount = Float.parseFloat(entity.get("amount"));
                final int tempInterestRate = ((int) (amount * 10));
                rl.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A tap on a row whose useAble is "false" does nothing; any other value,
                        // including a missing one, selects the coupon.
                        if (!"false".equals(useAble)) {
                            iv_red_pocket_selected.setVisibility(View.VISIBLE);
                            iv_red_pocket_selected.setBackgroundResource(R.drawable.icon_red_selected);
                            try {
                                Thread.sleep(200);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            //回传选择的红包值
                            Intent intent = new Intent();
                            // Sends id, name, type and description back to the caller;
                            // tempInterestRate is 0 for every type other than "2".
                            intent.putExtra("id", id);
                            intent.putExtra("name", name);
                            intent.putExtra("type", type);
                            intent.putExtra("desc", description);
                            if ("2".equals(type)) {
                                //这个字段只有加息券才用到，用于计算收益
                                //红包计算的时候跳过该字段
                                intent.putExtra("tempInterestRate", tempInterestRate);
                            } else {
                                intent.putExtra("tempInterestRate", 0);
                            }
                            // Result code 10001 is shared with the no-coupon button, which sends
                            // noUse=1 instead, so the caller tells the two apart by their extras.
                            setResult(10001, intent);
                            finish();
                        }
                    }
                });
            }
        };
        adapter = new ItemAdapter(getLayoutInflater(), itemView);
        refreshListView.setAdapter(adapter);
        // The adapter is bound to the shared items list, which is filled later by loadPage.
        adapter.setData(items);
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
        case R.id.tv_actionbar_side_right:
            Intent intent = new Intent();
            // noUse=1, with no coupon fields, tells the caller that no coupon was chosen.
            intent.putExtra("noUse", 1);
            setResult(10001, intent);
            finish();
			 break;
        default:
            break;
        }
	}
	
    /**
     * Sets page and pageMode before each request; the response handler reads both to choose
     * between replacing and appending rows.
     */
    private class RefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            page = 1;
            pageMode = 0; //下拉刷新
            loadPage(page);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            page++;
            pageMode = 1; //上拉加载更多
            loadPage(page);
        }
    }
}
