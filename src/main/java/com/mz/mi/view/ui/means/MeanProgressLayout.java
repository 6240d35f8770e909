/*
 * Vertical timeline of progress steps. setLists stores the entities and rebuilds one inflated row
 * per entity, from top to bottom. Each row's icon and connector lines are green and orange for
 * entities whose status is true and gray otherwise. Each row's text is colored by
 * AppUtils.colorKeywords after being split at the first space. The first row hides its upper
 * connector and the last row hides its lower one, so the line starts and ends at the icons.
 */
package com.mz.mi.view.ui.means;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mz.mi.R;
import com.mz.mi.data.entity.MeanProgressEntity;
import com.mz.mi.util.AppUtils;

import java.util.List;

/**定期产品投资-进度*/
public class MeanProgressLayout extends LinearLayout{
	private List<MeanProgressEntity> entities;
	private Context context;

	/**
	 * Delegates to the two-argument constructor, which already stores the context.
	 */
	public MeanProgressLayout(Context context) {
		this(context, null);
		this.context = context;
	}

	public MeanProgressLayout(Context context, AttributeSet attrs) {
		super(context,attrs);
		this.context=context;
		this.setOrientation(VERTICAL);
		this.setPadding(0, 0, 0, 0);
		this.setBackgroundResource(R.color.white);
	}

	/**
	 * 设置
	 * @param entities
	 */
	public void setLists(List<MeanProgressEntity> entities){
		this.entities = entities;
		refreshProgress();
	}

	/**
	 * 刷新进度列表出来
	 */
	private void refreshProgress(){
		// A null or empty list returns before removeAllViews, so rows from an earlier call stay on
		// screen.
		if(entities == null || entities.size() <= 0){
			return;
		}

		// These are the color arrays passed to colorKeywords: two colors for a split description
		// and one for a single word. status1 and errorStatus hold the same colors.
		int[] status1 = new int[]{R.color.black_text,R.color.gray_light};
		int[] status2 = new int[]{R.color.black_text};

		int[] errorStatus = new int[]{R.color.black_text, R.color.gray_light};

		this.removeAllViews();
		for (int i = 0; i < entities.size(); i++) {

			View view = inflate(getContext(), R.layout.item_detail_progress_layout, null);
			ImageView progressLineTop = (ImageView) view.findViewById(R.id.product_progress_line_top);
			ImageView progressLineBottom = (ImageView) view.findViewById(R.id.product_progress_line_bottom);
			ImageView progressImg = (ImageView) view.findViewById(R.id.product_progress_image);
			TextView progressTv = (TextView) view.findViewById(R.id.product_progress_text);

			SpannableString contentString;
			int imgId;
			MeanProgressEntity entity = entities.get(i);
			String desc = entity.getDescription();
			// Everything after the first word is rejoined into strs[1] with a leading space; for
			// example, "Paid 1000 yuan" gives strs {"Paid", " 1000 yuan"}. A one-word description
			// leaves strs as two empty strings, but that case passes descs instead.
			String[] descs = desc.split(" ");
			String[] strs = new String[]{"", ""};

			if (descs.length >= 2) {
				strs[0] = descs[0];
				String temp= "";
				for (int j = 0; j < descs.length; j++) {
					if (j == 0) {
						continue;
					}
					temp=temp+" "+descs[j];
				}
				strs[1] = temp;
			}
			if (entity.isStatus()) {
				imgId = getResources().getIdentifier("icon_progress_green", "drawable", context.getPackageName());
				if (descs.length == 1) {
					contentString = AppUtils.colorKeywords(context, status2, desc, descs);
				} else {
					contentString = AppUtils.colorKeywords(context, status1, desc, strs);
				}
				progressLineTop.setBackgroundResource(R.color.tv_orange);
				progressLineBottom.setBackgroundResource(R.color.tv_orange);
				// Because of the else-if, a list with a single entity hides only that row's top
				// line.
				if (i == 0) {
					progressLineTop.setVisibility(View.INVISIBLE);
				} else if (i == entities.size() - 1) {
					progressLineBottom.setVisibility(View.INVISIBLE);
				}
			} else {
				imgId = getResources().getIdentifier("icon_progress_gray", "drawable", context.getPackageName());
				if (descs.length == 1) {
					contentString = AppUtils.colorKeywords(context, status2, desc, descs);
				} else {
					contentString = AppUtils.colorKeywords(context, errorStatus, desc, strs);
				}
				progressLineTop.setBackgroundResource(R.color.divider_line_color);
				progressLineBottom.setBackgroundResource(R.color.divider_line_color);
				if (i == 0) {
					progressLineTop.setVisibility(View.INVISIBLE);
				} else if (i == entities.size() - 1) {
					progressLineBottom.setVisibility(View.INVISIBLE);
				}
			}
			progressImg.setBackgroundResource(imgId);
			progressTv.setText(contentString);
			addView(view);
		}
	}
}
