/*
 * Shows a full-screen, undimmed dialog fragment that reports biometric authentication progress
 * through a status text and a cancel button. The host creates it with newInstance, registers a
 * Listener, shows it, and then drives it with setState codes 1 to 4. setState uses both the views
 * set up in onCreateView and the Activity saved in onAttach, so they must exist before it runs.
 * Tapping cancel calls the listener's onCancel and then dismisses. Each dismissal, whether from
 * cancel, from state 4 or from the system, goes through onDismiss and calls onDismiss2 when a
 * listener is set.
 */
package com.mz.mi.common_base.biometric;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydatix.lib.ui.util.UiUtils;
import com.mz.mi.common_base.R;

public class BiometricPromptDialog extends DialogFragment {
    private TextView stateText, cancelButton;
    /**
     * Optional callback. Every use is null-checked, so the dialog still works without one.
     */
    private Listener listener;
    /**
     * Host activity captured in onAttach. It serves only as the Context for colour lookups in
     * setState.
     */
    private Activity activity;

    public static BiometricPromptDialog newInstance() {
        return new BiometricPromptDialog();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The window exists by this point, so the layout and dim settings can be applied.
        // getDialog() is dereferenced directly, so the fragment must be shown as a dialog.
        applyWindowStyle(getDialog().getWindow());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_biometric_prompt_dialog, container);
        RelativeLayout rootView = view.findViewById(R.id.root_view);
        rootView.setClickable(false);

        stateText = view.findViewById(R.id.state_tv);
        cancelButton = view.findViewById(R.id.cancel_btn);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onCancel runs before dismiss(), so the listener sees the cancel first and
                // onDismiss2 afterwards.
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
            }
        });

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the fragment to be attached to an Activity. Any other Context type
        // would throw ClassCastException.
        activity = (Activity) context;
    }

    /**
     * Older Activity-based overload. Both overloads store the same reference, so activity is set
     * whichever one the platform calls.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // remove title bar
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            // Sets the background from creation. applyWindowStyle later sets the same colour
            // resource again.
            dialog.getWindow().setBackgroundDrawableResource(R.color.bg_biometric_prompt_dialog);
        }
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismiss2();
        }
    }

    // 全屏居中显示，背景不变暗
    private void applyWindowStyle(Window window) {
        if (window == null) {
            return;
        }

        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        // A dim amount of 0 with FLAG_DIM_BEHIND set keeps the dim layer but makes it fully
        // transparent, so the content behind keeps its brightness.
        params.dimAmount = 0.0f;
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(params);
        window.setBackgroundDrawableResource(R.color.bg_biometric_prompt_dialog);
        // MATCH_PARENT in both directions makes the dialog window cover the whole screen.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Maps a state code to text, colour and cancel-button visibility: 1 is normal in black2, 2
     * (failed) and 3 (error) are in red2, and 4 dismisses. Codes outside 1–4 change nothing.
     * stateText, cancelButton and activity are used without null checks, so this must run after
     * onCreateView and onAttach.
     */
    public void setState(int state) {
        switch (state) {
            case 1:
                stateText.setTextColor(ContextCompat.getColor(activity, R.color.black2));
                stateText.setText(UiUtils.getString(R.string.biometric_dialog_state_normal));
                cancelButton.setVisibility(View.VISIBLE);
                break;
            case 2:
                stateText.setTextColor(ContextCompat.getColor(activity, R.color.red2));
                stateText.setText(UiUtils.getString(R.string.biometric_dialog_state_failed));
                cancelButton.setVisibility(View.VISIBLE);
                break;
            case 3:
                stateText.setTextColor(ContextCompat.getColor(activity, R.color.red2));
                stateText.setText(UiUtils.getString(R.string.biometric_dialog_state_error));
                cancelButton.setVisibility(View.VISIBLE);
                break;
            case 4:
                cancelButton.setVisibility(View.VISIBLE);
                // Dismissing here goes through onDismiss, so the listener's onDismiss2 also fires
                // for state 4.
                dismiss();
                break;
        }
    }

    /**
     * Callbacks to the host: onCancel comes only from the cancel button, and onDismiss2 from any
     * dismissal.
     */
    public interface Listener {
        void onCancel();

        void onDismiss2();
    }
}
