/*
 * Fills a product detail screen from a ProductEntity. initViews wires the click handlers and plays
 * a one-time slide-in of the tail-order tag, and bindProduct then writes amounts, the sold
 * percentage, the activity list, rate, deadline and trade rules into the bound views. The deadline
 * layout is picked by the product's structural type and its lendMode and mismatch flags. Each
 * period-list renderer expects a list of one fixed size and does nothing otherwise. Fields set in
 * bindProduct (serial, tail page URL, service-day range) are read later by onClick, so clicks
 * before binding build intents from null or empty values.
 */
package com.mz.mi.ui.fragment;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.mz.mi.R;
import com.mz.mi.callback.ApiUrls;
import com.mz.mi.data.entity.ProductEntity;
import com.mz.mi.prefs.ConfigManager;
import com.mz.mi.ui.activity.WebViewActivity;
import com.mz.mi.ui.adapter.ViewFactoryAdapter;
import com.mz.mi.ui.dialog.ConfirmDialog;
import com.mz.mi.util.AppUtils;
import com.mz.mi.util.MoneyFormatter;
import com.mz.mi.util.ScreenUtils;
import com.mz.mi.util.StatisticsUtils;
import com.mz.mi.view.progress.SoldProgressTimer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnClickListener itself so initViews can register this fragment on the know, tail-tag,
 * rate-explain and uncertain-date views, all handled by one switch in onClick.
 */
public class ProductFrontFragment extends NewBaseFragment implements View.OnClickListener {

    @BindView(R.id.tv_baifen_value)
    TextView baiFenTv;
    @BindView(R.id.pb_progressbar)
    ProgressBar lineProgressBar;
    @BindView(R.id.product_activity_list)
    ListView mActivityList;
    @BindView(R.id.product_lines)
    TextView productLines;
    @BindView(R.id.product_residual_share)
    TextView productResidualShare;
    @BindView(R.id.rl_product)
    LinearLayout rlProduct;
    @BindView(R.id.product_content_rate)
    TextView productContentRate;
    @BindView(R.id.product_content_date)
    TextView productContentDate;
    @BindView(R.id.product_content_not_sure_date_iv)
    ImageView notSureDate;
    @BindView(R.id.product_content_active)
    TextView productContentActive;
    @BindView(R.id.product_content_investment)
    TextView productContentInvestment;
    @BindView(R.id.view_product_content_tag_divider)
    View tagDivider;
    @BindView(R.id.tv_product_content_transfer_tag)
    TextView tvTransferTag;
    @BindView(R.id.product_progress_tv0)
    TextView progressTv0;
    @BindView(R.id.product_progress_tv1)
    TextView progressTv1;
    @BindView(R.id.product_progress_tv2)
    TextView progressTv2;
    @BindView(R.id.product_direct_tv0)
    TextView directTv0;
    @BindView(R.id.product_direct_tv1)
    TextView directTv1;
    @BindView(R.id.product_direct_tv2)
    TextView directTv2;
    @BindView(R.id.product_direct_tv3)
    TextView directTv3;
    @BindView(R.id.product_progress_desc)
    TextView progressDescTv;
    @BindView(R.id.direct_desc_iv)
    ImageView directDescIv;
    @BindView(R.id.profit_history_explain)
    ImageView profitHistoryExplain;

    /**
     * bindProduct clears and refills this list in place, and item clicks index into it by ListView
     * position.
     */
    private List<ProductEntity.ActivityBean> activityList = new ArrayList<>();
    private View rootView;
    /**
     * Stored by bindProduct for onClick: productSerial fills the know-page URL, and tailPageUrl is
     * the page opened from the tail tag.
     */
    private String productSerial;
    private String tailPageUrl;
    /**
     * Read by showDeadline to pick the equal-installment layout, so it must be set before
     * showDeadline runs, which bindProduct does.
     */
    protected String structuralType;
    /**
     * Starts empty and gets a value only when showDeadline finds a positive extra term; the
     * uncertain-date dialog splices it into its message.
     */
    private String serviceDaysRange = "";

    @Override
    public int getLayoutId() {
        return R.layout.frag_product_front;
    }

