/*
 * A dialog offering choose-picture, take-picture and cancel buttons, created through
 * PicDialogBuilder. show() attaches the builder to a new dialog before showing it, and onClick
 * passes the user's choice to the builder's listener as a number and then dismisses.
 */
package com.mz.mi.common_base.view;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.mz.mi.common_base.R;
import com.mz.mi.common_base.base.MzDialogFragment;

public class ChoosePicDialog extends MzDialogFragment implements View.OnClickListener {
    private PicDialogBuilder builder;

    @Override
    public int getRootLayoutId() {
        return R.layout.act_choose_pic_popup;
    }

    @Override
    public void bindView(View view) {
        view.findViewById(R.id.btn_choose_pic).setOnClickListener(this);
        view.findViewById(R.id.btn_take_pic).setOnClickListener(this);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Without a builder, every click only dismisses.
        if (builder == null) {
            dismiss();
            return;
        }
        if (id == R.id.btn_choose_pic) {
            // 5 reports the choose-picture button and 6 the take-picture button;
            // setOnChooseListener must have been called first, or calling onChoose on the null
            // listener throws NullPointerException.
            builder.listener.onChoose(5);
            dismiss();
        } else if (id == R.id.btn_take_pic) {
            builder.listener.onChoose(6);
            dismiss();
        } else if (id == R.id.btn_cancel) {
            dismiss();
        }
    }

    public static PicDialogBuilder newBuilder(FragmentActivity activity) {
        return new PicDialogBuilder(activity);
    }

    public static class PicDialogBuilder {
        private FragmentActivity activity;
        public PicChoiceListener listener;

        public PicDialogBuilder(FragmentActivity activity) {
            this.activity = activity;
        }

        public ChoosePicDialog show() {
            ChoosePicDialog dialog = new ChoosePicDialog();
            // The builder is attached before show so that onClick can reach the listener; the
            // fragment tag is a fixed label.
            dialog.builder = this;
            dialog.show(activity.getSupportFragmentManager(), "选择照片或拍照");
            dialog.setCancelable(true);
            return dialog;
        }

        public PicDialogBuilder setOnChooseListener(PicChoiceListener listener) {
            this.listener = listener;
            return this;
        }
    }

    public interface PicChoiceListener {
        void onChoose(int choice);
    }
}
