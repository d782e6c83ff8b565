/*
 * Hashes a string's UTF-8 bytes with MD5 and prints each byte as two upper-case hex digits, so the
 * result is always 32 characters.
 */
package com.zalvitix.yfdiy.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

    /**
     * 字符串（UTF-8）的MD5，32位大写十六进制
     */
    public static String MD5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Upper case here, while FileMD5 writes lower case, so the text differs even for
                // equal bytes.
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