    @Override
    public void initViews(View rootView) {
        // Kept because the renderers look up many views by id that are not bound fields.
        this.rootView = rootView;
        // Hidden until bindProduct makes it visible, so an unbound fragment shows no product
        // block.
        rlProduct.setVisibility(View.GONE);

        // The temp pref flag lets the slide-in play only on the first initViews; once it has
        // played, the flag is stored as true.
        boolean last_bill = ConfigManager.getInstance(context).getTempPrefs().getBoolean("rob_last_order");
        if (!last_bill) {
            // Slides the tag from 68dp to the right of its place back to its place over 1200 ms.
            TranslateAnimation ani = new TranslateAnimation(ScreenUtils.dp2px(context, 68), 0, 0, 0);
            ani.setDuration(1200);
            rootView.findViewById(R.id.icon_red_tag).startAnimation(ani);
            ConfigManager.getInstance(context).getTempPrefs().putBoolean("rob_last_order", true);
        }
        rootView.findViewById(R.id.product_content_know_ll).setOnClickListener(this);
        rootView.findViewById(R.id.icon_red_tag).setOnClickListener(this);
        profitHistoryExplain.setOnClickListener(this);
        mActivityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Ignores clicks while the list is empty. Entries with no URL open nothing.
                if (activityList.isEmpty()) return;
                ProductEntity.ActivityBean entity = activityList.get(position);
                if (entity != null && !TextUtils.isEmpty(entity.getUrl())) {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("is_use_title", true);
                    intent.putExtra("web_url", AppUtils.buildUrl(context, entity.getUrl()));
                    startActivity(intent);
                }
            }
        });
        notSureDate.setOnClickListener(this);
    }


    /**
     * Must run after initViews, since it uses rootView and the bound views. Returns true when no
     * activities were bound.
     */
    public boolean bindProduct(final ProductEntity productEntity) {
        this.productSerial = productEntity.getProduct().getSerial();
        rlProduct.setVisibility(View.VISIBLE);
        tailPageUrl = productEntity.getSingleTailPage();
        final ProductEntity.ProductBean product = productEntity.getProduct();
        structuralType = product.getStructuralType();
        if (productEntity.isLastBill()) {
            rootView.findViewById(R.id.icon_red_tag).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.icon_red_tag).setVisibility(View.GONE);
        }

        productLines.setText("募集金额" + MoneyFormatter.format("" + product.getTotalAmount(), true) + "元");
        // Remaining amount is formatted with grouping and two decimals, e.g. total 100000 and sold
        // 25000.5 give 74,999.50.
        double residue = product.getTotalAmount() - product.getSoldAmount();
        DecimalFormat df = new DecimalFormat("#,##0.00");
        String residueStr = df.format(residue);
        // The percentage truncates toward zero: sold 9999 of 10000 gives 99, not 100.
        int baiFenValue = (int) (product.getSoldAmount() * 100.0 / product.getTotalAmount());
        // A SOLDOUT or HONOUR status overrides the computed values with 100% and 0.00 remaining.
        if ("SOLDOUT".equals(product.getStatus()) || "HONOUR".equals(product.getStatus())) {
            baiFenValue = 100;
            residueStr = "0.00";
        }
        productResidualShare.setText("剩余金额" + residueStr + "元");
        LinearLayout tv_baifen_ll = (LinearLayout) rootView.findViewById(R.id.tv_baifen_value_ll);
        LinearLayout soldBgIv = (LinearLayout) rootView.findViewById(R.id.pb_progressbar_iv_ll);
        int screen_width = ScreenUtils.getScreenWidth(context);
        int Froststage_min_width = ScreenUtils.dp2px(context, 6);
        // Hands the percentage, the screen width and a 6dp minimum width to the timer, together
        // with the views it updates.
        new SoldProgressTimer(Froststage_min_width, screen_width, baiFenValue, 1000, 10, baiFenTv, soldBgIv, lineProgressBar, tv_baifen_ll).start();

        activityList.clear();
        activityList.addAll(productEntity.getActivity());
        // An empty activity list hides the whole activity section.
        if (activityList.isEmpty()) {
            rootView.findViewById(R.id.product_id_view_active_ll).setVisibility(View.GONE);
        }
        setupActivityList();
        // Runs after the adapter is set, so the list height is fitted to the rows just supplied.
        AppUtils.fitListViewHeight(mActivityList);
        // showProductInfo must run before showDeadline, because one deadline branch overwrites
        // productContentInvestment with the long-hold text.
        showProductInfo(productEntity);
        showDeadline(productEntity);
        showTradeRules(productEntity);
        return activityList == null || activityList.isEmpty();
    }


    /**
     * Rule i fills the views named deal_rule_tv{i} and deal_rule_desc_tv{i}, resolved by name at
     * runtime, so the layout needs such a pair for every index in the list. Paragraph tags are
     * stripped from the content before HTML rendering.
     */
    private void showTradeRules(ProductEntity productEntity) {
        final List<ProductEntity.TraderuleBean> rules = productEntity.getTraderule();
        if (rules == null || rules.isEmpty()) return;
        for (int i = 0; i < rules.size(); i++) {
            ProductEntity.TraderuleBean rule = rules.get(i);
            int rTitleViewId = getResources().getIdentifier("deal_rule_tv" + i, "id", context.getPackageName());
            int rDescViewId = getResources().getIdentifier("deal_rule_desc_tv" + i, "id", context.getPackageName());
            ((TextView) rootView.findViewById(rTitleViewId)).setText(rule.getTitle());
            ((TextView) rootView.findViewById(rDescViewId)).setText(Html.fromHtml(rule.getContent().replace("<p>", "").replace("</p>", ""))
            );
        }
    }

    /**
     * Rows inflate the activity list item layout and show each activity's description.
     */
    private void setupActivityList() {
        ViewFactoryAdapter.ViewFactory<ProductEntity.ActivityBean> factory = new ViewFactoryAdapter.ViewFactory<ProductEntity.ActivityBean>() {

            @Override
            public View createView(LayoutInflater inflater, int position,
                                   ProductEntity.ActivityBean model) {
                return LayoutInflater.from(context).inflate(
                        R.layout.home_activity_listitem, null);
            }

            @Override
            public void bindView(View itemView, int position,
                                 ProductEntity.ActivityBean model) {
                TextView activity_desc = (TextView) itemView
                        .findViewById(R.id.home_activity_listitem_id_name);
                activity_desc.setText(model.getDescription());
            }

        };
        ViewFactoryAdapter<ProductEntity.ActivityBean> adapter = new ViewFactoryAdapter<ProductEntity.ActivityBean>(
                getActivity().getLayoutInflater(), factory);
        mActivityList.setAdapter(adapter);
        adapter.setItems(activityList);
    }

    protected void showProductInfo(final ProductEntity productEntity) {
        final ProductEntity.ProductBean product = productEntity.getProduct();
        String interestRate = MoneyFormatter.formatRate("" + product.getInterestRate());
        productContentRate.setText(interestRate);

        // The minimum amount is truncated to an int, e.g. 100.9 shows as 100 followed by the
        // purchase suffix; the same text may be reused for the transfer tag below.
        String date = (int) (product.getMinAmount()) + "元起购";
        productContentInvestment.setText(date);

        // lendMode "1" shows the transfer tag: with mismatch "1" it repeats the minimum-purchase
        // text, otherwise it shows a fixed direct-investment label. Other modes hide the tag and
        // its divider.
        if ("1".equals(product.getLendMode())) {
            if ("1".equals(product.getMismatch())) {
                tvTransferTag.setText(date);
            } else {
                tvTransferTag.setText("平台直投");
            }
        } else {
            tvTransferTag.setVisibility(View.GONE);
            tagDivider.setVisibility(View.GONE);
        }
        try {
            // plusMsg loses its first two and last characters, so a 6-character value keeps
            // indexes 2 to 4, and the rest is wrapped between percent signs. A null value or one
            // shorter than 3 characters throws, and the catch then makes the label invisible.
            String markup = product.getPlusMsg();
            if (!"".equals(markup)) {
                markup = markup.substring(2, markup.length() - 1);
                productContentActive.setText("%" + "+" + markup + "%");
            } else {
                productContentActive.setText("%");
            }
        } catch (Exception e) {
            productContentActive.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Chooses one of three layouts: equal-installment; lendMode and mismatch both "1" (lock period
     * plus direct progress); or the default term view. Under lendMode "1" the default view may
     * become a service-day range with direct periods; otherwise it shows the normal three-step
     * progress.
     */
    protected void showDeadline(ProductEntity productEntity) {
        String date = productEntity.getProduct().getTerm();
        if ("AVERAGE_CAPITAL_PLUS_INTEREST".equals(structuralType)) {
            showSameDeadline(productEntity);
        } else if ("1".equals(productEntity.getProduct().getLendMode()) && "1".equals(productEntity.getProduct().getMismatch())) {
            productContentDate.setText("锁定期" + productEntity.getProduct().getTerm() + "天");
            productContentInvestment.setText("可长期持有");
            showDirectProgress(productEntity);
        } else {
            StatisticsUtils.onEvent(context, "dingqi_info_key");
            productContentDate.setText(getResources().getString(R.string.product_deadline, date));

            if ("1".equals(productEntity.getProduct().getLendMode())) {

                List<String> periods = productEntity.getPeriodList();
                int extraInt;
                String extraTerm = productEntity.getProduct().getExtraTerm();
                if (TextUtils.isEmpty(extraTerm)) {
                    extraInt = 0;
                } else {
                    extraInt = Integer.parseInt(extraTerm);
                }
                if (extraInt > 0) {// an extra term turns the service period into a range
                    // Example: term 30, extra term 2 and max term 35 give the range 32-35, which
                    // is both shown and stored for the dialog. A non-numeric term or extra term
                    // throws NumberFormatException.
                    serviceDaysRange = (Integer.parseInt(productEntity.getProduct().getTerm()) + extraInt) + "-" + productEntity.getProduct().getMaxTerm();
                    String serviceMsg = "服务期" + (Integer.parseInt(productEntity.getProduct().getTerm()) + extraInt) + "-" + productEntity.getProduct().getMaxTerm() + "天";
                    productContentDate.setText(serviceMsg);
                    notSureDate.setVisibility(View.VISIBLE);
                }
                showDirectPeriods(productEntity, periods);
            } else {
                showNormalProgress(productEntity);
            }
        }
    }

    /**
     * Only recolors the text it covers to light blue; its onClick has no body.
     */
    private class BlueClickSpan extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint ds) {//改变字体颜色
            ds.setColor(ContextCompat.getColor(context, R.color.blue_light));
        }

        @Override
        public void onClick(View view) {
        }
    }

    private void showDirectProgress(final ProductEntity productEntity) {
        List<String> periodList = productEntity.getPeriodList();
        // Needs exactly four period entries, three labels and a description. Any other size leaves
        // the layout untouched.
        if (periodList == null || periodList.size() != 4) return;

        // Swaps the normal intro block for the direct one.
        rootView.findViewById(R.id.product_intro_root_id).setVisibility(View.GONE);
        rootView.findViewById(R.id.product_intro_direct_root_id).setVisibility(View.VISIBLE);

        rootView.findViewById(R.id.product_progress_desc_ll).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.product_progress_desc_ll_line).setVisibility(View.VISIBLE);

        directTv0.setText(periodList.get(0));
        directTv1.setText(periodList.get(1));
        directTv2.setText(periodList.get(2));

        // The info icon opens the direct-mode security plan page in a titled web view.
        directDescIv.setVisibility(View.VISIBLE);
        directDescIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("web_url", AppUtils.buildUrl(context, productEntity.getDirectModeSecurityPlanUrl()));
                intent.putExtra("is_use_title", true);
                startActivity(intent);
            }
        });

        String descStr = periodList.get(3);
        progressDescTv.setTextColor(ContextCompat.getColor(context, R.color.gray_light));
        progressDescTv.setHighlightColor(ContextCompat.getColor(context, android.R.color.transparent));
        SpannableString spStr = new SpannableString(descStr);
        // Styles from index 6 to the end, so the description needs at least six characters. The
        // movement method lets the span receive taps.
        spStr.setSpan(new BlueClickSpan(), 6, descStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        progressDescTv.setText(spStr);
        progressDescTv.setMovementMethod(LinkMovementMethod.getInstance());
        progressDescTv.setText(spStr);

        // Hides the fourth direct column and its line, and shows the plan label in their place.
        if ("1".equals(productEntity.getProduct().getLendMode()) && "1".equals(productEntity.getProduct().getMismatch())) {
            directTv3.setVisibility(View.INVISIBLE);
            rootView.findViewById(R.id.product_direct_plan_line).setVisibility(View.INVISIBLE);
            rootView.findViewById(R.id.product_direct_plan_tv).setVisibility(View.VISIBLE);

        }
    }

    /**
     * Shows the normal intro even when the list is not three entries long; in that case the labels
     * keep their previous text.
     */
    private void showNormalProgress(ProductEntity productEntity) {
        rootView.findViewById(R.id.product_intro_root_id).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.product_intro_direct_root_id).setVisibility(View.GONE);
        List<String> periodList = productEntity.getPeriodList();
        if (periodList == null || periodList.size() != 3) return;
        progressTv0.setText(periodList.get(0));
        progressTv1.setText(periodList.get(1));
        progressTv2.setText(periodList.get(2));
    }

    /**
     * Equal-installment view: shows the know link and the description row. When four periods
     * arrive it fills the three progress labels and the description. Under lendMode "1" it then
     * passes the same list to showDirectPeriods, which acts only on a five-entry list.
     */
    private void showSameDeadline(ProductEntity productEntity) {
        rootView.findViewById(R.id.product_intro_root_id).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.product_intro_direct_root_id).setVisibility(View.GONE);
        rootView.findViewById(R.id.product_content_know_ll).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.product_progress_desc_ll).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.product_progress_desc_ll_line).setVisibility(View.VISIBLE);
        progressDescTv.setVisibility(View.VISIBLE);
        String period = productEntity.getProduct().getPeriod();
        productContentDate.setText(getResources().getString(R.string.product_same_deadline, period));
        List<String> periodList = productEntity.getPeriodList();
        if (periodList != null && periodList.size() == 4) {
            progressTv0.setText(periodList.get(0));
            progressTv1.setText(periodList.get(1));
            progressTv2.setText(periodList.get(2));
            progressDescTv.setText(periodList.get(3));
        }

        if ("1".equals(productEntity.getProduct().getLendMode())) {
            showDirectPeriods(productEntity, periodList);
        }
    }


    /**
     * Five-entry variant of showDirectProgress: four labels plus a description at index 4, with
     * the same styled tail and security-plan link.
     */
    private void showDirectPeriods(final ProductEntity productEntity, List<String> periodList) {
        if (periodList == null || periodList.size() != 5) return;

        rootView.findViewById(R.id.product_intro_root_id).setVisibility(View.GONE);
        rootView.findViewById(R.id.product_intro_direct_root_id).setVisibility(View.VISIBLE);

        rootView.findViewById(R.id.product_progress_desc_ll).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.product_progress_desc_ll_line).setVisibility(View.VISIBLE);

        directTv0.setText(periodList.get(0));
        directTv1.setText(periodList.get(1));
        directTv2.setText(periodList.get(2));
        directTv3.setText(periodList.get(3));

        directDescIv.setVisibility(View.VISIBLE);
        directDescIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("web_url", AppUtils.buildUrl(context, productEntity.getDirectModeSecurityPlanUrl()));
                intent.putExtra("is_use_title", true);
                startActivity(intent);
            }
        });

        String descStr = periodList.get(4);
        progressDescTv.setTextColor(ContextCompat.getColor(context, R.color.gray_light));
        progressDescTv.setHighlightColor(ContextCompat.getColor(context, android.R.color.transparent));
        SpannableString spStr = new SpannableString(descStr);
        spStr.setSpan(new BlueClickSpan(), 6, descStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        progressDescTv.setText(spStr);
        progressDescTv.setMovementMethod(LinkMovementMethod.getInstance());
        progressDescTv.setText(spStr);

        if ("1".equals(productEntity.getProduct().getLendMode()) && "1".equals(productEntity.getProduct().getMismatch())) {
            directTv3.setVisibility(View.INVISIBLE);
            rootView.findViewById(R.id.product_direct_plan_line).setVisibility(View.INVISIBLE);
            rootView.findViewById(R.id.product_direct_plan_tv).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // Drops rapid repeat taps before any intent or dialog is built.
        if (AppUtils.isFastClick()) return;
        Intent intent;
        switch (view.getId()) {
            case R.id.product_content_know_ll:
                intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("title", getResources().getString(R.string.product_same_know_text));
                // Uses the serial stored by bindProduct; before binding it is null and formats as
                // the text "null".
                intent.putExtra("web_url", String.format(ApiUrls.SAME_KNOW_URL, productSerial));
                intent.putExtra("is_use_title", true);
                startActivity(intent);
                break;
            case R.id.icon_red_tag:
                StatisticsUtils.onEvent(context, "pageloss_click_ptproduct_gettail_key63");
                intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("title", "尾单红包");
                // The tail page URL comes from the last bindProduct call.
                intent.putExtra("web_url", AppUtils.buildUrl(context, tailPageUrl));
                startActivity(intent);
                break;
            case R.id.product_content_not_sure_date_iv:
                StatisticsUtils.onEvent(context, "historical_annual_key");
                ConfirmDialog dialog = new ConfirmDialog(context, R.style.Common_Dialog,
                        "", "服务期" + serviceDaysRange + "天是由于节假日不兑付，产品服务期将延至最近的一个工作日。产品服务期于产品撮合成功时确定", "我知道了", "", null);
                dialog.show();
                dialog.setButtonTextColor(ContextCompat.getColor(context, R.color.tv_orange));
                break;
            case R.id.profit_history_explain:
                StatisticsUtils.onEvent(context, "pageloss_click_ptproduct_interestrate_key69");
                dialog = new ConfirmDialog(context, R.style.Common_Dialog,
                        "", "预期年化利率是指借款人承诺一年支付的利息费率(年以365天计算)，预期年化利率不代表实际收益，不承诺保本保息", "我知道了", "", null);
                dialog.show();
                dialog.setButtonTextColor(ContextCompat.getColor(context, R.color.tv_orange));
                break;
        }
    }

}
