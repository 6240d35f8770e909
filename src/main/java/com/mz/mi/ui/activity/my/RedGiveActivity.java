/*
 * Lists the user's transferable red pockets in a pull-to-refresh list and lets the user tick
 * several of them. The chosen ids go to ShareUtils.share as a JSON array. Ticking an item flips
 * RedPocket.isSelect and adds or removes its id in selectedIds. The give button's enabled state,
 * label count and background follow the size of that list. loadRedPockets fetches pages of 20:
 * page 1 replaces the list and clears every selection, and later pages append.
 * RedGivePhoneActivity sets the static needRefresh flag so that this screen finishes itself when
 * the user returns to it.
 */
package com.mz.mi.ui.activity.my;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.android.volley.VolleyError;
import com.mz.mi.R;
import com.mz.mi.callback.ApiUrls;
import com.mz.mi.data.entity.RedPocket;
import com.mz.mi.data.entity.ShareType;
import com.mz.mi.net2.DataCallback;
import com.mz.mi.net2.ErrorCallback;
import com.mz.mi.response.RedPocketListParser;
import com.mz.mi.ui.activity.base.BaseBarActivity;
import com.mz.mi.ui.adapter.BaseListAdapter;
import com.mz.mi.ui.holder.ViewHolder;
import com.mz.mi.util.ImageLoader2;
import com.mz.mi.util.LogUtils;
import com.mz.mi.util.ShareUtils;
import com.mz.mi.view.ptr.LoadMoreListener;
import com.mz.mi.view.ptr.PtrListView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 红包转赠
 */
public class RedGiveActivity extends BaseBarActivity {

    @BindView(R.id.red_give_list)
    PtrListView redGiveList;

    @BindView(R.id.red_give_btn)
    Button btnGive;

    /**
     * Backing data for redPocketAdapter: it is cleared on page 1, appended to on later pages, and
     * followed each time by notifyDataSetChanged.
     */
    private List<RedPocket> redPockets = new ArrayList<>();

    private BaseListAdapter<RedPocket> redPocketAdapter;
    /**
     * Sent as pageNumber. onRefresh resets it to 1 and onLoadMore increments it before the
     * request. The callbacks step it back when a page yields nothing or fails.
     */
    private int page = 1;
    /**
     * Ids of ticked red pockets in tick order. This is also the order of the JSON array from
     * buildSelectedIds, and its size drives the give button's state.
     */
    private ArrayList<String> selectedIds = new ArrayList<>();
    /**
     * Static so another activity can set it. RedGivePhoneActivity sets it after a donation reply,
     * and onRestart reads and clears it.
     */
    public static boolean needRefresh = false;

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning here after a donation closes this screen instead of showing it again. The flag
        // is reset so later restarts behave normally.
        if (needRefresh) {
            finish();
            needRefresh = false;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_red_give;
    }

