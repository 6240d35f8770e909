/*
 * Parses a repayment-schedule response nested under "acpiCalculateIncomeBo". The totals are
 * money-formatted, and the "list" JSON becomes ListBean objects that are rewritten in place for
 * display before the entity goes to deliverData.
 */
package com.mz.mi.response;

import android.content.Context;

import com.mz.mi.data.entity.CalSameProfitEntity;
import com.mz.mi.data.entity.CalSameProfitEntity.ListBean;
import com.mz.mi.net2.BaseApiRequest;
import com.mz.mi.util.JsonUtils;
import com.mz.mi.util.MoneyFormatter;

import java.util.List;

public class CalSameProfitParser extends BaseApiRequest<CalSameProfitEntity> {

    public CalSameProfitParser(Context context, boolean isShowErrorMessage) {
        super(context, isShowErrorMessage);
    }

    @Override
    protected void parseResponse(String response) {
        CalSameProfitEntity cpe = new CalSameProfitEntity();
        // Each step reads a field as JSON text and the next step parses that text again, walking
        // the nesting one level at a time.
        String calcBo = JsonUtils.getString(response, "acpiCalculateIncomeBo");
        String total = JsonUtils.getString(calcBo, "totalInterest");
        String perMonth = JsonUtils.getString(calcBo, "perMonthPrincipalInterest");
        String listJson = JsonUtils.getString(calcBo, "list");
        cpe.setTotalInterest(MoneyFormatter.formatMoney(total));
        cpe.setPerMonthPrincipalInterest(MoneyFormatter.formatMoney(perMonth));
        List<ListBean> list = JsonUtils.parseList(listJson, CalSameProfitEntity.ListBean[].class);
        if (list != null && !list.isEmpty()) {
            for (CalSameProfitEntity.ListBean lb : list) {
                // The period number is wrapped in ordinal characters, so a period of 3 is shown as
                // 第3期. The three principal and interest fields are money-formatted.
                lb.setPeriod("第" + lb.getPeriod() + "期");
                lb.setBeginPrincipal(MoneyFormatter.formatMoney(lb.getBeginPrincipal()));
                lb.setPerMonthPrincipal(MoneyFormatter.formatMoney(lb.getPerMonthPrincipal()));
                lb.setPerMonthInterest(MoneyFormatter.formatMoney(lb.getPerMonthInterest()));
            }
        }
        cpe.setList(list);
        deliverData(cpe);
    }
}
