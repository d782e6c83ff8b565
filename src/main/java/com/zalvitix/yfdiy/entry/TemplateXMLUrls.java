/*
 * Holds eight strings naming template resources: style description, multi-page template and its
 * XML, quick-customisation template, font, background, frame and decoration. Each string has an
 * unchecked getter and setter. No toString is defined, so printing an instance shows only the
 * default class-name-and-hash form.
 */
package com.zalvitix.yfdiy.entry;

/**
 * 模板路径实体类
 */
public class TemplateXMLUrls {
    /**
     * 模板样式描述
     */
    private String templateStyle;
    /**
     * 多页模板
     */
    private String templatePage;
    /**
     * 多页模板XML
     */
    private String templatePageXml;
    /**
     * 快速定制多页模板xml
     */
    private String templateScreen;
    /**
     * 字体
     */
    private String font;
    /**
     * 背景框
     */
    private String background;
    /**
     * 前景框
     */
    private String frame;
    /**
     * 装饰
     */
    private String decorate;


    /**
     * No constructor or initializer sets any field, so every getter returns null until its setter
     * runs.
     */
    public String getFont() {
        return font;
    }

    public void setFont(String font) {
        this.font = font;
    }

    public String getTemplateStyle() {
        return templateStyle;
    }

    public void setTemplateStyle(String templateStyle) {
        this.templateStyle = templateStyle;
    }

    public String getTemplateScreen() {
        return templateScreen;
    }

    public void setTemplateScreen(String templateScreen) {
        this.templateScreen = templateScreen;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getFrame() {
        return frame;
    }

    public void setFrame(String frame) {
        this.frame = frame;
    }

    public String getDecorate() {
        return decorate;
    }

    public void setDecorate(String decorate) {
        this.decorate = decorate;
    }


    public String getTemplatePage() {
        return templatePage;
    }

    public void setTemplatePage(String templatePage) {
        this.templatePage = templatePage;
    }

    /**
     * templatePageXml and templateScreen are independent fields, so setting one leaves the other
     * unchanged.
     */
    public String getTemplatePageXml() {
        return templatePageXml;
    }

    public void setTemplatePageXml(String templatePageXml) {
        this.templatePageXml = templatePageXml;
    }
}
