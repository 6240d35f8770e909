/*
 * Renders a list of account transaction records. Each row shows a type label with the subject, an
 * optional month header, the finish time, a signed amount, the balance, and an expandable block of
 * detail rows. getView binds a recycled row through RecordViewHolder, and each row's click
 * listener flips the record's isFlag field. Both getView and the listener read isFlag to decide
 * whether the arrow points down and whether detail rows are built. Because that state lives on the
 * RecordBean rather than on the view, expansion survives scrolling and view recycling. Amounts and
 * balances arrive in cents and are divided by 100 before formatting.
 */
package com.mz.mi.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mz.mi.R;
import com.mz.mi.data.entity.AccountRecordEntry.RecordBean;
import com.mz.mi.util.DateUtil;
import com.mz.mi.util.MoneyFormatter;
import com.mz.mi.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 账户明细适配器
 */
public class AccountRecordAdapter extends BaseAdapter {
    private Context context;
    /**
     * Backing list, replaced by the constructor and by setRecords; a null list is counted as empty
     * by getCount.
     */
    private List<RecordBean> records = new ArrayList<RecordBean>();

    public AccountRecordAdapter(Context context, List<RecordBean> accountRecordEntries) {
        this.context = context;
        this.records = accountRecordEntries;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView asks for no rows and getView is never
        // reached.
        return records == null ? 0 : records.size();
    }

    @Override
    public Object getItem(int position) {
        return records == null ? null : records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecordViewHolder holder;

        // The child views are looked up once per inflated row; later binds reuse the holder stored
        // on the row's tag.
        if (convertView == null) {
            holder = new RecordViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.listitem_account_record, parent,
                    false);
            holder.monthView = (TextView) convertView.findViewById(R.id.record_id_month);
            holder.rootLayout = (LinearLayout) convertView.findViewById(R.id.record_id_ll);
            holder.statusView = (TextView) convertView.findViewById(R.id.record_id_status);
            holder.timeView = (TextView) convertView.findViewById(R.id.record_id_time);
            holder.amountView = (TextView) convertView.findViewById(R.id.record_id_amount);
            holder.balanceView = (TextView) convertView.findViewById(R.id.record_id_left);
            holder.arrowView = (ImageView) convertView.findViewById(R.id.record_id_right_icon);
            holder.dividerView = convertView.findViewById(R.id.record_id_line);
            holder.detailLayout = (LinearLayout) convertView.findViewById(R.id.record_id_second_ll);

            convertView.setTag(holder);
        } else {
            holder = (RecordViewHolder) convertView.getTag();
        }
        // setTextSize(float) uses sp units, so small screens get 11sp and others 13sp on every
        // bind.
        if (ScreenUtils.isSmallScreen(context)) {
            holder.statusView.setTextSize(11);
            holder.timeView.setTextSize(11);
            holder.amountView.setTextSize(11);
            holder.balanceView.setTextSize(11);
        } else {
            holder.statusView.setTextSize(13);
            holder.timeView.setTextSize(13);
            holder.amountView.setTextSize(13);
            holder.balanceView.setTextSize(13);
        }

        RecordBean record = records.get(position);
        // The label may carry an HTML font tag for in-progress states, so the combined string is
        // parsed with Html.fromHtml. For example, operation RECHARGE with status CONFIRMING and
        // subject "x" shows an orange 【充值中】 followed by x.
        holder.statusView.setText(Html.fromHtml(buildTypeLabel(record) + record.subject));
        // The month header is shown only when the record carries a month string; null or empty
        // hides it.
        if (TextUtils.isEmpty(record.month)) {
            holder.monthView.setVisibility(View.GONE);
        } else {
            holder.monthView.setVisibility(View.VISIBLE);
            holder.monthView.setText(record.month);
        }
        holder.timeView.setText(DateUtil.formatTimestamp(record.finishTime,
                "yyyy-MM-dd HH:mm"));
        // record.amount is in cents: 12345 becomes 123.45 before it is formatted with its sign.
        setAmountText(record.sign, holder.amountView, record.amount / 100.0);
        // Reset to visible first because a recycled row may have been hidden for an earlier
        // record; only a recharge still in CONFIRMING hides the balance.
        holder.balanceView.setVisibility(View.VISIBLE);
        if ("RECHARGE".equals(record.operation) &&
                "CONFIRMING".equals(record.status)) {
            holder.balanceView.setVisibility(View.GONE);
        }
        String tmpStr = "余额:" + MoneyFormatter.format("" + record.balance / 100.0, true);
        holder.balanceView.setText(tmpStr);

