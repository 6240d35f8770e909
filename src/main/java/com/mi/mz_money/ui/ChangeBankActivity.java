/*
 * Collects a photo for each of two card slots, taken from the album or the camera, then uploads
 * both together to start a bank-card change that continues in a web cashier page. picIndex records
 * which slot the pending pick is for. choosePicture starts the pick, and onActivityResult stores
 * the file in frontFile or backFile and swaps that slot's placeholder for a preview. The next
 * button is enabled only once both files are set, and submitting also needs the promise checkbox,
 * which starts checked.
 */
package com.mi.mz_money.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cydatix.btl.lf.image.ImageLoader;
import com.cydatix.stl.util.ContextHolder;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.mi.mz_money.R;
import com.mi.mz_money.view.AgreeProtocolLayout2;
import com.mz.mi.api.Apis;
import com.mz.mi.config.AppConstants;
import com.mz.mi.router.Navigator;
import com.mz.mi.common_base.base.MzBarActivity;
import com.mz.mi.common_base.utils.AppInfoUtils;
import com.mz.mi.common_base.utils.UploadUtils;
import com.mz.mi.common_base.util.ConfigUtils;
import com.mz.mi.common_base.util.FileUtils;
import com.mz.mi.common_base.utils.PathConstants;
import com.mz.mi.common_base.util.JsonUtil;
import com.mz.mi.common_base.util.UrlHashUtils;
import com.mz.mi.common_base.utils.ToastUtil;
import com.mz.mi.common_base.dialog.AlertDialogBuilder;
import com.mz.mi.common_base.dialog.LoadingDialog;
import com.mz.mi.common_base.helper.Config;
import com.mz.mi.common_base.helper.LayoutParamHelper;
import com.mz.mi.common_base.helper.TakePhotoHelper;
import com.mz.mi.common_base.view.ChoosePicDialog;

import java.io.File;

import org.json.JSONObject;

public class ChangeBankActivity extends MzBarActivity {
    private ImageView frontImageView, backImageView;
    private LinearLayout frontLayout, backLayout;
    private AgreeProtocolLayout2 protocolLayout;
    private Button nextButton;

    /**
     * Recreated for each pick. onActivityResult reads the camera photo from it, so it must come
     * from the latest choosePicture call.
     */
    private TakePhotoHelper photoHelper;
    /**
     * Null until the matching slot receives a picture. Both must be set before the next button is
     * enabled or submitChange uploads.
     */
    private File frontFile, backFile;

    /**
     * Slot the next picture result is stored in: 1 for the front slot, 2 for the back slot. Any
     * other value discards the result.
     */
    private int picIndex = 1;

    @Override
    public int getLayoutId() {
        return R.layout.act_change_bank;
    }

    @Override
    public void bindView(View view) {
        pageName = "更换银行卡";
        setTitle(pageName);

        ImageView frontPicView = (ImageView) findViewById(R.id.iv_change_bank_1);
        ImageView backPicView = (ImageView) findViewById(R.id.iv_change_bank_2);
        frontImageView = (ImageView) findViewById(R.id.iv_change_bank_temp1);
        backImageView = (ImageView) findViewById(R.id.iv_change_bank_temp2);

        frontLayout = (LinearLayout) findViewById(R.id.ll_change_bank_1);
        backLayout = (LinearLayout) findViewById(R.id.ll_change_bank_2);
        protocolLayout = (AgreeProtocolLayout2) findViewById(R.id.agree_protocol_layout);
        protocolLayout.setCheck(true);
        protocolLayout.setTitle("《个人更换银行卡承诺函》", AppConstants.CHANGE_BANK_PROMISE.format());

        nextButton = (Button) findViewById(R.id.next);
        // With both files still null, the button starts disabled.
        updateNextButton();

        LinearLayout.LayoutParams params = LayoutParamHelper.getParams4Bank(context, 364, 694);
        params.gravity = Gravity.CENTER;
        frontPicView.setLayoutParams(params);
        backPicView.setLayoutParams(params);
        frontImageView.setLayoutParams(params);
        backImageView.setLayoutParams(params);
        frontLayout.setLayoutParams(params);
        backLayout.setLayoutParams(params);

        frontLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        frontImageView.setOnClickListener(this);
        backImageView.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // The tips dialog opens every time this screen is created.
        showChangeTips();
    }

    private void showChangeTips() {
        new AlertDialogBuilder(context)
                .create()
                .setTitle("银行卡更换提示")
                .setMessageGravity(19)
                .setMessage("1.原银行卡丢失或注销的，才可替换为新银行卡\n" +
                        "2.在线同意及签署《个人更换银行卡承诺函》\n" +
                        "3.准备本人持有的身份证\n" +
                        "4.准备需要替换的新银行卡卡片\n" +
                        "5.输入银行卡的信息需与照片信息一致\n" +
                        "6.有提现中的，则无法进行更换")
                .showSingleButton(R.string.common_i_know);
    }

