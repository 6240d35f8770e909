/*
 * Shows the account's personal info page and handles changes to the phone number, nickname and
 * avatar. bindView wires the rows and starts an async request whose success fills the rows through
 * showUserInfo, caching mobile and nickName for later screens. Clicks start other screens or the
 * photo flow, and every result returns through onActivityResult by request code: 1 album, 2
 * camera, 3 crop, 7 nickname, 8 phone. The avatar flow must run in order: showAvatarDialog creates
 * photoHelper, a pick or capture leads to cropImage, which sets cropUri, and the crop result is
 * shown, saved as PNG and uploaded.
 */
package com.mi.mz_account.ui;

import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydatix.btl.lf.LfContext;
import com.cydatix.btl.lf.image.ImageLoader;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.mi.mz_account.MzUrlConstants;
import com.mi.mz_account.R;
import com.mi.mz_account.model.IndividualEntity;
import com.mi.mz_account.model.UserDetail;
import com.mz.mi.common_base.net.OnSuccessListener;
import com.mz.mi.common_base.net.RequestBuilder;
import com.mz.mi.common_base.base.MzBarActivity;
import com.mz.mi.common_base.utils.AppInfoUtils;
import com.mz.mi.common_base.util.ConfigUtils;
import com.mz.mi.common_base.util.FileUtils;
import com.mz.mi.common_base.util.JsonUtil;
import com.mz.mi.common_base.util.LogUtils;
import com.mz.mi.common_base.utils.PathConstants;
import com.mz.mi.common_base.utils.UploadUtils;
import com.mz.mi.common_base.util.UrlHashUtils;
import com.mz.mi.common_base.helper.Config;
import com.mz.mi.common_base.helper.TakePhotoHelper;
import com.mz.mi.common_base.helper.UserHelper;
import com.mz.mi.common_base.dialog.AlertDialogBuilder;
import com.mz.mi.common_base.view.ChoosePicDialog;
import com.mz.mi.common_base.view.ItemRelativeLayout2;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 账号中心 - 个人信息
 */

public class UserInfoActivity extends MzBarActivity implements View.OnClickListener {

    /**
     * Shows either the remote avatar loaded with rounding or, after a crop, a circular drawable
     * built from the cropped bitmap.
     */
    private ImageView avatarView;

    /**
     * Stays null until the avatar dialog has been opened; the camera result (request 2) reads the
     * captured file from it.
     */
    private TakePhotoHelper photoHelper;

    /**
     * Their right-hand text is filled by showUserInfo; only the phone and nickname rows react to
     * clicks.
     */
    private ItemRelativeLayout2 realNameItem, cardKindItem, cardNumItem, nickNameItem, phoneItem;

    /**
     * Cached from the latest response: mobile is passed to UpdatePhoneActivity, and nickName seeds
     * the nickname editor and is replaced when the editor returns.
     */
    private String mobile, nickName;

    /**
     * 修改昵称页面返回值
     */
    public static int nickNameResultCode = 8;


