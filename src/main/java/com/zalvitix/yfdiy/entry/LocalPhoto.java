/*
 * Describes one photo waiting to be printed. It holds the file paths and names, pixel sizes, the
 * child goods it is printed as, a copy count, and crop and layout settings. The class comment says
 * it is stored as JSON, and its nested childGoods and positionType values are part of that same
 * object. Most fields have a getter and a setter, and none of them are validated.
 */
package com.zalvitix.yfdiy.entry;

import java.io.Serializable;

/**
 * 一张待打印的照片。id 为 "<md5>_<子商品goods_sn>"；以 JSON 存入 SharedPreferences(localShoppingCart)。
 */
public class LocalPhoto implements Serializable {
    /**
     * Following the class comment's format, the same picture chosen for two child goods gets two
     * different ids, because the goods_sn part differs.
     */
    private String id;
    private String md5;
    /**
     * filename, imagePath and imageName are separate strings, and nothing keeps them consistent
     * with one another.
     */
    private String filename;
    private String imagePath;
    private String imageName;
    private String thumbnailPath;
    private String copyImagePath;
    private String uploadThumbnailPath;
    /**
     * width/height and srcWidth/srcHeight are two independent pairs that default to 0; nothing
     * here keeps them in step.
     */
    private int width;
    private int height;
    private int srcWidth;
    private int srcHeight;
    /**
     * A long, so sizes over the int range fit.
     */
    private long size;
    /**
     * Stored as a nested object and null until set.
     */
    private PrintGoods.ChildGoods childGoods;
    /**
     * Defaults to 0 when it is never set.
     */
    private int count;
    /**
     * Both flags start false on a new instance.
     */
    private boolean available;
    private boolean autoColor;
    /**
     * Null until set, which matches neither enum constant, so code that switches on it must allow
     * for null.
     */
    private PositionType positionType;
    /**
     * cutPosition and cropBoxLocation are free-form strings whose format is not checked here.
     */
    private String cutPosition;
    private String cropBoxLocation;
    /**
     * Null unless set.
     */
    private String printType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public String getCopyImagePath() {
        return copyImagePath;
    }

    public void setCopyImagePath(String copyImagePath) {
        this.copyImagePath = copyImagePath;
    }

    public String getUploadThumbnailPath() {
        return uploadThumbnailPath;
    }

    public void setUploadThumbnailPath(String uploadThumbnailPath) {
        this.uploadThumbnailPath = uploadThumbnailPath;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getSrcWidth() {
        return srcWidth;
    }

    public void setSrcWidth(int srcWidth) {
        this.srcWidth = srcWidth;
    }

    public int getSrcHeight() {
        return srcHeight;
    }

    public void setSrcHeight(int srcHeight) {
        this.srcHeight = srcHeight;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public PrintGoods.ChildGoods getChildGoods() {
        return childGoods;
    }

    public void setChildGoods(PrintGoods.ChildGoods childGoods) {
        this.childGoods = childGoods;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public boolean isAutoColor() {
        return autoColor;
    }

    public void setAutoColor(boolean autoColor) {
        this.autoColor = autoColor;
    }

    public PositionType getPositionType() {
        return positionType;
    }

    public void setPositionType(PositionType positionType) {
        this.positionType = positionType;
    }

    public String getCutPosition() {
        return cutPosition;
    }

    public void setCutPosition(String cutPosition) {
        this.cutPosition = cutPosition;
    }

    public String getCropBoxLocation() {
        return cropBoxLocation;
    }

    public void setCropBoxLocation(String cropBoxLocation) {
        this.cropBoxLocation = cropBoxLocation;
    }

    public String getPrintType() {
        return printType;
    }

    public void setPrintType(String printType) {
        this.printType = printType;
    }

    /**
     * KEEP_WHITE：留白(整张缩放放入)；CUT_OUT：裁剪铺满。
     */
    public enum PositionType {
        /**
         * KEEP_WHITE and CUT_OUT are the only two layout choices.
         */
        KEEP_WHITE, CUT_OUT
    }
}
