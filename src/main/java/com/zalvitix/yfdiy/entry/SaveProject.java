/*
 * Records a project uid with its modification time, both as strings, and toString prints both.
 */
package com.zalvitix.yfdiy.entry;

import java.io.Serializable;

/**
 * 项目保存信息
 */

public class SaveProject implements Serializable {

    private String projectUid;
    /**
     * The time is a String, so this class does no date parsing or ordering. Two times can only be
     * compared after they are parsed.
     */
    private String projectMTime;

    public String getProjectUid() {
        return projectUid;
    }

    public void setProjectUid(String projectUid) {
        this.projectUid = projectUid;
    }

    public String getProjectMTime() {
        return projectMTime;
    }

    public void setProjectMTime(String projectMTime) {
        this.projectMTime = projectMTime;
    }

    @Override
    public String toString() {
        return "SaveProject{" +
                "projectUid='" + projectUid + '\'' +
                ", projectMTime='" + projectMTime + '\'' +
                '}';
    }
}
