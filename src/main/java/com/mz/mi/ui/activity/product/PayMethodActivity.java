/*
 * Shows the payment methods passed in by the caller and returns the index of the tapped row.
 * onCreate reads the list from the "payList" extra. setupPayList wires the close button and sizes
 * the list container. bindPayList then attaches the adapter and a click handler that sets result
 * code 10005 with a "position" extra and finishes. Closing with the close button finishes without
 * setting a result.
 */
package com.mz.mi.ui.activity.product;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mz.mi.R;
import com.mz.mi.data.entity.PayMethodEntity;
import com.mz.mi.util.ScreenUtils;
import com.mz.mi.ui.activity.base.BaseActivity;
import com.mz.mi.ui.adapter.PayMethodAdapter;

import java.util.List;

/**
 * 支付方式选择界面
 */

public class PayMethodActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_product_buy_pay_method);
        title = "请选择支付方式";
        // The serialized extra is cast unchecked. If the extra is absent the value is null, and
        // setupPayList then leaves the list unbound.
        setupPayList((List<PayMethodEntity>) getIntent().getSerializableExtra("payList"));
    }
    
    
    private void setupPayList(List<PayMethodEntity> list) {
        findViewById(R.id.product_buy_pay_method_id_close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        // With a null list only the close button is wired and no adapter is set.
        if (list != null) {
            int size = list.size();
            int height; //高度根据列表项的个数而定。
            LinearLayout ll = (LinearLayout) findViewById(R.id.product_buy_id_pay_ll);
            // More than five rows caps the container at half the screen height, so 6 rows on a
            // 1920-pixel-high screen gives 960. Five or fewer rows let it match its parent, and
            // bottom gravity keeps it against the lower edge.
            if (size > 5) {
                height = ScreenUtils.getScreenHeight(context) / 2;
            } else {
                height = LayoutParams.MATCH_PARENT;
            }
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
            lp.gravity = Gravity.BOTTOM;
            ll.setLayoutParams(lp);
            ll.setBackgroundResource(R.color.transparent_background);
            bindPayList((ListView) findViewById(R.id.product_buy_pay_method_id_close_list), list);
        }

    }
    
    private void bindPayList(ListView view, final List<PayMethodEntity> payList) {
        view.setAdapter(new PayMethodAdapter(context, payList));
        view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // position is the row index within payList, so the caller must resolve it against
                // the same list it sent in.
                intent.putExtra("position", position);
                setResult(10005, intent);
                finish();
            }
        });
    }

}
