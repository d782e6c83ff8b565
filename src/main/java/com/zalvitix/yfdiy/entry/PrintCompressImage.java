/*
 * Serializable bundle that groups one child goods item, the local photos chosen for it and a print
 * type string. It has accessors only, with no checks.
 */
package com.zalvitix.yfdiy.entry;

import java.io.Serializable;
import java.util.List;

public class PrintCompressImage implements Serializable{
    /**
     * Refers to the nested ChildGoods type of PrintGoods, so changes to that type affect what this
     * bundle holds.
     */
    private PrintGoods.ChildGoods listData;
    private List<LocalPhoto> photoList;
    /**
     * A free-form string, not tied to the child goods' own print_type_str.
     */
    private String printType;

    public List<LocalPhoto> getPhotoList() {
        return photoList;
    }

    public void setPhotoList(List<LocalPhoto> photoList) {
        this.photoList = photoList;
    }

    public String getPrintType() {
        return printType;
    }

    public void setPrintType(String printType) {
        this.printType = printType;
    }

    public PrintGoods.ChildGoods getListData() {
        return listData;
    }

    public void setListData(PrintGoods.ChildGoods listData) {
        this.listData = listData;
    }
}
