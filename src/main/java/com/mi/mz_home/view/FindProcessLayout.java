/*
 * Shows a three-step newcomer progress card (register, open account, first investment) whose
 * icons, texts and single action button are set from a server response. The constructor inflates
 * the layout and at once calls loadStatus with no divider. Other code can call loadStatus again to
 * refresh it, optionally passing a divider image whose visibility follows the result. The success
 * callback picks one of four states from the three showStatus flags. It either hides the whole
 * card, or highlights the first unfinished step, greys the later ones and wires the button to that
 * step's action.
 */
package com.mi.mz_home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydatix.btl.lf.util.EventBusUtils;
import com.cydatix.stl.util.ContextHolder;
import com.mi.mz_home.HomeApi;
import com.mi.mz_home.R;
import com.mz.mi.router.Navigator;
import com.mz.mi.common_base.helper.WebHelper;
import com.mz.mi.common_base.net.OnSuccessListener;
import com.mz.mi.common_base.net.RequestBuilder;
import com.mz.mi.common_base.utils.AppInfoUtils;
import com.mz.mi.common_base.utils.EventTracker;
import com.mz.mi.common_base.util.JsonUtil;
import com.mz.mi.common_base.util.LogUtils;
import com.mz.mi.common_base.helper.Config;
import com.mz.mi.common_base.model.event.MainTabEvent;

import java.util.HashMap;

import org.json.JSONObject;

public class FindProcessLayout extends LinearLayout {

    private Context context;
    private RelativeLayout rootLayout;
    private ImageView icon1;//注册
    private ImageView icon2;//开户
    private ImageView icon3;//投资
    private Button actionButton;
    /**
     * Written by each successful loadStatus response and read later in the same callback to set
     * the divider. It stays false until a response arrives.
     */
    private boolean firstInvestShown = false;
    private TextView text1;
    private TextView text2;
    private TextView text3;

    public FindProcessLayout(Context context) {
        this(context, null);
        this.context = context;
    }

