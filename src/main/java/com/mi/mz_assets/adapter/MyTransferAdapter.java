/*
 * List adapter for the user's transfers. Each row shows name, income and either transfer amount or
 * principal, a status line dated and darkened once finished, and an action button chosen by
 * transferStatus. Transferable rows open the transfer detail, in-progress rows ask for
 * confirmation and hand cancelling to the owning activity, and transferred rows open the
 * transferor detail from the footer.
 */
package com.mi.mz_assets.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mi.mz_assets.R;
import com.mi.mz_assets.model.MyTransferEntity;
import com.mi.mz_assets.ui.MyTransferActivity;
import com.mi.mz_assets.ui.MyTransferDetailActivity;
import com.mi.mz_assets.ui.TransferorDetailActivity;
import com.mz.mi.common_base.dialog.AlertDialogBuilder;
import com.mz.mi.common_base.utils.DateUtils;
import com.mz.mi.common_base.utils.FormatUtils;
import com.mz.mi.common_base.view.adapter.CommonAdapter;
import com.mz.mi.common_base.view.adapter.ViewHolder;

import java.util.List;

/**
 * 我的转让列表：可转让的去转让，转让中的可取消（交给 MyTransferActivity），已转让的看转让详情
 */
public class MyTransferAdapter extends CommonAdapter<MyTransferEntity> {

    /**
     * May be null; then tapping cancel on an in-progress row does nothing.
     */
    private final MyTransferActivity activity;

    public MyTransferAdapter(Context context, List<MyTransferEntity> data, int layoutId, MyTransferActivity activity) {
        super(context, data, layoutId);
        this.activity = activity;
    }

    @Override
    public void convert(ViewHolder holder, MyTransferEntity entity, int position) {
        holder.setText(R.id.my_transfer_listitem_id_name, entity.getName());
        holder.setText(R.id.my_transfer_listitem_id_profit, FormatUtils.formatMoney(entity.getIncome()));
        // 转让来的产品显示转让金额，否则显示本金
        if (!TextUtils.isEmpty(entity.getTransProductId())) {
            holder.setText(R.id.my_transfer_listitem_id_assets_tv, "转让金额(元)");
            holder.setText(R.id.my_transfer_listitem_id_assets, FormatUtils.formatMoney(entity.getPrincipal()));
        } else {
            holder.setText(R.id.my_transfer_listitem_id_assets_tv, "本金(元)");
            holder.setText(R.id.my_transfer_listitem_id_assets, FormatUtils.formatMoney(entity.getAmount()));
        }

        // Repaid and transferred items gain a yyyy-MM-dd date prefix and turn dark; other statuses
        // stay orange.
        String status = entity.getStatus();
        int statusColor = R.color.tv_orange;
        if ("已还款".equals(status)) {
            status = DateUtils.format(entity.getSettlementDate(), "yyyy-MM-dd") + "  " + status;
            statusColor = R.color.black_text;
        } else if ("还款中".equals(status) && !TextUtils.isEmpty(entity.getArrival())) {
            status = status + "，" + entity.getArrival();
        } else if ("已转让".equals(status)) {
            status = DateUtils.format(entity.getTransedDate(), "yyyy-MM-dd") + "  " + status;
            statusColor = R.color.black_text;
        }
        holder.setText(R.id.my_transfer_listitem_id_stuts, status);
        holder.setTextColorRes(R.id.my_transfer_listitem_id_stuts, statusColor);

        // Captured once so both click lambdas below act on this row's value.
        final String transferStatus = entity.getTransferStatus();
        Button actionButton = (Button) holder.getView(R.id.my_transfer_listitem_btn_id);
        // Made visible first because a recycled holder may still be GONE from a TRANSED row; an
        // unknown transferStatus keeps the previous text and style.
        actionButton.setVisibility(View.VISIBLE);
        if ("TRANSABLE".equals(transferStatus)) {
            actionButton.setText("转让");
            actionButton.setTextColor(ContextCompat.getColor(context, R.color.tv_orange));
            actionButton.setBackgroundResource(R.drawable.text_round_shape_orange_6dp);
        } else if ("TRANSING".equals(transferStatus)) {
            actionButton.setText("取消转让");
            actionButton.setTextColor(ContextCompat.getColor(context, R.color.gray_light));
            actionButton.setBackgroundResource(R.drawable.text_round_shape_gray);
        } else if ("TRANSED".equals(transferStatus)) {
            actionButton.setVisibility(View.GONE);
        }
        // For TRANSED or unknown statuses the button click does nothing.
        actionButton.setOnClickListener(v -> {
            if ("TRANSABLE".equals(transferStatus)) {
                openDetail(entity);
            } else if ("TRANSING".equals(transferStatus) && activity != null) {
                // Confirming calls cancelTransfer on the activity with the row id; the adapter
                // sends no request itself.
                new AlertDialogBuilder(context).create().setMessage("确认取消转让？")
                        .setCancelText("取消").setConfirmText("确定")
                        .setOnConfirmListener(() -> activity.cancelTransfer(entity.getId()));
            }
        });

        // Finished transfers open the transferor detail with id and transProductId; every other
        // status opens the transfer detail.
        holder.getView(R.id.my_transfer_listitem_id_foot).setOnClickListener(v -> {
            if ("TRANSED".equals(transferStatus)) {
                Intent intent = new Intent(context, TransferorDetailActivity.class);
                intent.putExtra("my_means_id", entity.getId());
                intent.putExtra("transProductId", entity.getTransProductId());
                context.startActivity(intent);
            } else {
                openDetail(entity);
            }
        });
    }

    /**
     * Shared by the button and the footer; the detail page receives only the id.
     */
    private void openDetail(MyTransferEntity entity) {
        Intent intent = new Intent(context, MyTransferDetailActivity.class);
        intent.putExtra("id", entity.getId());
        context.startActivity(intent);
    }
}
