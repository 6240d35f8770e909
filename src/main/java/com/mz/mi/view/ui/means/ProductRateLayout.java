/*
 * Rate row for an investment that shows a summary rate. When more than one rate entry is given, it
 * also shows a collapsible strip of columns, each with a gray title over an orange percentage.
 * Clicking the row or the expand icon calls toggleExpanded, which flips the expanded flag, rotates
 * the icon and shows or hides the strip. The two setData overloads take the same data, either as a
 * typed list or as a JSON array, and render it the same way, using "str" as the title and
 * "interestRate" as the rate. An empty or single-entry list makes the row unclickable;
 * hideExpandIcon disables the row outright.
 */
package com.mz.mi.view.ui.means;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mz.mi.R;
import com.mz.mi.data.entity.MeanRateList;
import com.mz.mi.util.AppUtils;
import com.mz.mi.util.JsonUtils;
import com.mz.mi.util.MoneyFormatter;

import java.util.List;

import org.json.JSONArray;

/**投资-利率*/
public class ProductRateLayout extends LinearLayout{
	private ImageView arrowIcon;
	private ImageView expandIcon;
	private TextView leftText;
	private TextView rateText;

	private Context context;
	/**
	 * Starts collapsed, and only toggleExpanded changes this flag; the strip's starting visibility
	 * comes from the layout.
	 */
	private boolean expanded = false;

