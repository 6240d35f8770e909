/*
 * Runs the reinvestment application for one holding, identified by the "my_means_id" extra.
 * onCreate wires the views and calls loadReInvestData. That method fetches the reinvestment
 * options, tags each option map with an "isUseRed" flag and a shared note, and hands the maps to a
 * swipeable pager. Per-page state lives in those maps; the selected page's values are mirrored
 * into fields (currentPage, bonusId, cycle, displayRate, useRed), which the page listener, the red
 * packet picker result and the toggle keep in step. Submitting posts the current page's cycle with
 * the chosen bonus, opens the success page, and closes this one.
 */
package com.mz.mi.ui.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.mz.mi.R;
import com.mz.mi.common.ApiConstants;
import com.mz.mi.user.UserManager;
import com.mz.mi.net.HttpClient;
import com.mz.mi.net.ResponseCallback;
import com.mz.mi.data.entity.UserEntity;
import com.mz.mi.util.AppUtils;
import com.mz.mi.util.JsonUtils;
import com.mz.mi.util.LogUtils;
import com.mz.mi.ui.activity.WebViewActivity;
import com.mz.mi.ui.activity.base.BaseBarActivity;
import com.mz.mi.ui.activity.product.ChooseRedActivity;
import com.mz.mi.view.ClipViewPager;
import com.mz.mi.view.ui.means.MeanBuyAgainFragment;
import com.mz.mi.view.ui.means.MeanPagerAdapter;
import com.mz.mi.view.ui.means.MeanPageTransformer;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 购买理财产品 继续购买的页面
 */
public class MeansBuyAgainActivity extends BaseBarActivity implements View.OnClickListener {
	/**
	 * Holds one map per reinvestment option as parsed from the server, indexed the same as pager
	 * positions. This activity adds "isUseRed" and "note" keys and overwrites the bonus keys in
	 * place.
	 */
	private List<HashMap<String, String>> reInvestList = new ArrayList<HashMap<String, String>>();
	
	private TextView buyRedPacketsButton;
	private TextView redIsUseText;
	private ImageView redIsUseImage;
	private View redLine;
	private RelativeLayout redLayout;
	private TextView redNameText;
	private TextView redDescText;
	
	private ImageView checkBox;
	private TextView protocolText;
	/**
	 * Agreement starts checked, so submitting works unless the user unticks the box.
	 */
	private boolean agreed = true;
	/**
	 * Records whether the current page's red packet will be sent; it mirrors that page's
	 * "isUseRed" flag.
	 */
	private boolean useRed = true;
	
	private String protocolId;
	/**
	 * bonusId and cycle mirror the selected page; both are passed to the red packet picker, and
	 * bonusId is also sent on submit.
	 */
	private String bonusId = "";
	private String reInvestStrategyId;
	private String cycle = "";
	private String description = "";
	private String matchBonus = "";
	private int currentPage = 0;
	
	private ClipViewPager viewPager;
	private BuyAgainAdapter pagerAdapter;
	
