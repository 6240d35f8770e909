/*
 * Parses an income-calculation response nested under "CalculateIncomeBo". totalExpectIncome is
 * money-formatted, and each ListBean from the "list" JSON is rewritten for display before the
 * entity is passed to deliverData.
 */
package com.mz.mi.response;

import android.content.Context;

import com.mz.mi.data.entity.CalcProfitEntity;
import com.mz.mi.data.entity.CalcProfitEntity.ListBean;
import com.mz.mi.net2.BaseApiRequest;
import com.mz.mi.util.JsonUtils;
import com.mz.mi.util.MoneyFormatter;

import java.util.List;

public class CalcProfitParser extends BaseApiRequest<CalcProfitEntity> {

    public CalcProfitParser(Context context, boolean isShowErrorMessage) {
        super(context, isShowErrorMessage);
    }

    @Override
    protected void parseResponse(String response) {
        CalcProfitEntity cpe = new CalcProfitEntity();
        String calcBo = JsonUtils.getString(response,"CalculateIncomeBo");
        String total = JsonUtils.getString(calcBo, "totalExpectIncome");
        cpe.setTotalExpectIncome(MoneyFormatter.formatMoney(total));

        String listJson = JsonUtils.getString(calcBo, "list");
        List<ListBean> list = JsonUtils.parseList(listJson, CalcProfitEntity.ListBean[].class);
        if (list != null && !list.isEmpty()) {
            for (ListBean lb : list) {
                lb.setIncome(MoneyFormatter.formatMoney(lb.getIncome()));
                // The rate is formatted by formatRate and suffixed with a percent sign, so each
                // bean holds display text rather than a number. A null or empty list is set
                // unchanged.
                lb.setExpectRate(MoneyFormatter.formatRate(lb.getExpectRate()) + "%");
            }
        }
        cpe.setList(list);
        deliverData(cpe);
    }
}
