/*
 * Inflates a title and description pair and fills them from a trade rule object, rendering its
 * content as HTML with paragraph tags stripped.
 */
package com.mi.mz_product.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mi.mz_product.R;
import com.mi.mz_product.model.ProductEntity;

/**
 * @类说明：项目出借规则通用布局
 */

public class ProductDealRuleLayout extends LinearLayout {
    private TextView ruleTitleView;
    private TextView ruleDescView;
    private Context context;

    public ProductDealRuleLayout(Context context) {
        // Delegates to the two-argument constructor, which sets the context and inflates the
        // layout.
        this(context, null);
        this.context = context;
    }

    public ProductDealRuleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.product_deal_rule_layout, this, true);

        ruleTitleView = (TextView) findViewById(R.id.deal_rule_tv);
        ruleDescView = (TextView) findViewById(R.id.deal_rule_desc_tv);
    }

    public void setRuleView(ProductEntity.TraderuleBean traderuleBean) {
        // A missing rule or missing content returns early, leaving the views with whatever text
        // they already had.
        if (null == traderuleBean || null == traderuleBean.getContent()) {
            return;
        }

        ruleTitleView.setText(traderuleBean.getTitle());
        // Stripping the p tags first means Html.fromHtml does not turn the content into separate
        // paragraph blocks with extra spacing.
        String desc = traderuleBean.getContent().replace("<p>", "").replace("</p>", "");
        ruleDescView.setText(Html.fromHtml(desc));
    }
}
