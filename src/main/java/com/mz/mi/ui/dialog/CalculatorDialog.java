/*
 * A bottom-anchored, full-width dialog that recomputes the expected interest after every edit of
 * the amount field. Term and rate are fixed at construction and are parsed only when the interest
 * is calculated.
 */
package com.mz.mi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.mz.mi.R;

import java.text.DecimalFormat;

/**
 * 收益计算器：预期利息 = 金额 × 服务期(天) × 年化利率% / 365，向上取整到分
 */
public class CalculatorDialog extends Dialog {
    private final String term;
    private final String rate;
    private EditText amountEdit;
    private TextView incomeView;
    /**
     * Groups thousands and always shows two decimals, so 1234.5 becomes 1,234.50.
     */
    private final DecimalFormat moneyFormat = new DecimalFormat("#,##0.00");

    public CalculatorDialog(Context context, int theme, String term, String rate) {
        super(context, theme);
        this.term = term;
        this.rate = rate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_calculator);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Full width and bottom gravity make the dialog sit like a sheet along the screen's bottom
        // edge.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
        amountEdit = (EditText) findViewById(R.id.cal_id_et);
        incomeView = (TextView) findViewById(R.id.cal_id_rate_tv);
        ((TextView) findViewById(R.id.cal_id_term_tv)).setText("服务期" + term + "天，预期年化" + rate + "%，预期利息");
        findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        amountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateIncome(s.toString());
            }
        });
    }

    private void updateIncome(String text) {
        try {
            double amount = Double.parseDouble(text);
            // Example: amount 10000, term 30 and rate 8 give 10000×30×8×0.01/365 = 65.7534…. Times
            // 100 that is 6575.34, ceil gives 6576, and 65.76 is shown, because rounding always
            // goes up to the next cent.
            double income = Math.ceil(amount * Integer.parseInt(term) * Double.parseDouble(rate) * 0.01 / 365 * 100) / 100;
            incomeView.setText(moneyFormat.format(income) + "元");
        } catch (NumberFormatException e) {
            incomeView.setText("--元");
        }
    }
}