            // Detail rows are rebuilt from scratch on each bind, so rows left from the recycled
            // view's previous record are cleared first.
            holder.detailLayout.removeAllViews();
        // With no details, the arrow goes invisible but keeps its space and the detail block is
        // hidden; the click listener also ignores such records.
        if (record.recordDetail == null || record.recordDetail.size() == 0) {
            holder.arrowView.setVisibility(View.INVISIBLE);
            holder.detailLayout.setVisibility(View.GONE);
        } else {
            holder.arrowView.setVisibility(View.VISIBLE);
            if (record.isFlag) {
                holder.detailLayout.setVisibility(View.VISIBLE);
                addDetailRows(record, holder.detailLayout);
            }
        }

        // The arrow points down while the record is expanded and right while it is collapsed.
        if (record.isFlag) {
            holder.arrowView.setBackgroundResource(R.drawable.icon_down_arrow);
        } else  {
            holder.arrowView.setBackgroundResource(R.drawable.icon_go_right);
        }

        // A fresh listener per bind captures the current record and holder, so clicks on a
        // recycled row act on the record it now shows.
        RecordClickListener listener = new RecordClickListener(record, holder);
        holder.rootLayout.setOnClickListener(listener);
        return convertView;
    }

    /**
     * Toggles one record's detail rows in place without notifyDataSetChanged. It sets
     * record.isFlag so that the next getView bind reproduces the same expanded or collapsed state.
     */
    private class RecordClickListener implements View.OnClickListener {

        private RecordBean record;
        private RecordViewHolder holder;

        private RecordClickListener(RecordBean bean, RecordViewHolder holder) {
            this.record = bean;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            // Records without detail entries cannot expand.
            if (record.recordDetail == null || record.recordDetail.size() == 0) {
                return;
            }
            if (record.isFlag) {
                record.isFlag = false;
                holder.arrowView.setBackgroundResource(R.drawable.icon_go_right);
                holder.detailLayout.setVisibility(View.GONE);
            } else {
                // Cleared before rebuilding so that repeated expand clicks do not append duplicate
                // rows.
                holder.detailLayout.removeAllViews();
                record.isFlag = true;
                holder.arrowView.setBackgroundResource(R.drawable.icon_down_arrow);
                holder.detailLayout.setVisibility(View.VISIBLE);
                addDetailRows(record, holder.detailLayout);
            }
        }
    }

    /**
     * Appends one 42dp-high RelativeLayout per detail entry to root, in list order. Each row has
     * the sub-subject on the left (36dp inset), the signed amount on the right (34dp inset) and a
     * 1px divider along the bottom. record.recordDetail must be non-null; an empty list adds
     * nothing.
     */
    private void addDetailRows(RecordBean record, LinearLayout root) {
        List<RecordBean.RecordDetailBean> recordDetails = record.recordDetail;
        int size = recordDetails.size();

        for (int i = 0; i < size; i++) {
            RecordBean.RecordDetailBean detailBean = recordDetails.get(i);
            RelativeLayout layout = new RelativeLayout(context);
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(context, 42));
            layout.setLayoutParams(rlp);
            TextView textView1 = new TextView(context);
            // Row i uses ids 10+i, 11+i and 12+i, which are distinct within that row's own
            // RelativeLayout.
            textView1.setId(10 + i);
            RelativeLayout.LayoutParams rlp1 = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            rlp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            rlp1.addRule(RelativeLayout.CENTER_IN_PARENT);
            rlp1.leftMargin = ScreenUtils.dp2px(context, 36);
            textView1.setLayoutParams(rlp1);
            textView1.setText(detailBean.subSubject);
            textView1.setTextColor(context.getResources().getColor(R.color.black_text));
            if (ScreenUtils.isSmallScreen(context)) {
                textView1.setTextSize(11);
            } else {
                textView1.setTextSize(13);
            }
            layout.addView(textView1);
            TextView textView2 = new TextView(context);
            RelativeLayout.LayoutParams rlp3 = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            rlp3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rlp3.addRule(RelativeLayout.CENTER_IN_PARENT);
            rlp3.rightMargin = ScreenUtils.dp2px(context, 34);
            textView2.setId(11 + i);
            textView2.setLayoutParams(rlp3);
            textView2.setTextColor(context.getResources().getColor(R.color.black_text));
            if (ScreenUtils.isSmallScreen(context)) {
                textView2.setTextSize(11);
            } else {
                textView2.setTextSize(13);
            }
            // Detail amounts are also in cents, so 500 shows as 5.0 formatted with its sign.
            setAmountText(detailBean.sign, textView2, detailBean.amount / 100.0);
            layout.addView(textView2);

            // The last row's divider spans almost the full width (2px inset) to close the block;
            // earlier dividers are inset 36dp to line up with the sub-subject text.
            if (i == size - 1) {
                RelativeLayout.LayoutParams rlp4 = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 1);
                rlp4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                rlp4.leftMargin = 2;
                View line = new View(context);
                line.setId(12 + i);
                line.setBackgroundColor(context.getResources().getColor(R.color.divider_line_color));
                line.setLayoutParams(rlp4);
                layout.addView(line);
            } else {
                RelativeLayout.LayoutParams rlp4 = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 1);
                rlp4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                rlp4.leftMargin = ScreenUtils.dp2px(context, 36);
                View line = new View(context);
                line.setId(12 + i);
                line.setBackgroundColor(context.getResources().getColor(R.color.divider_line_color));
                line.setLayoutParams(rlp4);
                layout.addView(line);
            }

            root.addView(layout);
        }


    }

    /**
     * Maps operation and status to a bracketed label. The four known operations get an orange
     * HTML-tagged label when status is CONFIRMING and a plain label otherwise; any other or null
     * operation gives 【其他】. Calling equals on the constants means a null operation or status does
     * not throw.
     */
    private String buildTypeLabel(RecordBean accountRecordEntry) {
        String label = "【其他】";
        if ("RECHARGE".equals(accountRecordEntry.operation)) {
            if ("CONFIRMING".equals(accountRecordEntry.status)) {
                label = "<font color='#FF5600'>【充值中】</font>";
            } else {
                label = "【充值】";
            }
        } else if ("WITHDRAW".equals(accountRecordEntry.operation)) {
            if ("CONFIRMING".equals(accountRecordEntry.status)) {
                label = "<font color='#FF5600'>【提现中】</font>";
            } else {
                label = "【提现】";
            }
        } else if ("REDEEM"
                .equals(accountRecordEntry.operation)) {
            if ("CONFIRMING".equals(accountRecordEntry.status)) {
                label = "<font color='#FF5600'>【赎回中】</font>";
            } else {
                label = "【赎回】";
            }
        } else if ("PURCHASE"
                .equals(accountRecordEntry.operation)) {
            if ("CONFIRMING".equals(accountRecordEntry.status)) {
                label = "<font color='#FF5600'>【购买中】</font>";
            } else {
                label = "【购买】";
            }

        }
        return label;
    }

    // sign: 1 表示收入，0 表示支出
    private void setAmountText(int sign, TextView textView, double amount) {
        String amountStr = "";
        if (sign == 1) {
            amountStr = "+" + MoneyFormatter.format("" + amount, true);
        } else if (sign == 0) {
            amountStr = "-" + MoneyFormatter.format("" + amount, true);
        }
        textView.setText(amountStr);
    }

    /**
     * Stores the given list reference itself and asks the list to redraw.
     */
    public void setRecords(List<RecordBean> records) {
        this.records = records;
        notifyDataSetChanged();
    }

    /**
     * Child views of one row, cached on the row view's tag by getView.
     */
    public class RecordViewHolder {
        TextView monthView;
        LinearLayout rootLayout;
        TextView statusView;
        TextView timeView;
        TextView amountView;
        TextView balanceView;
        ImageView arrowView;
        View dividerView;
        LinearLayout detailLayout;
    }
}
