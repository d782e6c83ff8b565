/*
 * Holds everything TouchImageItem needs to build itself: the bitmap and its matrix, the constant
 * array, display size, page scale, resource or font, two lock flags and a type string. Two
 * factories decode an image from its local file and return params with an identity matrix, the
 * image at the origin and no rotation. getDefault builds a "decorate_layer" item from a resource
 * found by url. getImgTextDefault builds an "img_text" item from a font, which TouchImageItem
 * rotates but does not pinch-scale.
 */
package com.zalvitix.yfdiy.diyEntry;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.zalvitix.yfdiy.entry.Font;
import com.zalvitix.yfdiy.model.node.Page;

/**
 * 描述: TouchImageItem类参数集合
 */

public class TouchImageItemParams {
    private Bitmap bitmap;//位图
    private Matrix matrix;//初始化
    /**
     * Both factories fill 11 entries: four corner pairs, the centre pair, then the rotation at
     * index 10. TouchImageItem reads indices 0, 1, 8, 9 and 10.
     */
    private float[] constant;//矩阵数据的参数
    private int displayWidth;
    private int displayHeight;
    private float pageScale;
    private Resource resource;
    /**
     * When true, TouchImageItem ignores drag and pinch but still reports taps.
     */
    private boolean in_location_fixed;
    private boolean out_location_fixed;
    /**
     * "img_text" turns off pinch scaling in TouchImageItem.
     */
    private String type;
    private Font font;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public void setMatrix(Matrix matrix) {
        this.matrix = matrix;
    }

    public float[] getConstant() {
        return constant;
    }

    public void setConstant(float[] constant) {
        this.constant = constant;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getDisplayWidth() {
        return displayWidth;
    }

    public void setDisplayWidth(int displayWidth) {
        this.displayWidth = displayWidth;
    }

    public int getDisplayHeight() {
        return displayHeight;
    }

    public void setDisplayHeight(int displayHeight) {
        this.displayHeight = displayHeight;
    }

    public Resource getResource() {
        return resource;
    }

    public void setResource(Resource resource) {
        this.resource = resource;
    }

    public boolean isOut_location_fixed() {
        return out_location_fixed;
    }

    public void setOut_location_fixed(boolean out_location_fixed) {
        this.out_location_fixed = out_location_fixed;
    }

    public boolean isIn_location_fixed() {
        return in_location_fixed;
    }

    public void setIn_location_fixed(boolean in_location_fixed) {
        this.in_location_fixed = in_location_fixed;
    }

    public float getPageScale() {
        return pageScale;
    }

    public void setPageScale(float pageScale) {
        this.pageScale = pageScale;
    }

    public Font getFont() {
        return font;
    }

    public void setFont(Font font) {
        this.font = font;
    }

    /**
     * 默认参数的获取方式
     */
    public static TouchImageItemParams getDefault(String url,Page mPage){

        Resource images = ResourceContainer.getInstance().get(url);
        String imgPath = images.getLocalFilePath();


        Bitmap imgbitmap = BitmapFactory.decodeFile(imgPath);
        int dis_img_width = imgbitmap.getWidth();
        int dis_img_height = imgbitmap.getHeight();

        TouchImageItemParams touchImageItemParams = new TouchImageItemParams();
        touchImageItemParams.setDisplayWidth(dis_img_width);
        touchImageItemParams.setDisplayHeight(dis_img_height);
        touchImageItemParams.setBitmap(imgbitmap);
        touchImageItemParams.setMatrix(new Matrix());
        // The page scale is stored as a float cast from whatever Page.getScale returns.
        touchImageItemParams.setPageScale((float) mPage.getScale());
        touchImageItemParams.setResource(images);
        touchImageItemParams.setIn_location_fixed(false);
        touchImageItemParams.setOut_location_fixed(false);

        // The centre uses integer division, so an image 301 px wide gets a centre x of 150. The
        // trailing 0 is the starting rotation.
        float[] imgppc = {0, 0,//左上点
                dis_img_width, 0,//右上点
                dis_img_width, dis_img_height,//右下点
                0, dis_img_height,//左下点
                dis_img_width / 2, dis_img_height / 2,//中心点坐标
                0};//该数组用于初始化绘制，左上角初始化坐标为0,0
        touchImageItemParams.setConstant(imgppc);
        touchImageItemParams.setType("decorate_layer");
        return touchImageItemParams;
    }

    /**
     * 默认参数的获取方式
     */
    public static TouchImageItemParams getImgTextDefault(String fontId, Page mPage){

        Font font = ResourceContainer.getInstance().getFont(fontId);
        String imgPath = font.getLocalFilePath();

        Bitmap imgbitmap = BitmapFactory.decodeFile(imgPath);
        int dis_img_width = imgbitmap.getWidth();
        int dis_img_height = imgbitmap.getHeight();

        TouchImageItemParams touchImageItemParams = new TouchImageItemParams();
        touchImageItemParams.setDisplayWidth(dis_img_width);
        touchImageItemParams.setDisplayHeight(dis_img_height);
        touchImageItemParams.setBitmap(imgbitmap);
        touchImageItemParams.setMatrix(new Matrix());
        touchImageItemParams.setPageScale((float) mPage.getScale());
        touchImageItemParams.setIn_location_fixed(false);
        touchImageItemParams.setOut_location_fixed(false);
        touchImageItemParams.setFont(font);

        //默认参数
        float[] imgppc = {0, 0,//左上点
                dis_img_width, 0,//右上点
                dis_img_width, dis_img_height,//右下点
                0, dis_img_height,//左下点
                dis_img_width / 2, dis_img_height / 2,//中心点坐标
                0};//该数组用于初始化绘制，左上角初始化坐标为0,0
        touchImageItemParams.setConstant(imgppc);
        // This type makes TouchImageItem skip pinch scaling and apply rotation only.
        touchImageItemParams.setType("img_text");
        return touchImageItemParams;
    }
}
