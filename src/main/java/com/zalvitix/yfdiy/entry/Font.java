package com.zalvitix.yfdiy.entry;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.zalvitix.yfdiy.diyEntry.TemplateXmlSetting;
import com.zalvitix.yfdiy.util.MD5Utils;

import java.io.Serializable;

/**
 * 文字图片：字体服务的请求参数，以及下载后的本地文件（font表）
 */
@DatabaseTable(tableName = "font")
public class Font implements Serializable {

    /**
     * Assigned by the database on insert, so it is 0 on an instance that has not yet been saved.
     */
    @DatabaseField(generatedId = true)
    private int id;

    /**
     * text://<md5>.png，由下列参数算出，见getUrl
     */
    @DatabaseField(columnName = "url")
    private String url;

    /**
     * Null until the rendered image has been stored somewhere and this setter is called. It is not
     * part of the hash, so moving the file does not change the url.
     */
    @DatabaseField(columnName = "local_file_path")
    private String localFilePath;

    /**
     * These columns take their field names. bold and italic are ints rather than booleans, and
     * their values are hashed as written.
     */
    @DatabaseField
    private int fontSize;
    @DatabaseField
    private int bold;
    @DatabaseField
    private int italic;
    @DatabaseField
    private String fontFamily;
    @DatabaseField
    private String color;
    @DatabaseField
    private String text;
    @DatabaseField
    private String align;

    /**
     * Same settings give the same url, so a text image is rendered and stored only once. The
     * file name part stays inside ResourceContainer.TEXT_PATH.
     */
    public String getUrl() {
        // The key is rebuilt and assigned on every call, so an entity saved without calling getUrl
        // first has a null url column. Concatenation turns a null fontFamily, color, text or align
        // into "null" inside the hashed string. Because the hash input fixes the order of the
        // parameters, reordering them, or changing FONT_SERVER_URL, gives every existing text
        // image a new key. Example: two instances that differ only in text hash different strings
        // and get different keys.
        url = "text://" + MD5Utils.MD5(TemplateXmlSetting.FONT_SERVER_URL + "?fontSize=" + fontSize
                + "&bold=" + bold + "&fontFamily=" + fontFamily + "&color=" + color
                + "&text=" + text + "&italic=" + italic + "&align=" + align) + ".png";
        return url;
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public int getBold() {
        return bold;
    }

    public void setBold(int bold) {
        this.bold = bold;
    }

    public int getItalic() {
        return italic;
    }

    public void setItalic(int italic) {
        this.italic = italic;
    }

    public String getFontFamily() {
        return fontFamily;
    }

    public void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getAlign() {
        return align;
    }

    public void setAlign(String align) {
        this.align = align;
    }

    @Override
    public String toString() {
        // Leaves out id and url, so two saved rows with the same settings print identically.
        return "Font{fontSize=" + fontSize + ", bold=" + bold + ", italic=" + italic + ", fontFamily='" + fontFamily
                + "', color='" + color + "', text='" + text + "', align='" + align + "', localFilePath='"
                + localFilePath + "'}";
    }
}
