/*
 * Picks a storage root and a per-type subdirectory for saving files. At class load it parses the
 * system vold.fstab into a list of volumes. getStorageRoot prefers mounted external storage, then
 * the first volume mount point that can be read, written and executed, then the app's internal
 * files directory. getFullPath maps a file name to a type code by extension, maps that code to a
 * subdirectory under the root, and appends the name, returning "" where no directory applies.
 */
package com.mz.mi.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 存储路径管理
 */
public class StoragePaths {
    /**
     * Filled once by the static block; it stays empty if the fstab file is missing or unreadable.
     */
    private static ArrayList<VolumeInfo> volumes = new ArrayList<>();

    // 其余volume的路径, 包括U盘等
    static {
        BufferedReader reader = null;
        try {
            File file = new File(Environment.getRootDirectory()
                    .getAbsoluteFile() + File.separator + "etc" + File.separator
                    + "vold.fstab");
            // A missing file throws FileNotFoundException, which the catch below absorbs, leaving
            // the volume list empty.
            reader = new BufferedReader(new FileReader(file));
            String line = null;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.startsWith("dev_mount")) {
                    // Fields are split on single spaces: in "dev_mount sd /mnt/sd:x auto
                    // /dev/a:/dev/b" the label is "sd", the mount point "/mnt/sd", the partition
                    // "auto" and the sys paths two entries; a line with fewer than five fields
                    // throws, which ends parsing but keeps the volumes added so far.
                    String[] arr = line.split(" ");
                    VolumeInfo info = new VolumeInfo();
                    info.label = arr[1];
                    info.mountPoint = arr[2].split(":")[0];
                    info.partition = arr[3];
                    info.sysPaths = arr[4].split(":");
                    volumes.add(info);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // The reader is closed in finally whether or not parsing failed part way.
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static String getStorageRoot(Context context) {
        // 标准工具库 Environment 没有返回其他挂载点, 这里自己处理下
        String extStorageState = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(extStorageState)) {
            // Volumes are tried in fstab order, and the first one passing all four permission
            // checks wins.
            for (VolumeInfo volume : volumes) {
                File file = new File(volume.mountPoint);
                if (file.exists() && file.canRead() && file.canWrite()
                        && file.canExecute()) {
                    return file.getAbsolutePath();
                }
            }
            // With a null context and no usable volume, the method falls through to return null.
            if (context != null) {
                return context.getFilesDir().getAbsolutePath();
            }
        } else {
            // Mounted external storage is used directly, and the volume list is not consulted.
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return null;
    }

    /**
     * 文件类型: 0=其他, 1=保留的内部数据, 2=音频, 3=视频, 4=文本, 5=日志, 6=图片, 7=数据库, 8=APK, 9=压缩包
     */
    @SuppressLint("DefaultLocale")
    public static int getFileType(String fileName) {
        // A blank name counts as reserved internal data (type 1), which getDirForType maps to no
        // directory.
        if (StringUtils.isBlank(fileName)) {
            return 1;
        }

        // Lowercasing lets "A.PNG" match ".png"; branches are tried in order and the first suffix
        // that matches decides.
        fileName = fileName.toLowerCase();

        if (fileName.endsWith(".png") || fileName.endsWith(".jpg")
                || fileName.endsWith(".jpe") || fileName.endsWith(".jpeg") ||
                fileName.endsWith(".bmp") || fileName.endsWith(".gif")) { // 图片
            return 6;
        } else if (fileName.endsWith(".mp4") || fileName.endsWith(".3gpp")
                || fileName.endsWith(".m4a")) { // 音频
            return 2;
        } else if (fileName.endsWith(".vid")) { // 视频
            return 3;
        } else if (fileName.endsWith(".apk") || fileName.endsWith(".dex")) { // APK
            return 8;
        } else if (fileName.endsWith(".txt")) { // 文本
            return 4;
        } else if (fileName.endsWith(".log")) { // 日志
            return 5;
        } else if (fileName.endsWith(".rar") || fileName.endsWith(".zip")) { // 压缩包
            return 9;
        } else if (fileName.endsWith(".db")) { // 数据库
            return 7;
        }
        return 0;
    }

    public static String getDirForType(Context context, int type) {
        String result = null;
        // A null or empty root skips the switch, and null is returned.
        String root = getStorageRoot(context);
        if (!StringUtils.isEmpty(root)) {
            String dir;
            String defaultDir = PathConstants.DIR_OTHERS;
            switch (type) {
                case 0: // 其他
                    dir = PathConstants.DIR_OTHERS;
                    break;
                case 2: // 音频
                    dir = PathConstants.DIR_AUDIO;
                    break;
                case 3: // 视频
                    dir = PathConstants.DIR_VIDEO;
                    break;
                case 4: // 文本
                    dir = PathConstants.DIR_TEXT;
                    break;
                case 5: // 日志
                    dir = PathConstants.DIR_LOG;
                    break;
                case 6: // 图片
                    dir = PathConstants.DIR_IMAGE;
                    break;
                case 7: // 数据库
                    dir = PathConstants.DIR_DATABASE;
                    break;
                case 8: // APK包
                    dir = PathConstants.DIR_APK;
                    break;
                case 9: // 压缩包
                    dir = PathConstants.DIR_ZIP;
                    break;
                // Type 1 and any unknown code leave dir null, so the method returns null.
                default: // 包括保留的内部数据
                    dir = null;
                    break;
            }
            if(dir!=null){
                result = root + File.separator + dir;
            }
        }
        return result;
    }

    public static String getDirForFileName(Context context, String fileName) {
        // Example: "a.JPG" gives type 6, so the directory is the root plus DIR_IMAGE.
        int fileType = getFileType(fileName);
        return getDirForType(context, fileType);
    }

    public static String getFullPath(Context context, String fileName) {
        String dir = getDirForFileName(context, fileName);
        // "" rather than null is returned when no directory applies, so callers must check for
        // emptiness; otherwise "a.jpg" becomes root/DIR_IMAGE/a.jpg.
        return StringUtils.isEmpty(dir) ? "" : (dir + File.separator + fileName);
    }

    /**
     * One dev_mount entry from fstab; only mountPoint is read by getStorageRoot.
     */
    private static class VolumeInfo {
        public String label;
        public String partition;
        public String[] sysPaths;
        public String mountPoint;
    }
}
