/*
 * Hashes a file's content with MD5 by streaming it in 8 KB chunks, so a large file is never loaded
 * whole.
 */
package com.zalvitix.yfdiy.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileMD5 {

    /**
     * 文件内容的MD5，32位小写十六进制；读取失败返回""
     */
    public static String getMD5(File file) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(file);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    md.update(buf, 0, n);
                }
            } finally {
                in.close();
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                // %02x keeps leading zeros, so byte 0x0a gives "0a" and a hash is always 32
                // characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            e.printStackTrace();
            // An empty result means failure; paths built from it, as in ProjectUtils, then lack
            // the hash part.
            return "";
        }
    }
}
