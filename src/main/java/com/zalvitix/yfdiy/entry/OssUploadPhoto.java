/*
 * Read-only holder of one uploaded filename, null until filled by reflection.
 */
package com.zalvitix.yfdiy.entry;

import java.io.Serializable;

public class OssUploadPhoto implements Serializable {
    private String filename;

    public String getFilename() {
        return filename;
    }
}
