/*
 * Drives a wallet screen that loads wallet data on every resume and feeds it to two fragments. The
 * front fragment comes from the layout and is refreshed on each load. The behind fragment is
 * created once, on the first successful load, from three front texts and two behind values, and is
 * then placed into its container. The extract and buy buttons either start their action or, when
 * their flag is false, open a description URL. The login button and the button row swap visibility
 * based on login state.
 */
package com.mz.mi.ui.activity.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.mz.mi.R;
import com.mz.mi.global.AppConfig;
import com.mz.mi.net.ErrorHandler;
import com.mz.mi.net.HttpClient;
import com.mz.mi.net.ResponseCallback;
import com.mz.mi.callback.ApiUrls;
import com.mz.mi.data.entity.WalletData;
import com.mz.mi.util.CommonUtil;
import com.mz.mi.util.StatisticsUtils;
import com.mz.mi.util.JsonUtils;
import com.mz.mi.util.helper.WalletPurchaser;
import com.mz.mi.ui.activity.base.BaseBarActivity;
import com.mz.mi.ui.activity.deal.RedeemActivity;
import com.mz.mi.ui.activity.login.LoginRegisterActivity;
import com.mz.mi.ui.fragment.WalletBehindFragment;
import com.mz.mi.ui.fragment.WalletFrontFragment;

import java.util.ArrayList;

/**
 * 钱袋
 */
public class WalletActivity extends BaseBarActivity {
    /**
     * Both flags default to true. When one is false, tapping its button opens the matching
     * description URL instead of acting, and `updateButtonColors` paints the text black instead of
     * orange.
     */
    public boolean extractEnabled = true;
    public boolean buyEnabled = true;
    /**
     * Sent as the product id when buying; an empty string until something assigns it.
     */
    public String productId = "";
    /**
     * Null until the first successful parse; while it is null, every extract or buy tap is
     * ignored.
     */
    public WalletData walletData;

    private WalletPurchaser productHelper;

    private LinearLayout extractBuyLayout;
    private Button extractButton;
    private Button buyButton;
    private Button loginButton;

    private WalletFrontFragment frontFragment;
    private WalletBehindFragment behindFragment;

    /**
     * Reused across loads: cleared and refilled in place, in a fixed order, with three front texts
     * and two behind values.
     */
    private ArrayList<String> frontTexts = new ArrayList<>();
    private ArrayList<String> behindValues = new ArrayList<>();

