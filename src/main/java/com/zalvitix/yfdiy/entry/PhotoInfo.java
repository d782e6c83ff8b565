/*
 * Read-only record of one photo: file name, an is_oss_photo flag and an md5 string, all filled by
 * reflection.
 */
package com.zalvitix.yfdiy.entry;

import java.io.Serializable;

public class PhotoInfo implements Serializable {
    private String file_name;
    private boolean is_oss_photo;
    private String md5;

    public String getFile_name() {
        return file_name;
    }

    public boolean isIs_oss_photo() {
        return is_oss_photo;
    }

    public String getMd5() {
        return md5;
    }
}
