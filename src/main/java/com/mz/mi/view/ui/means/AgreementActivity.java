/*
 * Shows the contracts attached to one investment. initViews reads the investment id from the
 * launching intent, requests that investment's JSON, and fills a list whose rows each open a
 * contract page in WebViewActivity. The list starts empty and is filled only when the request
 * callback runs: the callback parses the protocols array with parseProtocols and hands the result
 * to ProtocolAdapter.setProtocols. The callback also reveals the tip text when the response
 * carries one. The same intent id is read again on each row click to build the contract address.
 */
package com.mz.mi.view.ui.means;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mz.mi.R;
import com.mz.mi.callback.ApiUrls;
import com.mz.mi.data.entity.ProtocolsEntity;
import com.mz.mi.net2.DataCallback;
import com.mz.mi.response.StringParser;
import com.mz.mi.ui.activity.WebViewActivity;
import com.mz.mi.ui.activity.base.BaseBarActivity;
import com.mz.mi.util.AppUtils;
import com.mz.mi.util.JsonUtils;
import com.mz.mi.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**定期产品投资-协议*/
public class AgreementActivity extends BaseBarActivity{
	private ProtocolAdapter adapter;
	/**
	 * Holds the list currently shown. The callback replaces this list instead of filling the one
	 * first given to the adapter, so setProtocols must be called for the change to appear.
	 */
	private List<ProtocolsEntity> protocols;
	private TextView tipView;

	@Override
	public int getLayoutId() {
		return R.layout.act_agreement;
	}

	@Override
	public void initViews() {
		pageName="相关合同";
		toolBar.setTitle(pageName);
		setFinishOnBackClick(true);
		ListView agreementList = (ListView) findViewById(R.id.my_means_detail_id_agreement_list);
		tipView = (TextView) findViewById(R.id.my_means_detail_id_tip);

		protocols = new ArrayList<>();
		adapter = new ProtocolAdapter(context,protocols);
		agreementList.setAdapter(adapter);

		final StringParser parser = new StringParser(context);
		// The intent must carry an "id" extra, which is appended to the investment URL; for
		// example, id 42 gives INVESTMENT_URL + "42.json".
		final String id = getIntent().getExtras().getString("id");
		parser.getWithCommonParams(ApiUrls.INVESTMENT_URL+id+".json").setDataCallback(new DataCallback<String>() {

			@Override
			public void onData(String s) {
				// The response nests its fields: the "investment" object holds both the
				// "protocols" array, read here as a string, and the "tips" text.
				String data = JsonUtils.getString(JsonUtils.parseObject(s), "investment");
				String protocol = JsonUtils.getString(JsonUtils.parseObject(data), "protocols");
				protocols = parseProtocols(protocol);

				String tips = JsonUtils.getString(JsonUtils.parseObject(data), "tips");
				// An empty or missing tip leaves tipView at whatever visibility the layout gives
				// it.
				if(!TextUtils.isEmpty(tips)){
					tipView.setVisibility(View.VISIBLE);
					tipView.setText(StringUtils.formatText(tips));
				}
				adapter.setProtocols(protocols);
			}
		});
	}

	/**
	 * Turns a JSON array string into entities that carry only id and title, in array order. If the
	 * text does not parse to an array, the result is an empty list and the adapter shows no rows.
	 */
	private ArrayList<ProtocolsEntity> parseProtocols(String data) {
		ArrayList<ProtocolsEntity> datas = new ArrayList<>();
		JSONArray array = JsonUtils.toJsonArray(data);
		ProtocolsEntity entity;
		JSONObject object;
		if(array!=null){
			for(int i = 0; i<array.length() ; i++){
				entity = new ProtocolsEntity();
				object = JsonUtils.getJsonObject(array, i);
				entity.id = JsonUtils.getString(object, "id");
				entity.title = JsonUtils.getString(object, "title");
				datas.add(entity);
			}
		}
		return datas;
	}

	private class ProtocolAdapter extends BaseAdapter {
		private Context context;
		private List<ProtocolsEntity> protocols;

		ProtocolAdapter(Context context,List<ProtocolsEntity> protocols){
			this.context = context;
			this.protocols = protocols;
		}
		@Override
		public int getCount() {
			return protocols == null?0:protocols.size();
		}

		@Override
		public Object getItem(int position) {
			return protocols == null?null:protocols.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.listitem_my_mean_xieyi, parent, false);

				holder.root = (LinearLayout) convertView.findViewById(R.id.my_means_detail_id_agreement_root);
				holder.text = (TextView) convertView.findViewById(R.id.my_means_detail_id_agreement);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// A fresh listener is bound on every call, so a recycled row always opens the entity
			// at its current position rather than the one it last showed.
			final ProtocolsEntity entity = protocols.get(position);
			holder.text.setText(getResources().getString(R.string.quote,entity.title));
			holder.root.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					//跳转到webview
					Intent intent = new Intent(context, WebViewActivity.class);
					intent.putExtra("title","协议");

					String id = getIntent().getExtras().getString("id");
					// PROTOCOL_URL is filled with three arguments in this order: the user key, the
					// contract id, then the investment id from the intent.
					String detailsUrl = String.format(ApiUrls.PROTOCOL_URL,AppUtils.getUserKey(context),entity.id,id);
					intent.putExtra("web_url", detailsUrl);
					context.startActivity(intent);
				}
			});
			return convertView;
		}

		public void setProtocols(List<ProtocolsEntity> protocols){
			this.protocols = protocols;
			notifyDataSetChanged();
		}

		class ViewHolder{
			LinearLayout root;
			TextView text;
		}
	}
}
