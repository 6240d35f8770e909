/*
 * List adapter that fills each listitem_account_record row from one AccountRecord: an optional
 * month header, subject with status, time, a signed and coloured amount, and balance.
 */
package com.mi.mz_money.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.mi.mz_money.R;
import com.mi.mz_money.model.AccountRecord;
import com.mz.mi.common_base.utils.DateUtils;
import com.mz.mi.common_base.utils.FormatUtils;
import com.mz.mi.common_base.view.adapter.CommonAdapter;
import com.mz.mi.common_base.view.adapter.ViewHolder;

import java.util.List;

/**
 * 资金记录列表：同月第一条上方显示月份，金额带收支符号
 */
public class AccountRecordAdapter extends CommonAdapter<AccountRecord> {

    public AccountRecordAdapter(Context context, List<AccountRecord> data) {
        super(context, data, R.layout.listitem_account_record);
    }

    @Override
    public void convert(ViewHolder holder, AccountRecord record, int position) {
        View monthView = holder.getView(R.id.record_id_month);
        // Visibility follows the record's own month field: an empty or null month hides the
        // header, so grouping depends on which records carry a month.
        monthView.setVisibility(TextUtils.isEmpty(record.getMonth()) ? View.GONE : View.VISIBLE);
        holder.setText(R.id.record_id_month, record.getMonth());
        // Subject "Recharge" with status "Done" gives "Recharge(Done)"; an empty status leaves the
        // subject alone.
        String subject = TextUtils.isEmpty(record.getStatus()) ? record.getSubject() : record.getSubject() + "(" + record.getStatus() + ")";
        String amount = FormatUtils.formatMoney(String.valueOf(record.getAmount()));
        holder.setText(R.id.record_id_status, subject)
                .setText(R.id.record_id_time, DateUtils.format(record.getFinishTime(), "yyyy-MM-dd HH:mm"))
                .setText(R.id.record_id_amount, record.getSign() == 1 ? "+" + amount : "-" + amount)
                .setText(R.id.record_id_left, "余额:" + FormatUtils.formatMoney(String.valueOf(record.getBalance())))
                .setTextColorRes(R.id.record_id_amount, record.getSign() == 1 ? R.color.tv_orange : R.color.tv_green);
        // The icon keeps its space but stays hidden, while the second line is removed from the
        // layout entirely.
        holder.getView(R.id.record_id_right_icon).setVisibility(View.INVISIBLE);
        holder.getView(R.id.record_id_second_ll).setVisibility(View.GONE);
    }
}
