/*
 * A bottom-sheet calculator that estimates the interest on an amount the user types, using the
 * term and yearly rate of the Calculator passed to the builder. The builder is attached to the
 * fragment before it is shown, and bindView reads the term from it. AmountWatcher checks each
 * edit, trims or caps the amount, and calls updateRate, the only place that enables the buy
 * button. The buy button sends users who are not logged in to login; for everyone else it passes
 * the product fields and the raw amount to ProductHelper.doBeforeBuy.
 */
package com.mi.mz_product.dialog;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydatix.stl.util.ScreenUtils;
import com.mi.mz_product.R;
import com.mi.mz_product.helper.ProductHelper;
import com.mi.mz_product.model.Calculator;
import com.mz.mi.router.Navigator;
import com.mz.mi.common_base.base.MzDialogFragment;
import com.mz.mi.common_base.util.DensityUtils;
import com.mz.mi.common_base.utils.EventTracker;
import com.mz.mi.common_base.utils.FormatUtils;
import com.mz.mi.common_base.utils.StringUtils;
import com.mz.mi.common_base.helper.KeyboardManager;
import com.mz.mi.common_base.helper.UserHelper;

import java.text.DecimalFormat;

public class CalculatorDialog extends MzDialogFragment {

    EditText amountEdit;
    TextView rateView;
    TextView termView;
    Button buyButton;
    ImageView closeView;
    /**
     * Builder.show sets this before the fragment is shown; setCalculator must have been called,
     * because bindView and the watcher read builder.calculator with no null check.
     */
    private Builder builder;

    /**
     * Groups thousands and keeps two decimals, so 1234.5 becomes 1,234.50.
     */
    private DecimalFormat moneyFormat = new DecimalFormat("#,##0.00");
    ImageView clearView;

    @Override public void onResume() {
        super.onResume();
        // Page start and end are reported as a pair under the same page name.
        EventTracker.onPageStart(getContext(), "计算器页面");
    }

    @Override public void onPause() {
        super.onPause();
        EventTracker.onPageEnd(getContext(), "计算器页面");
    }

    @Override public int getRootLayoutId() {
        return R.layout.act_calculator;
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        if (getActivity() != null && window != null) {
            // Edits the window's attribute object in place: full screen width, 220dp high,
            // anchored to the bottom and centered.
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ScreenUtils.getScreenWidth(getActivity());
            params.height = DensityUtils.dp2px(getContext(), 220.0F);
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        }
    }

    @Override public void bindView(View rootView) {
        closeView = (ImageView) rootView.findViewById(R.id.iv_dialog_close);
        clearView = (ImageView) rootView.findViewById(R.id.clear_image);
        amountEdit = (EditText) rootView.findViewById(R.id.cal_id_et);
        termView = (TextView) rootView.findViewById(R.id.cal_id_term_tv);
        rateView = (TextView) rootView.findViewById(R.id.cal_id_rate_tv);
        buyButton = (Button) rootView.findViewById(R.id.cal_id_btn);
        termView.setText("服务期" + builder.calculator.getTerm() + "天,预期利息");
        //键盘弹出
        amountEdit.post(() -> {
            KeyboardManager.showSoftInput(getContext(), amountEdit);
            String value = amountEdit.getText().toString();
            amountEdit.setSelection(value.length());
        });
        // Computes a first value only when the field already holds text and the calculator has
        // both a rate and a term.
        if (!TextUtils.isEmpty(amountEdit.getText()) && !StringUtils.isEmpty(builder.calculator.getInterestRate())
                && !StringUtils.isEmpty(builder.calculator.getTerm())) {
            updateRate();
        }
        amountEdit.addTextChangedListener(new AmountWatcher());
        closeView.setOnClickListener(this);
        clearView.setOnClickListener(this);
        buyButton.setOnClickListener(this);
    }