    @Override
    public int getLayoutId() {
        return R.layout.act_user_info;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void bindView(View bindView) {
        // pageName is an inherited field and is set before setTitle so both use the same title.
        pageName = "个人信息";
        setTitle(pageName);

        nickNameItem = (ItemRelativeLayout2) findViewById(R.id.irl_nick_name);
        phoneItem = (ItemRelativeLayout2) findViewById(R.id.irl_phone);
        realNameItem = (ItemRelativeLayout2) findViewById(R.id.irl_real_name);
        cardKindItem = (ItemRelativeLayout2) findViewById(R.id.irl_card_kind);
        cardNumItem = (ItemRelativeLayout2) findViewById(R.id.irl_card_num);

        TextView servicecall = (TextView) findViewById(R.id.call_phone_tv);
        avatarView = (ImageView) findViewById(R.id.iv_head_pic); // 头像

        // The real-name, card-type and card-number rows get no listener, so they are display-only.
        phoneItem.setOnClickListener(this);
        findViewById(R.id.rl_heard_pic).setOnClickListener(this);
        nickNameItem.setOnClickListener(this);
        servicecall.setOnClickListener(this);

        // User info is fetched once here; onResume does not refetch, so later changes reach the
        // page only through the onActivityResult handling.
        loadUserInfo();
    }

    private void loadUserInfo() {
        // Only a success listener is attached; the entity it receives goes straight to
        // showUserInfo on success.
        new RequestBuilder<IndividualEntity>(context).request(MzUrlConstants.USER_INFO).onSuccess((OnSuccessListener<IndividualEntity>) entity -> showUserInfo(entity));
    }

    private void showUserInfo(IndividualEntity entity) {
        final UserDetail userDetail = entity.getUserDetail();
        mobile = userDetail.getMobile(); // 手机号
        String idCard = userDetail.getIdCard(); // 身份证号
        // A null app nickname becomes "", so the isEmpty checks below and the intent extra later
        // never see null.
        nickName = userDetail.getAppNickname() == null ? "" : userDetail.getAppNickname();

        // A non-empty avatar URL is also stored through UserHelper before loading; otherwise a
        // default drawable is set as the background.
        if (!TextUtils.isEmpty(userDetail.getAppHeadimgurl())) {
            UserHelper.setAvatarUrl(userDetail.getAppHeadimgurl());
            ImageLoader.loadRounded(avatarView, userDetail.getAppHeadimgurl(), 90);
        } else {
            avatarView.setBackgroundResource(R.drawable.my_user_phone_yes);
        }

        // Without an ID card number the real-name fields show "--", and an empty nickname falls
        // back to "庄主", which is also stored in nickName so the editor opens with it.
        if (TextUtils.isEmpty(idCard)) {
            phoneItem.setRightText(mobile);
            realNameItem.setRightText("--");
            cardNumItem.setRightText("--");
            if (TextUtils.isEmpty(nickName)) {
                nickNameItem.setRightText("庄主");
                nickName = "庄主";
            } else {
                nickNameItem.setRightText(nickName);
            }

        } else {
            // The real-name block is made visible only when an ID card number exists.
            findViewById(R.id.user_info_real_ll).setVisibility(View.VISIBLE);
            phoneItem.setRightText(userDetail.getMobile());
            realNameItem.setRightText(userDetail.getRealName());
            cardNumItem.setRightText(userDetail.getIdCard());
            cardKindItem.setRightText(userDetail.getCardType());

            if (TextUtils.isEmpty(nickName)) {
                // Only the row shows the real name; nickName stays "", so the nickname editor
                // opens empty in this case.
                nickNameItem.setRightText(userDetail.getRealName());
            } else {
                nickNameItem.setRightText(nickName);
            }
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.irl_phone) {
            // Changing the phone needs a confirmation first; confirming calls openUpdatePhone.
            new AlertDialogBuilder(context).create()
                    .setMessage("确定要修改手机号码吗？").setCancelText(R.string.common_cancel)
                    .setConfirmText("确定修改").setOnConfirmListener(() -> {
                openUpdatePhone();
            });
        } else if (id == R.id.rl_heard_pic) { // 头像

            showAvatarDialog();

        } else if (id == R.id.irl_nick_name) { // 昵称
            Intent intent = new Intent(context, ModifyNickNameActivity.class);
            intent.putExtra("nickname", nickName);
            // Request code 7 is matched in onActivityResult, where the edited nickname is read
            // back.
            startActivityForResult(intent, 7);

        } else if (id == R.id.call_phone_tv) { // 客服
            // callService takes an LfContext, so this activity is cast to that type.
            AppInfoUtils.callService((LfContext) UserInfoActivity.this);
        }
    }

    private void showAvatarDialog() {
        // A new helper is built on each open, and it always targets the same cache file, so each
        // capture overwrites the previous photo.
        photoHelper = new TakePhotoHelper(UserInfoActivity.this,
                new File(FileUtils.getCachePath(UserInfoActivity.this) + File.separator + PathConstants.PHOTO_FILE_NAME));
        // The dialog reports the choice as an integer: 5 opens the album with request code 1, 6
        // opens the camera with request code 2, and any other value does nothing.
        ChoosePicDialog.newBuilder(UserInfoActivity.this).setOnChooseListener(integer -> {
            if (5 == integer) { // 相册
                photoHelper.album(1);
            } else if (6 == integer) { // 拍照
                photoHelper.capture(2);
            }
        }).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The album result's code is not checked; only non-null data goes on to cropping. Where
        // needConvertUri is set, the picked URI is turned into a path and back into a URI first.
        if (1 == requestCode) {
            if (data != null) {
                if (ConfigUtils.needConvertUri()) {
                    cropImage(UrlHashUtils.getUri(context, UrlHashUtils.getPath(data.getData(), context)));
                } else {
                    cropImage(data.getData());
                }
            }
        } else if (2 == requestCode) {
            if (RESULT_OK == resultCode) {
                try {
                    File file = photoHelper.getPhoto();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        cropImage(TakePhotoHelper.getFileContentUrl(this, file));
                    } else {
                        cropImage(Uri.fromFile(file));
                    }
                } catch (Exception e) {
                    // If reading the photo or building its URI throws, the failure is only logged
                    // and no crop starts.
                    LogUtils.debug("=========" + e.getMessage());
                }
            }
        } else if (3 == requestCode && RESULT_OK == resultCode) {
            try {
                // The crop output is read back from cropUri, which the crop request also named as
                // EXTRA_OUTPUT. Only a successful crop is applied.
                Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(cropUri));
                // The same decoded bitmap is shown as a circle and then handed to saveBitmap for
                // upload.
                RoundedBitmapDrawable roundBitpamDrawable = RoundedBitmapDrawableFactory.create(getResources(),
                        bitmap);
                roundBitpamDrawable.setCircular(true);
                avatarView.setImageDrawable(roundBitpamDrawable);

                saveBitmap(bitmap);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }

        } else if (7 == requestCode) { // 修改昵称
            // The nickname editor must return nickNameResultCode (8), not RESULT_OK, and carry a
            // "nickname" extra. The row is updated locally without refetching.
            if (nickNameResultCode == resultCode && data != null) {
                nickName = data.getStringExtra("nickname");
                nickNameItem.setRightText(nickName);
            }
        } else if (8 == requestCode) {
            if (RESULT_OK == resultCode && data != null) {
                // Flag 3 closes this page and flag 2 reopens the phone update screen; any other
                // value, including the default 0, does nothing.
                int updatePhoneFlag = data.getIntExtra("update_phone_flag", 0);
                if (updatePhoneFlag == 3) {
                    finish();
                } else if (updatePhoneFlag == 2) {
                    openUpdatePhone();
                }
            }
        }
    }

    private void openUpdatePhone() {
        // Reached from the confirm dialog and from flag 2 of a previous result; it passes the
        // cached mobile and uses request code 8.
        Intent intent = new Intent(context, UpdatePhoneActivity.class);
        intent.putExtra("mobile", mobile);
        startActivityForResult(intent, 8);
    }

    /**
     * Written by each cropImage call and read back when request 3 returns, so it always points at
     * the latest crop output.
     */
    Uri cropUri = null;

    private Uri cropImage(Uri originalUrl) {
        // The "crop_" prefix keeps the output apart from the camera file; each crop overwrites it.
        File cropFile = new File(FileUtils.getCachePath(this) + File.separator + "crop_" + PathConstants.PHOTO_FILE_NAME);
        // A file URI is the default; on API 24 and above it is replaced by a content URI, and if
        // that throws the file URI stays.
        cropUri = Uri.fromFile(cropFile);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                cropUri = TakePhotoHelper.getFileContentUrl(this, cropFile);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        // Requests a 1:1 crop scaled to 200x200 and written to a separate cache file, leaving the
        // source image untouched.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(originalUrl, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("return-data", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        // From API 24 the output URI is also attached as ClipData with read and write grant flags,
        // so the cropping app may write into the content URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setClipData(ClipData.newRawUri(null, cropUri));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        // Request code 3 sends the result to the crop branch of onActivityResult.
        startActivityForResult(intent, 3);
        return cropUri;
    }

    private void uploadAvatar(final File file) {
        // Sends the PNG to the avatar upload endpoint together with app info, the server version
        // key and the current token.
        UploadUtils.upload(context, file, com.mz.mi.api.Apis.UPLOAD_AVATAR.getUrl(),
                AppInfoUtils.getAppInfo(context),
                Config.KEY_SERVER_VERSION,
                ConfigUtils.getToken(),
                new UploadUtils.UploadCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFailure(int code, String content) {

                    }

                    @Override
                    public void onSuccess(String content) {
                        // The status is taken from the response's data part. checkStatus is given
                        // a callback that repeats the upload with the same file.
                        String response = JsonUtil.getData(content);
                        String tmpcode = JsonUtil.getString(response, "status");

                        UploadUtils.checkStatus(context, tmpcode, () -> {
                            uploadAvatar(file);
                        });

                    }

                    @Override
                    public void onProgress(long totalSize, long currentSize, boolean done) {

                    }
                });

    }

    public void saveBitmap(Bitmap bitmap) {
        try {
            // The current-millis name gives every save a new PNG file; earlier files are not
            // removed here.
            String path = FileUtils.getFilePath(context, System.currentTimeMillis() + ".png");
            File file = new File(path);
            if (!file.exists()) {
                // Missing parent folders are created before the empty file.
                file.getParentFile().mkdirs();
                file.createNewFile();
            }

            FileOutputStream out = new FileOutputStream(file);
            int quality = 100;
            // PNG is lossless, so the quality value has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, quality, out);
            out.flush();
            out.close();

            // The upload starts only after the file has been fully written and closed.
            uploadAvatar(file); // 头像上传

        } catch (Exception e) {
            // Any I/O failure is only printed, and in that case no upload is attempted.
            ThrowableExtension.printStackTrace(e);
        }
    }
}