	/**
	 * Holds the rate string appended to the protocol URL; it is recomputed on load and on every
	 * page change.
	 */
	private String displayRate = "";

	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.act_means_buy_again);
		pageTitle = "复投申请";
		barTitleView.setVisibility(View.VISIBLE);
		barTitleView.setText(pageTitle);
		
		showBackButton(true);
		viewPager = (ClipViewPager) findViewById(R.id.viewpager);
		viewPager.setOnPageChangeListener(new PageChangeListener());
		View pageContainer = findViewById(R.id.page_container);
		// Touches on the surrounding container are forwarded to the pager, so swipes that start
		// beside the visible page still move it.
		pageContainer.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return viewPager.dispatchTouchEvent(event);
			}
		});
		pagerAdapter = new BuyAgainAdapter(this);
		viewPager.setAdapter(pagerAdapter);
			 
		buyRedPacketsButton = (TextView) findViewById(R.id.btn_buy_redpackets);
		
		redIsUseText = (TextView) findViewById(R.id.prod_buy_id_red_isuse);
		redIsUseImage = (ImageView) findViewById(R.id.prod_buy_id_red_isuse_iamge);
		redIsUseImage.setOnClickListener(this);
		redLine = findViewById(R.id.product_buy_id_red_line);
		redLayout = (RelativeLayout) findViewById(R.id.prod_buy_id_red_rl);
		redLayout.setOnClickListener(this);
		
		redNameText = (TextView) findViewById(R.id.prod_buy_id_red_name);
		redDescText = (TextView) findViewById(R.id.prod_buy_id_red_desc);
		
		checkBox = (ImageView) findViewById(R.id.check_box);
		protocolText = (TextView) findViewById(R.id.check_protocol);
		checkBox.setOnClickListener(this);
		protocolText.setOnClickListener(this);
		findViewById(R.id.btn_tufou).setOnClickListener(this);
		loadReInvestData();
	}
	
	private void loadReInvestData(){
		Bundle extras = getIntent().getExtras(); // 从上个界面传过来的参数
		String myMeansId = extras.getString("my_means_id");
		// The request URL is the base URL plus the holding id plus ".json". Only a response with
		// status "0" is used; any other status just dismisses the loading dialog.
		String url = ApiConstants.REINVEST_INFO_URL + myMeansId + ".json";
		HttpClient.request(context, url, new ResponseCallback<Object>() { 
			@Override 
			public void onStart() {
				loadingDialog.showLoading();
			}
  
			@Override 
			public void onSuccess(Object response) {
				loadingDialog.hideLoading();
  
				JSONObject dataJson = JsonUtils.parseObject((String) response); 
				String status = JsonUtils.getString(dataJson, "status");
 
				if (status.equals("0")) {
					reInvestStrategyId = JsonUtils.getString(dataJson, "reInvestStrategyId");
					
					String note = JsonUtils.getString(dataJson, "note");

					// Only the first protocol is used: its title fills the agreement link and its
					// id goes into the protocol URL.
					ArrayList<HashMap<String, String>> protocolsList = JsonUtils.parseMapList(JsonUtils.getString(dataJson, "protocols"));
                    if(protocolsList!=null&&protocolsList.size()>0){
                        protocolText.setText(getResources().getString(R.string.quote, protocolsList.get(0).get("title")));
                        protocolId = protocolsList.get(0).get("id");
                    }
					
					String rechargeListStr = JsonUtils.getString(dataJson, "reInvestList");
					reInvestList = JsonUtils.parseMapList(rechargeListStr);
					// A null list ends processing here and leaves the pager empty.
					if(reInvestList == null){
						return;
					}
					// Example: interestRate "8" with reInvestRate "0" gives "8.0"; "8" with "1.5"
					// gives the BigDecimal sum 9.5, shown as "9.5". Both values are parsed before
					// the "0" check. So a non-numeric rate, or an empty list with no element at
					// currentPage, throws into the catch and leaves displayRate unchanged.
					try{
						String interestRate = reInvestList.get(currentPage).get("interestRate");
						String reinvestRate = reInvestList.get(currentPage).get("reInvestRate");
						BigDecimal interestRateB = new BigDecimal(interestRate);
						BigDecimal reinvestRateB = new BigDecimal(reinvestRate);
						if("0".equals(reinvestRate)){
							displayRate = Double.parseDouble(interestRate)+""; 
						}else{
							displayRate = interestRateB.add(reinvestRateB).doubleValue() + "";
						} 
					}catch(Exception e){
						LogUtils.log(e.getMessage());
					} 
					if(reInvestList != null && reInvestList.size() > 0){
						// Options with an empty bonusId start with isUseRed "false"; the others
						// start with "true". Every record also receives the top-level note.
						for(HashMap<String, String> record : reInvestList){
                            if(TextUtils.isEmpty(record.get("bonusId"))){
								record.put("isUseRed", "false");
							}else{
								record.put("isUseRed", "true");
							}
							record.put("note", note);
						}
						// The initial red packet section follows the first option, because the
						// pager starts at page 0. With no bonus, the section is hidden and only
						// the buy button shows.
						HashMap<String, String> record = reInvestList.get(0);
						bonusId = record.get("bonusId");
						cycle = record.get("cycle");
						if(TextUtils.isEmpty(bonusId)){
							bonusId = "";
							buyRedPacketsButton.setVisibility(View.VISIBLE);
							redIsUseText.setVisibility(View.GONE);
							redLayout.setVisibility(View.GONE);
							redLine.setVisibility(View.GONE);
							redIsUseImage.setVisibility(View.GONE);
						}else{
							buyRedPacketsButton.setVisibility(View.GONE);
						}
						matchBonus = record.get("matchBonus");
						description = record.get("description");
						redNameText.setText(matchBonus);
						redDescText.setText(description);
					}
					// Setting the offscreen limit to the option count keeps every page view alive.
					viewPager.setOffscreenPageLimit(reInvestList.size());
					pagerAdapter.addItems(reInvestList);
					MeanPageTransformer pt = new MeanPageTransformer();
					viewPager.setPageTransformer(true, pt);
					// The transformer is applied directly, to the first child at offset 0 and the
					// second at offset 1. This gives the initial layout its look before any scroll
					// triggers the transformer.
					pt.transformPage(viewPager.getChildAt(0), 0f);
					if(reInvestList.size() > 1){
						pt.transformPage(viewPager.getChildAt(1), 1f);
					}
				}
			}

			@Override 
			public void onError(VolleyError error) {
				loadingDialog.hideLoading();
			}
		});
	}
	
	private class PageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// On each page change, the page's bonusId, cycle and rate are copied into fields, and
			// the red packet section is rebuilt from its flag. No bonus id shows the buy button
			// only; "false" shows the toggle off with details hidden; "true" shows the toggle on
			// with that page's name and description.
			currentPage = position;

			if(reInvestList != null && reInvestList.size() > 0){
				String isUseRed = reInvestList.get(currentPage).get("isUseRed"); 
				String bId = reInvestList.get(currentPage).get("bonusId");
				bonusId = bId;
				cycle = reInvestList.get(currentPage).get("cycle");
				try{
					String interestRate = reInvestList.get(currentPage).get("interestRate");
					String reinvestRate = reInvestList.get(currentPage).get("reInvestRate");
					BigDecimal interestRateB = new BigDecimal(interestRate);
					BigDecimal reinvestRateB = new BigDecimal(reinvestRate); 
					if("0".equals(reinvestRate)){
						displayRate = Double.parseDouble(interestRate)+"";
					}else{
						displayRate = interestRateB.add(reinvestRateB).doubleValue() + "";
					} 
				}catch(Exception e){
					LogUtils.log(e.getMessage());
				}
				
				if (TextUtils.isEmpty(bId)) {
					buyRedPacketsButton.setVisibility(View.VISIBLE);

					redIsUseText.setVisibility(View.GONE);
					redLayout.setVisibility(View.GONE);
					redLine.setVisibility(View.GONE);
					redIsUseImage.setVisibility(View.GONE);

				} else {
					buyRedPacketsButton.setVisibility(View.GONE);
					redIsUseText.setVisibility(View.VISIBLE);
					redLayout.setVisibility(View.VISIBLE);
					redLine.setVisibility(View.VISIBLE);
					redIsUseImage.setVisibility(View.VISIBLE);

					if ("false".equals(isUseRed)) {
						useRed = false;
						redLayout.setVisibility(View.GONE); 
						redLine.setVisibility(View.GONE);
						redIsUseText.setText("不使用");
						redIsUseImage.setBackgroundResource(R.drawable.gesture_switch_close);
					}else if("true".equals(isUseRed)){
						useRed = true;
						redLayout.setVisibility(View.VISIBLE);
						redLine.setVisibility(View.VISIBLE);
						redIsUseText.setText("使用中");
						redIsUseImage.setBackgroundResource(R.drawable.gesture_switch_open);
						redNameText.setText(reInvestList.get(currentPage).get("matchBonus"));
						redDescText.setText(reInvestList.get(currentPage).get("description"));
					}
				}
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	}
	
	/**
	 * Opens ChooseRedActivity for this holding, passing the current cycle, the current bonus id
	 * and channel "1". Request code 10000 is matched again in onActivityResult.
	 */
	private void openRedPacketPicker(){
		Bundle extras = getIntent().getExtras();  
		String myMeansId = extras.getString("my_means_id");
		 
		Intent intent = new Intent(this, ChooseRedActivity.class);
		intent.putExtra("serial", myMeansId);
		intent.putExtra("cycle", cycle);
		intent.putExtra("channel", "1");
		intent.putExtra("bonusRecordId", bonusId); // 上次选的红包的id
		startActivityForResult(intent, 10000); 
	}
	
	/**
	* ChooseRedActivity 回调 */
	@Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data); 
		//选择红包活动返回
		if (requestCode == 10000 && resultCode == 10001){
			applyRedPacketResult(data);
		}
	}

	
	public void applyRedPacketResult(Intent data) {
		if (data != null) {
			// A "nouse" extra turns the current page's packet off. Otherwise, the returned name,
			// id and desc become the current selection and are written back into that page's map,
			// so they survive swipes to other pages.
			String nouse = data.getExtras().getString("nouse");
			  
			if("nouse".equals(nouse)){
				useRed = false;
				if(reInvestList != null && reInvestList.size() > 0){
					reInvestList.get(currentPage).put("isUseRed", "false");
				}
				redIsUseText.setText("不使用");
				redLayout.setVisibility(View.GONE);
				redLine.setVisibility(View.GONE);
				buyRedPacketsButton.setVisibility(View.GONE);
				redIsUseImage.setBackgroundResource(R.drawable.gesture_switch_close);
			}else{
				buyRedPacketsButton.setVisibility(View.GONE);
				redIsUseImage.setVisibility(View.VISIBLE);
				redIsUseText.setVisibility(View.VISIBLE);
				redLine.setVisibility(View.VISIBLE);
				redLayout.setVisibility(View.VISIBLE);
				redIsUseImage.setBackgroundResource(R.drawable.gesture_switch_open);
				
				useRed = true; 
				redIsUseText.setText("使用中");
				matchBonus = data.getExtras().getString("name");
				redNameText.setText(matchBonus);
				bonusId = data.getExtras().getString("id");
				description = data.getExtras().getString("desc");
				redDescText.setText(description);
				
				if(reInvestList != null && reInvestList.size() > 0){
					reInvestList.get(currentPage).put("isUseRed", "true");
					reInvestList.get(currentPage).put("matchBonus", matchBonus);
					reInvestList.get(currentPage).put("description", description);
					reInvestList.get(currentPage).put("bonusId", bonusId); //更新bonusId
				}
			}
		}
	}

	@Override 
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.prod_buy_id_red_isuse_iamge://使用红包的开关
				// The switch flips useRed and the current page's flag. Turning it off keeps the
				// stored bonusId; submitReInvest sends an empty value while useRed is false.
				// Turning it back on re-reads bonusId, name and description from the current
				// page's map.
				buyRedPacketsButton.setVisibility(View.GONE);
                if (useRed) {
                    // 原来使用，现在没使用

                    if (reInvestList != null && reInvestList.size() > 0) {
                        reInvestList.get(currentPage).put("isUseRed", "false");
                    }

                    useRed = false;
                    redLayout.setVisibility(View.GONE);
                    redLine.setVisibility(View.GONE);
                    redIsUseText.setText("不使用");
                    redIsUseImage.setBackgroundResource(R.drawable.gesture_switch_close);
                } else {
                    // 原来不使用，现在使用
                    useRed = true;
                    redLayout.setVisibility(View.VISIBLE);
                    redLine.setVisibility(View.VISIBLE);
                    redIsUseText.setText("使用中");
                    redIsUseImage.setBackgroundResource(R.drawable.gesture_switch_open);

                    if (reInvestList != null && reInvestList.size() > 0) {
                        reInvestList.get(currentPage).put("isUseRed", "true");
                        bonusId = reInvestList.get(currentPage).get("bonusId");
                        redNameText.setText(reInvestList.get(currentPage).get("matchBonus"));
                        redDescText.setText(reInvestList.get(currentPage).get("description"));
                    }
                }
                break;
			case R.id.prod_buy_id_red_rl://使用红包页面
				openRedPacketPicker();
				break;
			case R.id.check_box://勾选协议页面
				// Flips agreed and swaps the checkbox icon; submission checks this flag.
				if (agreed) {
					checkBox.setBackgroundResource(R.drawable.icon_check_default);
					agreed = false;
				} else {
					checkBox.setBackgroundResource(R.drawable.icon_check_select);
					agreed = true;
				} 
				break;
			case R.id.check_protocol://协议
				Intent intent = new Intent(context, WebViewActivity.class);
				intent.putExtra("title", "协议");
				
                String userkey = UserManager.getInstance(context).getCache().getValue(UserEntity.USERINFO_USERKEY);
                
				Bundle extras = getIntent().getExtras();  
				String myMeansId = extras.getString("my_means_id");
				
				// The format call fills the placeholders in order with the user key, the protocol
				// id and the holding id. The current displayRate is then appended as a "rate"
				// query parameter.
				String url = String.format(ApiConstants.REINVEST_PROTOCOL_URL, userkey, protocolId, myMeansId);
				intent.putExtra("web_url", url+"?rate="+displayRate);
				startActivity(intent);
				break;
			case R.id.btn_tufou://确认复投按钮
                // Submission is blocked with a toast until the agreement box is checked.
                if (!agreed) {
                    AppUtils.showToastText(context, "请勾选《复投申请书》");
                    return;
                }
                submitReInvest();
				break;
			default:
				break;
		}
	}
	
	private void submitReInvest(){
		// With no options loaded, nothing is sent.
		if(reInvestList == null || reInvestList.size() == 0){
			return;
		}
		HashMap<String, String> record = reInvestList.get(currentPage);
		// The cycle is read from the current page's map, not from the field; a null cycle is sent
		// as an empty string.
		String cycle = record.get("cycle"); // 周期
		
		Bundle extras = getIntent().getExtras();  
		String myMeansId = extras.getString("my_means_id");
		
		HashMap<String, String> map = new HashMap<>();
		map.put("reInvestStrategyId", (reInvestStrategyId == null ? "" : reInvestStrategyId));
		map.put("financingId", myMeansId);
		map.put("cycle", (cycle == null ? "" : cycle));
		
		// bonusId is sent only when useRed is true; otherwise an empty string is sent.
		if (useRed) {
			map.put("bonusId", (bonusId == null ? "" : bonusId));
		} else {
			map.put("bonusId", "");
		}
		HttpClient.postForm(context, ApiConstants.REINVEST_SUBMIT_URL, map, new ResponseCallback<Object>() {
 
			@Override
			public void onStart() {
				loadingDialog.showLoading();
			}

			@Override
			public void onSuccess(Object object) { 
				loadingDialog.hideLoading();
				JSONObject datasJson = JsonUtils.parseObject((String) object);
				String status = JsonUtils.getString(datasJson, "status");

				// On status "0", the fields of the nested "reInvest" object go to the success page
				// as string extras, and finish() removes this page from the back stack. Any other
				// status shows the server's errorMsg in a toast.
				if ("0".equals(status)) {
					String reInvest = JsonUtils.getString(datasJson, "reInvest");
					String interestRate = JsonUtils.getString(reInvest, "interestRate");
					String reInvestRate = JsonUtils.getString(reInvest, "reInvestRate");
					String cycleStr = JsonUtils.getString(reInvest, "cycleStr");
					String description = JsonUtils.getString(reInvest, "description");
					String result = JsonUtils.getString(reInvest, "result");
					String principal = JsonUtils.getString(reInvest, "principal");
					String matchBonus = JsonUtils.getString(reInvest, "matchBonus");

					Intent intent = new Intent(context, MeansBuyAgainSuccessActivity.class);
					intent.putExtra("interestRate", interestRate);
					intent.putExtra("reInvestRate", reInvestRate);
					intent.putExtra("cycleStr", cycleStr);
					intent.putExtra("description", description);
					intent.putExtra("result", result);
					intent.putExtra("principal", principal);
					intent.putExtra("matchBonus", matchBonus);
					startActivity(intent);
					finish();
				} else {
					String errorMsg = JsonUtils.getString(datasJson, "errorMsg");
					AppUtils.showToastText(context, errorMsg);
				}
			}

			@Override
			public void onError(VolleyError error) {
				loadingDialog.hideLoading();
			}
		});
	}
	
	/**
	 * The pager adapter keeps its own list of option maps. addItems appends to that list and then
	 * refreshes the pager.
	 */
	public static class BuyAgainAdapter extends MeanPagerAdapter {
        private final Context context;
        private final List<HashMap<String, String>> items = new ArrayList<>();

        public BuyAgainAdapter(Context context) {
            this.context = context;
        }

        public void addItems(List<HashMap<String, String>> items) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public View createItemView(int position, View convertView, ViewGroup viewGroup) {
            LinearLayout view;
            if (convertView == null) {
                // A new page view is built only when no convertView is supplied. A supplied
                // convertView is returned as is, with only its tag updated to the position.
                view = new MeanBuyAgainFragment(context, null, items.get(position));
            } else {
                view = (LinearLayout) convertView;
            }
            view.setTag(position);
            return view;
        }

        @Override
        public int getCount() {
            return items.size();
        }
    }
 
}
