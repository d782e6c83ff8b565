/*
 * Mutable bean of crop and display parameters for one photo, carried as a single Serializable
 * object; it has no logic beyond getters, setters and a debugging string. Every field is a
 * primitive or a String, so Java serialization writes all of them without extra handling.
 */
package com.zalvitix.yfdiy.diyEntry;

import java.io.Serializable;

/**
 * 照片裁剪参数，在DiyActivity与DiyPhotoEditorActivity之间传递
 */
public class PhotoCropEntry implements Serializable {

    private String imagePath;
    private String imageType;
    /**
     * Sizes are plain ints with no validation, and nothing here ties the display size to the
     * source size.
     */
    private int displayWidth;
    private int displayHeight;
    private int srcWidth;
    private int srcHeight;
    private float boundsHw;
    /**
     * No field is checked against another; boundsUsed is stored like any other value, and the
     * bounds fields keep whatever was set regardless of it.
     */
    private boolean boundsUsed;
    private float boundsW;
    private float boundsX;
    private float boundsY;
    private String drawMode;
    /**
     * rotation and scale default to 0 on a new object, so a caller that sets neither gets rotation
     * 0 and scale 0, not 1.
     */
    private int rotation;
    private float scale;
    private String frameUrl;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImageType() {
        return imageType;
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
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

    public float getBoundsHw() {
        return boundsHw;
    }

    public void setBoundsHw(float boundsHw) {
        this.boundsHw = boundsHw;
    }

    public boolean isBoundsUsed() {
        return boundsUsed;
    }

    public void setBoundsUsed(boolean boundsUsed) {
        this.boundsUsed = boundsUsed;
    }

    public float getBoundsW() {
        return boundsW;
    }

    public void setBoundsW(float boundsW) {
        this.boundsW = boundsW;
    }

    public float getBoundsX() {
        return boundsX;
    }

    public void setBoundsX(float boundsX) {
        this.boundsX = boundsX;
    }

    public float getBoundsY() {
        return boundsY;
    }

    public void setBoundsY(float boundsY) {
        this.boundsY = boundsY;
    }

    public String getDrawMode() {
        return drawMode;
    }

    public void setDrawMode(String drawMode) {
        this.drawMode = drawMode;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public String getFrameUrl() {
        return frameUrl;
    }

    public void setFrameUrl(String frameUrl) {
        this.frameUrl = frameUrl;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes and a null one prints as 'null', e.g.
        // imagePath='null'; floats use Java's default formatting, so a scale of 1 prints as 1.0.
        return "PhotoCropEntry{imagePath='" + imagePath + "', imageType='" + imageType + "', displayWidth="
                + displayWidth + ", displayHeight=" + displayHeight + ", srcWidth=" + srcWidth + ", srcHeight="
                + srcHeight + ", boundsHw=" + boundsHw + ", boundsUsed=" + boundsUsed + ", boundsW=" + boundsW
                + ", boundsX=" + boundsX + ", boundsY=" + boundsY + ", drawMode='" + drawMode + "', rotation="
                + rotation + ", scale=" + scale + ", frameUrl='" + frameUrl + "'}";
    }
}
