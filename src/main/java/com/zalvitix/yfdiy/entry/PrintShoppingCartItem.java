/*
 * Mutable cart line for one print item: an image path, the chosen child goods variant, a print
 * count and the local photos attached to it. The photo list starts as an empty ArrayList, so
 * addLocalPhoto can be called straight away. The list can later be replaced through the setter.
 */
package com.zalvitix.yfdiy.entry;

import java.util.ArrayList;
import java.util.List;

public class PrintShoppingCartItem {
    private String imagePath;
    private PrintGoods.ChildGoods childGoods;
    /**
     * Defaults to 0. Nothing here stops a zero or negative count.
     */
    private int printNum;
    /**
     * Created at construction so that appends work without calling the setter first.
     */
    private List<LocalPhoto> localPhotoList = new ArrayList<>();

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public PrintGoods.ChildGoods getChildGoods() {
        return childGoods;
    }

    public void setChildGoods(PrintGoods.ChildGoods childGoods) {
        this.childGoods = childGoods;
    }

    public int getPrintNum() {
        return printNum;
    }

    public void setPrintNum(int printNum) {
        this.printNum = printNum;
    }

    /**
     * Returns the live list, so changes made by the caller show up in this item.
     */
    public List<LocalPhoto> getLocalPhotoList() {
        return localPhotoList;
    }

    /**
     * Replaces the list wholesale. Passing null makes a later addLocalPhoto throw a
     * NullPointerException.
     */
    public void setLocalPhotoList(List<LocalPhoto> localPhotoList) {
        this.localPhotoList = localPhotoList;
    }

    /**
     * Appends to whichever list is current, allows duplicates and keeps insertion order.
     */
    public void addLocalPhoto(LocalPhoto photo) {
        this.localPhotoList.add(photo);
    }
}
