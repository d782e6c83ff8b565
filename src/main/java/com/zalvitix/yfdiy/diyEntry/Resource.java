/*
 * ORMLite entity for the resource table. Each row ties a resource url to a local file, an optional
 * thumbnail, their pixel sizes, a type and, for frames, a frame kind and a secondary mask url. The
 * url, local path and type columns are declared not-null, so all three must be set before a row is
 * created. Equality and hashing use only url, localFilePath and type, so two rows with different
 * ids but equal values for these three count as the same resource.
 */
package com.zalvitix.yfdiy.diyEntry;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "resource")
public class Resource {
    /**
     * Stored as ENUM_INTEGER, that is by ordinal, so reordering or inserting constants changes how
     * existing rows are read back.
     */
    public enum Type {
        ALL, PHOTO, BACKGROUND, FRAME, DECORATE, TEXT, FOREGROUND
    }

    /**
     * Stored by ordinal in the nullable frame_type column, so the constant order must stay fixed
     * once rows exist.
     */
    public enum FrameType {
        NLF, PNG_MASK_PRIMARY, PNG_MASK_SECONDARY
    }

    /**
     * Assigned by the database when ORMLite creates the row; it stays 0 on a new object until then
     * and plays no part in equals or hashCode.
     */
    @DatabaseField(generatedId = true)
    private int id;

    /**
     * 资源路径
     */
    @DatabaseField(columnName = "url", canBeNull = false, dataType = DataType.STRING)
    private String url;

    /**
     * 本地的原始文件路径
     */
    @DatabaseField(columnName = "local_file_path", canBeNull = false, dataType = DataType.STRING)
    private String localFilePath;

    /**
     * 本地的预览文件路径
     */
    @DatabaseField(columnName = "thumb_file_path", dataType = DataType.STRING)
    private String thumbFilePath;

    /**
     * 本地原始图片文件的宽度
     */
    @DatabaseField(columnName = "local_file_width", dataType = DataType.INTEGER)
    private int localFileWidth;

    /**
     * 本地原始图片文件的高度
     */
    @DatabaseField(columnName = "local_file_height", dataType = DataType.INTEGER)
    private int localFileHeight;

    /**
     * 本地预览文件的宽度
     */
    @DatabaseField(columnName = "thumb_file_width", dataType = DataType.INTEGER)
    private int thumbFileWidth;

    /**
     * 本地预览文件的高度
     */
    @DatabaseField(columnName = "thumb_file_height", dataType = DataType.INTEGER)
    private int thumbFileHeight;

    /**
     * 资源类型
     */
    @DatabaseField(columnName = "type", canBeNull = false, dataType = DataType.ENUM_INTEGER)
    private Type type;

    /**
     * Frame资源类型
     */
    @DatabaseField(columnName = "frame_type", canBeNull = true, dataType = DataType.ENUM_INTEGER)
    private FrameType frameType;

    /**
     * 副资源路径
     */
    @DatabaseField(columnName = "mask_secondary_url", canBeNull = true, dataType = DataType.STRING)
    private String maskSecondaryUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    public String getThumbFilePath() {
        return thumbFilePath;
    }

    public void setThumbFilePath(String thumbFilePath) {
        this.thumbFilePath = thumbFilePath;
    }

    public int getLocalFileWidth() {
        return localFileWidth;
    }

    public void setLocalFileWidth(int localFileWidth) {
        this.localFileWidth = localFileWidth;
    }

    public int getLocalFileHeight() {
        return localFileHeight;
    }

    public void setLocalFileHeight(int localFileHeight) {
        this.localFileHeight = localFileHeight;
    }

    public int getThumbFileWidth() {
        return thumbFileWidth;
    }

    public void setThumbFileWidth(int thumbFileWidth) {
        this.thumbFileWidth = thumbFileWidth;
    }

    public int getThumbFileHeight() {
        return thumbFileHeight;
    }

    public void setThumbFileHeight(int thumbFileHeight) {
        this.thumbFileHeight = thumbFileHeight;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public FrameType getFrameType() {
        return frameType;
    }

    public void setFrameType(FrameType frameType) {
        this.frameType = frameType;
    }

    public String getMaskSecondaryUrl() {
        return maskSecondaryUrl;
    }

    public void setMaskSecondaryUrl(String maskSecondaryUrl) {
        this.maskSecondaryUrl = maskSecondaryUrl;
    }

    /**
     * Compares url and localFilePath null-safely and type by reference, as enum constants are
     * singletons; thumbnail, sizes, frame type and mask url are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Resource resource = (Resource) o;

        if (url != null ? !url.equals(resource.url) : resource.url != null) return false;
        if (localFilePath != null ? !localFilePath.equals(resource.localFilePath) : resource.localFilePath != null)
            return false;
        return type == resource.type;

    }


    /**
     * Mixes the same three fields as equals with the usual 31 multiplier, treating null as 0; a
     * resource with all three null hashes to 0, and one with only type set hashes to
     * type.hashCode().
     */
    @Override
    public int hashCode() {
        int result = url != null ? url.hashCode() : 0;
        result = 31 * result + (localFilePath != null ? localFilePath.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        return result;
    }

    /**
     * Lists every persisted field, with string values in single quotes.
     */
    @Override
    public String toString() {
        return "Resource{" +
                "id=" + id +
                ", url='" + url + '\'' +
                ", localFilePath='" + localFilePath + '\'' +
                ", thumbFilePath='" + thumbFilePath + '\'' +
                ", localFileWidth=" + localFileWidth +
                ", localFileHeight=" + localFileHeight +
                ", thumbFileWidth=" + thumbFileWidth +
                ", thumbFileHeight=" + thumbFileHeight +
                ", type=" + type +
                ", frameType=" + frameType +
                ", maskSecondaryUrl='" + maskSecondaryUrl + '\'' +
                '}';
    }
}
