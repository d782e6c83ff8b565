/*
 * Pairs a style id with the alias of one page template size. Both values are given at construction
 * and can be replaced later through setters.
 */
package com.zalvitix.yfdiy.entry;

import java.io.Serializable;

/**
 * 模板xml解析实体类
 */

public class TemplateXML implements Serializable {
    /**
     * 样式ID
     */
    private int styleId;
    /**
     * 每页模板的别名
     */
    private String templateSizeAlias;

    /**
     * This is the only constructor, so every instance starts with both values supplied; there is
     * no empty form.
     */
    public TemplateXML(int styleId, String templateSizeAlias) {
        this.styleId = styleId;
        this.templateSizeAlias = templateSizeAlias;
    }

    public int getStyleId() {
        return styleId;
    }

    public void setStyleId(int styleId) {
        this.styleId = styleId;
    }

    public String getTemplateSizeAlias() {
        return templateSizeAlias;
    }

    public void setTemplateSizeAlias(String templateSizeAlias) {
        this.templateSizeAlias = templateSizeAlias;
    }

}
