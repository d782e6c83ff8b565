/*
 * Read-only holder of one projectUid, null until filled by reflection.
 */
package com.zalvitix.yfdiy.entry;

import java.io.Serializable;

public class ProjectUidEntry implements Serializable {
    private String projectUid;

    public String getProjectUid() {
        return projectUid;
    }
}
