/*
 * Shows a one-line notice banner whose text comes from the announcement API, from a BALANCE
 * advertisement system parameter, or from setTitle. Each loader shows or hides
 * announcementContainer, sets the title and stores link; a click on the container opens link in a
 * web page with a fixed notice title, and does nothing when link is empty. For PRODUCT, MY_MEAN
 * and RECHARGE the close icon hides the banner and saves its id through ConfigUtils.
 * loadAnnouncement then hides any banner whose id matches the saved one, so a closed notice stays
 * hidden until a different id arrives.
 */
package com.mz.mi.common_base.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.cydatix.btl.lf.util.JsonUtils;
import com.mz.mi.api.Apis;
import com.mz.mi.router.Navigator;
import com.mz.mi.common_base.R;
import com.mz.mi.common_base.net.api.ApiParam;
import com.mz.mi.common_base.net.api.ApiRequest;
import com.mz.mi.common_base.net.RequestBuilder;
import com.mz.mi.common_base.utils.AppInfoUtils;
import com.mz.mi.common_base.util.ConfigUtils;
import com.mz.mi.common_base.helper.WebHelper;
import com.mz.mi.common_base.model.def.Announcement;
import com.mz.mi.common_base.model.def.SystemParam;
import com.mz.mi.common_base.model.type.AnnouncementType;

import java.util.List;

/**
 * @描述 系统公告
 */
public class AnnouncementLayout extends LinearLayout {

    private TextView titleView;
    private ImageView warningIcon;
    private ImageView clearIcon;
    private ImageView goRightIcon;
    private RelativeLayout announcementContainer;

    /**
     * Target opened on click; null or empty means clicks do nothing.
     */
    private String link;
    private Context context;
    /**
     * Id of the loaded announcement as a string, compared with the ids saved on close.
     */
    private String announcementId;
    /**
     * Set only by loadAnnouncement; the close listener switches on it, and switching on a null
     * enum throws NullPointerException, so loadAnnouncement must run before the close icon is
     * used.
     */
    private AnnouncementType announcementType;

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
        LayoutInflater.from(getContext()).inflate(R.layout.announcement_layout, this, true);
        this.announcementContainer = (RelativeLayout) findViewById(R.id.announcement_ll);
        this.warningIcon = (ImageView) findViewById(R.id.iv_warning);
        this.clearIcon = (ImageView) findViewById(R.id.iv_clear);
        this.goRightIcon = (ImageView) findViewById(R.id.iv_go_right);
        this.titleView = (TextView) findViewById(R.id.announcement_tv);

        this.announcementContainer.setOnClickListener(v -> {
            if (TextUtils.isEmpty(link)) {
                return;
            }
            Navigator.getInstance().openWeb(context, WebHelper.getBundle("公告", link));
        });
        this.clearIcon.setOnClickListener(v -> {
            announcementContainer.setVisibility(GONE);
            // BALANCE and any other type only hide the banner and save nothing, so it comes back
            // on the next load.
            switch (announcementType) {
                case PRODUCT:
                    ConfigUtils.saveClosedProductAnnouncementId(announcementId);
                    break;
                case MY_MEAN:
                    ConfigUtils.saveClosedMyMeanAnnouncementId(announcementId);
                    break;
                case RECHARGE:
                    ConfigUtils.saveClosedRechargeAnnouncementId(announcementId);
                    break;
            }
        });
    }

    public void loadAnnouncement(AnnouncementType type) {
        this.announcementType = type;
        RequestBuilder<Announcement> b = new RequestBuilder<>(context);
        // The type's value is the request argument, and no loading indicator is shown.
        b.showLoading(false).request(Apis.ANNOUNCEMENT, announcementType.getValue()).onSuccess(result -> {
            // A null result or empty title hides the banner and leaves link, id and icons
            // unchanged.
            if (result == null || TextUtils.isEmpty(result.getTitle())) {
                announcementContainer.setVisibility(GONE);
                return;
            }

            // Concatenation turns the id into a string, so an id of 42 becomes "42" and can be
            // compared with the saved id strings.
            announcementId = result.getId() + "";
            String title = result.getTitle();
            if (!TextUtils.isEmpty(title)) {
                announcementContainer.setVisibility(VISIBLE);
                titleView.setText(title);
            } else {
                announcementContainer.setVisibility(GONE);
            }

            link = result.getLink();
            if (TextUtils.isEmpty(link)) {
                // Disabling the container when there is no link stops it from taking clicks.
                announcementContainer.setEnabled(false);
            } else {
                announcementContainer.setEnabled(true);
            }

            switch (announcementType) {
                case BALANCE:
                    clearIcon.setVisibility(GONE);
                    warningIcon.setVisibility(VISIBLE);
                    break;
                case PRODUCT:
                    clearIcon.setVisibility(VISIBLE);
                    warningIcon.setVisibility(VISIBLE);
                    // A banner the user closed earlier stays hidden while its id equals the saved
                    // product id.
                    if (ConfigUtils.getClosedProductAnnouncementId().equals(announcementId)) {
                        announcementContainer.setVisibility(GONE);
                    }
                    break;
                case MY_MEAN:
                    clearIcon.setVisibility(VISIBLE);
                    warningIcon.setVisibility(VISIBLE);
                    if (ConfigUtils.getClosedMyMeanAnnouncementId().equals(announcementId)) {
                        announcementContainer.setVisibility(GONE);
                    }
                    break;
                case RECHARGE:
                    clearIcon.setVisibility(VISIBLE);
                    warningIcon.setVisibility(VISIBLE);
                    if (ConfigUtils.getClosedRechargeAnnouncementId().equals(announcementId)) {
                        announcementContainer.setVisibility(GONE);
                    }
                    break;
                // Other types keep the icon visibility set by the layout.
                default:
                    break;
            }

        });
    }

    /**
     * Loads the BALANCE advertisement system parameter, whose value is JSON for an Announcement.
     * It reads result.get(0). An empty list hides the banner.
     */
    public void loadAdvertisement() {
        // The cast requires Apis.SYSTEM_PARAM to be an ApiRequest, and addParam's returned request
        // carries the List<SystemParam<Announcement>> type under returnParams for the response.
        ApiRequest request = (ApiRequest) Apis.SYSTEM_PARAM;
        request = request.addParam(new ApiParam("returnParams",
                new TypeReference<List<SystemParam<Announcement>>>() {
                }.getType()));
        RequestBuilder<List> b = new RequestBuilder<>(context);
        // Unlike loadAnnouncement this shows a loading indicator; the request params come from
        // AppInfoUtils.buildParams with BALANCE and Advertisement.
        b.showLoading(true).request(request, AppInfoUtils.buildParams("BALANCE", "Advertisement")).onSuccess(result -> {
            SystemParam param = result.isEmpty() ? null : (SystemParam) result.get(0);
            if (param == null || param.getValue() == null) {
                announcementContainer.setVisibility(GONE);
                return;
            }

            // The banner and icons are shown before the value is parsed, so a value that parses to
            // null leaves the banner visible with its earlier title and link.
            announcementContainer.setVisibility(VISIBLE);
            goRightIcon.setVisibility(VISIBLE);
            warningIcon.setVisibility(VISIBLE);
            Announcement adv = (Announcement) JsonUtils.parseObject(param.getValue(), Announcement.class);
            if (adv == null) {
                return;
            }

            link = adv.getUrl();
            titleView.setText(adv.getText());
        });
    }

    /**
     * An empty title is ignored and leaves visibility unchanged, and link is never changed here.
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            announcementContainer.setVisibility(VISIBLE);
            titleView.setText(title);
        }
    }
}
