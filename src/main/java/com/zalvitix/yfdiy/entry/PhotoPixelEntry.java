/*
 * Serializable holder for a minimum pixel width and height and one further int counter. It has
 * plain accessors and a toString for logging.
 */
package com.zalvitix.yfdiy.entry;

import java.io.Serializable;

public class PhotoPixelEntry implements Serializable{
    /**
     * 最小宽（像素）
     */
    private int min_width_px;
    /**
     * 最小高（像素）
     */
    private int min_height_px;
    /**
     * Has no description of its own. Like the two minimum sizes, it defaults to 0 when never set.
     */
    private int mNumber;

    public PhotoPixelEntry() {
    }

    public int getMin_width_px() {
        return min_width_px;
    }

    public void setMin_width_px(int min_width_px) {
        this.min_width_px = min_width_px;
    }

    public int getMin_height_px() {
        return min_height_px;
    }

    public void setMin_height_px(int min_height_px) {
        this.min_height_px = min_height_px;
    }

    public int getmNumber() {
        return mNumber;
    }

    public void setmNumber(int mNumber) {
        this.mNumber = mNumber;
    }

    /**
     * Prints all three ints bare, for example min_width_px=0 when nothing was set.
     */
    @Override
    public String toString() {
        return "PhotoPixelEntry{" +
                "min_width_px=" + min_width_px +
                ", min_height_px=" + min_height_px +
                ", mNumber=" + mNumber +
                '}';
    }
}
