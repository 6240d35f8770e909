/*
 * Shows a paged, pull-to-refresh list of cards fetched with a form POST, plus a toolbar "使用规则"
 * link that opens the rule URL from the latest response in `WebViewActivity`. Pulling down reloads
 * page 1 and replaces the list, and pulling up requests the next page and appends it. Row actions
 * go to a `CardOperator`, which is released when the activity is destroyed. On restart, the
 * activity finishes if a global logout or login flag is set.
 */
package com.mz.mi.ui.activity.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mz.mi.R;
import com.mz.mi.global.AppConfig;
import com.mz.mi.net.ErrorHandler;
import com.mz.mi.net.HttpClient;
import com.mz.mi.net.ResponseCallback;
import com.mz.mi.callback.ApiUrls;
import com.mz.mi.data.entity.MulCard;
import com.mz.mi.util.JsonUtils;
import com.mz.mi.util.helper.CardOperator;
import com.mz.mi.ui.activity.WebViewActivity;
import com.mz.mi.ui.activity.base.BaseBarActivity;
import com.mz.mi.ui.adapter.MulCardAdapter;
import com.mz.mi.view.ToolBarLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MulCardActivity extends BaseBarActivity {

    /**
     * The adapter is built on this same list instance, so loads mutate it in place with clear and
     * addAll and then notify; assigning a new list here would leave the adapter showing the old
     * one.
     */
    private List<MulCard> cardList = new ArrayList<>();
    private PullToRefreshListView listView;
    private MulCardAdapter adapter;
    private LinearLayout blankLayout;
    private int pageSize = 20;
    /**
     * Holds the last requested page and starts at 1. Pull-up increments it before requesting, and
     * a failed request rolls it back.
     */
    private int pageNumber = 1;
    /**
     * Stays null until a response has been parsed, so tapping the rules text before then passes a
     * null "web_url" extra.
     */
    private String ruleUrl;

    private CardOperator cardOperator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_mul_card);
        initViews();
        initListeners();
        // The first load runs once the views and listeners exist, because the callbacks touch
        // `listView`, `blankLayout` and `adapter`.
        loadCards(pageNumber);
    }

    private void initViews() {
        title = "收益翻倍卡";
        setFinishEnabled(true);
        toolBar.setTitle(title).setRightTextVisibility(0).setRightText("使用规则").setRightTextClickListener(new ToolBarLayout.OnRightTextClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("title", "使用规则");
                intent.putExtra("web_url", ruleUrl);
                startActivity(intent);
            }
        });
        listView = (PullToRefreshListView) findView(R.id.lv_mul_card);
        adapter = new MulCardAdapter(context, cardList);
        listView.setAdapter(adapter);
        blankLayout = (LinearLayout) findView(R.id.ll_mul_card_blank);
        cardOperator = new CardOperator(context);
    }

    private void initListeners() {
        // BOTH enables the pull-down (reload) and pull-up (next page) gestures handled below.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to 1 makes a successful response clear the old rows before adding the
                // new ones.
                pageNumber = 1;
                loadCards(pageNumber);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: after pages 1 and 2 have loaded, `pageNumber` is 2, so pull-up requests
                // page 3; if that request fails, it drops back to 2 and the next pull-up asks for
                // page 3 again.
                pageNumber = pageNumber + 1;
                loadCards(pageNumber);
            }
        });
        adapter.setOnItemActionListener(new MulCardAdapter.OnItemActionListener() {
            @Override
            public void onItemAction(View v, TextView dayC, Button useBtn, MulCard cardInfo) {
                String serial = cardInfo.getId();
                // Passes the row's own day text view and button, together with the card id and the
                // constant 1, so the operator can act on that row's widgets.
                cardOperator.operate(dayC, useBtn, serial, 1);
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // `forceLogout` is checked first, so when both flags are set the restart code is 1, not 3.
        if (AppConfig.forceLogout) {
            AppConfig.restartCode = 1;
            finish();
        } else if (AppConfig.needLogin) {
            AppConfig.restartCode = 3;
            finish();
        }
    }

    /**
     * `page` is captured as final so the callbacks can tell which request they belong to, even if
     * `pageNumber` has changed in the meantime.
     */
    private void loadCards(final int page) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pageNumber", "" + page);
        params.put("pageSize", "" + pageSize);
        HttpClient.postForm(context, ApiUrls.MUL_CARD_LIST_URL, params, new ResponseCallback() {
            @Override
            public void onStart() {
                loadingView.show();
            }

            @Override
            public void onSuccess(Object object) {
                // The response nests the cards under "pager" then "list". The list only changes
                // when the page holds at least one card: page 1 replaces the rows and later pages
                // append.
                Map<String, Object> json = JsonUtils.parseMap(object.toString());
                if (json != null) {
                    ruleUrl = JsonUtils.getString(json, "ruleUrl");
                    String pagerJson = JsonUtils.getString(json, "pager");
                    Map<String, Object> pager = JsonUtils.parseMap(pagerJson);
                    String cards = JsonUtils.getString(pager, "list");
                    List<MulCard> moreCards = JsonUtils.parseList(cards, MulCard[].class);
                    if (moreCards != null && moreCards.size() > 0) {
                        if (page == 1) {
                            cardList.clear();
                        }
                        cardList.addAll(moreCards);
                        adapter.notifyDataSetChanged();
                    }
                }
                // Visibility depends on the whole accumulated list, not just this page, so an
                // empty later page keeps the earlier rows shown.
                if (cardList != null && cardList.size() > 0) {
                    blankLayout.setVisibility(View.GONE);
                } else {
                    blankLayout.setVisibility(View.VISIBLE);
                }
                loadingView.hide();
                // Ends the pull indicator on success; the error path does the same, so neither
                // gesture stays stuck.
                listView.onRefreshComplete();
            }

            @Override
            public void onError(VolleyError error) {
                // Rolls back only if no newer gesture has changed `pageNumber`. Example: page 3
                // fails while `pageNumber` is 3, so it becomes 2; if a pull-down reset it to 1
                // meanwhile, it is left alone. A failed page 1 never rolls back.
                if (page > 1 && pageNumber == page) {
                    pageNumber = page - 1;
                }
                loadingView.hide();
                listView.onRefreshComplete();
                ErrorHandler.handle(context, error);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where `initViews` did not get far enough to create the
        // operator.
        if (cardOperator != null) {
            cardOperator.release();
        }
    }
}
