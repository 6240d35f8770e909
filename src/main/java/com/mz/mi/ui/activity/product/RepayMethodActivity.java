/*
 * Shows the repayment methods passed in by the caller and returns the index of the tapped row.
 * onCreate reads the list from the "repayList" extra. setupRepayList wires the close button and
 * sizes the list container. bindRepayList then attaches the adapter and a click handler that sets
 * result code 10007 with a "position" extra and finishes. The close button finishes without
 * setting any result.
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
import com.mz.mi.data.entity.RepayMethodEntity;
import com.mz.mi.util.ScreenUtils;
import com.mz.mi.ui.activity.base.BaseActivity;
import com.mz.mi.ui.adapter.RepayMethodAdapter;

import java.util.List;

/**
 * 回款方式
 */

public class RepayMethodActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_repay_method);
        title = "请选择回款方式";
        // The serialized extra is cast unchecked. An absent extra gives null, which leaves the
        // list unbound.
        setupRepayList((List<RepayMethodEntity>)getIntent().getSerializableExtra("repayList"));
    }

    private void setupRepayList(List<RepayMethodEntity> list) {
        findViewById(R.id.prod_buy_id_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // When the list is null only the close button is wired.
        if (list != null) {
            int size = list.size();
            int height;
            LinearLayout ll = (LinearLayout) findViewById(R.id.product_buy_id_repay_ll);
            // Above five rows the container is capped at half the screen height, so 8 rows on a
            // 1280-pixel-high screen gives 640. Otherwise it matches its parent, and bottom
            // gravity anchors it to the lower edge.
            if (size > 5) {
                height = ScreenUtils.getScreenHeight(context) / 2;
            } else {
                height = LayoutParams.MATCH_PARENT;
            }
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
            lp.gravity = Gravity.BOTTOM;
            ll.setLayoutParams(lp);
            ll.setBackgroundResource(R.color.transparent_background);

            bindRepayList((ListView) findViewById(R.id.prod_buy_id_repay_method_list), list);
        }
    }

    private void bindRepayList(ListView view, final List<RepayMethodEntity> repayList) {
        view.setAdapter(new RepayMethodAdapter(context, repayList));
        view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // position is the row index within repayList, so the caller must map it back
                // against the same list it passed in.
                intent.putExtra("position", position);
                setResult(10007, intent);
                finish();
            }
        });
    }


}
