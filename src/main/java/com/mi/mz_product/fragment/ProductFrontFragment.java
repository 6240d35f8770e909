/*
 * Renders a product summary: raised and remaining amount with an animated progress bar, rate,
 * minimum purchase, term, promotion list, trade rules and a period timeline. initView must run
 * first: it binds the views, hides the product block and registers click listeners. bindProduct
 * then fills everything from a ProductEntity and calls showBasicInfo, showTermInfo and
 * showTradeRules in that order. showTermInfo picks a timeline layout from the structural type and
 * the lend-mode and mismatch flags, and each layout needs a period list of one exact size (3, 4 or
 * 5). The click handlers later read serial, singleTailPage, extraTermRange and activities, which
 * the binding steps save in fields.
 */
package com.mi.mz_product.fragment;

import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cydatix.lib.ui.util.UiUtils;
import com.mi.mz_product.R;
import com.mi.mz_product.helper.ProgressBarDownTimer;
import com.mi.mz_product.model.ProductEntity;
import com.mi.mz_product.model.ProductEntity.ActivityBean;
import com.mi.mz_product.model.ProductEntity.ProductBean;
import com.mi.mz_product.view.ProductDealRuleLayout;
import com.mz.mi.config.AppConstants;
import com.mz.mi.router.Navigator;
import com.mz.mi.common_base.base.MzFragment;
import com.mz.mi.common_base.utils.AppInfoUtils;
import com.mz.mi.common_base.util.ConfigUtils;
import com.mz.mi.common_base.util.DensityUtils;
import com.mz.mi.common_base.utils.EventTracker;
import com.mz.mi.common_base.utils.FormatUtils;
import com.mz.mi.common_base.dialog.AlertDialogBuilder;
import com.mz.mi.common_base.helper.WebHelper;
import com.mz.mi.common_base.view.adapter.ListAdapter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * @desc 项目主页面Fragment
 */
public class ProductFrontFragment extends MzFragment implements View.OnClickListener {


    /**
     * Set in initView. Every later findViewById call goes through it, so no binding may run before
     * initView.
     */
    private View           rootView;
    TextView    percentText;
    ProgressBar progressBar;
    ListView    activityList;
    /**
     * 募集金额
     */
    TextView    productLines;
    TextView    residualShareText;
    LinearLayout productLayout;
    /**
     * Saved by bindProduct and opened as a web page when the red tag is tapped.
     */
    private String singleTailPage;
    TextView    rateText;
    /**
     * 期限
     */
    TextView    dateText;
    /**
     * 不确定具体日期图标
     */
    ImageView   notSureDateIcon;
    TextView    activeText;
    TextView    investmentText;
    View        tagDivider;
    TextView    transferTagText;
    TextView    preProfitText;
    TextView    progressText0;
    TextView    progressText1;
    TextView    progressText2;
    TextView    directText0;
    TextView    directText1;
    TextView    directText2;
    TextView    directText3;
    TextView    progressDescText;
    ImageView directDescIcon;
    ImageView profitHistoryIcon;


    /**
     * bindProduct sets this before calling showTermInfo, which uses it to pick the timeline
     * layout.
     */
    protected String structuralType;// 结构类型
    /**
     * Saved by bindProduct and formatted into the URL that the "know" row opens.
     */
    private String serial;
    /**
     * Backs both the list adapter and the item click handler, so positions in the list map
     * straight to indexes here.
     */
    private List<ProductEntity.ActivityBean> activities = new ArrayList<>();
    /**
     * Stays empty unless showTermInfo finds a positive extra term. It is then quoted in the
     * uncertain-date dialog.
     */
    private String extraTermRange = "";



