package com.zalvitix.yfdiy.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/** Project uids/photo names (MD5Utils) and print-photo names (FileMD5) are MD5 hex digests. */
public class MD5UtilsTest {

    @Test
    public void digestsMatchKnownValues() throws Exception {
        assertEquals("900150983CD24FB0D6963F7D28E17F72", MD5Utils.MD5("abc"));
        File f = File.createTempFile("md5", ".jpg");
        Files.write(f.toPath(), "abc".getBytes(StandardCharsets.UTF_8));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", FileMD5.getMD5(f));
        f.delete();
    }
}
