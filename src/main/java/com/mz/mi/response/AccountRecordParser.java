/*
 * Converts an account-history response into an AccountRecordEntry. Each element of the "record"
 * array becomes a RecordBean, and each bean's own "recordDetail" array is converted into detail
 * beans by parseRecordDetails. The finished entry goes to deliverData.
 */
package com.mz.mi.response;

import android.content.Context;

import com.mz.mi.data.entity.AccountRecordEntry;
import com.mz.mi.data.entity.AccountRecordEntry.RecordBean;
import com.mz.mi.net2.BaseApiRequest;
import com.mz.mi.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountRecordParser extends BaseApiRequest<AccountRecordEntry> {
   
    public AccountRecordParser(Context context) {
        super(context);
    }

    @Override
    protected void parseResponse(String response) {
        AccountRecordEntry record = new AccountRecordEntry();
        JSONObject jsonObject = JsonUtils.parseObject(response);
        JSONArray recordJa = JsonUtils.getJsonArray(jsonObject,"record");
        // The list is created before the check, so a missing or empty "record" array delivers an
        // empty list rather than null.
        List<RecordBean> recordList =  new ArrayList<>();
        if (null != recordJa && recordJa.length() > 0) {
            for (int h = 0; h < recordJa.length(); h++) {
                JSONObject ro = JsonUtils.getJsonObject(recordJa, h);
                RecordBean rs = new RecordBean();
                rs.amount = JsonUtils.getDouble(ro, "amount");
                rs.balance = JsonUtils.getDouble(ro, "balance");
                rs.sign = JsonUtils.getInt(ro, "sign");
                rs.subject = JsonUtils.getString(ro, "subject");
                rs.finishTime = JsonUtils.getString(ro, "finishTime");
                rs.month = JsonUtils.getString(ro, "month");
                rs.isFlag = JsonUtils.getBoolean(ro, "isFlag");
                rs.operation = JsonUtils.getString(ro, "operation");
                rs.status = JsonUtils.getString(ro, "status");
                JSONArray detailJa = JsonUtils.getJsonArray(ro,"recordDetail");
                // Details are parsed per record, so each RecordBean owns its own list; the helper
                // applies the same null-or-empty rule.
                rs.recordDetail = parseRecordDetails(detailJa);

                recordList.add(rs);
            }
        }
        record.record = recordList;
        deliverData(record);
    }

    /**
     * Reads only amount, sign and subSubject from each detail element. A null or empty array
     * yields an empty, non-null list.
     */
    private List<RecordBean.RecordDetailBean> parseRecordDetails(JSONArray detailJa) {
        List<RecordBean.RecordDetailBean> list = new ArrayList<>();
        if (null != detailJa && detailJa.length() > 0) {
            for (int h = 0; h < detailJa.length(); h++) {
                JSONObject ro = JsonUtils.getJsonObject(detailJa, h);
                RecordBean.RecordDetailBean rs = new RecordBean.RecordDetailBean();
                rs.amount = JsonUtils.getDouble(ro, "amount");
                rs.sign = JsonUtils.getInt(ro, "sign");
                rs.subSubject = JsonUtils.getString(ro, "subSubject");
                list.add(rs);
            }
        }
        return list;
    }
}
