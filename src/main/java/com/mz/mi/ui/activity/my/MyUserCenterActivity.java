/*
 * Shows and edits the user's profile. loadUserInfo fetches the profile, and showUserInfo fills the
 * bound views, choosing a reduced layout when the ID card is empty. Changing the avatar is a chain
 * of activity results: the chooser returns RESULT_PICK or RESULT_CAMERA, and the gallery or camera
 * returns an image. cropImage then copies that image into the media store and launches a crop, and
 * the crop result is shown as a circle, saved as a PNG and posted to the server. The nickname row
 * round-trips through ModifyNickNameActivity. cropUri and nickName carry state between these
 * steps.
 */
package com.mz.mi.ui.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mz.mi.R;
import com.mz.mi.callback.ApiUrls;
import com.mz.mi.response.IndividualParser;
import com.mz.mi.data.entity.IndividualEntry;
import com.mz.mi.net2.DataCallback;
import com.mz.mi.util.AppPreferences;
import com.mz.mi.util.AppUtils;
import com.mz.mi.util.DeviceUtils;
import com.mz.mi.util.ImageLoader2;
import com.mz.mi.util.LogUtils;
import com.mz.mi.util.ScreenUtils;
import com.mz.mi.util.StoragePaths;
import com.mz.mi.ui.activity.ChoosePicWindow;
import com.mz.mi.ui.activity.WebViewActivity;
import com.mz.mi.ui.activity.base.BaseBarActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 我的-用户中心
 */
public class MyUserCenterActivity extends BaseBarActivity implements View.OnClickListener {
    /**
     * These fields are filled by the matching ViewBinding class. The my_sex view is held in the
     * field named tvMyAge and shows the sex value.
     */
    @BindView(R.id.my_mobile)
    TextView tvMyMobile;
    @BindView(R.id.my_realname)
    TextView tvMyRealName;
    @BindView(R.id.my_sex)
    TextView tvMyAge;
    @BindView(R.id.my_cardno)
    TextView tvMyCardNo;
    @BindView(R.id.iv_head_pic)
    ImageView headPic;
    @BindView(R.id.tv_nick_name)
    TextView nickNameTv;
    /**
     * Request codes are the only link between a launched activity and its branch in
     * onActivityResult, so each must stay distinct. RESULT_PICK and RESULT_CAMERA are compared
     * with the chooser's result code, and RESULT_NICK_NAME with the nickname screen's result code.
     */
    private static int REQUEST_PICK = 1;
    private static int REQUEST_CAMERA = 2;
    private static int REQUEST_CROP = 3;
    private static int REQUEST_CHOOSE_PIC = 4;
    public static int RESULT_PICK = 5;
    public static int RESULT_CAMERA = 6;
    public static int REQUEST_NICK_NAME = 7;
    public static int RESULT_NICK_NAME = 8;
    private static String HEAD_PIC_FILE_NAME = "headPic.png";
    /**
     * cropImage sets this to the media-store copy of the chosen image. The crop branch of
     * onActivityResult reads the cropped picture back from it, so it must be set before a crop
     * result arrives.
     */
    Uri cropUri = null;
    /**
     * Holds the current nickname so the nickname screen can open prefilled. It is set by
     * showUserInfo and by a nickname returned from that screen.
     */
    private String nickName;

