/*
 * Turns a user-profile response into one IndividualEntry and passes it to deliverData. Profile
 * fields are read from the nested "user" object. Risk data and the custody block are read from the
 * top level of the raw result string.
 */
package com.mz.mi.response;

import android.content.Context;
import android.text.TextUtils;

import com.mz.mi.data.entity.IndividualEntry;
import com.mz.mi.net2.BaseApiRequest;
import com.mz.mi.util.AppUtils;
import com.mz.mi.util.JsonUtils;

import org.json.JSONObject;

public class IndividualParser extends BaseApiRequest<IndividualEntry> {
    /**
     * Kept from the constructor so parseResponse can pass it to AppUtils.buildUrl when turning
     * riskUrl into the stored URL.
     */
    private Context context3;

    public IndividualParser(Context context) {
        super(context);
        context3 = context;
    }

    @Override
    protected void parseResponse(String result) {
        IndividualEntry individualEntry = new IndividualEntry();
        // The "user" value is fetched as a string and then parsed again into an object, so each
        // profile field below is looked up inside that nested object rather than at the top level.
        JSONObject userObject = JsonUtils.parseObject(JsonUtils.getString(result, "user"));
        String payPassword = JsonUtils.getString(userObject, "payPassword");
        String hfPayPassword = JsonUtils.getString(userObject, "hfPayPassword");
        String realName = JsonUtils.getString(userObject, "realName");
        String mobile = JsonUtils.getString(userObject, "mobile");
        String idCard = JsonUtils.getString(userObject, "idCard");
        String mobileOriginal = JsonUtils.getString(userObject, "mobileOriginal");
        String sex = JsonUtils.getString(userObject, "sex");
        String level = JsonUtils.getString(userObject, "level");
        String headImgUrl = JsonUtils.getString(userObject, "appHeadimgurl");
        String nickName = JsonUtils.getString(userObject, "appNickname");

        String riskUrl = JsonUtils.getString(result, "riskUrl");
        String riskLevel = JsonUtils.getString(result, "riskLevel");
        // riskLevel is itself treated as JSON text. Its "result" key is read only when the string
        // is non-empty, so an empty risk level leaves the risk result unset, while the raw
        // riskLevel is still stored below.
        if (!TextUtils.isEmpty(riskLevel)) {
            individualEntry.setRiskResult(JsonUtils.getString(riskLevel, "result"));
        }
        individualEntry.setMobile(mobile);
        individualEntry.setPayPassword(payPassword);
        individualEntry.setHfPayPassword(hfPayPassword);
        individualEntry.setRealName(realName);
        individualEntry.setIdCard(idCard);
        individualEntry.setMobileOriginal(mobileOriginal);
        individualEntry.setSex(sex);
        individualEntry.setLevel(level);

        // hfCustodyVo is handed as raw text to AppUtils.parseDeposit, which builds the deposit
        // entity.
        individualEntry.setDepositEntity(AppUtils.parseDeposit(JsonUtils.getString(result, "hfCustodyVo")));
        individualEntry.setRiskUrl(AppUtils.buildUrl(context3, riskUrl));
        individualEntry.setRiskLevel(riskLevel);

        individualEntry.setAppHeadimgurl(headImgUrl);
        individualEntry.setAppNickname(nickName);
        deliverData(individualEntry);
    }
}
