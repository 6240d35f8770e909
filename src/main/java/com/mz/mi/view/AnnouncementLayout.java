/*
 * Shows one server-provided announcement bar for a given screen type, which can open a linked page
 * and can be dismissed. loadAnnouncement records the type, fetches that site's announcement, and
 * fills in the title, link and id. For PRODUCT and MY_MEAN it hides the bar when the id equals one
 * saved earlier. The close icon saves the current id in temp prefs under a per-type key, so the
 * same announcement stays hidden on later loads until the server sends a different id. The link is
 * set only by loadAnnouncement, so taps on the bar before data arrives do nothing.
 */
package com.mz.mi.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mz.mi.R;
import com.mz.mi.callback.ApiUrls;
import com.mz.mi.data.entity.AnnouncementType;
import com.mz.mi.net2.DataCallback;
import com.mz.mi.prefs.ConfigManager;
import com.mz.mi.response.StringParser;
import com.mz.mi.ui.activity.WebViewActivity;
import com.mz.mi.util.AppUtils;
import com.mz.mi.util.JsonUtils;

import org.json.JSONObject;

/**
 * 公告布局
 *
 */
public class AnnouncementLayout extends LinearLayout {
    private Context context;
    private RelativeLayout announcementLayout;
    private ImageView warningIcon;
    private ImageView clearIcon;
    private TextView titleText;
    /**
     * Set by loadAnnouncement and read by the close handler to choose the prefs key.
     */
    private AnnouncementType type;

    private String link;
    private String announcementId;

    public AnnouncementLayout(Context context) {
        super(context);

        this.context = context;
        initViews();
    }

    public AnnouncementLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initViews();
    }


    private void initViews() {

        // attachToRoot is true, so the inflated views become children of this layout and
        // findViewById on this finds them.
        LayoutInflater.from(getContext()).inflate(R.layout.announcement_layout, this, true);

        announcementLayout = (RelativeLayout)findViewById(R.id.announcement_ll);
        warningIcon = (ImageView) findViewById(R.id.iv_warning);
        clearIcon = (ImageView) findViewById(R.id.iv_clear);
        titleText = (TextView) findViewById(R.id.announcement_tv);

        announcementLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // A null or empty link means a tap on the bar does nothing.
                if(!TextUtils.isEmpty(link)) {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("title", "公告");
                    intent.putExtra("web_url", link);
                    context.startActivity(intent);
                }

            }
        });

        clearIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // Hides only the inner bar; the outer LinearLayout keeps its own visibility.
                announcementLayout.setVisibility(GONE);

                // 记住已关闭的公告
                switch (type){
                    case PRODUCT:
                        ConfigManager.getInstance(context).getTempPrefs().putString("id_announcement", announcementId);
                        break;
                    case MY_MEAN:
                        ConfigManager.getInstance(context).getTempPrefs().putString("id_announcement_my_mean", announcementId);
                        break;
                }
            }
        });
    }


    /**
     * 加载最新公告
     */
    public void loadAnnouncement(AnnouncementType type) {
        this.type = type;

        // The type's value goes in the site query parameter, giving ANNOUNCEMENT_URL?site=<value>.
        String sitePath = ApiUrls.ANNOUNCEMENT_URL + "?site=" + this.type.getValue();
        new StringParser(context, false).get(sitePath).setDataCallback(new DataCallback<String>() {
            @Override
            public void onData(String result) {
                // The "announcement" field is read as a string and parsed a second time; a null
                // object is treated as no announcement and hides the bar.
                JSONObject earlyAnnouncement = JsonUtils.parseObject(JsonUtils.getString(JsonUtils.parseObject(result), "announcement"));
                if(earlyAnnouncement == null){
                    announcementLayout.setVisibility(GONE);
                }else{

                    announcementId = JsonUtils.getString(earlyAnnouncement, "id");
                    String title = JsonUtils.getString(earlyAnnouncement, "title");
                    // An empty title hides the bar even when the announcement has an id and a
                    // link.
                    if(!TextUtils.isEmpty(title)){
                        announcementLayout.setVisibility(VISIBLE);
                        titleText.setText(title);
                    }else{
                        announcementLayout.setVisibility(GONE);
                    }


                    // The raw link goes through AppUtils.buildUrl. The bar is enabled only when
                    // the result is non-empty, so a disabled bar ignores taps.
                    link = AppUtils.buildUrl(context, JsonUtils.getString(earlyAnnouncement, "link"));
                    if(TextUtils.isEmpty(link))
                        announcementLayout.setEnabled(false);
                    else
                        announcementLayout.setEnabled(true);


                    // All three types show both icons. PRODUCT and MY_MEAN then override the
                    // title-based visibility when the saved dismissed id matches; for example,
                    // saved "42" and server id "42" hides the bar, while server id "43" shows it.
                    switch (AnnouncementLayout.this.type){
                        case BALANCE:
                            clearIcon.setVisibility(VISIBLE);
                            warningIcon.setVisibility(VISIBLE);
                            break;
                        case PRODUCT:
                            clearIcon.setVisibility(VISIBLE);
                            warningIcon.setVisibility(VISIBLE);
                            String productDisappearId = ConfigManager.getInstance(context).getTempPrefs().getString("id_announcement");
                            if(productDisappearId.equals(announcementId)){
                                announcementLayout.setVisibility(GONE);
                            }
                            break;
                        case MY_MEAN:
                            clearIcon.setVisibility(VISIBLE);
                            warningIcon.setVisibility(VISIBLE);
                            String meDisappearId = ConfigManager.getInstance(context).getTempPrefs().getString("id_announcement_my_mean");
                            if(meDisappearId.equals(announcementId)){
                                announcementLayout.setVisibility(GONE);
                            }
                            break;
                    }
                }
            }
        });
    }

    /**
     * Shows the bar with the given title without touching the link or id; an empty title is
     * ignored and the visibility stays as it was.
     */
    public void setTitle(String title){
        if(!TextUtils.isEmpty(title)) {
            announcementLayout.setVisibility(VISIBLE);
            titleText.setText(title);
        }
    }
}
