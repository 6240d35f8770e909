/*
 * Shows a pageable list of giftable coupons where rows can be ticked, and passes the ticked coupon
 * ids to the share flow. bindView builds the list adapter over the shared pockets list, wires
 * pull-to-refresh and load-more to loadPockets, and starts the first load. Ticking a row updates
 * three things together: the coupon's own select flag, selectedIds and the confirm button's label.
 * loadPockets fills pockets and, when page 1 arrives, clears the old selection. The confirm button
 * sends selectedIds as a JSON array to ShareHelper.
 */
package com.mi.mz_assets.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cydatix.btl.lf.image.ImageLoader;
import com.cydatix.lib.ui.util.UiUtils;
import com.cydatix.stl.util.ContextHolder;
import com.mi.mz_assets.ApiUrls;
import com.mi.mz_assets.R;
import com.mi.mz_assets.model.RedPocketPager;
import com.mz.mi.common_base.net.FinishListener;
import com.mz.mi.common_base.net.OnSuccessListener;
import com.mz.mi.common_base.net.RequestBuilder;
import com.mz.mi.common_base.base.MzBarActivity;
import com.mz.mi.common_base.model.RedPocket;
import com.mz.mi.common_base.share.ShareHelper;
import com.mz.mi.common_base.share.model.ShareType;
import com.mz.mi.common_base.view.adapter.ViewHolder;
import com.mz.mi.common_base.view.adapter.CommonAdapter;
import com.mz.mi.common_base.view.ptr.PtrListView;
import com.mz.mi.common_base.view.ptr.PtrLoadMoreListener;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 赠送优惠券
 */
public class RedGiveActivity extends MzBarActivity {

    PtrListView redGiveList;
    Button giveButton;

    /**
     * The adapter draws straight from the pockets list, so loadPockets only changes that list and
     * then calls notifyDataSetChanged.
     */
    private CommonAdapter<RedPocket> adapter;
    private List<RedPocket> pockets = new ArrayList<>();
    /**
     * 1-based page index. Refresh resets it to 1, load-more asks for the next page, and the index
     * advances only when that page comes back with items.
     */
    private int pageNumber = 1;

    /**
     * True while the latest request was started by load-more rather than refresh.
     */
    private boolean loadingMore;

