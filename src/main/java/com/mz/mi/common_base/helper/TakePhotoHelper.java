package com.mz.mi.common_base.helper;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import java.io.File;

/**
 * 从相册选图或拍照；拍照的照片存到构造时给的文件，结果在页面的 onActivityResult 里按请求码取
 */
public class TakePhotoHelper {

    private final Activity activity;
    private final File photo;

    /**
     * The photo file is fixed for the helper's lifetime, so every capture overwrites the same
     * file.
     */
    public TakePhotoHelper(Activity activity, File photo) {
        this.activity = activity;
        this.photo = photo;
    }

    public File getPhoto() {
        return photo;
    }

    public void album(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    public void capture(int requestCode) {
        // The camera app cannot create missing folders, so the parent directory is made first; the
        // result of mkdirs is not checked.
        File dir = photo.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 7.0 起不能把 file:// 交给相机，改用媒体库的 content://
        Uri output = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? getFileContentUrl(activity, photo) : Uri.fromFile(photo);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // The grant flags let the camera app read and write the Uri it was given.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 文件在媒体库里的 content:// 地址，没有登记过就先登记
     */
    public static Uri getFileContentUrl(Context context, File file) {
        String path = file.getAbsolutePath();
        // Looks up an existing MediaStore row whose DATA column equals the absolute path, asking
        // only for its _ID column.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?", new String[]{path}, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                long id = cursor.getLong(0);
                // For example, a row with id 42 gives the images base Uri with "/42" appended.
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, path);
        // With no matching row, registers the path as a new image entry and returns whatever Uri
        // insert returns.
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
}
