/*
 * Builds project and print-photo file names from MD5 hashes. Project image urls hash the photo
 * path plus the project uid, while print copies and thumbnails hash the file content.
 */
package com.zalvitix.yfdiy.util;

import android.os.Environment;

import com.zalvitix.yfdiy.diyEntry.ResourceContainer;

import java.io.File;

/**
 * 作品（project）与冲印照片的文件命名规则
 */
public class ProjectUtils {

    /**
     * 本地照片在作品中的url："prj://" + MD5(照片路径 + 作品uid) + ".jpg"，
     * 与 Resource2Processor 存放的 PROJECT_PATH/uid/md5.jpg 对应
     */
    public static String getImageUrl(String imagePath, String projectUid) {
        // The File is concatenated as its path string, so the same path and uid always give the
        // same name of 32 hex characters.
        return "prj://" + MD5Utils.MD5(new File(imagePath) + projectUid) + ".jpg";
    }

    /**
     * url的文件名部分，如 "prj://md5.jpg" 得 "md5.jpg"
     */
    public static String getMd5Name(String url) {
        return FileUtil.getFileNameFromUrl(url);
    }

    /**
     * OSS对象名（"oss://dir/md5.jpg" 或 "dir/md5.jpg"）的文件名部分 "md5.jpg"
     */
    public static String getMD5NameFormOss(String url) {
        return FileUtil.getFileNameFromUrl(url);
    }

    public static String getProjectXmlPath(String projectUid) {
        return ResourceContainer.PROJECT_PATH + File.separator + projectUid + File.separator + "project.xml";
    }

    /**
     * 与 LocalPhotoContainer.needCompress 查找的目录相同
     */
    private static String getPrintPhotoPath() {
        return Environment.getExternalStorageDirectory().getPath() + "/YFDIY/.print_photo/";
    }

    /**
     * 冲印照片的压缩副本：YFDIY/.print_photo/文件MD5.jpg
     */
    public static String getNewFilePath(String imagePath) {
        // If the file cannot be read, the hash is empty and the path ends in "/.jpg".
        return getPrintPhotoPath() + FileMD5.getMD5(new File(imagePath)) + ".jpg";
    }

    /**
     * 冲印照片的上传缩略图：YFDIY/.print_photo/文件MD5_m.jpg
     */
    public static String getThumbnailPath(String imagePath) {
        // Uses the same hash as getNewFilePath, so a photo's copy and its thumbnail sit side by
        // side and differ only by "_m".
        return getPrintPhotoPath() + FileMD5.getMD5(new File(imagePath)) + "_m.jpg";
    }
}