    /**
     * Coupon ids in the order they were ticked. The row click handler keeps this list in step with
     * each RedPocket's select flag, the button label shows its size, and it is emptied whenever
     * page 1 is loaded again.
     */
    private ArrayList<String> selectedIds = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.assets_act_red_give;
    }

    @Override
    public void bindView(View view) {
        setTitle("赠送优惠券");
        redGiveList = (PtrListView) findViewById(R.id.red_give_list);
        giveButton = (Button) findViewById(R.id.red_give_btn);

        // Both pull directions are switched on, so the list can call onRefresh and onLoadMore on
        // the listener set below.
        redGiveList.setMode(PtrFrameLayout.Mode.BOTH);
        adapter = new CommonAdapter<RedPocket>(context, pockets, R.layout.item_give_red) {

            @Override
            public void convert(ViewHolder holder, RedPocket data, int position) {
                RelativeLayout rlRoot = (RelativeLayout) holder.getView(R.id.red_root_rl);    //整个布局大小

                ImageView selectedIcon = (ImageView) holder.getView(R.id.iv_red_pocket_selected);

                ImageView ivImage = (ImageView) holder.getView(R.id.iv_red_pocket_img);
                //背景图
                ImageLoader.load(ivImage, data.getBackground());

                //更改优惠券名称
                holder.setText(R.id.tv_red_pocket_card_name, data.getName());

                //更改优惠券使用产品介绍
                holder.setText(R.id.tv_red_pocket_use_intro, data.getUseableProduct());

                //更改优惠券使用规则
                holder.setText(R.id.tv_red_pocket_use_rule, data.getLimit());

                //更改生效时间和失效时间
                String startTime = data.getEffectDate();
                String endTime = data.getExpiredDate();
                holder.setText(R.id.tv_red_pocket_validity, UiUtils.getString(R.string.product_validity, startTime, endTime));

                //更改优惠券类型为优惠券
                holder.setText(R.id.tv_red_pocket_type, "优惠券");

                //更改优惠券可使用的金额
                holder.setText(R.id.ll_red_pocket_amount, data.getAmount());

                holder.setText(R.id.tv_red_pocket_share_able, "(可转赠)");

                // The selection lives on the RedPocket itself, so when a row is bound again it
                // redraws the right radio icon.
                if(data.isSelect()){
                    selectedIcon.setBackgroundResource(R.drawable.icon_radio_selected);
                }else{
                    selectedIcon.setBackgroundResource(R.drawable.icon_radio_no_select);
                }

                rlRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each tap flips the state. An unticked coupon adds its id and becomes
                        // selected; a ticked one removes its id and becomes unselected.
                        if(!data.isSelect()){
                            selectedIds.add(data.getId());
                            selectedIcon.setBackgroundResource(R.drawable.icon_radio_selected);
                            data.setSelect(true);
                        }else{
                            // remove(Object) drops the first id string that matches; a missing id
                            // leaves the list as it is.
                            if(selectedIds.size() > 0){
                                selectedIds.remove(data.getId());
                            }
                            selectedIcon.setBackgroundResource(R.drawable.icon_radio_no_select);
                            data.setSelect(false);
                        }

                        // The button follows the count. Two ticked coupons give an enabled
                        // "确认赠送(2)" in white; zero gives a disabled "确认赠送" in the disabled text
                        // color.
                        if(selectedIds.size() == 0){
                            giveButton.setEnabled(false);
                            giveButton.setText("确认赠送");
                            giveButton.setTextColor(ContextHolder.getColor(R.color.color_btn_disabled_text));
                        }else{
                            giveButton.setEnabled(true);
                            giveButton.setText("确认赠送(" + selectedIds.size() + ")");
                            giveButton.setTextColor(ContextHolder.getColor(R.color.white));
                        }
                    }
                });
            }
        };

        redGiveList.setAdapter(adapter);
        redGiveList.setPtrLoadMoreListener(new PtrLoadMoreListener() {
            @Override
            public void onRefresh() {
                pageNumber = 1;
                loadingMore = false;
                loadPockets();
            }

            @Override
            public void onLoadMore() {
                // The next page is requested. If it fails or comes back empty, the page is not
                // advanced, so the next load-more asks for it again.
                loadingMore = true;
                loadPockets();
            }
        });

        // This first load asks for page 1, because loadingMore starts out false and pageNumber
        // starts at 1.
        loadPockets();

        giveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard stops the share when nothing is ticked, since the button is only
                // enabled while selectedIds has ids.
                if(!giveButton.isEnabled()){
                    return;
                }
                // The ticked ids go to the share flow as one JSON string under the DonationBonus
                // share type.
                String idsJson = buildSelectedIdsJson();
                ShareHelper.share(context, ShareType.DonationBonus, idsJson, true);
            }
        });
    }

    /**
     * Builds one object per id, in tick order: ids "a" and "b" become [{"id":"a"},{"id":"b"}]. An
     * empty selection returns "".
     */
    private String buildSelectedIdsJson(){
        try {
            int size = selectedIds.size();

            JSONArray array = new JSONArray();
            if(size > 0){
                for(int i = 0; i < size; i++){
                    String id = selectedIds.get(i);

                    JSONObject obj = new JSONObject();
                    obj.put("id", id);
                    array.put(i, obj);
                }
                return array.toString();
            }
        }catch(Exception ex){
            // A JSON failure returns "", the same as an empty selection.
            return "";
        }
        return "";
    }


    private void loadPockets() {
        // Refresh asks for pageNumber itself, and load-more asks for the page after it. With
        // pageNumber 3, load-more asks for page 4.
        final int requestedPage = loadingMore ? pageNumber + 1 : pageNumber;
        Map<String, String> params = new HashMap<>();
        params.put("pageNumber", requestedPage + "");
        params.put("type", "0");
        params.put("pageSize", "20");

        new RequestBuilder<RedPocketPager>(context)
                .request(ApiUrls.RED_POCKET_GIVE_LIST, params)
                .onSuccess(new OnSuccessListener<RedPocketPager>() {
                    @Override
                    public void onSuccess(RedPocketPager data) {
                        if (null == data) {
                            return;
                        }
                        List<RedPocket> list = data.getPager().getList();

                        // An empty page leaves the page index and the list untouched.
                        if (null == list || list.isEmpty()) {
                            return;
                        }
                        // The page index only changes here, after a non-empty page has arrived. A
                        // failed or empty load-more therefore asks for the same page next time.
                        pageNumber = requestedPage;

                        // Page 1 replaces the list instead of adding to it. The old selection is
                        // dropped as well, so the button goes back to disabled.
                        if (pageNumber == 1) {
                            pockets.clear();
                            selectedIds.clear();

                            giveButton.setEnabled(false);
                            giveButton.setText("确认赠送");
                            giveButton.setTextColor(ContextHolder.getColor(R.color.color_btn_disabled_text));
                        }

                        pockets.addAll(list);
                        adapter.notifyDataSetChanged();
                        if (pageNumber != 1) {
                            // After a later page is added, the list moves one row past its current
                            // first visible position.
                            int headerViewsCount = redGiveList.getFirstVisiblePosition() + 1;
                            redGiveList.setSelection(headerViewsCount);
                        }
                    }
                })
                .onFinish(new FinishListener() {
                    @Override
                    public void onFinish() {
                        // Ends the list's pull state once the request is done.
                        redGiveList.refreshComplete();
                    }
                });
    }
}
