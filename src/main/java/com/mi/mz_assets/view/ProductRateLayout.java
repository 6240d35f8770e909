/*
 * Shows a product's rate row with a collapsible panel that lists each rate component as a name
 * over its value. Both constructors inflate the row and wire the arrow and the row itself to
 * toggleExpanded, which flips the expanded flag, rotates the arrow and shows or hides the panel.
 * setData fills the panel from either a list of MeanRateList or a JSONArray with "str" and
 * "interestRate" keys. The setters put text on the row directly, and disableExpand hides the arrow
 * and turns the row off.
 */
package com.mi.mz_assets.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mi.mz_assets.R;
import com.mi.mz_assets.model.MeanRateList;
import com.mz.mi.common_base.utils.AppInfoUtils;
import com.mz.mi.common_base.utils.FormatUtils;
import com.mz.mi.common_base.util.JsonUtil;

import java.util.List;

import org.json.JSONArray;

public class ProductRateLayout extends LinearLayout {

    private Context context;
    private TextView leftTextView;
    private TextView rateTextView;
    private ImageView bonusIcon;
    private ImageView arrowView;
    /**
     * Tracks whether the panel is shown; it starts collapsed and changes only in toggleExpanded.
     */
    private boolean expanded = false;

    public ProductRateLayout(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public ProductRateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        setLayoutParams(layoutParams);

        View view = View.inflate(context, R.layout.layout_product_rate, null);
        view.setLayoutParams(layoutParams);
        addView(view);

        leftTextView = (TextView) view.findViewById(R.id.layout_mean_rate_id_left_txt);
        rateTextView = (TextView) view.findViewById(R.id.layout_mean_rate_id_rate);
        bonusIcon = (ImageView) view.findViewById(R.id.layout_mean_rate_id_image1);
        arrowView = (ImageView) view.findViewById(R.id.layout_mean_rate_id_chick_iv);

        arrowView.setOnClickListener(v -> toggleExpanded(view));

        view.findViewById(R.id.layout_mean_rate_id_rl).setOnClickListener(v -> toggleExpanded(view));
    }

    /**
     * Rotates the arrow from 0 to 180 degrees when opening and back when closing, keeping its
     * angle in step with the flag.
     */
    private void toggleExpanded(View view) {
        if (expanded) {
            expanded = false;
            AppInfoUtils.rotate(180.0f, 0.0f, arrowView);
            view.findViewById(R.id.layout_mean_rate_id_ll).setVisibility(View.GONE);
        } else {
            expanded = true;
            AppInfoUtils.rotate(0.0f, 180.0f, arrowView);
            view.findViewById(R.id.layout_mean_rate_id_ll).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fewer than two rates make the row unclickable and leave the arrow and panel untouched, so
     * nothing expands. With two or more, the arrow is shown and one centered column per rate is
     * appended. Earlier columns are not removed, so repeated calls add more.
     */
    private void renderRates(List<MeanRateList> beanList) {
        if (beanList == null || beanList.isEmpty()) {
            findViewById(R.id.layout_mean_rate_id_rl).setClickable(false);
            return;
        }
        if (beanList.size() == 1) {
            findViewById(R.id.layout_mean_rate_id_rl).setClickable(false);
            return;
        }
        arrowView.setVisibility(View.VISIBLE);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.layout_mean_rate_id_ll);

        for (int i = 0; i < beanList.size(); i++) {
            MeanRateList bean = beanList.get(i);
            String name = bean.getStr();
            // An entry whose name equals this literal shows the bonus icon; nothing here hides it
            // again.
            if ("加赠券利率".equals(name)) {
                bonusIcon.setVisibility(View.VISIBLE);
            }
            String valueRate = FormatUtils.formatRate(bean.getInterestRate()) + "%";
            LinearLayout childLayout = new LinearLayout(context);
            childLayout.setOrientation(VERTICAL);
            // Gravity 17 is Gravity.CENTER. The params are MATCH_PARENT width, WRAP_CONTENT height
            // and weight 1.0, so all columns get equal shares of the panel.
            childLayout.setGravity(17);
            childLayout.setLayoutParams(new LayoutParams(-1, -2, 1.0f));
            TextView nameView = new TextView(context);
            nameView.setText(name);
            nameView.setTextColor(ContextCompat.getColor(context, R.color.black3));
            nameView.setGravity(17);
            childLayout.addView(nameView);
            TextView rateView = new TextView(context);
            rateView.setText(valueRate);
            // The padding is in pixels, not dp.
            rateView.setPadding(0, 4, 0, 0);
            rateView.setTextColor(ContextCompat.getColor(context, R.color.orange2));
            rateView.setGravity(17);
            childLayout.addView(rateView);
            linearLayout.addView(childLayout);

        }
    }

    /**
     * Follows the same rules as the list overload, but reads each entry's "str" and "interestRate"
     * through JsonUtil instead of getters.
     */
    private void renderRates(JSONArray rateList) {
        if (rateList == null || rateList.length() <= 0) {
            findViewById(R.id.layout_mean_rate_id_rl).setClickable(false);
            return;
        }
        if (rateList.length() == 1) {
            findViewById(R.id.layout_mean_rate_id_rl).setClickable(false);
            return;
        }
        arrowView.setVisibility(View.VISIBLE);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.layout_mean_rate_id_ll);

        for (int i = 0; i < rateList.length(); i++) {

            String name = JsonUtil.getString(JsonUtil.getObject(rateList, i), "str");
            if ("加赠券利率".equals(name)) {
                bonusIcon.setVisibility(VISIBLE);
            }
            String rate = FormatUtils.formatRate(JsonUtil.getString(JsonUtil.getObject(rateList, i), "interestRate")) + "%";
            LinearLayout childLayout = new LinearLayout(context);
            childLayout.setOrientation(VERTICAL);
            childLayout.setGravity(17);
            childLayout.setLayoutParams(new LayoutParams(-1, -2, 1.0f));
            TextView nameView = new TextView(context);
            nameView.setText(name);
            nameView.setTextColor(ContextCompat.getColor(context, R.color.black3));
            nameView.setGravity(17);
            childLayout.addView(nameView);
            TextView rateView = new TextView(context);
            rateView.setText(rate);
            rateView.setPadding(0, 4, 0, 0);
            rateView.setTextColor(ContextCompat.getColor(context, R.color.orange2));
            rateView.setGravity(17);
            childLayout.addView(rateView);
            linearLayout.addView(childLayout);
        }

    }

    /**
     * Both overloads delegate directly; the rate values go through FormatUtils.formatRate before
     * the percent sign is added.
     */
    public void setData(JSONArray rateList) {
        renderRates(rateList);
    }

    public void setData(List<MeanRateList> rateList) {
        renderRates(rateList);
    }

    public void setLeftText(CharSequence text) {
        leftTextView.setText(text);
    }

    public void setRateText(String rate) {
        rateTextView.setText(rate);
    }

    /**
     * Hides the arrow and disables the row, so row taps no longer toggle. A later setData with two
     * or more rates makes the arrow visible again, so this must come after setData to keep it
     * hidden.
     */
    public void disableExpand() {
        arrowView.setVisibility(View.GONE);
        findViewById(R.id.layout_mean_rate_id_rl).setEnabled(false);
    }
}