    public FindProcessLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // attachToRoot is true, so the inflated views become children of this LinearLayout and the
        // findViewById calls below search them.
        LayoutInflater.from(getContext()).inflate(R.layout.find_process_layout, this, true);
        rootLayout = (RelativeLayout) findViewById(R.id.find_pro_root_id);
        icon1 = (ImageView) findViewById(R.id.icon_find_pro_iv1);
        icon2 = (ImageView) findViewById(R.id.icon_find_pro_iv2);
        icon3 = (ImageView) findViewById(R.id.icon_find_pro_iv3);
        text1 = (TextView) findViewById(R.id.icon_find_pro_tv1);
        text2 = (TextView) findViewById(R.id.icon_find_pro_tv2);
        text3 = (TextView) findViewById(R.id.icon_find_pro_tv3);
        actionButton = (Button) findViewById(R.id.find_pro_id_btn);
        // The first load passes null, so no divider is touched by this request.
        loadStatus(null);
    }

    /**
     * The request shows no loading indicator. Every UI change happens in the success callback, so
     * until it runs the views keep their layout defaults.
     */
    public void loadStatus(final ImageView dividerIv) {
        new RequestBuilder<String>(context).showLoading(false).request(HomeApi.NOVICE_STATUS_URL).onSuccess((OnSuccessListener<String>) response -> {
            JSONObject data = JsonUtil.parse(response);
            // The three step objects sit inside a nested noviceStatusVos object, and each has a
            // showStatus flag and a showMessage text.
            data = JsonUtil.parse(JsonUtil.getString(data, "noviceStatusVos"));//新手操作进度

            JSONObject NOVICE_REGISTER = JsonUtil.parse(JsonUtil.getString(data, "NOVICE_REGISTER"));//注册
            boolean registerShowStatus = JsonUtil.getBoolean(NOVICE_REGISTER, "showStatus");
            String registerShowMessage = JsonUtil.getString(NOVICE_REGISTER, "showMessage");

            JSONObject OPEN_ACCOUNT = JsonUtil.parse(JsonUtil.getString(data, "OPEN_ACCOUNT"));//开户
            boolean openAccountShowStatus = JsonUtil.getBoolean(OPEN_ACCOUNT, "showStatus");
            String openAccountShowMessage = JsonUtil.getString(OPEN_ACCOUNT, "showMessage");

            JSONObject FIRST_INVEST = JsonUtil.parse(JsonUtil.getString(data, "FIRST_INVEST"));//投资
            firstInvestShown = JsonUtil.getBoolean(FIRST_INVEST, "showStatus");
            String firstInvestShowMessage = JsonUtil.getString(FIRST_INVEST, "showMessage");

            // The flags are read as a chain: a later step's flag is only looked at when every
            // earlier one is true. For example, register false with openAccount true still takes
            // the not-registered branch.
            if (registerShowStatus) {
                text1.setText(registerShowMessage);
                if (openAccountShowStatus) {
                    icon2.setBackgroundResource(R.drawable.icon_find_pro_iv2_2);
                    text2.setText(openAccountShowMessage);
                    text2.setTextColor(ContextHolder.getColor(R.color.black2));
                    if (firstInvestShown) {
                        // With all three steps done, the whole card is hidden and no button is
                        // wired.
                        rootLayout.setVisibility(GONE);
                    } else {
                        //去投资
                        actionButton.setText("开始出借");
                        actionButton.setOnClickListener(oneClickListener(context));

                        icon3.setBackgroundResource(R.drawable.icon_find_pro_iv3_2);
                        setHighlightText(text3, firstInvestShowMessage);
                        rootLayout.setVisibility(VISIBLE);
                    }
                } else {
                    //只显示 开户
                    actionButton.setText("立即开户");
                    // Each click logs a tracking event and then posts a separate request with both
                    // return URLs set to the app's close scheme. It opens the URL read from
                    // hfCustodyVo in the web view.
                    actionButton.setOnClickListener(view -> {
                        EventTracker.onEvent(context, "invite_click_shouye_kaihu_key148");
                        HashMap param = new HashMap<>();
                        param.put("errorUrl","mzlicai://close");
                        param.put("returnUrl","mzlicai://close");
                        new RequestBuilder<String>(context).request(HomeApi.OPEN_ACCOUNT_URL,param).onSuccess((OnSuccessListener<String>) response2 -> {
                            String open_account_url = JsonUtil.getString(JsonUtil.parse(response2), "hfCustodyVo");
                            Navigator.getInstance().openWeb(context, WebHelper.getBundle(open_account_url));
                        });
                    });
                    //设置高亮文字
                    icon2.setBackgroundResource(R.drawable.icon_find_pro_iv2_2);
                    setHighlightText(text2, openAccountShowMessage);

                    //灰色文字，未完成
                    icon3.setBackgroundResource(R.drawable.icon_find_pro_iv3_1);
                    text3.setTextColor(ContextHolder.getColor(R.color.gray3));
                    text3.setText(firstInvestShowMessage);
                    rootLayout.setVisibility(VISIBLE);
                }
            } else {
                //显示 注册 开户
                actionButton.setText("立即注册/登录");
                actionButton.setOnClickListener(view -> {
                    //立即注册
                    EventTracker.onEvent(context, "invite_click_shouye_login_key164");
                    Navigator.getInstance().toLogin(context, "findActivity");

                });

                //设置高亮文字
                icon1.setBackgroundResource(R.drawable.icon_find_pro_iv1_1);
                setHighlightText(text1, registerShowMessage);

                //灰色文字，未完成
                icon2.setBackgroundResource(R.drawable.icon_find_pro_iv2_1);
                text2.setTextColor(ContextHolder.getColor(R.color.gray3));
                text2.setText(openAccountShowMessage);

                //灰色文字，未完成
                icon3.setBackgroundResource(R.drawable.icon_find_pro_iv3_1);
                text3.setTextColor(ContextHolder.getColor(R.color.gray3));
                text3.setText(firstInvestShowMessage);
                rootLayout.setVisibility(VISIBLE);
            }

            // Only the first-investment flag decides the divider, whichever branch ran above.
            if (dividerIv != null) {

                if (firstInvestShown) {
                    dividerIv.setVisibility(GONE);
                } else {
                    dividerIv.setVisibility(VISIBLE);
                }
            }

        });
    }

    /**
     * Expects a message with a line break. The part before the first \n and the part after it are
     * passed with orange2 and black2 in that order, so "A\nB" gives pieces A and B. Without a line
     * break, or with a null message, the indexing throws. The exception is logged and the TextView
     * keeps its previous text.
     */
    private void setHighlightText(TextView text, String textStr) {
        try {
            int[] colorIds = {R.color.orange2, R.color.black2};
            String[] textIds = textStr.split("\n");
            String tex1 = textIds[0];
            String text2 = textIds[1];
            CharSequence style = AppInfoUtils.getColoredSpan(context, colorIds, textStr, new String[]{tex1, text2});
            text.setText(style);
        } catch (Exception e) {
            LogUtils.error(e.getMessage());
        }
    }

    /**
     * The returned listener logs a tracking event and writes 1 into the shared static
     * Config.KEY_CURRENT_TAB. It then posts a MainTabEvent carrying that value on the event bus,
     * so any code reading the field afterwards also sees tab 1.
     */
    private OnClickListener oneClickListener(Context context) {
        return v -> {
            EventTracker.onEvent(context, "invite_click_shouye_chujie_key149");
            /** 跳转投资tab*/
            Config.KEY_CURRENT_TAB  = 1;
            EventBusUtils.post(new MainTabEvent(Config.KEY_CURRENT_TAB ));
        };
    }
}