    // requestCode 1: 相册选图，2: 拍照
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Album results are accepted without checking resultCode but need a non-null data URI.
        // Camera results need RESULT_OK and are used only if the helper's photo file exists.
        super.onActivityResult(requestCode, resultCode, data);
        if (1 == requestCode) {
            if (data != null && data.getData() != null) {
                if (picIndex == 1) {
                    // The album URI is turned into a File by uriToFile before it is previewed and
                    // kept for upload.
                    frontFile = UrlHashUtils.uriToFile(data.getData(), context);
                    frontImageView.setVisibility(View.VISIBLE);
                    ImageLoader.loadFile(frontImageView, frontFile);
                    frontLayout.setVisibility(View.GONE);
                } else if (picIndex == 2) {
                    backFile = UrlHashUtils.uriToFile(data.getData(), context);
                    backImageView.setVisibility(View.VISIBLE);
                    ImageLoader.loadFile(backImageView, backFile);
                    backLayout.setVisibility(View.GONE);
                }
                // Re-evaluated after each accepted pick, so the button is enabled as soon as the
                // second slot is filled.
                updateNextButton();
            }
        } else if (2 == requestCode && RESULT_OK == resultCode) {
            File photo = photoHelper.getPhoto();
            if (photo.exists()) {
                if (picIndex == 1) {
                    frontFile = photo;
                    frontImageView.setVisibility(View.VISIBLE);
                    ImageLoader.loadFile(frontImageView, frontFile);
                    frontLayout.setVisibility(View.GONE);
                } else if (picIndex == 2) {
                    backFile = photo;
                    backImageView.setVisibility(View.VISIBLE);
                    ImageLoader.loadFile(backImageView, backFile);
                    backLayout.setVisibility(View.GONE);
                }
                updateNextButton();
            }
        }
    }

    private void updateNextButton() {
        // Both files are needed. For example, after a front pick only, backFile is still null and
        // the button stays disabled with the disabled text colour.
        if (frontFile != null && backFile != null) {
            nextButton.setEnabled(true);
            nextButton.setTextColor( ContextHolder.getColor(R.color.white));
        } else {
            nextButton.setEnabled(false);
            nextButton.setTextColor( ContextHolder.getColor(R.color.color_btn_disabled_text));
        }
    }

    @Override
    public void onClick(View v) {
        if (AppInfoUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        // Tapping either the placeholder or the preview reopens the picker for that slot, so a
        // chosen picture can be replaced.
        if (id == R.id.ll_change_bank_1 || id == R.id.iv_change_bank_temp1) {
            picIndex = 1;
            choosePicture();
        } else if (id == R.id.ll_change_bank_2 || id == R.id.iv_change_bank_temp2) {
            picIndex = 2;
            choosePicture();
        } else if (id == R.id.next) {
            // The submit needs the promise box ticked. It starts ticked in bindView, so this only
            // blocks a user who unticked it.
            if (!protocolLayout.isChecked()) {
                ToastUtil.show("请阅读并同意《个人更换银行卡承诺函》");
                return;
            }
            submitChange();
        }
    }

    private void choosePicture() {
        // A new helper targets PHOTO_FILE_NAME under the cache path. Both slots' camera captures
        // use that same path.
        photoHelper = new TakePhotoHelper(this, new File(FileUtils.getCachePath(this) + File.separator + PathConstants.PHOTO_FILE_NAME));
        ChoosePicDialog.newBuilder(this)
                .setOnChooseListener(type -> {
                    // Chooser type 5 starts the album with request code 1 and type 6 starts the
                    // camera with request code 2, matching the branches in onActivityResult.
                    if (5 == type) {
                        photoHelper.album(1);
                    } else if (6 == type) {
                        photoHelper.capture(2);
                    }
                })
                .show();
    }

    private void submitChange() {
        // Returns with no message if either file is missing. A file no longer on disk is recreated
        // empty, with mkdirs first because createNewFile needs an existing parent directory.
        try {
            if (frontFile == null || backFile == null) {
                return;
            }
            if (!frontFile.exists()) {
                frontFile.getParentFile().mkdirs();
                frontFile.createNewFile();
            }
            if (!backFile.exists()) {
                backFile.getParentFile().mkdirs();
                backFile.createNewFile();
            }
            // Shown here and dismissed in onSuccess or onFailure.
            LoadingDialog.show(context);
            // Sends both images with the BANKCARD upload address, the device id, the server
            // version key and the login token. It also passes the return link, which has a
            // recordId slot, and the error link.
            UploadUtils.uploadCardImages(context, frontFile, backFile,
                    Apis.UPLOAD_BANK_CARD.getUrl("BANKCARD"),
                    AppInfoUtils.getDeviceId(context),
                    Config.KEY_SERVER_VERSION,
                    ConfigUtils.getToken(),
                    "mzlicai://close_change_bank?recordId=%s",
                    "mzlicai://close",
                    new UploadUtils.UploadCallback() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(String json) {
                            LoadingDialog.dismiss();
                            JSONObject jsonObject = JsonUtil.parse(json);
                            final String status = JsonUtil.getString(jsonObject, "status");
                            // Status "0" means success, and the cashierUrl from the nested data
                            // text opens the next step.
                            if ("0".equals(status)) {
                                String data = JsonUtil.getString(jsonObject, "data");
                                JSONObject dataObj = JsonUtil.parse(data);
                                String cashierUrl = JsonUtil.getString(dataObj, "cashierUrl");
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("is_use_title", true);
                                bundle.putBoolean("is_left_finish", true);
                                bundle.putString("web_url", cashierUrl);
                                Navigator.getInstance().openWeb(context, bundle);
                            } else if ("50005553".equals(status) || "50005554".equals(status)) {
                                // These two codes are passed to checkStatus with submitChange as
                                // the retry action. A retry repeats the whole upload with the same
                                // two files.
                                UploadUtils.checkStatus(context, status, () -> submitChange());
                            } else {
                                // For any other status, the message is read from the top level of
                                // the response and shown as a toast.
                                ToastUtil.show(JsonUtil.getString(json, "errorMsg"));
                            }
                        }

                        @Override
                        public void onFailure(int i, String msg) {
                            // A failure only closes the loading dialog; the user gets no message.
                            LoadingDialog.dismiss();
                        }

                        @Override
                        public void onProgress(long bytesWritten, long totalSize, boolean isLastParts) {
                        }
                    });
        } catch (Exception e) {
            // Any exception, such as an IOException from createNewFile, is only printed, and the
            // submit ends without feedback.
            ThrowableExtension.printStackTrace(e);
        }
    }
}
