/*
 * Inflates a fixed agreement row into this LinearLayout. A tap on that row starts
 * AgreementActivity, passing the id set through setId as the "id" extra.
 */
package com.mi.mz_assets.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mi.mz_assets.R;
import com.mi.mz_assets.ui.AgreementActivity;

public class ProductAgreementLayout extends LinearLayout {

    private Context context;
    private String id;

    public ProductAgreementLayout(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ProductAgreementLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        setLayoutParams(layoutParams);

        View view = View.inflate(context, R.layout.layout_product_agreement, null);
        view.setLayoutParams(layoutParams);
        addView(view);

        // The id is read when the tap happens, not when the listener is set, so setId may be
        // called any time before the tap; if it never was, the extra is null.
        view.findViewById(R.id.my_means_detail_id_agreement_rl).setOnClickListener(v -> {
            Intent intent = new Intent(context, AgreementActivity.class);
            intent.putExtra("id", id);
            context.startActivity(intent);
        });
    }

    public void setId(String id) {
        this.id = id;
    }
}
