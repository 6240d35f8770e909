/*
 * Shows a bottom-anchored dialog where the user types a redemption code and submits it to the
 * server. The static builder(activity) method returns an ExchangeDialogBuilder that holds an
 * optional success callback. Its show() creates the dialog, hands itself over as the builder
 * field, and shows the dialog through the activity's support fragment manager. bindView wires the
 * close and submit buttons and opens the soft keyboard. A successful submit toasts the reward
 * name, runs the callback and dismisses the dialog, and onDestroy hides the keyboard again.
 */
package com.mi.mz_assets.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.cydatix.stl.util.ScreenUtils;
import com.mi.mz_assets.ApiUrls;
import com.mi.mz_assets.R;
import com.mz.mi.common_base.net.RequestBuilder;
import com.mz.mi.common_base.base.MzDialogFragment;
import com.mz.mi.common_base.util.DensityUtils;
import com.mz.mi.common_base.util.JsonUtil;
import com.mz.mi.common_base.utils.ToastUtil;
import com.mz.mi.common_base.helper.KeyboardManager;

import java.util.HashMap;

public class ExchangeRedPocketDialog extends MzDialogFragment implements View.OnClickListener {


    ImageView closeButton;

    EditText exchangeCodeEdit;

    Button exchangeButton;

    /**
     * Set only by ExchangeDialogBuilder.show(). It stays null when the fragment manager recreates
     * the dialog through the no-argument constructor, which is why the success path checks it for
     * null.
     */
    private ExchangeDialogBuilder builder;

    @Override
    public int getRootLayoutId() {
        return R.layout.act_exchange_red_pocket;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Changes the window's attributes object in place: full screen width, a height of 120 dp
        // converted to pixels, and bottom-centred gravity. The block is skipped when the fragment
        // is detached or the dialog has no window.
        Window dialogWindow = getDialog().getWindow();
        if (getActivity() != null && dialogWindow != null) {
            WindowManager.LayoutParams m = dialogWindow.getAttributes();
            m.width = ScreenUtils.getScreenWidth(getActivity());
            m.height = DensityUtils.dp2px(getContext(), 120);
            m.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
        }
    }

    @Override
    public void bindView(View view) {
        closeButton = view.findViewById(R.id.iv_dialog_close);
        exchangeCodeEdit = view.findViewById(R.id.et_dialog_exchange_code);
        exchangeButton = view.findViewById(R.id.btn_dialog_exchange);
        // post() queues the keyboard request on the view's message queue, so it runs after the
        // edit text is attached rather than during binding.
        exchangeCodeEdit.post(() -> KeyboardManager.showSoftInput(getContext(), exchangeCodeEdit));

        closeButton.setOnClickListener(this);
        exchangeButton.setOnClickListener(this);
    }

    @Override
    public void afterViewBind(View view, @Nullable Bundle savedInstanceState) {
        super.afterViewBind(view, savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        // Both buttons share this listener and are told apart by view id. A click on any other id
        // does nothing.
        int id = view.getId();
        if (id == R.id.iv_dialog_close) {
            dismiss();
        } else if (id == R.id.btn_dialog_exchange) {
            exchangeCode();
        }
    }

    /**
     * Only an empty field is rejected, with a toast and no request. A code made of spaces passes
     * TextUtils.isEmpty and is sent as typed.
     */
    private void exchangeCode() {
        String code = exchangeCodeEdit.getText().toString();

        if (TextUtils.isEmpty(code)) {
            ToastUtil.show("兑换码不能为空！");
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        // The code travels under the request key "command".
        params.put("command", code);

        // The result is read as a raw JSON string, and the reward name comes from its "bonusName"
        // field. Only a success handler is attached, so after a failed request the dialog stays
        // open for another try.
        new RequestBuilder<String>(getContext())
                .showLoading(false)
                .request(ApiUrls.EXCHANGE_RED_POCKET, params)
                .onSuccess(result -> {
                    ToastUtil.show("哇，恭喜你获得了" + JsonUtil.getString(result, "bonusName"));
                    // The callback runs before dismiss(), so the caller can react while the dialog
                    // still exists.
                    if (builder != null && builder.successCallback != null) {
                        builder.successCallback.onSuccess();
                    }
                    this.dismiss();
                });
    }

    @Override
    public void onDestroy() {
        // Closes the keyboard opened in bindView, so it does not stay up after the dialog is gone.
        KeyboardManager.hideInputView(getContext(), exchangeCodeEdit);
        super.onDestroy();
    }


    public static ExchangeDialogBuilder builder(FragmentActivity activity) {
        return new ExchangeDialogBuilder(activity);
    }

    public interface SuccessCallback {
        void onSuccess();
    }

    /**
     * Collects the host activity and an optional callback, then creates and shows the dialog in
     * one call. setSuccessCallback returns the builder so calls can be chained before show().
     */
    public static class ExchangeDialogBuilder {


        private SuccessCallback successCallback;

        private FragmentActivity activity;
        public ExchangeDialogBuilder(FragmentActivity activity) {
            this.activity = activity;
        }

        public ExchangeRedPocketDialog show() {
            ExchangeRedPocketDialog exchangeRedPocketDialog = new ExchangeRedPocketDialog();
            // The builder is stored before show() so that the success handler can reach the
            // callback from the first request on.
            exchangeRedPocketDialog.builder = this;
            exchangeRedPocketDialog.show(activity.getSupportFragmentManager(), "兑换口令红包");
            // Cancelable, so the back key dismisses the dialog as well as the close icon.
            exchangeRedPocketDialog.setCancelable(true);
            return exchangeRedPocketDialog;
        }

        public ExchangeDialogBuilder setSuccessCallback(SuccessCallback listener) {
            this.successCallback = listener;
            return this;
        }
    }
}
