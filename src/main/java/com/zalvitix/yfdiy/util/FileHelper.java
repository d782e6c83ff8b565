/*
 * Reads a stream fully into memory in 8 KB chunks and decodes the bytes as UTF-8 once, so a
 * multibyte character split across chunks stays whole.
 */
package com.zalvitix.yfdiy.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileHelper {

    /**
     * 读取流中全部文本（UTF-8），并关闭流
     */
    public static String readFileToString(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        try {
            while ((n = is.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } finally {
            is.close();
        }
        return out.toString("UTF-8");
    }
}
