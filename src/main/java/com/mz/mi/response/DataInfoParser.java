/*
 * Builds platform statistics from the response's "dataCenter" object. It formats the four totals,
 * copies the share fields, formats the update time and turns the "list" array into title and URL
 * beans. The finished DataInfo goes to deliverData.
 */
package com.mz.mi.response;

import android.content.Context;
import android.text.TextUtils;

import com.mz.mi.data.entity.DataInfo;
import com.mz.mi.net2.BaseApiRequest;
import com.mz.mi.util.AppUtils;
import com.mz.mi.util.DateUtil;
import com.mz.mi.util.JsonUtils;
import com.mz.mi.util.MoneyFormatter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataInfoParser extends BaseApiRequest<DataInfo> {

    /**
     * Kept from the constructor for AppUtils.buildUrl when list items are parsed.
     */
    private Context context2;

    public DataInfoParser(Context context) {
        super(context);
        context2 = context;
    }

    @Override
    protected void parseResponse(String response) {
        DataInfo dataInfo = new DataInfo();
        JSONObject jo = JsonUtils.parseObject(response);
        String dataStr = JsonUtils.getString(jo, "dataCenter");
        jo = JsonUtils.parseObject(dataStr);
        String mm = JsonUtils.getString(jo, "investAmount");
        // Empty values are replaced by "0" before formatting, so a missing total shows as zero.
        // The two amounts use the flag true, and the two counts use false.
        dataInfo.setInvestAmount(MoneyFormatter.format(TextUtils.isEmpty(mm) ? "0" : mm, true));
        String nn = JsonUtils.getString(jo, "investNumber");
        dataInfo.setInvestNumber(MoneyFormatter.format(TextUtils.isEmpty(nn) ? "0" : nn, false));
        String ii = JsonUtils.getString(jo, "investIncome");
        dataInfo.setInvestIncome(MoneyFormatter.format(TextUtils.isEmpty(ii) ? "0" : ii, true));
        String uu = JsonUtils.getString(jo, "userNumber");
        dataInfo.setUserNumber(MoneyFormatter.format(TextUtils.isEmpty(uu) ? "0" : uu, false));

        dataInfo.setShareContent(JsonUtils.getString(jo, "shareContent"));
        dataInfo.setShareTitle(JsonUtils.getString(jo, "shareTitle"));
        dataInfo.setShareImageUrl(JsonUtils.getString(jo, "shareImageUrl"));
        dataInfo.setShareUrl(JsonUtils.getString(jo, "shareUrl"));

        String upTime= JsonUtils.getString(jo, "updateTime");
        // updateTime is turned into a date string with the given pattern and prefixed with a fixed
        // label.
        dataInfo.setUpdateTime("平台更新时间 " + DateUtil.formatTimestamp(upTime, "yyyy-MM-dd HH:mm:ss"));
        JSONArray ja = JsonUtils.getJsonArray(jo,"list");
        List<DataInfo.ListBean> dbs = new ArrayList<>();
        // A missing or empty list gives an empty bean list, and each URL is rebuilt through
        // buildUrl before storage.
        if (null != ja && ja.length() > 0) {
            for (int h = 0; h < ja.length(); h++) {
                JSONObject vjo = JsonUtils.getJsonObject(ja, h);
                DataInfo.ListBean bean = new DataInfo.ListBean();
                bean.setTitle(JsonUtils.getString(vjo, "title"));
                String url = JsonUtils.getString(vjo, "url");
                bean.setUrl(AppUtils.buildUrl(context2,url));
                dbs.add(bean);
            }
        }
        dataInfo.setListBean(dbs);

        deliverData(dataInfo);
    }
}
