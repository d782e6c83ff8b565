/*
 * Reads a whole text file into a String, turns a String into a UTF-8 byte stream, and overwrites a
 * file with the UTF-8 bytes of a String. Reading reports failure as an empty result, while writing
 * passes its IOException to the caller.
 */
package com.zalvitix.yfdiy.util;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * 文本文件与流的读写
 */
public class StreamUtils {

    /**
     * 读取UTF-8文本文件，读取失败返回""
     */
    public static String readFile(String path) {
        try {
            return FileHelper.readFileToString(new FileInputStream(path));
        } catch (IOException e) {
            e.printStackTrace();
            // Every IOException, including a missing file, yields "", so a caller cannot tell a
            // failed read from an empty file.
            return "";
        }
    }

    public static InputStream getInputStreamByString(String str) {
        return new ByteArrayInputStream(str.getBytes(Charset.forName("UTF-8")));
    }

    /**
     * 以UTF-8写入文本文件（覆盖）
     */
    public static void saveToSDCard(String path, String content) throws IOException {
        FileOutputStream out = new FileOutputStream(path);
        try {
            out.write(content.getBytes(Charset.forName("UTF-8")));
        } finally {
            // The stream is closed even when write() throws, and that exception still reaches the
            // caller.
            out.close();
        }
    }
}
