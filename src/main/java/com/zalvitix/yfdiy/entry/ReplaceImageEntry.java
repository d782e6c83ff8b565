/*
 * Mutable bean for an image URL and its source width and height; it is not Serializable.
 */
package com.zalvitix.yfdiy.entry;

public class ReplaceImageEntry {
    private String url;
    /**
     * Both sizes are 0 until set, so srcWidth / srcHeight on an unset entry throws
     * ArithmeticException.
     */
    private int srcWidth;
    private int srcHeight;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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
}
