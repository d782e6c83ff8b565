/*
 * Mutable bean for one print category, with four String fields and a getter and setter for each.
 */
package com.zalvitix.yfdiy.entry;

import java.io.Serializable;

/**
 * One print category. category_cover is relative to the server URL; category_type is the print type.
 */
public class PrintCategoryEntry implements Serializable {
    /**
     * The id is a String, so ids compare with equals, and "7" and "07" count as different ids.
     */
    private String id;
    private String category_name;
    /**
     * The category type is free text to this class; nothing here limits its values.
     */
    private String category_type;
    private String category_cover;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getCategory_type() {
        return category_type;
    }

    public void setCategory_type(String category_type) {
        this.category_type = category_type;
    }

    public String getCategory_cover() {
        return category_cover;
    }

    public void setCategory_cover(String category_cover) {
        this.category_cover = category_cover;
    }
}
