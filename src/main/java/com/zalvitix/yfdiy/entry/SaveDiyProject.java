/*
 * Carries the data for saving one project: a token, the project uid, the project content, and
 * strings for image problems, save status and content encoding, plus an int lock value. Every
 * field is set and read through plain accessors with no validation.
 */
package com.zalvitix.yfdiy.entry;

public class SaveDiyProject {

    /**
     * All fields start as null except lockEditTime, which starts at 0 because it is an int.
     */
    private String token;
    // 项目id
    private String projectUid;
    // 图片状态信息
    private String problems;
    // 项目保存状态
    private String saveStatus;
    // 传输项目的编码方式
    private String contentType;
    // 项目锁定标记
    private int lockEditTime;
    /**
     * projectContent is the one field that toString does not print, so logging an instance never
     * writes out the content.
     */
    private String projectContent;


    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }


    public String getProjectUid() {
        return projectUid;
    }

    public void setProjectUid(String projectUid) {
        this.projectUid = projectUid;
    }

    public String getProjectContent() {
        return projectContent;
    }

    public void setProjectContent(String projectContent) {
        this.projectContent = projectContent;
    }

    public String getProblems() {
        return problems;
    }

    public void setProblems(String problems) {
        this.problems = problems;
    }

    public String getSaveStatus() {
        return saveStatus;
    }

    public void setSaveStatus(String saveStatus) {
        this.saveStatus = saveStatus;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public int getLockEditTime() {
        return lockEditTime;
    }

    public void setLockEditTime(int lockEditTime) {
        this.lockEditTime = lockEditTime;
    }

    @Override
    public String toString() {
        return "SaveDiyProject{" +
                "token='" + token + '\'' +
                ", projectUid='" + projectUid + '\'' +
                ", problems='" + problems + '\'' +
                ", saveStatus='" + saveStatus + '\'' +
                ", contentType='" + contentType + '\'' +
                ", lockEditTime=" + lockEditTime +
                '}';
    }
}
