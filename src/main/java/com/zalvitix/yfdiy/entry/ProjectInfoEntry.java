/*
 * Holds the descriptive state of one project as a plain mutable bean that can go through Java
 * serialization: its uid, where it was opened from, a related id, style, names, picture and
 * several int and boolean status values. Every field has a getter and setter with no checks, so
 * any value, including null, is stored as given. toString prints all eleven fields.
 */
package com.zalvitix.yfdiy.entry;

import java.io.Serializable;

/**
 * 项目基本信息
 */

public class ProjectInfoEntry implements Serializable {

    /**
     * These are shared string constants without a final modifier. setFrom accepts any string, so
     * nothing in this class ties from to one of these four values.
     */
    public static String FROM_STYLE_LIST = "style_list";
    public static String FROM_PROJECT_LIST = "project_list";
    public static String FROM_SERVER_PROJECT = "server_project";
    public static String FROM_FIRST_BUY_PROJECT = "first_buy_project";

    /**
     * projectUid, from and relateId start as null, unlike the name and goods fields, so a getter
     * called before its setter returns null.
     */
    private String projectUid; //项目id
    private String from; //来源
    private String relateId; //来源相关id
    private int styleId; //样式id
    /**
     * A new entry starts with this default name and with an empty goods name and picture, so these
     * getters return those values rather than null until they are set.
     */
    private String projectName = "未命名项目"; //项目名称
    private String goodsName = ""; //产品名
    private String goodsPic = ""; //产品图
    /**
     * Starts true, so an entry made with the implicit no-argument constructor reports
     * isProjectInint() as true unless setProjectInint(false) is called.
     */
    private boolean isProjectInint = true; //项目创建完成,默认为true
    private int serverProjectType; //服务器项目类型
    private int openType = 0; //打开方式
    /**
     * Starts at -1, while serverProjectType and openType start at 0, so an unset status can be
     * told apart from an explicit 0.
     */
    private int firstBuyProjectStatus = -1;

    public String getProjectUid() {
        return projectUid;
    }

    public void setProjectUid(String projectUid) {
        this.projectUid = projectUid;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getRelateId() {
        return relateId;
    }

    public void setRelateId(String relateId) {
        this.relateId = relateId;
    }

    public int getStyleId() {
        return styleId;
    }

    public void setStyleId(int styleId) {
        this.styleId = styleId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsPic() {
        return goodsPic;
    }

    public void setGoodsPic(String goodsPic) {
        this.goodsPic = goodsPic;
    }

    public boolean isProjectInint() {
        return isProjectInint;
    }

    public void setProjectInint(boolean projectInint) {
        isProjectInint = projectInint;
    }

    public int getServerProjectType() {
        return serverProjectType;
    }

    public void setServerProjectType(int serverProjectType) {
        this.serverProjectType = serverProjectType;
    }

    public int getOpenType() {
        return openType;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    public int getFirstBuyProjectStatus() {
        return firstBuyProjectStatus;
    }

    public void setFirstBuyProjectStatus(int firstBuyProjectStatus) {
        this.firstBuyProjectStatus = firstBuyProjectStatus;
    }

    /**
     * String fields are wrapped in single quotes, and a null one prints as the word null inside
     * them. For example, an unset uid appears as projectUid='null'.
     */
    @Override
    public String toString() {
        return "ProjectInfoEntry{" +
                "projectUid='" + projectUid + '\'' +
                ", from='" + from + '\'' +
                ", relateId='" + relateId + '\'' +
                ", styleId=" + styleId +
                ", projectName='" + projectName + '\'' +
                ", goodsName='" + goodsName + '\'' +
                ", goodsPic='" + goodsPic + '\'' +
                ", isProjectInint=" + isProjectInint +
                ", serverProjectType=" + serverProjectType +
                ", openType=" + openType +
                ", firstBuyProjectStatus=" + firstBuyProjectStatus +
                '}';
    }
}