	public ProductRateLayout(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public ProductRateLayout(Context context, AttributeSet attrs){
		super(context, attrs);
		this.context = context;
		initViews();
	}

	private void initViews(){
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		this.setLayoutParams(lp);

		final View root = View.inflate(context, R.layout.layout_product_rate,null);
		root.setLayoutParams(lp);
		this.addView(root);

		leftText = (TextView) root.findViewById(R.id.layout_mean_rate_id_left_txt);
		rateText = (TextView) root.findViewById(R.id.layout_mean_rate_id_rate);
		arrowIcon = (ImageView) root.findViewById(R.id.layout_mean_rate_id_image1);
		expandIcon = (ImageView) root.findViewById(R.id.layout_mean_rate_id_chick_iv);

		// setOnClickListener makes these views clickable, so the render methods'
		// setClickable(false) only takes effect because rendering happens later, through setData.
		expandIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				toggleExpanded(root);
			}
		});

		root.findViewById(R.id.layout_mean_rate_id_rl).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleExpanded(root);
			}
		});
	}

	private void toggleExpanded(View root){
		// Each toggle rotates the icon from its current angle to the other one: 0 to 180 when
		// opening, 180 back to 0 when closing.
		if (expanded) {//若打开
			//折叠
			expanded = false;
			AppUtils.rotateImage(180.0F, 0.0F, expandIcon);
			root.findViewById(R.id.layout_mean_rate_id_ll).setVisibility(View.GONE);

		} else {
			//打开
			expanded = true;
			AppUtils.rotateImage(0.0F, 180.0F, expandIcon);
			root.findViewById(R.id.layout_mean_rate_id_ll).setVisibility(View.VISIBLE);
		}
	}

	public void setData(JSONArray jsonRates){
		renderRatesJson(jsonRates);
	}

	public void setData(List<MeanRateList> rates){
		renderRates(rates);
	}

	public void setLeftText(CharSequence text){
		leftText.setText(text);
	}

	public void setRateText(String text){
		rateText.setText(text);
	}

	private void renderRates(List<MeanRateList> rates) {
		if(rates == null || rates.isEmpty()){
			// With no rates there is nothing to expand, so the row's click is switched off and the
			// strip is left untouched.
			findViewById(R.id.layout_mean_rate_id_rl).setClickable(false);
			return;
		}
		// A single rate needs no breakdown, so the expand icon is not made visible and no columns
		// are built.
		if (rates.size() == 1) {
			findViewById(R.id.layout_mean_rate_id_rl).setClickable(false);
		} else {
			expandIcon.setVisibility(View.VISIBLE);
			// Columns from an earlier call are removed before the new ones are appended.
			LinearLayout rateLL = (LinearLayout) findViewById(R.id.layout_mean_rate_id_ll);
			rateLL.removeAllViews();

			for (int i = 0; i < rates.size(); i++) {
				MeanRateList rateList = rates.get(i);
				String title = rateList.getStr();

				// The arrow icon is shown once any entry has exactly this title, and these methods
				// never hide it again.
				if ("加息券利率".equals(title)) {
					arrowIcon.setVisibility(View.VISIBLE);
				}
				// Whatever formatRate returns gets "%" appended before it is shown.
				String rate = MoneyFormatter.formatRate(rateList.getInterestRate()) + "%";
				LinearLayout linearLayout = new LinearLayout(context);

				linearLayout.setOrientation(LinearLayout.VERTICAL);
				linearLayout.setGravity(Gravity.CENTER);
				// Every column gets weight 1, so the columns share the strip's spare space
				// equally.
				LinearLayout.LayoutParams llParam = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
				linearLayout.setLayoutParams(llParam);

				TextView textView = new TextView(context);
				textView.setText(title);
				textView.setTextColor(ContextCompat.getColor(context, R.color.gray_light));
				textView.setGravity(Gravity.CENTER);
				linearLayout.addView(textView);

				TextView textView2 = new TextView(context);
				textView2.setText(rate);
				textView2.setPadding(0,4,0,0);
				textView2.setTextColor(ContextCompat.getColor(context, R.color.tv_orange));
				textView2.setGravity(Gravity.CENTER);
				linearLayout.addView(textView2);
				rateLL.addView(linearLayout);
			}
		}
	}

	/**
	 * Mirrors renderRates for raw JSON. Each index's object is looked up twice, once for "str" and
	 * once for "interestRate".
	 */
	private void renderRatesJson(JSONArray jsonRates){
		if(jsonRates == null || jsonRates.length() <= 0){
			findViewById(R.id.layout_mean_rate_id_rl).setClickable(false);
			return;
		}

		if (jsonRates.length() == 1) {
			findViewById(R.id.layout_mean_rate_id_rl).setClickable(false);
		} else {
			expandIcon.setVisibility(View.VISIBLE);
			LinearLayout rateLL = (LinearLayout) findViewById(R.id.layout_mean_rate_id_ll);
			rateLL.removeAllViews();

			for (int i = 0; i < jsonRates.length(); i++) {
				String title = JsonUtils.getString(JsonUtils.getJsonObject(jsonRates, i), "str");

				if ("加息券利率".equals(title)) {
					arrowIcon.setVisibility(View.VISIBLE);
				}
				String rate = MoneyFormatter.formatRate(JsonUtils.getString(JsonUtils.getJsonObject(jsonRates, i), "interestRate")) + "%";
				LinearLayout linearLayout = new LinearLayout(context);

				linearLayout.setOrientation(LinearLayout.VERTICAL);
				linearLayout.setGravity(Gravity.CENTER);
				LinearLayout.LayoutParams llParam = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
				linearLayout.setLayoutParams(llParam);

				TextView textView = new TextView(context);
				textView.setText(title);
				textView.setTextColor(ContextCompat.getColor(context, R.color.gray_light));
				textView.setGravity(Gravity.CENTER);
				linearLayout.addView(textView);

				TextView textView2 = new TextView(context);
				textView2.setText(rate);
				textView2.setPadding(0,4,0,0);
				textView2.setTextColor(ContextCompat.getColor(context, R.color.tv_orange));
				textView2.setGravity(Gravity.CENTER);
				linearLayout.addView(textView2);
				rateLL.addView(linearLayout);
			}
		}
	}

	/**
	 * A disabled row gets no click callbacks, and the icon is gone, so after this call the strip
	 * can no longer be toggled.
	 */
	public void hideExpandIcon(){
		expandIcon.setVisibility(View.GONE);
		findViewById(R.id.layout_mean_rate_id_rl).setEnabled(false);
	}
}
