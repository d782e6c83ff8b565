/*
 * Plain bean for one category: an id kept as a string and a display name, with matching getters
 * and setters and no logic.
 */
package com.zalvitix.yfdiy.entry;

import java.io.Serializable;

/**
 * One goods category of the home category popup.
 */
public class CateGory implements Serializable {
    private String id;
    private String category_name;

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
}
