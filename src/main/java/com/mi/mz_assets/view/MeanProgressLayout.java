/*
 * Builds a vertical timeline of progress rows from a list of entities: setLists stores the list
 * and rebuilds all rows, inflating one item layout per entity. Each row gets a green or gray
 * marker and connector lines, chosen by the entity's status. Its description is split into a first
 * word and the rest, so the two parts can carry separate colors. The first row hides its upper
 * connector and the last row its lower one.
 */
package com.mi.mz_assets.view;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mi.mz_assets.R;
import com.mi.mz_assets.model.MeanProgressEntity;
import com.mz.mi.common_base.utils.AppInfoUtils;

import java.util.List;

public class MeanProgressLayout extends LinearLayout {


    /**
     * Last list passed to setLists; only renderItems reads it.
     */
    private List<MeanProgressEntity> entities;
    private Context context;


    public MeanProgressLayout(Context context ) {
        this(context, null);
        this.context = context;

    }

    public MeanProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(VERTICAL);
        setPadding(0, 0, 0, 0);
        setBackgroundResource(R.color.white);
    }


    public void setLists(List<MeanProgressEntity> entities) {
        this.entities = entities;
        renderItems();
    }


    /**
     * Replaces all rows with one row per entity, in list order. A null or empty list returns
     * before removeAllViews, so rows from an earlier call stay on screen.
     */
    private void renderItems() {

        if (entities == null || entities.size() <= 0) {
            return;
        }

        // Color sets for the span: ids and ids2 give two colors for the two-segment split, and
        // ids1 gives a single color for a one-word description.
        int[] ids = new int[]{R.color.black2, R.color.black3};
        int[] ids1 = new int[]{R.color.black2};
        int[] ids2 = new int[]{R.color.black2, R.color.black3};
        removeAllViews();
        for (int i = 0; i < entities.size(); i++) {
            View view = View.inflate(getContext(), R.layout.item_detail_progress_layout, null);
            ImageView productProgressLineTop = (ImageView) view.findViewById(R.id.product_progress_line_top);
            ImageView productProgressLineBottom = (ImageView) view.findViewById(R.id.product_progress_line_bottom);
            ImageView productProgressImage = (ImageView) view.findViewById(R.id.product_progress_image);
            TextView productProgressText = (TextView) view.findViewById(R.id.product_progress_text);

            MeanProgressEntity entity = entities.get(i);
            String description = entity.getDescription();
            // The first word and the remaining words are colored separately
            String[] words = description.split(" ");
            // Both segments stay empty unless there are at least two words. For "Paid today now"
            // the loop yields {"Paid", " today now"}; the rest keeps a leading space because each
            // later word is prefixed with one.
            String[] strings = new String[]{"", ""};
            if (words.length >= 2) {
                strings[0] = words[0];
                String rest = "";
                for (int j = 0; j < words.length; j++) {
                    if (j != 0) {
                        rest = rest + " " + words[j];
                    }
                }
                strings[1] = rest;
            }

            int resouceId;
            SpannableString spannableString;

            if (entity.isStatus()) {
                // Looks up the marker drawable by name at runtime; getIdentifier returns 0 if no
                // such drawable exists.
                resouceId = getResources().getIdentifier("icon_progress_green", "drawable", context.getPackageName());
                if (words.length == 1) {
                    spannableString = AppInfoUtils.getColoredSpan(context, ids1, description, words);
                } else {
                    spannableString = AppInfoUtils.getColoredSpan(context, ids, description, strings);
                }
                productProgressLineTop.setBackgroundResource(R.color.orange2);
                productProgressLineBottom.setBackgroundResource(R.color.orange2);
                // The branches are exclusive, so with a single entity only the top line is hidden.
                if (i == 0) {
                    productProgressLineTop.setVisibility(View.INVISIBLE);
                } else if(i==entities.size()-1) {
                    productProgressLineBottom.setVisibility(View.INVISIBLE);
                }
            } else {
                resouceId = getResources().getIdentifier("icon_progress_gray", "drawable", context.getPackageName());
                if (words.length == 1) {
                    spannableString = AppInfoUtils.getColoredSpan(context, ids1, description, words);
                } else {
                    spannableString = AppInfoUtils.getColoredSpan(context, ids2, description, strings);
                }
                productProgressLineTop.setBackgroundResource(R.color.gray4);
                productProgressLineBottom.setBackgroundResource(R.color.gray4);
                if (i == 0) {
                    productProgressLineTop.setVisibility(View.INVISIBLE);
                } else if(i==entities.size()-1){
                    productProgressLineBottom.setVisibility(View.INVISIBLE);
                }
            }
            productProgressImage.setBackgroundResource(resouceId);
            productProgressText.setText(spannableString);

            addView(view);
        }

    }
}
