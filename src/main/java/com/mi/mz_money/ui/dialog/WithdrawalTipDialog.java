/*
 * Shows a closable tip dialog whose text comes from a builder: setDesc stores the text, show
 * copies it into the fragment arguments and displays the fragment, and afterViewBind reads it back
 * after bindView has found the text view.
 */
package com.mi.mz_money.ui.dialog;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mi.mz_money.R;
import com.mz.mi.common_base.base.MzDialogFragment;

public class WithdrawalTipDialog extends MzDialogFragment {

    private TextView tipDesc;
    private Builder builder;

    @Override public int getRootLayoutId() {
        return R.layout.dialog_withdrawal_time_tips;
    }

    @Override public void bindView(View rootView) {
        // Tapping the close icon dismisses the dialog; show also marks it cancelable, so the back
        // key closes it too.
        tipDesc = (TextView) rootView.findViewById(R.id.withdrawal_tip_desc);
        ((ImageView) rootView.findViewById(R.id.withdrawal_tips_close)).setOnClickListener(v -> dismiss());
    }

    @Override public void afterViewBind(View rootView, Bundle savedInstanceState) {
        super.afterViewBind(rootView, savedInstanceState);
        // Builder.show puts desc into the arguments before the fragment is shown, so it is kept
        // when the fragment is recreated. A null desc shows an empty text.
        tipDesc.setText(getArguments() != null ? getArguments().getString("desc") : null);
    }

    public static Builder builder(FragmentActivity act) {
        return new Builder(act);
    }

    public static class Builder {
        private FragmentActivity activity;
        /**
         * Stays null unless setDesc is called, and then the dialog shows no text.
         */
        public String desc;

        public Builder(FragmentActivity activity) {
            this.activity = activity;
        }

        public WithdrawalTipDialog show() {
            WithdrawalTipDialog dialogFragment = new WithdrawalTipDialog();
            // Must run before show(), because afterViewBind reads desc from the arguments.
            dialogFragment.builder = this;
            Bundle args = new Bundle();
            args.putString("desc", desc);
            dialogFragment.setArguments(args);
            // The tag string names this fragment in the activity's fragment manager.
            dialogFragment.show(activity.getSupportFragmentManager(), "提现额度提示");
            dialogFragment.setCancelable(true);
            return dialogFragment;
        }

        public Builder setDesc(String desc) {
            this.desc = desc;
            return this;
        }
    }
}
