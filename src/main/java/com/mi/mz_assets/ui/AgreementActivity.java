/*
 * Lists the contracts tied to one investment, whose id arrives as the intent extra "id". bindView
 * sets up an empty list and adapter, then requests ApiUrls.PROTOCOL_INVESTMENT with that id. On
 * success it shows the tip text if there is one and swaps the returned protocol list into the
 * adapter. Tapping a row builds a protocol URL from that row's protocol id and the same intent id,
 * then opens it as a web page through Navigator.
 */
package com.mi.mz_assets.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cydatix.lib.ui.util.UiUtils;
import com.mi.mz_assets.ApiUrls;
import com.mi.mz_assets.R;
import com.mi.mz_assets.model.ProtocolInvestmentEntity;
import com.mz.mi.config.AppConstants;
import com.mz.mi.router.Navigator;
import com.mz.mi.common_base.net.OnSuccessListener;
import com.mz.mi.common_base.net.RequestBuilder;
import com.mz.mi.common_base.base.MzBarActivity;
import com.mz.mi.common_base.utils.StringUtils;
import com.mz.mi.common_base.helper.WebHelper;
import com.mz.mi.common_base.model.ProtocolsEntity;

import java.util.ArrayList;
import java.util.List;

public class AgreementActivity extends MzBarActivity {

    private TextView tipView;
    private List<ProtocolsEntity> protocols;
    private ProtocolAdapter adapter;


    @Override
    public int getLayoutId() {
        return R.layout.act_agreement;
    }

    @Override
    public void bindView(View view) {
        pageName = "相关合同";
        setTitle(pageName);
        ListView agreementList = (ListView) findViewById(R.id.my_means_detail_id_agreement_list);
        tipView = (TextView) findViewById(R.id.my_means_detail_id_tip);

        // Starts as an empty list, so the ListView can render before the request returns and
        // getCount reports 0.
        protocols = new ArrayList<>();
        adapter = new ProtocolAdapter(context, protocols);

        agreementList.setAdapter(adapter);

        final String id = getIntent().getStringExtra("id");
        new RequestBuilder<ProtocolInvestmentEntity>(context)
                .request(ApiUrls.PROTOCOL_INVESTMENT, id)
                .onSuccess((OnSuccessListener<ProtocolInvestmentEntity>) entity -> {
                    // Replaces the activity field's reference instead of filling the list the
                    // adapter was built with, so the adapter only sees the new rows through
                    // updateProtocols below.
                    protocols = entity.getProtocols();
                    String tips = entity.getTips();
                    // The tip view keeps its layout visibility unless the response carries a
                    // non-empty tip.
                    if (!TextUtils.isEmpty(tips)) {
                        tipView.setVisibility(View.VISIBLE);
                        tipView.setText(StringUtils.formatText(tips));
                    }
                    adapter.updateProtocols(protocols);
                });
    }

    private class ProtocolAdapter extends BaseAdapter {

        private Context context;
        private List<ProtocolsEntity> protocols;

        ProtocolAdapter(Context context, List<ProtocolsEntity> protocols) {
            this.context = context;
            this.protocols = protocols;
        }

        @Override
        public int getCount() {
            // Null-safe because updateProtocols may receive a null list from the response; the
            // count then drops to 0 and getView is not asked for rows.
            return protocols == null ? 0 : protocols.size();
        }

        @Override
        public Object getItem(int position) {
            return protocols == null ? null : protocols.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // View holder pattern: inflate the row and look up its children only when no recycled
            // view is offered, then reuse them through the view's tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout
                                .listitem_my_mean_xieyi, parent, false);
                holder.root = (LinearLayout) convertView
                        .findViewById(R.id.my_means_detail_id_agreement_root);
                holder.text = (TextView) convertView.findViewById(R.id.my_means_detail_id_agreement);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final ProtocolsEntity entity = protocols.get(position);
            holder.text.setText(UiUtils.getString(R.string.quote, new Object[]{entity.title}));
            // The listener is set again on every bind, so a recycled row opens the protocol at its
            // current position, not the one it first showed.
            holder.root.setOnClickListener(v -> {
                String id = getIntent().getStringExtra("id");
                // The URL template gets the protocol id first and the investment id from the
                // intent second.
                String url = AppConstants.PROTOCOL_URL.format(entity.id, id);

                Navigator.getInstance().openWeb(context,
                        WebHelper.getBundle("协议", url));
            });
            return convertView;
        }

        /**
         * Keeps the given list by reference, without copying it, and redraws; passing null leaves
         * the list empty.
         */
        public void updateProtocols(List<ProtocolsEntity> protocols) {
            this.protocols = protocols;
            notifyDataSetChanged();
        }

        class ViewHolder {
            LinearLayout root;
            TextView text;
        }

    }

}
