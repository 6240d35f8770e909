/*
 * Lets the user pick a coupon for one investment. Pages of coupons are requested with the serial
 * and amount from the starting intent. Each page is split into usable then unusable items, and the
 * first item of each group is flagged to show a header. loadPage and the list callbacks share
 * page, loadingMore and the accumulated allReds, which the adapter always renders. Tapping a
 * usable row returns its details with result code 10001 and finishes, while the title-bar button
 * returns the same code with noUse set to 1.
 */
package com.mi.mz_product.ui.deal;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydatix.btl.lf.image.ImageLoader;
import com.cydatix.lib.ui.util.UiUtils;
import com.mi.mz_product.ApiConstants;
import com.mi.mz_product.R;
import com.mi.mz_product.model.ChooseRed;
import com.mz.mi.common_base.net.RequestBuilder;
import com.mz.mi.common_base.base.MzBarActivity;
import com.mz.mi.common_base.utils.EventTracker;
import com.mz.mi.common_base.model.Pager;
import com.mz.mi.common_base.view.adapter.ListAdapter;
import com.mz.mi.common_base.view.ptr.PtrListView;
import com.mz.mi.common_base.view.ptr.PtrLoadMoreListener;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择红包/现金券
 */
public class ChooseRedActivity extends MzBarActivity {
    /**
     * List view with pull-down refresh and pull-up load-more; bindView must find it before
     * initAdapter, which attaches the adapter to it.
     */
    PtrListView ptrListView;
    /**
     * Renders allReds; every data change goes through setData with that same list.
     */
    private ListAdapter<ChooseRed> adapter;
    // 所有的红包
    private List<ChooseRed> allReds = new ArrayList<>();
    // 可用的红包
    private List<ChooseRed> usableReds = new ArrayList<>();
    // 不可用的红包
    private List<ChooseRed> unusableReds = new ArrayList<>();
    // 页数，起始页从1开始
    private int page = 1;
    // 默认选中的红包（是上个界面传递过来的）
    private String bonusRecordId = "";
    // 是否是点击加载更多，默认大于0就是；如果等于0就是刷新，就需要先清空以前所有的数据
    private int loadingMore = 0;

    @Override
    public int getLayoutId() {
        return R.layout.product_act_choose_redpack;
    }

    /**
     * 加载指定页的数据
     */
    private void loadPage(int page) {
        // serial-当前投资项目的流水号,amount-投资金额
        String serial = getIntent().getStringExtra("serial");
        // serial and amount are read from the starting intent on every page request, so each page
        // belongs to the investment that opened this screen.
        String amount = getIntent().getStringExtra("amount");
        Map<String, String> params = new HashMap<>();
        // All params are strings, so the page number is sent as text, e.g. page 3 becomes "3".
        params.put("pageNumber", page + "");
        params.put("serial", serial);
        params.put("amount", amount);
        params.put("pageSize", "20");
        new RequestBuilder<Pager<ChooseRed>>(context)
                .request(ApiConstants.RED_LIST, params)
                .onSuccess((Pager<ChooseRed> result) -> {
                    List<ChooseRed> list = result.getList();

                    // A null or empty page leaves allReds as it is, even on refresh, so a refresh
                    // that returns nothing keeps the old list on screen.
                    if (list != null && list.size() > 0) {
                        // 刷新时先清空以前的数据
                        if (0 == loadingMore) {
                            // Only a refresh (loadingMore 0) with a non-empty reply clears the
                            // list; load-more appends through splitByUsable.
                            if (allReds != null && !allReds.isEmpty()) {
                                allReds.clear();
                            }
                        }
                        // 对数据进行可用和不可用的分割
                        splitByUsable(list);
                    } else {
                        // An empty reply steps the counter back: page 3 empty gives page 2, so the
                        // next load-more asks for 3 again. After an empty refresh page drops to 0,
                        // and the next load-more asks for page 1.
                        rollbackPage();
                    }
                    //3、更新数据
                    adapter.setData(allReds);
                }).onFinish(() -> {
            // 结束刷新
            ptrListView.refreshComplete();
        });
    }

