/*
 * ORMLite entity for one row of local_project. Each field annotated with @DatabaseField becomes a
 * column, named after the field unless columnName is given. The getters and setters only copy
 * values and hold no logic. Implementing Serializable lets a whole record go through Java
 * serialization, which covers every field since all are String or int.
 */
package com.zalvitix.yfdiy.diyEntry;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 本地工程记录（local_project表），工程文件在path目录下的project.xml
 */
@DatabaseTable(tableName = "local_project")
public class LocalProject implements Serializable {

    /**
     * Assigned by the database on create; update and delete find the row by it.
     */
    @DatabaseField(generatedId = true)
    private int id;

    /**
     * canBeNull = false declares the column NOT NULL, so the database rejects storing a row whose
     * uid is null.
     */
    @DatabaseField(columnName = "uid", canBeNull = false)
    private String uid;
    @DatabaseField
    private String name;
    @DatabaseField
    private String path;
    @DatabaseField
    private String productNo;
    /**
     * A primitive int defaults to 0 on a new object, so an unset style id is stored as 0 rather
     * than null.
     */
    @DatabaseField
    private int styleId;
    @DatabaseField
    private String thumbnailPath;
    /**
     * Times are kept as strings, so ORMLite stores them as text, with no date parsing and no
     * ordering beyond string order.
     */
    @DatabaseField
    private String createTime;
    @DatabaseField
    private String updateTime;
    /**
     * 工程中的照片url，逗号分隔
     */
    @DatabaseField
    private String photoUrls;
    @DatabaseField
    private String goodsName;
    /**
     * The column name is goods_pic, because the field name is used unchanged.
     */
    @DatabaseField
    private String goods_pic;
    /**
     * 照片检查结果，空表示没有问题
     */
    @DatabaseField
    private String problem;
    /**
     * 服务器上的工程uid，上传前为空
     */
    @DatabaseField
    private String serverUid;
    @DatabaseField
    private String serverMTime;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getProductNo() {
        return productNo;
    }

    public void setProductNo(String productNo) {
        this.productNo = productNo;
    }

    public int getStyleId() {
        return styleId;
    }

    public void setStyleId(int styleId) {
        this.styleId = styleId;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getPhotoUrls() {
        return photoUrls;
    }

    public void setPhotoUrls(String photoUrls) {
        this.photoUrls = photoUrls;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoods_pic() {
        return goods_pic;
    }

    public void setGoods_pic(String goods_pic) {
        this.goods_pic = goods_pic;
    }

    public String getProblem() {
        return problem;
    }

    public void setProblem(String problem) {
        this.problem = problem;
    }

    public String getServerUid() {
        return serverUid;
    }

    public void setServerUid(String serverUid) {
        this.serverUid = serverUid;
    }

    public void setServerMTime(String serverMTime) {
        this.serverMTime = serverMTime;
    }
}