    @Override
    public void initViews() {

        toolBar.setTitle("\u8d60\u9001\u4f18\u60e0\u5238");
        setFinishOnBackClick(true);

        // BOTH turns on pull-down refresh and load-more, which call onRefresh and onLoadMore
        // below.
        redGiveList.setMode(PtrFrameLayout.Mode.BOTH);

        //转赠红包列表设置
        redGiveList.setAdapter(redPocketAdapter = new BaseListAdapter<RedPocket>(context, redPockets, R.layout.item_give_red) {
            @Override
            public void bindItem(ViewHolder holder, final RedPocket r, int i) {

                RelativeLayout rlRedRoot = (RelativeLayout) holder.getView(R.id.red_root_rl);
                ImageView ivCheckbox = (ImageView) holder.getView(R.id.iv_red_pocket_selected);

                ImageView ivRedBg = (ImageView) holder.getView(R.id.iv_red_pocket_img);
                ImageLoader2.load(r.getBackground(), ivRedBg,0);

                holder.setText(R.id.tv_red_pocket_card_name, r.getName());
                holder.setText(R.id.tv_red_pocket_use_intro, r.getUseableProduct());   // 可使用产品描述
                holder.setText(R.id.tv_red_pocket_use_rule, r.getLimit());    // 满多少使用
                String validityStart = r.getEffectDate();
                String validityEnd = r.getExpiredDate();
                holder.setText(R.id.tv_red_pocket_validity, getResources().getString(R.string.product_validity, validityStart, validityEnd));    // 有效期
                holder.setText(R.id.tv_red_pocket_type, "\u7ea2\u5305");   // 卡券类型
                holder.setText(R.id.ll_red_pocket_amount, r.getAmount());   // 卡券的金额
                holder.setText(R.id.tv_red_pocket_share_able,"(\u53ef\u8f6c\u8d60)");

                // The checkbox image is rebuilt from the entity flag on every bind, so a recycled
                // row view shows the right state for its new item.
                if (r.isSelect()) {
                    ivCheckbox.setBackgroundResource(R.drawable.icon_red_selected);
                } else {
                    ivCheckbox.setBackgroundResource(R.drawable.icon_red_no_select);
                }

                //选择红包
                rlRedRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The entity flag and selectedIds change together: ticking pushes the id
                        // and unticking removes the first equal id. Example: ticking A then B
                        // gives [A, B] and count 2; unticking A leaves [B] and count 1.
                        if (!r.isSelect()) {
                            selectedIds.add(r.getId());
                            ivCheckbox.setBackgroundResource(R.drawable.icon_red_selected);
                            r.setSelect(true);
                        } else {
                            if (selectedIds.size() > 0) {
                                selectedIds.remove(r.getId());
                            }
                            ivCheckbox.setBackgroundResource(R.drawable.icon_red_no_select);
                            r.setSelect(false);
                        }

                        // The button mirrors the count. Zero disables it with the gray background;
                        // otherwise the count is appended in parentheses, so three ticks show (3).
                        if (selectedIds.size() == 0) {
                            btnGive.setEnabled(false);
                            btnGive.setText("\u786e\u8ba4\u8d60\u9001");
                            btnGive.setBackgroundResource(R.drawable.btn_round_shape_gray_solid);
                        } else {
                            btnGive.setEnabled(true);
                            btnGive.setText("\u786e\u8ba4\u8d60\u9001(" + selectedIds.size() + ")");
                            btnGive.setBackgroundResource(R.drawable.btn_round_shape_orange_solid);
                        }
                    }
                });
            }
        });

        redGiveList.setPtrLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onRefresh() {
                // A refresh starts again from the first page, and the data callback then clears
                // both the list and the selections.
                page = 1;
                loadRedPockets();
            }

            @Override
            public void onLoadMore() {
                // The increment happens before the request. The callbacks undo it if the page
                // comes back empty or the request fails.
                page++;
                loadRedPockets();
            }
        });

        //请求数据
        loadRedPockets();


        btnGive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the JSON id array built by buildSelectedIds. That array is an empty
                // string when nothing is selected.
                if (btnGive.isEnabled()) {
                    ShareUtils.share(context, ShareType.DonationBonus, buildSelectedIds(), true);
                }
            }
        });
    }

    /**
     * 把选中的红包id拼成JSON数组字符串，没有选中时返回空串
     */
    private String buildSelectedIds() {
        // Stays empty unless at least one id exists. The empty string is therefore returned both
        // for no selection and when a JSON put throws. Example: ids "7" and "9" become
        // [{"id":"7"},{"id":"9"}].
        String jsonArry = "";
        try {
            int confirmNum = selectedIds.size();
            JSONArray jArr = new JSONArray();
            if (confirmNum > 0) {
                for (int i = 0; i < confirmNum; i++) {
                    String redId = selectedIds.get(i);
                    JSONObject jObject = new JSONObject();
                    jObject.put("id", redId);
                    // Writes at index i. Because i runs from 0 upward, the array has no gaps and
                    // keeps the order of selectedIds.
                    jArr.put(i, jObject);
                }
                LogUtils.log("==========" + jArr.toString());
                jsonArry = jArr.toString();
            }
        } catch (Exception e) {
            LogUtils.log(e.getMessage());
        }
        return jsonArry;
    }

    // 分页加载可转赠的红包
    private void loadRedPockets() {
        // Each request sends the current page, a fixed page size of 20 and type 0.
        // postWithCommonParams adds the shared parameters.
        HashMap<String, String> params = new HashMap<>();
        params.put("pageNumber", page + "");
        params.put("type", "0");
        params.put("pageSize", "20");
        String url = ApiUrls.RED_POCKET_LIST_URL;
        RedPocketListParser parser = new RedPocketListParser(context);

        parser.postWithCommonParams(url, params).setDataCallback(new DataCallback<List<RedPocket>>() {
            @Override
            public void onData(List<RedPocket> obj) {
                redGiveList.refreshComplete();
                // An empty page leaves the list and selections untouched and steps page back.
                // Example: an empty reply on page 3 sets page to 2, so the next onLoadMore asks
                // for 3 again.
                if (obj.isEmpty()) {
                    page--;
                } else {
                    // Page 1 replaces the data, so selections are dropped and the button is reset
                    // to disabled. This keeps selectedIds from holding ids of items that are no
                    // longer listed.
                    if (page == 1) {
                        redPockets.clear();
                        selectedIds.clear();
                        btnGive.setEnabled(false);
                        btnGive.setText("\u786e\u8ba4\u8d60\u9001");
                        btnGive.setBackgroundResource(R.drawable.btn_round_shape_gray_solid);
                    }
                    redPockets.addAll(obj);
                    redPocketAdapter.notifyDataSetChanged();

                    if (page != 1) {
                        // After more rows are appended, the list is moved one row past its first
                        // visible position.
                        redGiveList.setSelection(redGiveList.getFirstVisiblePosition() + 1);
                    }
                }
            }
        }).setErrorCallback(new ErrorCallback() {
            @Override
            public void onError(VolleyError e) {
                // Like the empty-result path, a failed load-more rolls the page back.
                redGiveList.refreshComplete();
                // The guard keeps page at 1 when a refresh fails; only load-more failures roll
                // back.
                if (page > 1) {
                    page--;
                }
            }
        });

    }
}
