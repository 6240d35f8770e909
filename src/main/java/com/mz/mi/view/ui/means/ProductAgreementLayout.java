package com.mz.mi.view.ui.means;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mz.mi.R;

/**投资-协议*/
public class ProductAgreementLayout extends LinearLayout{
	private Context context;
	private String id;

	public ProductAgreementLayout(Context context) {
		super(context);
		this.context = context;
		setupView();
	}

	public ProductAgreementLayout(Context context, AttributeSet attrs){
		super(context, attrs);
		this.context = context;
		setupView();
	}

	private void setupView(){
		// Fills the parent in both directions.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		this.setLayoutParams(lp);

		View root = View.inflate(context, R.layout.layout_product_agreement, null);
		root.setLayoutParams(lp);
		this.addView(root);

		//查看相关协议
		root.findViewById(R.id.my_means_detail_id_agreement_rl).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, AgreementActivity.class);
				// The id is read at click time, so setId only has to run before the tap.
				// AgreementActivity requires this extra.
				intent.putExtra("id", id);
				context.startActivity(intent);
			}
		});
	}

	public void setId(String id){
		this.id=id;
	}
}
