/*
 * Shows a cancelable dialog with three texts: an amount, an allowance and a payment line.
 * TransfereeTipDialogBuilder collects the three strings through chained setters or its public
 * fields. Its show() packs them into a Bundle set as the fragment's arguments and then shows the
 * dialog. After the views are bound, afterViewBind copies the three strings from the arguments
 * into their TextViews. Because the texts travel as fragment arguments rather than fields, they
 * are still there when the fragment manager recreates the dialog.
 */
package com.mi.mz_assets.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mi.mz_assets.R;
import com.mz.mi.common_base.base.MzDialogFragment;

public class TransfereeTipDialog extends MzDialogFragment {


    private TextView amountView;
    private TextView allowanceView;
    private TextView payView;

    /**
     * Holds the builder that created this dialog. The displayed texts are read from the arguments,
     * not from this reference.
     */
    private TransfereeTipDialogBuilder builder;

    @Override
    public int getRootLayoutId() {
        return R.layout.dialog_tran_tips;
    }


    @Override
    public void bindView(View view) {
        amountView = view.findViewById(R.id.tran_tips_amount);
        allowanceView = view.findViewById(R.id.tran_tips_allowance);
        payView = view.findViewById(R.id.tran_tips_pay_tv);

        ImageView closeView = view.findViewById(R.id.tran_tips_close);
        // The close icon is the only dismiss control wired here. Back-key dismissal comes from
        // setCancelable(true) in show().
        closeView.setOnClickListener(v -> dismiss());
    }

    @Override
    public void afterViewBind(View view, @Nullable Bundle savedInstanceState) {
        super.afterViewBind(view, savedInstanceState);
        // The texts come from the arguments that show() attached; any setter left uncalled leaves
        // null, which a TextView shows as empty.
        Bundle args = getArguments();
        amountView.setText(args.getString("amount"));
        allowanceView.setText(args.getString("allowance"));
        payView.setText(args.getString("payText"));
    }

    public static TransfereeTipDialog.TransfereeTipDialogBuilder builder(FragmentActivity activity) {
        return new TransfereeTipDialog.TransfereeTipDialogBuilder(activity);
    }


    /**
     * The three text fields are public, so callers may assign them directly instead of using the
     * setters. show() reads whatever values they hold at the moment it is called.
     */
    public static class TransfereeTipDialogBuilder {

        private FragmentActivity activity;
        public String amount;
        public String allowance;
        public String payText;

        public TransfereeTipDialogBuilder(FragmentActivity activity) {
            this.activity = activity;
        }

        public TransfereeTipDialog show() {
            TransfereeTipDialog transfereeTipDialog = new TransfereeTipDialog();
            transfereeTipDialog.builder = this;
            // The keys "amount", "allowance" and "payText" must match the ones read in
            // afterViewBind, or the matching TextView shows nothing.
            Bundle args = new Bundle();
            args.putString("amount", amount);
            args.putString("allowance", allowance);
            args.putString("payText", payText);
            transfereeTipDialog.setArguments(args);
            // The tag names this dialog within the activity's support fragment manager.
            transfereeTipDialog.show(activity.getSupportFragmentManager(), "转让的实际支付金额说明页面");
            transfereeTipDialog.setCancelable(true);
            return transfereeTipDialog;
        }

        public TransfereeTipDialogBuilder setAmount(String amount) {
            this.amount = amount;
            return this;
        }

        public TransfereeTipDialogBuilder setAllowance(String allowance) {
            this.allowance = allowance;
            return this;
        }

        public TransfereeTipDialogBuilder setPayText(String payText) {
            this.payText = payText;
            return this;
        }
    }
}
