/*
 * Reads the "repaymentSchedule" value, maps it to RepayPlanEntity with JsonUtils.fromJson,
 * rewrites its money and date fields in place into display form and delivers it. When the mapping
 * gives null, nothing is delivered.
 */
package com.mz.mi.response;

import android.content.Context;

import com.mz.mi.data.entity.RepayPlanEntity;
import com.mz.mi.net2.BaseApiRequest;
import com.mz.mi.util.DateUtil;
import com.mz.mi.util.JsonUtils;
import com.mz.mi.util.MoneyFormatter;

import java.util.List;

public class RepayPlanParser extends BaseApiRequest<RepayPlanEntity> {

    public RepayPlanParser(Context context, boolean isLoading) {
        super(context, isLoading);
    }

    @Override
    protected void parseResponse(String result) {
        String schedule = JsonUtils.getString(result, "repaymentSchedule");
        RepayPlanEntity entity = JsonUtils.fromJson(schedule , RepayPlanEntity.class);
        if(entity != null){
            // Each amount field is replaced by its formatMoney output, so from here on the entity
            // holds display strings rather than the raw values.
            entity.setAmount(MoneyFormatter.formatMoney(entity.getAmount()));
            entity.setPerMonthPrincipalInterest(MoneyFormatter.formatMoney(entity.getPerMonthPrincipalInterest()));

            List<RepayPlanEntity.ListBean> list = entity.getList();
            // A null or empty installment list skips the loop, and the entity is still delivered
            // with only its top-level amounts formatted.
            if(list!= null && !list.isEmpty()){
                for(RepayPlanEntity.ListBean item : list){
                    // Each installment's end time is turned from a timestamp into month and day
                    // using the "MM.dd" pattern.
                    item.setEndTime(DateUtil.formatTimestamp(item.getEndTime(),"MM.dd"));
                    item.setBeginningPrincipal(MoneyFormatter.formatMoney(item.getBeginningPrincipal()));
                    item.setAmount(MoneyFormatter.formatMoney(item.getAmount()));
                    item.setIncome(MoneyFormatter.formatMoney(item.getIncome()));
                }
            }

            deliverData(entity);
        }

    }
}