    @Override public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_dialog_close) {
            dismiss();
        } else if (id == R.id.clear_image) {
            // Clearing the field fires AmountWatcher, which shows --元 and disables the buy button.
            amountEdit.setText("");
        } else if (id == R.id.cal_id_btn) {
            EventTracker.onEvent(getContext(), "invite_click_jisuanqi_buy_key225");
            // Users who are not logged in go to login, and nothing is bought.
            if (!UserHelper.isLogin()) {
                Navigator.getInstance().toLogin(getContext(), "");
                return;
            }
            String status = builder.calculator.getProductStatus();
            String origin = builder.calculator.getOrigin();
            String serial = builder.calculator.getSerial();
            String productType = builder.calculator.getmStructType();
            String money = amountEdit.getText().toString();
            ProductHelper.doBeforeBuy(getContext(), serial, productType, origin, money, status);
        }
    }

    @Override public void onDestroy() {
        KeyboardManager.hideInputView(getContext(), amountEdit);
        super.onDestroy();
    }

    private class AmountWatcher implements TextWatcher {

        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override public void afterTextChanged(Editable s) {
            String text = s.toString();
            // Reset first, so every early return below leaves the result blank and the button
            // disabled until updateRate runs.
            rateView.setText("--元");
            buyButton.setEnabled(false);
            if (!FormatUtils.isValidAmount(text)) {
                return;
            }

            int length = s.toString().length();
            // A lone 0, a lone dot or 00 is cleared; clearing fires this method again with empty
            // text, which returns early.
            if (length == 1 && text.equals("0")) {
                s.clear();
                return;
            }

            if (length == 1 && text.equals(".")) {
                s.clear();
                return;
            }

            if (length == 2 && text.equals("00")) {
                s.clear();
                return;
            }

            if (TextUtils.isEmpty(text)) {
                return;
            }

            if (StringUtils.isEmpty(builder.calculator.getInterestRate()) || StringUtils.isEmpty(
                    builder.calculator.getTerm())) {
                return;
            }

            // Splits at the dot: 12.345 gives [12, 345] and is cut to 12.34, and that setText runs
            // this watcher again, which this time reaches updateRate.
            String[] split = text.split("\\.");
            if (split.length == 2 && split[1].length() > 2) {
                String value = split[0] + "." + split[1].substring(0, 2);
                amountEdit.setText(value);
                amountEdit.setSelection(value.length());
            } else if (Double.parseDouble(text) > 10000000) {
                amountEdit.setText("10000000.00");
                amountEdit.setSelection("10000000.00".length());
            } else {
                updateRate();
            }
        }
    }

    private void updateRate() {
        double amount = Double.parseDouble(amountEdit.getText().toString());
        buyButton.setEnabled(true);
        // Interest is the amount times the term in days times the rate as a percent over a 365-day
        // year, rounded up to the cent: 10000 for 30 days at 6 gives 49.315..., the ceiling of
        // 4931.50... is 4932, so 49.32元. The term must parse as an integer.
        double rate = Math.ceil(amount * Integer.parseInt(builder.calculator.getTerm())
                * Double.parseDouble(builder.calculator.getInterestRate()) * 0.01 / 365 * 100) / 100;
        rateView.setText(moneyFormat.format(rate) + "元");
    }

    public static Builder builder(FragmentActivity act) {
        return new Builder(act);
    }

    public static class Builder {
        private FragmentActivity activity;
        private Calculator calculator;

        public Builder(FragmentActivity activity) {
            this.activity = activity;
        }

        public CalculatorDialog show() {
            CalculatorDialog dialogFragment = new CalculatorDialog();
            // Must be set before show, because bindView runs once the fragment's view is created
            // and reads the calculator from it.
            dialogFragment.builder = this;
            dialogFragment.show(activity.getSupportFragmentManager(), "计算器弹框页面");
            dialogFragment.setCancelable(true);
            return dialogFragment;
        }

        public Builder setCalculator(Calculator calculator) {
            this.calculator = calculator;
            return this;
        }
    }
}
