/*
 * Fluent builder: with, then content and buttons, then show. show builds a BaseDialog with no
 * title, the content as centred text, its QR bitmap, and the buttons in the given order. An
 * encoding failure is logged, and the dialog still shows without the image.
 */
package com.cydatix.base.view.dialog;

import android.app.Activity;
import android.view.Gravity;

import com.cydatix.base.DialogAction;
import com.cydatix.base.log.Logger;
import com.cydatix.btl.lf.dialog.BaseDialog;
import com.cydatix.lib.ui.util.UiUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.journeyapps.barcodescanner.BarcodeEncoder;

/**
 * 二维码弹框：显示 content 的二维码及其文字
 */
public class QrCodeDialog {

    private final Activity activity;
    private String content;
    private DialogAction[] actions = new DialogAction[0];

    private QrCodeDialog(Activity activity) {
        this.activity = activity;
    }

    public static QrCodeDialog with(Activity activity) {
        return new QrCodeDialog(activity);
    }

    public QrCodeDialog content(String content) {
        this.content = content;
        return this;
    }

    public QrCodeDialog buttons(DialogAction... actions) {
        this.actions = actions;
        return this;
    }

    public BaseDialog show() {
        BaseDialog dialog = new BaseDialog(activity);
        dialog.setTitleText(null).setMessage(content, Gravity.CENTER);
        // 220 dp converted to pixels, used for both width and height of the square bitmap.
        int size = UiUtils.dip2px(activity, 220);
        try {
            // Null content is encoded as an empty string rather than passed to the encoder.
            dialog.showImage(new BarcodeEncoder().encodeBitmap(content == null ? "" : content, BarcodeFormat.QR_CODE, size, size));
        } catch (WriterException | IllegalArgumentException e) {
            Logger.logger.warn("qr code: %s", e.getMessage());
        }
        for (DialogAction action : actions) {
            dialog.addAction(action);
        }
        dialog.show();
        return dialog;
    }
}
