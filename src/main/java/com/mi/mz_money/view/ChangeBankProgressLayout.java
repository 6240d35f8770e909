/*
 * Builds a vertical list of progress rows for a bank-card change, one inflated row per item, each
 * showing the item's title and description. The status string decides how the second and third
 * rows look. setLists stores the list and rebuilds the rows at once.
 */
package com.mi.mz_money.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mi.mz_money.R;
import com.mi.mz_money.model.ChangeBankProgress;

import java.util.List;

public class ChangeBankProgressLayout extends LinearLayout {
    private Context context;
    /**
     * Kept so that setProgress can rebuild from it; each setLists call replaces it.
     */
    private List<ChangeBankProgress> progressList;

    public ChangeBankProgressLayout(Context context) {
        this(context, null);
        this.context = context;
    }

    public ChangeBankProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * 设置列表
     */
    public void setLists(List<ChangeBankProgress> progressList, String status) {
        this.progressList = progressList;
        setProgress(status);
    }

    private void setProgress(String status) {
        // A null or empty list returns before removeAllViews, so rows from an earlier call stay on
        // screen.
        if (progressList == null || progressList.size() <= 0) {
            return;
        }
        // Clearing first keeps repeated setLists calls from stacking rows.
        removeAllViews();
        for (int i = 0; i < progressList.size(); i++) {
            View view = View.inflate(getContext(), R.layout.change_bank_progress_layout, null);
            ImageView image = (ImageView) view.findViewById(R.id.product_progress_image);
            ImageView lineBottom = (ImageView) view.findViewById(R.id.product_progress_line_bottom);
            ImageView lineBottom1 = (ImageView) view.findViewById(R.id.product_progress_line_bottom_1);
            TextView titleText = (TextView) view.findViewById(R.id.product_progress_text);
            TextView desText = (TextView) view.findViewById(R.id.product_progress_desc);
            ChangeBankProgress item = progressList.get(i);
            titleText.setText(item.getTitle());
            desText.setText(item.getDescription());
            // Index 1 is the second row: unless the status is CHECK_FAILED its second line turns
            // gray4; with CHECK_FAILED it keeps the layout's look.
            if (i == 1 && !"CHECK_FAILED".equals(status)) {
                lineBottom1.setBackgroundResource(R.color.gray4);
            } else if (i == 2) {
                lineBottom.setVisibility(View.INVISIBLE);
                lineBottom1.setVisibility(View.INVISIBLE);
                titleText.setText(item.getTitle());
                titleText.setTextColor(ContextCompat.getColor(context, R.color.orange2));
                if ("CHECK_FAILED".equals(status)) {
                    lineBottom.setVisibility(View.INVISIBLE);
                    lineBottom1.setVisibility(View.INVISIBLE);
                    desText.setVisibility(View.VISIBLE);
                    desText.setText(item.getDescription());
                    image.setBackgroundResource(R.drawable.icon_progress_fail);
                } else {
                    lineBottom.setVisibility(View.INVISIBLE);
                    lineBottom1.setVisibility(View.GONE);
                    desText.setVisibility(View.GONE);
                    titleText.setTextColor(ContextCompat.getColor(context, R.color.black1));
                    image.setBackgroundResource(R.drawable.icon_progress_gray);
                }
            }
            // Rows at index 0 or from index 3 on keep the layout's default lines, colors and icon.
            this.addView(view);
        }
    }
}
