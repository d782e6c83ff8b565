/*
 * Static helpers over java.io.File and Android storage: create, delete and copy files, list and
 * name them, save JPEGs, check external storage and map a Uri to a file path. Each call works only
 * from the path, File or Uri it is given and keeps no state.
 */
package com.zalvitix.yfdiy.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件操作
 */
public class FileUtil {

    public static boolean mkdir(String path) {
        // Creates missing parent folders too; returns false if the folder already exists or cannot
        // be made.
        return new File(path).mkdirs();
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }

    /**
     * 删除目录及其中全部文件
     */
    public static boolean deleteDirectory(String path) {
        File dir = new File(path);
        // listFiles gives null when the path is not a folder or cannot be read; then only the
        // final delete is tried.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    deleteDirectory(f.getPath());
                } else {
                    f.delete();
                }
            }
        }
        // A folder is removed only once it is empty, so the result is false if any child could not
        // be deleted.
        return dir.delete();
    }

    /**
     * 以JPEG保存图片
     */
    public static boolean saveImage(Bitmap bitmap, String path, int quality) {
        try {
            OutputStream out = new FileOutputStream(path);
            try {
                // The stream is closed even if compress throws.
                return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void copyFileTo(File src, File dest) throws IOException {
        InputStream in = new FileInputStream(src);
        OutputStream out = null;
        try {
            // dest is opened inside try so src is still closed if opening dest fails. An existing
            // dest is overwritten.
            out = new FileOutputStream(dest);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * 目录下的文件名（不含路径）
     */
    public static String[] getFileName(String path) {
        return new File(path).list();
    }

    /**
     * 路径或URL最后一个"/"之后的文件名
     */
    public static String getFileNameFromUrl(String url) {
        // With no "/", lastIndexOf gives -1 and the whole string is returned.
        return url.substring(url.lastIndexOf('/') + 1);
    }

    /**
     * 去掉扩展名
     */
    public static String removePostfix(String fileName) {
        int i = fileName.lastIndexOf('.');
        // Only the last dot counts: "a.b.jpg" gives "a.b".
        return i < 0 ? fileName : fileName.substring(0, i);
    }

    public static long getFileSize(String path) {
        return new File(path).length();
    }

    /**
     * 外部存储是否可用
     */
    public static boolean SDCardState() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 外部存储可用空间（MB）
     */
    public static long SDCardFree() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Integer division rounds down, so 1.5 MB free reports 1.
        return stat.getAvailableBytes() / (1024 * 1024);
    }

    /**
     * Uri对应的文件路径（file:// 或媒体库 content://）
     */
    public static String getRealFilePath(Context context, Uri uri) {
        if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        // Other Uris are looked up in the DATA column; the result is null when there is no cursor
        // or no row.
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }
}
