/*
 * One entry in the print-photo preview. All five values are set once through the constructor, and
 * only the image path and the count can be read back.
 */
package com.zalvitix.yfdiy.entry;

import java.io.Serializable;

/**
 * 打印照片预览的一项：上传缩略图路径、张数、裁剪位置、网络地址和文件名。
 */
public class ImagePathEntry implements Serializable {
    private String imagePath;
    /**
     * Kept as a string, so numeric use needs parsing first.
     */
    private String count;
    private String cutPosition;
    private String url;
    private String filename;

    /**
     * Takes all five values as strings in one fixed order; swapping two arguments compiles without
     * error, because every parameter is a String.
     */
    public ImagePathEntry(String imagePath, String count, String cutPosition, String url, String filename) {
        this.imagePath = imagePath;
        this.count = count;
        this.cutPosition = cutPosition;
        this.url = url;
        this.filename = filename;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getCount() {
        return count;
    }
}