    @Override
    public void bindView(View rootView) {
        // pageName doubles as the title text.
        pageName = "优惠券选择";
        setTitle(pageName);
        // 不使用红包，也允许它继续操作
        addRightTextButton("不使用券包", (v -> {
            // This button and a coupon tap both return result code 10001; callers tell them apart
            // by the noUse extra being 1.
            EventTracker.onEvent(context, "not_use_key");
            // 通过标记位表示不使用红包
            Intent data = new Intent();
            data.putExtra("noUse", 1);
            setResult(10001, data);
            finish();
        }));

        ptrListView = findViewById(R.id.choose_red_id_list);
        // The caller must supply this extra, because bindItem calls equals on it for every row.
        bonusRecordId = getIntent().getStringExtra("bonusRecordId");
        // initAdapter must run before loadPage, because the success callback calls
        // adapter.setData.
        initAdapter();
        // BOTH turns on pull-down refresh and pull-up load-more, and PageLoadListener handles
        // both.
        ptrListView.setMode(PtrFrameLayout.Mode.BOTH);
        ptrListView.setAdapter(adapter);
        ptrListView.setPtrLoadMoreListener(new PageLoadListener());
        //  默认加载第一页
        loadPage(page);
    }

    /**
     * 按照可用和不可用状态进行红包项的分割
     */
    private void splitByUsable(List<ChooseRed> list) {
        // Only the current page is sorted. The two scratch lists are cleared on each call and
        // appended to allReds at the end, so after load-more a later page's usable coupons follow
        // earlier pages' unusable ones.
        usableReds.clear();
        unusableReds.clear();
        // 对数据的可用和不可用进行分类，设置最前面的分割，是否显示分割标志在每个分类的一开始标志一下
        boolean isUseShow = false;
        boolean isNoUseShow = false;

        // Scans items already loaded for a header flag of "0", so a header shown on an earlier
        // page is not repeated on later pages.
        for (ChooseRed redpack : allReds) {
            if ("0".equals(redpack.getIsUseShow())) {
                isUseShow = true;
            }

            if ("0".equals(redpack.getIsNoUseShow())) {
                isNoUseShow = true;
            }
        }

        for (int i = 0; i < list.size(); i++) {
            ChooseRed chooseRed = list.get(i);
            // Example: a first page with usable A and B and unusable C gives A isUseShow "0", B
            // "1" and C isNoUseShow "0". A second page's usable D then gets "1", because A already
            // carries "0".
            if (chooseRed.isUseAble()) {
                // 可用
                if (usableReds.size() == 0 && !isUseShow) {
                    // 第一个可用红包，且已有数据中还没有显示标志，这个时候设置显示标志
                    chooseRed.setIsUseShow("0");
                } else {
                    chooseRed.setIsUseShow("1");
                }

                usableReds.add(chooseRed);
            } else {
                // 不可用
                if (unusableReds.size() == 0 && !isNoUseShow) {
                    // 第一个不可用红包，且已有数据中还没有显示标志，这个时候设置显示标志
                    chooseRed.setIsNoUseShow("0");
                } else {
                    chooseRed.setIsNoUseShow("1");
                }

                unusableReds.add(chooseRed);
            }
        }

        // 先加入可用的，再加入不可用的
        allReds.addAll(usableReds);
        // Usable items only get isUseShow assigned here, and unusable items only get isNoUseShow;
        // the other flag keeps whatever the server sent.
        allReds.addAll(unusableReds);
    }

    /**
     * 如果下一页没有数据，页数-1
     */
    private void rollbackPage() {
        // Called only from loadPage's empty-reply branch; loadPage repeats this setData right
        // after.
        page = page - 1;
        adapter.setData(allReds);
    }