    /**
     * Needs rootView, so it is only called from initView after that field is set.
     */
    private void bindViews() {
        percentText = (TextView) rootView.findViewById(R.id.tv_baifen_value);
        progressBar = (ProgressBar) rootView.findViewById(R.id.pb_progressbar);
        activityList = (ListView) rootView.findViewById(R.id.product_activity_list);
        productLines = (TextView) rootView.findViewById(R.id.product_lines);
        residualShareText = (TextView) rootView.findViewById(R.id.product_residual_share);
        productLayout = (LinearLayout) rootView.findViewById(R.id.rl_product);
        rateText = (TextView) rootView.findViewById(R.id.product_content_rate);
        dateText = (TextView) rootView.findViewById(R.id.product_content_date);
        notSureDateIcon = (ImageView) rootView.findViewById(R.id.product_content_not_sure_date_iv);
        activeText = (TextView) rootView.findViewById(R.id.product_content_active);
        investmentText = (TextView) rootView.findViewById(R.id.product_content_investment);
        tagDivider = rootView.findViewById(R.id.view_product_content_tag_divider);
        transferTagText = (TextView) rootView.findViewById(R.id.tv_product_content_transfer_tag);
        preProfitText = (TextView) rootView.findViewById(R.id.tv_pre_profit);
        progressText0 = (TextView) rootView.findViewById(R.id.product_progress_tv0);
        progressText1 = (TextView) rootView.findViewById(R.id.product_progress_tv1);
        progressText2 = (TextView) rootView.findViewById(R.id.product_progress_tv2);
        directText0 = (TextView) rootView.findViewById(R.id.product_direct_tv0);
        directText1 = (TextView) rootView.findViewById(R.id.product_direct_tv1);
        directText2 = (TextView) rootView.findViewById(R.id.product_direct_tv2);
        directText3 = (TextView) rootView.findViewById(R.id.product_direct_tv3);
        progressDescText = (TextView) rootView.findViewById(R.id.product_progress_desc);
        directDescIcon = (ImageView) rootView.findViewById(R.id.direct_desc_iv);
        profitHistoryIcon = (ImageView) rootView.findViewById(R.id.profit_history_explain);

    }

    @Override
    public int getLayoutId() {
        return R.layout.product_frag_product_front;
    }