    /**
     * Makes the behind fragment get created and inserted only on the first successful load.
     */
    private boolean firstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_wallet);
        initViews();
        initListeners();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (AppConfig.forceLogout) {
            AppConfig.restartCode = 1;
            finish();
        } else if (AppConfig.needLogin) {
            AppConfig.restartCode = 3;
            finish();
        }
    }

    private void initViews() {
        title = "示例钱袋";
        toolBar.setTitle(title);
        setFinishEnabled(true);
        // The front fragment is declared in the layout and looked up by container id; the behind
        // fragment is created in code later.
        frontFragment = (WalletFrontFragment) getSupportFragmentManager().findFragmentById(R.id.fl_wallet_front);
        extractBuyLayout = (LinearLayout) findView(R.id.ll_wallet_extract_buy);
        extractButton = (Button) findView(R.id.btn_wallet_extract);
        buyButton = (Button) findView(R.id.btn_wallet_buy);
        loginButton = (Button) findView(R.id.btn_wallet_login);
        // Only hides the button row and shows the login button when logged out; `onResume` does
        // the reverse once the user is logged in.
        updateLoginView();
        productHelper = new WalletPurchaser(context);
    }

    private void initListeners() {
        ButtonClickListener clickListener = new ButtonClickListener();
        buyButton.setOnClickListener(clickListener);
        extractButton.setOnClickListener(clickListener);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(), LoginRegisterActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the button row after a login made on another screen, then reloads, so the data
        // refreshes each time the screen returns, including right after `onCreate`.
        if (CommonUtil.isLoggedIn(context)) {
            extractBuyLayout.setVisibility(View.VISIBLE);
            loginButton.setVisibility(View.GONE);
        }
        loadWallet();
    }

    public void loadWallet() {
        HttpClient.request(context, ApiUrls.WALLET_URL, new ResponseCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object object) {
                // If parsing yields null, the lists and fragments keep their previous contents.
                walletData = JsonUtils.fromJson(object.toString(), WalletData.class);
                if (walletData != null) {
                    if (frontTexts != null && frontTexts.size() > 0) {
                        frontTexts.clear();
                    }
                    // The order of these adds is the order the fragments receive, so reordering
                    // shifts which text lands where.
                    frontTexts.add(walletData.getCheckinTimeText());
                    frontTexts.add(walletData.getDescriptionText());
                    frontTexts.add(walletData.getInvestmentRecordText());
                    if (behindValues != null && behindValues.size() > 0) {
                        behindValues.clear();
                    }
                    behindValues.add(walletData.getCheckinTime());
                    behindValues.add(walletData.getDescription());
                    // The first load refreshes the front fragment and then builds the behind
                    // fragment from the just-filled lists. Later loads only refresh the front
                    // fragment.
                    if (firstLoad) {
                        frontFragment.refreshData();
                        behindFragment = WalletBehindFragment.newInstance(frontTexts, behindValues);
                        replaceFragment(R.id.fl_wallet_behind, behindFragment);
                        firstLoad = false;
                    } else {
                        if (frontFragment != null) {
                            frontFragment.refreshData();
                        }
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                ErrorHandler.handle(context, error);
            }
        });
    }

    /**
     * Maps each enabled flag to orange and each disabled flag to black text, so callers should run
     * it after changing `extractEnabled` or `buyEnabled`.
     */
    public void updateButtonColors() {
        if (extractEnabled) {
            extractButton.setTextColor(context.getResources().getColor(R.color.tv_orange));
        } else {
            extractButton.setTextColor(context.getResources().getColor(R.color.black_text));
        }
        if (buyEnabled) {
            buyButton.setTextColor(context.getResources().getColor(R.color.tv_orange));
        } else {
            buyButton.setTextColor(context.getResources().getColor(R.color.black_text));
        }
    }

    private void updateLoginView() {
        if (!CommonUtil.isLoggedIn(context)) {
            extractBuyLayout.setVisibility(View.GONE);
            loginButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * `commitAllowingStateLoss` lets the transaction commit even if a response arrives after the
     * activity saved its state. If an `IllegalStateException` is still thrown, it is only logged,
     * and the behind fragment is not shown.
     */
    private void replaceFragment(@IdRes int containerViewId, Fragment fragment) {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(containerViewId, fragment);
            fragmentTransaction.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the purchase helper created in `initViews`.
        if (productHelper != null) {
            productHelper.release();
        }
    }

    /**
     * One listener serves both the extract and buy buttons and dispatches on the view id; it does
     * nothing until `walletData` is loaded.
     */
    class ButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (walletData != null) {
                switch (v.getId()) {
                    case R.id.btn_wallet_extract:
                        if (!extractEnabled) {
                            CommonUtil.openUrl(context, walletData.getCashableDesc());
                        } else {
                            // Logs a statistics event before opening `RedeemActivity` with type 1.
                            StatisticsUtils.onEvent(context, "redeem_qiandai_key");
                            Intent intent = new Intent(context, RedeemActivity.class);
                            intent.putExtra("type", 1);
                            startActivity(intent);
                        }
                        break;
                    case R.id.btn_wallet_buy:
                        if (!buyEnabled) {
                            CommonUtil.openUrl(context, walletData.getBuyableDesc());
                        } else {
                            // Starts a purchase of `productId` with the "WALLET_PRODUCT" tag
                            // through the helper.
                            productHelper.purchase(productId, "WALLET_PRODUCT");
                        }
                        break;
                }
            }
        }
    }
}
