/*
 * Lists the user's bound bank cards and lets them add a card or swipe one away to unbind it.
 * onResume reloads the list from ApiUrls.ah each time the screen is shown, fills the shared
 * bankCards list that the adapter draws, and stores limitCount and bindLimitMsg from the response.
 * The bind button compares the card count with limitCount: at or above it only a BindLimitDialog
 * appears, otherwise startBindCard posts to ApiUrls.ai and opens the returned URL in
 * WebViewActivity. Unbinding takes two requests: confirmUnbind fetches the prompt text from
 * ApiUrls.aj, and only a confirming dialog result makes unbindCard post to ApiUrls.ak and drop the
 * card locally.
 */
package com.mz.mi.ui.activity.my;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.android.volley.VolleyError;
import com.mz.mi.R;
import com.mz.mi.callback.ApiUrls;
import com.mz.mi.callback.ResultCallback;
import com.mz.mi.data.entity.BankCard;
import com.mz.mi.net.HttpClient;
import com.mz.mi.net.ErrorHandler;
import com.mz.mi.net.ResponseCallback;
import com.mz.mi.net2.DataCallback;
import com.mz.mi.net2.StatusCallback;
import com.mz.mi.response.StringParser;
import com.mz.mi.ui.activity.WebViewActivity;
import com.mz.mi.ui.activity.base.BaseBarActivity;
import com.mz.mi.ui.adapter.BankCardAdapter;
import com.mz.mi.ui.dialog.BindLimitDialog;
import com.mz.mi.ui.dialog.ConfirmDialog;
import com.mz.mi.util.AppUtils;
import com.mz.mi.util.JsonUtils;
import com.mz.mi.util.StatisticsUtils;
import com.mz.mi.view.SwipeRecyclerView;
import com.mz.mi.view.ToolBarLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class MyBankListActivity extends BaseBarActivity {
    @BindView(R.id.tv_bank_card_list_blank_desc)
    TextView tvBlankDesc;
    @BindView(R.id.tv_bank_card_list_limit)
    TextView tvLimitDesc;
    @BindView(R.id.recycler_view_bank_card_list)
    SwipeRecyclerView mRecyclerView;
    @BindView(R.id.btn_bank_card_list_bind_card)
    Button btnBindCard;
    /**
     * The same list instance is handed to BankCardAdapter, so every later change clears, adds to
     * or removes from it in place and then notifies the adapter; assigning a new list here would
     * leave the adapter drawing the old one.
     */
    private List<BankCard> bankCards = new ArrayList<>();
    private BankCardAdapter bankCardAdapter;
    /**
     * The default of 5 and a null bindLimitMsg apply only until the first successful load
     * overwrites both from the server response.
     */
    private int limitCount = 5;
    private String bindLimitMsg;

    @Override
    public int getLayoutId() {
        return R.layout.act_bank_card_list;
    }

    @Override
    public void initViews() {
        // The same page name is the toolbar title, and the same literal is reported to
        // StatisticsUtils in onResume and onPause.
        pageName = "银行卡";
        setFinishOnBackClick(true);
        // The right-hand toolbar text logs an event and opens WebViewActivity with ApiUrls.o as
        // its web_url and the same literal as its title.
        toolBar.setTitle(pageName).
                setRightText("说明").setRightTextVisibility(View.VISIBLE).setRightTextClickListener(new ToolBarLayout.OnRightTextClickListener() {
            @Override
            public void onClick(View view) {
                StatisticsUtils.onEvent(context,"pageloss_click_bankcard_explain_key127");
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("title", "说明");
                intent.putExtra("web_url", ApiUrls.o);
                startActivity(intent);

            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        bankCardAdapter = new BankCardAdapter(context, bankCards);
        mRecyclerView.setAdapter(bankCardAdapter);
        // Listeners are attached last because they use mRecyclerView, btnBindCard and the adapter,
        // all of which must already be bound and set.
        initListeners();
    }



    private void initListeners() {
        mRecyclerView.setOnUnbindListener(new SwipeRecyclerView.OnUnbindListener() {
            @Override
            public void onUnbind(View view, int position) {
                StatisticsUtils.onEvent(context,"jiebang_bank_key");
                // The swipe position indexes bankCards directly; both the card id and this
                // position are carried through confirmUnbind into unbindCard.
                BankCard delCard = bankCards.get(position);
                String id = delCard.getId();
                confirmUnbind(id, position);

            }
        });

        btnBindCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticsUtils.onEvent(context,"pageloss_click_bankcard_bindbankcard_key128");
                // With limitCount 5 and five cards loaded, 5 >= 5, so only the limit dialog shows
                // and no bind request is sent; with four cards the request goes out.
                if (bankCards.size() >= limitCount) {
                    BindLimitDialog bindLimitDialog = new BindLimitDialog(context, bindLimitMsg);
                    bindLimitDialog.show();
                } else {
                    StatisticsUtils.onEvent(context,"bangka_bank_key");
                    startBindCard();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        StatisticsUtils.onPageStart(context, "银行卡");
        // Loading here rather than in initViews makes the list refresh each time the user comes
        // back to this screen, for example after the bind-card web page closes.
        loadBankCards();
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsUtils.onPageEnd(context, "银行卡");
    }

    /**
     * 请求银行卡列表
     */
    private void loadBankCards() {
        HttpClient.request(this, ApiUrls.ah, new ResponseCallback() {
            @Override
            public void onStart() {
                // The loading indicator is shown when the request starts and hidden first thing in
                // both onSuccess and onError.
                progressDialog.showLoading();
            }

            @Override
            public void onSuccess(Object o) {

                progressDialog.hideLoading();
                JSONObject jsonObject = JsonUtils.parseObject((String) o);
                String status = JsonUtils.getString(jsonObject, "status");
                // Success is the status string "0"; the description, limit, limit message and card
                // list are read only in this branch.
                if (status.equals("0")) {
                    String description = JsonUtils.getString(jsonObject, "description");
                    // An empty description leaves whatever text tvLimitDesc already had.
                    if (!TextUtils.isEmpty(description)) {
                        tvLimitDesc.setText(description);
                    }
                    //银行卡限制数目
                    limitCount = JsonUtils.getInt(jsonObject, "limitCount");
                    //银行卡绑定限制提示语
                    bindLimitMsg = JsonUtils.getString(jsonObject, "bindLimitMsg");
                    //银行卡列表
                    String listData = JsonUtils.getString(jsonObject, "bankCards");
                    List<BankCard> list = JsonUtils.parseList(listData, BankCard[].class);
                    // A null or empty parsed list hides the recycler and shows the blank
                    // description; the adapter is not notified in that branch.
                    if (list != null && list.size() > 0) {
                        // Clearing before addAll makes each reload replace the cards rather than
                        // append to them.
                        if (bankCards.size() > 0) {
                            bankCards.clear();
                        }
                        bankCards.addAll(list);
                        tvBlankDesc.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                        bankCardAdapter.notifyDataSetChanged();
                    } else {
                        mRecyclerView.setVisibility(View.GONE);
                        tvBlankDesc.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Any other status only shows the server's errorMsg as a toast; the list and
                    // views stay as they were.
                    String errorMsg = JsonUtils.getString(jsonObject, "errorMsg");
                    AppUtils.showToastText(context, errorMsg);
                }

            }

            @Override
            public void onError(VolleyError error) {
                progressDialog.hideLoading();
                ErrorHandler.handle(context, error);

            }
        });
    }

    /**
     * 请求绑卡
     */
    private void startBindCard() {
        HashMap<String, String> paramMap = new HashMap<>();
        // The error and return URLs sent with the bind request are the same app-scheme address.
        paramMap.put("errorUrl", "mzlicai://close");
        paramMap.put("returnUrl", "mzlicai://close");
        // The request goes through StringParser with common parameters; the response data string
        // reaches onData and a reported status reaches onStatus.
        new StringParser(context).postWithCommonParams(ApiUrls.ai, paramMap)
                .setDataCallback(new DataCallback<String>() {
                    @Override
                    public void onData(String data) {
                        JSONObject jsonObject = JsonUtils.parseObject(data);
                        String url = JsonUtils.getString(jsonObject, "url");
                        // An empty url does nothing, so the user stays on this screen with no
                        // message.
                        if (!TextUtils.isEmpty(url)) {
                            Intent intent = new Intent(context, WebViewActivity.class);
                            intent.putExtra("is_use_title", true);
                            intent.putExtra("web_url", url);
                            startActivity(intent);
                        }
                    }
                })
                .setStatusCallback(new StatusCallback() {
                    @Override
                    public void onStatus(String status, String json) {
                        // A status equal to the literal checked reads hfCustodyVo from the JSON,
                        // parses it with AppUtils.parseDeposit and passes the result to
                        // AppUtils.openDeposit; every other status shows errorMsg.
                        if (TextUtils.equals(status, "213213")) {
                            String hfCustodyVo = JsonUtils.getString(json, "hfCustodyVo");
                            AppUtils.openDeposit(context, AppUtils.parseDeposit(hfCustodyVo));
                        } else {
                            String errorMsg = JsonUtils.getString(json, "errorMsg");
                            AppUtils.showToastText(context, errorMsg);
                        }
                    }
                });
    }

    /**
     * 解绑银行卡确认
     */
    private void confirmUnbind(final String cardId, final int position) {
        // This request only fetches the confirmation text; no card is removed until unbindCard
        // succeeds.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", cardId);
        HttpClient.postForm(this, ApiUrls.aj, params, new ResponseCallback() {
            @Override
            public void onStart() {
                progressDialog.show();
            }

            @Override
            public void onSuccess(Object o) {
                progressDialog.hideLoading();
                JSONObject jsonObject = JsonUtils.parseObject(o.toString());
                String status = JsonUtils.getString(jsonObject, "status");
                // errorMsg does double duty: it is the dialog message when status is "0" and the
                // toast text otherwise.
                final String errorMsg = JsonUtils.getString(jsonObject, "errorMsg");
                if (TextUtils.equals(status, "0")) {
                    ConfirmDialog confirmDialog = new ConfirmDialog(context, R.style.Common_Dialog, null,
                            errorMsg, "取消", "确定解绑", new ResultCallback() {
                        @Override
                        public void onResult(Object object) {
                            // The dialog reports an int result; only 2 leads to unbindCard, and
                            // any other value ends the flow with no request.
                            int i = (int) object;
                            if (2 == i) {
                                unbindCard(cardId, position);
                            }
                        }
                    });
                    confirmDialog.show();

                } else {
                    AppUtils.showToastText(context, errorMsg);
                }
            }

            @Override
            public void onError(VolleyError error) {
                progressDialog.hideLoading();
                ErrorHandler.handle(context, error);
            }
        });
    }

    /**
     * 解绑银行卡
     */
    private void unbindCard(String cardId, final int position) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", cardId);
        HttpClient.postForm(this, ApiUrls.ak, params, new ResponseCallback() {
            @Override
            public void onStart() {
                progressDialog.show();
            }

            @Override
            public void onSuccess(Object o) {
                progressDialog.hideLoading();
                JSONObject jsonObject = JsonUtils.parseObject(o.toString());
                // Here status is read as an int and compared with 0, while the other handlers
                // compare the string "0".
                int status = JsonUtils.getInt(jsonObject, "status");
                if (status == 0) {
                    // Removing by the position captured at swipe time picks the right card only if
                    // bankCards has not been reloaded since.
                    bankCards.remove(position);
                    bankCardAdapter.notifyDataSetChanged();

                    // Removing the last card switches to the blank description, matching what
                    // loadBankCards shows for an empty list.
                    if (bankCards.size() == 0) {
                        mRecyclerView.setVisibility(View.GONE);
                        tvBlankDesc.setVisibility(View.VISIBLE);
                    }
                }
                // The errorMsg toast is shown after both success and failure, so the server's text
                // serves as the result message either way.
                String errorMsg = JsonUtils.getString(jsonObject, "errorMsg");
                AppUtils.showToastText(context, errorMsg);
            }

            @Override
            public void onError(VolleyError error) {
                progressDialog.hideLoading();
                ErrorHandler.handle(context, error);
            }
        });

    }
}