    @Override
    public int getLayoutId() {
        return R.layout.act_my_user_center;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if(AppPreferences.isForget(context)) {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initViews() {
        pageName = "个人信息";
        toolBar.setTitle(pageName);
        setFinishOnBackClick(true);
        findViewById(R.id.rl_cardno).setOnClickListener(this);
        findViewById(R.id.rl_mobile).setOnClickListener(this);
        findViewById(R.id.rl_heard_pic).setOnClickListener(this);
        findViewById(R.id.rl_nick_name).setOnClickListener(this);
        loadUserInfo();
    }

    private void loadUserInfo() {
        String url = ApiUrls.USER_INFO_URL;
        IndividualParser parser = new IndividualParser(context);
        // Only onData is overridden here, so the views are filled only when profile data arrives.
        parser.getWithCommonParams(url).setDataCallback(new DataCallback<IndividualEntry>() {
            @Override
            public void onData(IndividualEntry individualEntry) {
                showUserInfo(individualEntry);
            }
        });
    }

    private void showUserInfo(IndividualEntry entry) {
        String idCard = entry.getIdCard();
        nickName = entry.getAppNickname();
        // An empty ID card selects the reduced layout. A null ID card does not equal the empty
        // string, so it takes the full branch below.
        if(("").equalsIgnoreCase(idCard)) {
            this.tvMyMobile.setText(entry.getMobileOriginal());
            this.tvMyRealName.setText("--");
            this.tvMyAge.setText("--");
            this.tvMyCardNo.setText("--");
            if(TextUtils.isEmpty(nickName)){
                this.nickNameTv.setText("庄主");
                // The default is also stored in nickName, so the nickname editor opens with it.
                nickName="庄主";
            }else{
                this.nickNameTv.setText(nickName);
            }
            if(TextUtils.isEmpty(entry.getAppHeadimgurl())){
                headPic.setBackgroundResource(R.drawable.my_user_phone_no);
            }else{
                ImageLoader2.load(entry.getAppHeadimgurl(),headPic,0,90);
            }
            // Disabling the row stops taps on it. With tag1 hidden, the card-number text is
            // re-anchored to the parent's right edge with a 9 dp margin.
            findViewById(R.id.rl_cardno).setEnabled(false);
            findViewById(R.id.tag1).setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvMyCardNo.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.rightMargin = ScreenUtils.dp2px(context, 9);
            tvMyCardNo.setLayoutParams(params);
        } else {
            this.tvMyMobile.setText(entry.getMobileOriginal());
            this.tvMyRealName.setText(entry.getRealName());
            this.tvMyAge.setText(entry.getSex());
            this.tvMyCardNo.setText(entry.getIdCard());
            // Without a nickname the real name is displayed, but nickName itself stays empty,
            // unlike in the branch above.
            if(TextUtils.isEmpty(nickName)){
                this.nickNameTv.setText(entry.getRealName());
            }else{
                this.nickNameTv.setText(nickName);
            }
            if(TextUtils.isEmpty(entry.getAppHeadimgurl())){
                headPic.setBackgroundResource(R.drawable.my_user_phone_yes);
            }else{
                ImageLoader2.load(entry.getAppHeadimgurl(), headPic, 0, 90);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The card row and the mobile row fall through to the same account web page, whose URL
            // is built by AppUtils.buildUrl.
            case R.id.rl_cardno://修改
            case R.id.rl_mobile:
                Intent intent1 = new Intent(context, WebViewActivity.class);
                intent1.putExtra("web_url", AppUtils.buildUrl(context, ApiUrls.ACCOUNT_URL));
                intent1.putExtra("is_use_title", true);
                startActivity(intent1);
                break;
            case R.id.rl_heard_pic://上传头像
                // The chooser's result code decides between gallery and camera in
                // onActivityResult.
                startActivityForResult(new Intent(context, ChoosePicWindow.class), REQUEST_CHOOSE_PIC);
                break;
            case R.id.rl_nick_name://修改昵称
                Intent intent = new Intent(context, ModifyNickNameActivity.class);
                intent.putExtra("nickname", nickName);
                startActivityForResult(intent, REQUEST_NICK_NAME);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //启动相册
        if (REQUEST_PICK == requestCode) {
            // The gallery branch checks only for returned data, not for resultCode. A pick that
            // returns no data does nothing.
            if (data != null) {
                cropImage(data.getData());
            }
        } else if (REQUEST_CAMERA == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                // The photo is found at the path takePhoto handed to the camera: the external
                // storage root, plus getPrimaryConfig, plus ".jpg". Both places must build this
                // path the same way.
                File picture = new File(Environment.getExternalStorageDirectory() + File.separator
                        + AppUtils
                        .getPrimaryConfig(context) + ".jpg");
                if (picture.exists()) {
                    cropImage(Uri.fromFile(picture));
                }
            }
        } else if (REQUEST_CROP == requestCode) {
            if (data != null) {

                try {
                    //裁剪后的数据读入
                    Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(cropUri));
                    RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
                    circularBitmapDrawable.setCircular(true);
                    headPic.setImageDrawable(circularBitmapDrawable);
                    saveAndUploadBitmap(bitmap);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (REQUEST_CHOOSE_PIC == requestCode) {
            if (RESULT_PICK == resultCode) {
                pickImage();
            } else if (RESULT_CAMERA == resultCode) {
                takePhoto();
            }
        } else if (REQUEST_NICK_NAME == requestCode && RESULT_NICK_NAME == resultCode) {
            if (data != null) {
                nickName = data.getStringExtra("nickname");
                this.nickNameTv.setText(nickName);
            }
        }

    }

    private void pickImage() {
        // Lists images in external media storage. The chosen item's URI comes back as data in the
        // REQUEST_PICK branch.
        Intent intent = new Intent("android.intent.action.PICK", null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, REQUEST_PICK);
    }

    private void takePhoto() {
        Intent intent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        // 指定调用相机拍照后照片的储存路径
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(Environment
                        .getExternalStorageDirectory(), AppUtils.getPrimaryConfig(context)+ ".jpg")));
        // The REQUEST_CAMERA branch only continues on RESULT_OK and only if the file exists at the
        // output path.
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    private void uploadHeadPic(File file) {
        try {
            // The PNG is sent as a multipart field named file. The other fields are the user key,
            // the OS, the sVersion text, the numeric version code, the device id (an empty string
            // when DeviceUtils returns null) and the session id.
            RequestParams params = new RequestParams();
            params.addBodyParameter("file",file,"image/png");
            String userKey = AppUtils.getUserKey(context);
            String deviceId = DeviceUtils.getDeviceId(context) == null ? "" : DeviceUtils.getDeviceId(context);
            int version = AppUtils.getVersionCode(context);
            params.addBodyParameter("userKey", userKey);
            params.addBodyParameter("os", "Android");
            params.addBodyParameter("sVersion", "3.5.1");
            params.addBodyParameter("version", "" + version);
            params.addBodyParameter("deviceID", deviceId);
            params.addBodyParameter("_tokenid", AppPreferences.getEventSessionId(context));
            HttpUtils httpUtils = new HttpUtils();
            // The send runs asynchronously and its outcome is only logged. The avatar was already
            // replaced on screen, so a failed upload still leaves the new picture showing.
            httpUtils.send(HttpRequest.HttpMethod.POST, ApiUrls.UPLOAD_HEAD_PIC_URL, params, new RequestCallBack<Object>() {
                @Override
                public void onSuccess(ResponseInfo<Object> responseInfo) {
                    LogUtils.log("======onSuccess===" + responseInfo.result.toString());
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    LogUtils.log("=======onFailure==" + s);
                }
            });

        } catch (Exception e) {
            LogUtils.log("========="+e.getMessage());
        }

    }

    /**
     * Decodes the source image and inserts a copy into the media store; the content URI it returns
     * becomes cropUri. If decoding or insertion fails, the path stays empty, null is returned and
     * no crop starts. Otherwise the crop intent asks for a 1:1 selection scaled to 200 by 200 and
     * written back to cropUri.
     */
    private Uri cropImage(Uri uri) {
        String path = "";
        try {
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
            path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        cropUri = Uri.parse(path);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(cropUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("return-data", true);
        intent.putExtra("output", cropUri);
        startActivityForResult(intent, REQUEST_CROP);
        return cropUri;
    }

    /**
     * Writes the bitmap as a PNG to the fixed headPic.png path from StoragePaths, overwriting any
     * earlier file, and then uploads it. The quality of 100 has no effect on the lossless PNG
     * format. Any exception stops the method before the upload.
     */
    public void saveAndUploadBitmap(Bitmap bitmap) {
        try {
            String filePath = StoragePaths.getFullPath(context,
                    HEAD_PIC_FILE_NAME);
            LogUtils.log("=======filePath="+filePath);
            File file = new File(filePath);
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            uploadHeadPic(file);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