    /**
     * 初始化
     */
    private void initAdapter() {
        // createView inflates a new row on each call; bindItem fills it and binds the tap that
        // returns the chosen coupon.
        ListAdapter.ItemRenderer<ChooseRed> factory = new ListAdapter.ItemRenderer<ChooseRed>() {
            @Override
            public View createView(LayoutInflater inflater, int position, ChooseRed item) {
                // Inflated with a null parent, so the row root's own layout params are not
                // applied.
                return LayoutInflater.from(context).inflate(R.layout.item_choose_red_pocket, null);
            }

            @Override
            public void bindItem(View view, int position, ChooseRed item) {
                RelativeLayout rlItem = view.findViewById(R.id.red_root_rl);
                // 添加可用或暂不可用的状态信息
                TextView rlTop = view.findViewById(R.id.red_root_status);
                ImageView ivPacket = view.findViewById(R.id.iv_red_pocket_img);
                TextView tvType = view.findViewById(R.id.tv_red_pocket_type);
                TextView tvShare = view.findViewById(R.id.tv_red_pocket_share_able);
                TextView tvCardName = view.findViewById(R.id.tv_red_pocket_card_name);
                // 仅仅可用的情况下才显示
                ImageView ivSelect = view.findViewById(R.id.iv_red_pocket_selected);
                TextView tvIntro = view.findViewById(R.id.tv_red_pocket_use_intro);
                TextView tvRule = view.findViewById(R.id.tv_red_pocket_use_rule);
                TextView tvValidity = view.findViewById(R.id.tv_red_pocket_validity);
                TextView tvAmount = view.findViewById(R.id.ll_red_pocket_amount);

                // 券类型
                String type = item.getType();
                // 根据类型显示券名称和金额
                if (TextUtils.equals(type, "0") ||
                        TextUtils.equals(type, "1")) {
                    // Types "0" and "1" both show the same coupon label and type "2" the bonus
                    // label; any other type leaves tvType and tvAmount as inflated.
                    tvType.setText("优惠券");
                    tvAmount.setText(item.getAmount());
                } else if (TextUtils.equals(type, "2")) {
                    tvType.setText("加赠券");
                    tvAmount.setText(item.getAmount());
                }

                if (item.isShareable()) {
                    // The shareable text is colored through Html.fromHtml; the non-shareable text
                    // stays plain.
                    tvShare.setText(Html.fromHtml("<font color='#4D97FF'>(可转赠)</font>"));
                } else {
                    tvShare.setText("(不可转赠)");
                }

                // 显示名字
                final String name = item.getName();
                tvCardName.setText(name);
                // 显示说明
                tvIntro.setText(item.getUseableProduct());
                tvRule.setText(item.getLimit());
                // 显示有效期
                final String effectDate = item.getEffectDate();
                final String expiredDate = item.getExpiredDate();
                // The product_validity string resource joins the effective and expiry dates.
                tvValidity.setText(UiUtils.getString(R.string.product_validity, effectDate, expiredDate));
                // Every row starts with the unselected radio icon; only the row whose id equals
                // the incoming bonusRecordId switches to the selected icon.
                ivSelect.setVisibility(View.VISIBLE);
                ivSelect.setBackgroundResource(R.drawable.icon_radio_no_select);
                final String redId = item.getId();
                if (bonusRecordId.equals(redId)) {
                    ivSelect.setVisibility(View.VISIBLE);
                    ivSelect.setBackgroundResource(R.drawable.icon_radio_selected);
                }

                // 添加可用或暂不可用的状态信息
                String isUseShow = item.getIsUseShow();
                // One rlTop view serves both headers. The isNoUseShow check runs second, so it
                // decides the text and visibility whenever it is "0" or "1".
                if ("0".equals(isUseShow)) {
                    rlTop.setText("可用");
                    rlTop.setVisibility(View.VISIBLE);
                } else if ("1".equals(isUseShow)) {
                    rlTop.setVisibility(View.GONE);
                }

                String isNoUseShow = item.getIsNoUseShow();
                if ("0".equals(isNoUseShow)) {
                    rlTop.setText("暂不可用(金额不足)");
                    rlTop.setVisibility(View.VISIBLE);
                } else if ("1".equals(isNoUseShow)) {
                    rlTop.setVisibility(View.GONE);
                }

                // 根据可用与否替换图片
                final boolean isUseAble = item.isUseAble();
                // Usable coupons load their own background image. Unusable ones hide the radio and
                // get a fixed icon by type, and type "3" only appears in this branch.
                if (isUseAble) {
                    ImageLoader.load(ivPacket, item.getBackground());
                } else {
                    ivSelect.setVisibility(View.GONE);

                    if (TextUtils.equals(type, "0") ||
                            TextUtils.equals(type, "1")) {
                        ivPacket.setImageDrawable(getResources().getDrawable(R.drawable.icon_red_type1));
                    } else if (TextUtils.equals(type, "2")) {
                        ivPacket.setImageDrawable(getResources().getDrawable(R.drawable.icon_red_type2));
                    } else if (TextUtils.equals(type, "3")) {
                        ivPacket.setImageDrawable(getResources().getDrawable(R.drawable.icon_red_type3));
                    }
                }

                // 描述内容
                final String descStr = item.getDescription();
                // 计算加息金额
                final int i = (int) (Float.parseFloat(item.getAmount()) * 10);
                // i is the amount times ten, truncated, e.g. "1.5" gives 15 and "0.25" gives 2.
                // getAmount must parse as a float for every row, since this runs whatever the
                // type.
                rlItem.setOnClickListener(view1 -> {
                    // Taps on unusable rows do nothing.
                    if (!item.isUseAble()) return;
                    ivSelect.setVisibility(View.VISIBLE);
                    ivSelect.setBackgroundResource(R.drawable.icon_radio_selected);
                    // 延迟200毫秒后返回
                    try {
                        // Pauses the tapping thread for 200 ms after switching the icon and before
                        // building the result.
                        Thread.sleep(200);

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // The result carries id, name, type and desc; tempInterestRate holds i only
                    // for type "2" and 0 for every other type.
                    Intent data = new Intent();
                    data.putExtra("id", redId);
                    data.putExtra("name", name);
                    // 传递券类型
                    data.putExtra("type", type);
                    // 需要传递描述内容
                    data.putExtra("desc", descStr);
                    // 计算加息金额
                    if ("2".equals(type)) {
                        // 加赠券就传递加息金额信息
                        data.putExtra("tempInterestRate", i);
                    } else {
                        data.putExtra("tempInterestRate", 0);
                    }

                    // A real choice shares the no-coupon button's result code; the absence of
                    // noUse marks it.
                    setResult(10001, data);
                    finish();
                });
            }
        };
        // 初始化Adapter
        adapter = new ListAdapter<>(getLayoutInflater(), factory);
        ptrListView.setAdapter(adapter);
        // 首次默认添加列表数据
        adapter.setData(allReds);
    }

    /**
     * 下拉刷新和加载更多监听器
     */
    private class PageLoadListener implements PtrLoadMoreListener {
        @Override
        public void onRefresh() {
            // Refresh restarts at page 1 and sets loadingMore to 0, so a non-empty reply clears
            // the old items first.
            page = 1;
            // 表示下拉刷新，需要重新清空以前的数据
            loadingMore = 0;
            loadPage(page);
        }

        @Override
        public void onLoadMore() {
            // page is bumped before the request, and rollbackPage undoes the bump if the page
            // comes back empty; loadingMore stays 1 until the next refresh.
            page++;
            // 表示加载更多，追加到已有数据之后
            loadingMore = 1;
            loadPage(page);
        }
    }
}