    @Override
    public void initView(View view) {
        this.rootView = view;

        bindViews();
        // The product block stays hidden until bindProduct makes it visible.
        productLayout.setVisibility(View.GONE);
        preProfitText.setText(ConfigUtils.getRateLabel());

        // The red-tag slide (from 68dp to the right, over 1200ms) plays only while the flag is
        // unset, and the flag is set at once so later calls skip it.
        if (!ConfigUtils.isRedTagAnimShown()) {
            TranslateAnimation translateAnimation = new TranslateAnimation(DensityUtils.dp2px(context, 68), 0, 0, 0);
            translateAnimation.setDuration(1200);
            view.findViewById(R.id.icon_red_tag).startAnimation(translateAnimation);
            ConfigUtils.setRedTagAnimShown(true);
        }
        view.findViewById(R.id.product_content_know_ll).setOnClickListener(this);
        view.findViewById(R.id.icon_red_tag).setOnClickListener(this);
        profitHistoryIcon.setOnClickListener(this);

        activityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards against clicks before any activities are bound.
                if (activities.isEmpty()) {
                    return;
                }

                // An item without a URL is ignored.
                ActivityBean activityBean = activities.get(position);
                if (activityBean != null && !TextUtils.isEmpty(activityBean.getUrl())) {
                    Navigator.getInstance().openWeb(context, WebHelper.getBundle(activityBean.getUrl()));
                }
            }
        });
        notSureDateIcon.setOnClickListener(this);
    }

    /**
     * Returns true when the product has no activities. initView must have run first, since every
     * view field is used here.
     */
    public boolean bindProduct(ProductEntity productEntity) {
        boolean isEmptyList;
        ProductBean product = productEntity.getProduct();

        serial = productEntity.getProduct().getSerial();
        productLayout.setVisibility(View.VISIBLE);

        singleTailPage = productEntity.getSingleTailPage();
        ProductBean productBean = productEntity.getProduct();
        structuralType = productBean.getStructuralType();
        // The red tail-offer tag appears only for the last bill.
        if (productEntity.isLastBill()) {
            rootView.findViewById(R.id.icon_red_tag).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.icon_red_tag).setVisibility(View.GONE);
        }

        productLines.setText("募集金额" + FormatUtils.formatMoney(productBean.getTotalAmount() + "", true) + "元");
        // 剩余金额，保留两位小数
        double residual = productBean.getTotalAmount() - productBean.getSoldAmount();
        String amount = new DecimalFormat("#,##0.00").format(residual);
        /**
         * 售罄或已兑付时进度显示100%，剩余金额为0
         */
        int value;
        // Sold-out and honoured products are forced to 100% and 0.00. Otherwise the percentage is
        // truncated, so selling 2 of 3 units gives 66.
        if ("SOLDOUT".equals(product.getStatus()) || "HONOUR".equals(product.getStatus())) {
            amount = "0.00";
            value = 100;
        } else {
            value = (int) (100.0 * productBean.getSoldAmount() / productBean.getTotalAmount());
        }
        residualShareText.setText("剩余金额" + amount + "元");
        /**
         * 进度条的实现
         */
        LinearLayout tv_baifen_value_ll = (LinearLayout) rootView.findViewById(R.id.tv_baifen_value_ll);
        LinearLayout pb_progressbar_iv_ll = (LinearLayout) rootView.findViewById(R.id
                .pb_progressbar_iv_ll);
        // The target percent, screen width and a 6dp offset go to ProgressBarDownTimer with the
        // percent label, the bar and both of their containers.
        int width = DensityUtils.getScreenWidth(context);
        int x35 = DensityUtils.dp2px(context, 6);
        new ProgressBarDownTimer(x35, width, value, 1000, 10, percentText,
                pb_progressbar_iv_ll, progressBar, tv_baifen_value_ll).start();
        // Clearing and refilling keeps the same list instance that the click handler indexes.
        activities.clear();
        activities.addAll(productEntity.getActivity());
        // The activity section is only ever hidden here, never shown again, so it stays hidden on
        // a rebind that does have activities.
        if (activities.isEmpty()) {
            rootView.findViewById(R.id.product_id_view_active_ll).setVisibility(View.GONE);
        }
        setupActivityList();
        // Sizes the list from its adapter, so it must follow setupActivityList.
        AppInfoUtils.setListViewHeight(activityList);

        showBasicInfo(productEntity);
        showTermInfo(productEntity);
        showTradeRules(productEntity);

        // activities is initialised at declaration and never reassigned, so this reduces to
        // isEmpty.
        isEmptyList = activities == null || activities.isEmpty();
        return isEmptyList;
    }

    /**
     * Adds one rule row per trade rule, with thin dividers between rows.
     */
    private void showTradeRules(ProductEntity productEntity) {
        List<ProductEntity.TraderuleBean> traderuleBeanList = productEntity.getTraderule();

        // With no rules the method returns before clearing, so rows from an earlier bind stay on
        // screen.
        if (traderuleBeanList == null || traderuleBeanList.isEmpty()) return;

        LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.deal_rule_root);
        // Clearing first stops rows from piling up when bindProduct runs again.
        layout.removeAllViews();
        int traderuleBeanListSize = traderuleBeanList.size();
        for (int i = 0; i < traderuleBeanListSize; i++) {
            ProductEntity.TraderuleBean traderuleBean = traderuleBeanList.get(i);
            ProductDealRuleLayout ruleLayout = new ProductDealRuleLayout(context);
            ruleLayout.setRuleView(traderuleBean);
            layout.addView(ruleLayout);

            // 增加分割线
            View netty = new View(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup
                    .LayoutParams.MATCH_PARENT, 1);
            params.setMargins(DensityUtils.dp2px(context, 16), 0, 0, 0);
            netty.setLayoutParams(params);
            netty.setBackgroundColor(ContextCompat.getColor(context, R.color.gray4));
            // A divider is created on every pass but added only between rows, so three rules give
            // two dividers.
            if (i != (traderuleBeanListSize - 1)) {
                layout.addView(netty);
            }
        }
    }

    /**
     * 加载项目信息中活动部分
     */
    private void setupActivityList() {
        ListAdapter.ItemRenderer<ActivityBean> adapterFactory = new ListAdapter.ItemRenderer<ActivityBean>() {
            @Override
            public View createView(LayoutInflater inflater, int position, ActivityBean item) {
                // Inflated with a null parent, so the item's own root layout params are not
                // applied from a parent.
                return LayoutInflater.from(context).inflate(R.layout.home_activity_listitem, null);
            }

            @Override
            public void bindItem(View view, int position, ActivityBean item) {
                ((TextView) view.findViewById(R.id.home_activity_listitem_id_name)).setText(item
                        .getDescription());
            }
        };

        // If the fragment is detached, no adapter is set and the list keeps whatever it had.
        if (getActivity() != null) {
            ListAdapter adapter = new ListAdapter<>(getActivity().getLayoutInflater(),
                    adapterFactory);
            activityList.setAdapter(adapter);
            adapter.setData(activities);
        }
    }

    /**
     * Fills the rate, minimum purchase, transfer tag and rate-plus label.
     */
    protected void showBasicInfo(ProductEntity productEntity) {
        ProductBean productBean = productEntity.getProduct();
        String value = FormatUtils.formatRate(productBean.getInterestRate() + "");
        rateText.setText(value);

        // The cast truncates the minimum amount, so 100.5 shows as "100元起购".
        String buyMoney = (int) productBean.getMinAmount() + "元起购";
        investmentText.setText(buyMoney);

        // For lend mode "1" the tag shows the purchase text when mismatch is "1", or "平台直投"
        // otherwise. Any other lend mode hides the tag and its divider.
        if ("1".equals(productBean.getLendMode())) {
            if ("1".equals(productBean.getMismatch())) {
                transferTagText.setText(buyMoney);
            } else {
                transferTagText.setText("平台直投");
            }
        } else {
            transferTagText.setVisibility(View.GONE);
            tagDivider.setVisibility(View.GONE);
        }

        try {
            String plusMsg = productBean.getPlusMsg();
            // The message loses its first two characters and its last one. A message "ab1.5c"
            // becomes "%+1.5%".
            if (!"".equals(plusMsg)) {
                plusMsg = plusMsg.substring(2, plusMsg.length() - 1);
                activeText.setText("%+" + plusMsg + "%");
            } else {
                activeText.setText("%");
            }
        } catch (Exception e) {
            activeText.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Branch order matters. The equal-instalment type wins first, then lend mode and mismatch both
     * "1", then all other cases, split by lend mode.
     */
    protected void showTermInfo(ProductEntity productEntity) {
        String term = productEntity.getProduct().getTerm();
        if ("AVERAGE_CAPITAL_PLUS_INTEREST".equals(structuralType)) {
            showSameDeadlinePeriods(productEntity);
        } else if ("1".equals(productEntity.getProduct().getLendMode()) && "1".equals(productEntity.getProduct().getMismatch())) {
            // This replaces the purchase text showBasicInfo set just before, so showTermInfo must
            // run after it.
            dateText.setText("锁定期" + productEntity.getProduct().getTerm() + "天");
            investmentText.setText("可长期持有");
            showDirectModePeriods(productEntity);
        } else {
            EventTracker.onEvent(context, "dingqi_info_key");
            dateText.setText(UiUtils.getString(R.string.product_deadline, term));
            if ("1".equals(productEntity.getProduct().getLendMode())) {
                List<String> periodList = productEntity.getPeriodList();

                int extraTermInt = 0;
                if (!TextUtils.isEmpty(productEntity.getProduct().getExtraTerm())) {
                    // A non-numeric extra term throws NumberFormatException, which is not caught
                    // here.
                    extraTermInt = Integer.parseInt(productEntity.getProduct().getExtraTerm());
                }

                if (extraTermInt > 0) {
                    // The two ints are added before string joining. Term 30, extra 5 and maxTerm
                    // 40 give range "35-40" and text "服务期35-40天".
                    extraTermRange = Integer.parseInt(productEntity.getProduct().getTerm()) +
                            extraTermInt + "-" + productEntity.getProduct().getMaxTerm();
                    String maxTerm = "服务期" + (extraTermInt + Integer.parseInt(productEntity.getProduct()
                            .getTerm())) + "-" + productEntity.getProduct().getMaxTerm() + "天";
                    dateText.setText(maxTerm);
                    // The icon opens a dialog that quotes extraTermRange, so it is shown only once
                    // that field is set.
                    notSureDateIcon.setVisibility(View.VISIBLE);
                }

                showPeriodsWithPlan(productEntity, periodList);
            } else {
                showNormalPeriods(productEntity);
            }
        }
    }

    /**
     * Colours its span with blue2. A click on it does nothing.
     */
    private class BlueClickableSpan extends ClickableSpan {

        @Override
        public void onClick(View widget) {

        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ContextCompat.getColor(context, R.color.blue2));
        }
    }

    /**
     * Needs exactly four entries: three step labels and a plan description. Any other size leaves
     * the layout untouched.
     */
    private void showDirectModePeriods(final ProductEntity productEntity) {
        List<String> periodList = productEntity.getPeriodList();
        if (periodList == null || periodList.size() != 4) return;
        rootView.findViewById(R.id.product_intro_root_id).setVisibility(View.GONE);
        rootView.findViewById(R.id.product_intro_direct_root_id).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.product_progress_desc_ll).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.product_progress_desc_ll_line).setVisibility(View.VISIBLE);
        directText0.setText(periodList.get(0));
        directText1.setText(periodList.get(1));
        directText2.setText(periodList.get(2));
        directDescIcon.setVisibility(View.VISIBLE);
        directDescIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.getInstance().openWeb(context, WebHelper.getBundle(productEntity
                        .getDirectModeSecurityPlanUrl()));
            }
        });
        // 从第6个字符起的文字显示为蓝色
        String planDesc = periodList.get(3);
        progressDescText.setTextColor(ContextCompat.getColor(context, R.color.black3));
        // A transparent highlight means tapping the span leaves no background flash.
        progressDescText.setHighlightColor(ContextCompat.getColor(context, android.R.color.transparent));
        SpannableString spanText = new SpannableString(planDesc);
        spanText.setSpan(new BlueClickableSpan(), 6, planDesc.length(), Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        progressDescText.setText(spanText);
        // LinkMovementMethod is needed for the span to receive clicks at all.
        progressDescText.setMovementMethod(LinkMovementMethod.getInstance());
        progressDescText.setText(spanText);

        // The only caller, showTermInfo, reaches this method only when both flags are "1", so this
        // block runs on every call from it.
        if ("1".equals(productEntity.getProduct().getLendMode()) && "1".equals(productEntity.getProduct().getMismatch())) {

            directText3.setVisibility(View.INVISIBLE);
            rootView.findViewById(R.id.product_direct_plan_line).setVisibility(View.INVISIBLE);
            rootView.findViewById(R.id.product_direct_plan_tv).setVisibility(View.VISIBLE);
        }
    }

    /**
     * The layout is switched before the size check, so a list without exactly three entries leaves
     * the intro visible with its previous texts.
     */
    private void showNormalPeriods(ProductEntity productEntity) {
        rootView.findViewById(R.id.product_intro_root_id).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.product_intro_direct_root_id).setVisibility(View.GONE);

        List<String> periodList = productEntity.getPeriodList();
        if (periodList == null || periodList.size() != 3) return;

        progressText0.setText(periodList.get(0));
        progressText1.setText(periodList.get(1));
        progressText2.setText(periodList.get(2));
    }

    /**
     * Used for equal-instalment products. It shows the "know" row and the description, and puts
     * the period count into the term text.
     */
    private void showSameDeadlinePeriods(ProductEntity productEntity) {
        rootView.findViewById(R.id.product_intro_root_id).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.product_intro_direct_root_id).setVisibility(View.GONE);


        rootView.findViewById(R.id.product_content_know_ll).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.product_progress_desc_ll).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.product_progress_desc_ll_line).setVisibility(View.VISIBLE);

        progressDescText.setVisibility(View.VISIBLE);
        String mouthNum = productEntity.getProduct().getPeriod();
        dateText.setText(UiUtils.getString(R.string.product_same_deadline, mouthNum));


        List<String> periodList = productEntity.getPeriodList();
        // Only a four-entry list fills the steps and the description.
        if (periodList != null && periodList.size() == 4) {
            progressText0.setText(periodList.get(0));
            progressText1.setText(periodList.get(1));
            progressText2.setText(periodList.get(2));
            progressDescText.setText(periodList.get(3));
        }

        // showPeriodsWithPlan needs five entries, so a four-entry list filled above returns from
        // it at once. A five-entry list skips the block above and switches to the plan layout.
        if ("1".equals(productEntity.getProduct().getLendMode())) {
            showPeriodsWithPlan(productEntity, periodList);
        }
    }


    /**
     * Needs exactly five entries: four step labels and a plan description. It then swaps the intro
     * layout for the direct layout.
     */
    private void showPeriodsWithPlan(final ProductEntity productEntity, List<String> periodList) {
        if (periodList == null || periodList.size() != 5) {
            return;
        }

        rootView.findViewById(R.id.product_intro_root_id).setVisibility(View.GONE);
        rootView.findViewById(R.id.product_intro_direct_root_id).setVisibility(View.VISIBLE);

        rootView.findViewById(R.id.product_progress_desc_ll).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.product_progress_desc_ll_line).setVisibility(View.VISIBLE);
        directText0.setText(periodList.get(0));
        directText1.setText(periodList.get(1));
        directText2.setText(periodList.get(2));
        directText3.setText(periodList.get(3));
        directDescIcon.setVisibility(View.VISIBLE);
        directDescIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.getInstance().openWeb(context, WebHelper.getBundle(productEntity.getDirectModeSecurityPlanUrl()));
            }
        });
        // 从第6个字符起的文字显示为蓝色
        String planDesc = periodList.get(4);
        progressDescText.setTextColor(ContextCompat.getColor(context, R.color.black3));
        progressDescText.setHighlightColor(ContextCompat.getColor(context, android.R.color.transparent));
        SpannableString spanText = new SpannableString(planDesc);
        spanText.setSpan(new BlueClickableSpan(), 6, planDesc.length(), Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        progressDescText.setText(spanText);
        progressDescText.setMovementMethod(LinkMovementMethod.getInstance());
        progressDescText.setText(spanText);

        // When both flags are "1" the fourth step is hidden and a plan text is shown in its place.
        if ("1".equals(productEntity.getProduct().getLendMode()) && "1".equals(productEntity.getProduct().getMismatch())) {

            directText3.setVisibility(View.INVISIBLE);
            rootView.findViewById(R.id.product_direct_plan_line).setVisibility(View.INVISIBLE);
            rootView.findViewById(R.id.product_direct_plan_tv).setVisibility(View.VISIBLE);
        }
    }


    /**
     * Dispatches on the clicked view's id to the four listeners registered in initView.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.icon_red_tag) {
            EventTracker.onEvent(context, "pageloss_click_ptproduct_gettail_key63");
            // Opens the tail-offer page saved by bindProduct. Before any bind, singleTailPage is
            // still null.
            Navigator.getInstance().openWeb(context, WebHelper.getBundle("尾单优惠券", singleTailPage));
        } else if (id == R.id.product_content_know_ll) {
            // The URL is built from the serial saved by bindProduct.
            Navigator.getInstance().openWeb(context, WebHelper.getBundle("了解月月返", AppConstants.SAME_KNOW_URL.format(serial)));
        } else if (id == R.id.profit_history_explain) {
            EventTracker.onEvent(context, "pageloss_click_ptproduct_interestrate_key69");
            new AlertDialogBuilder(context)
                    .create()
                    .setMessage(ConfigUtils.getProfitHistoryExplain())
                    .showSingleButton(R.string.common_i_know);
        } else if (id == R.id.product_content_not_sure_date_iv) {
            EventTracker.onEvent(context, "historical_annual_key");
            // extraTermRange is inserted into the dialog text, for example "服务期35-40天…".
            new AlertDialogBuilder(context)
                    .create()
                    .setMessage("服务期" + extraTermRange + "天是由于节假日不兑付，产品服务期将延至最近的一个工作日。产品服务期于产品撮合成功时确定")
                    .showSingleButton(R.string.common_i_know);
        }
    }
}
