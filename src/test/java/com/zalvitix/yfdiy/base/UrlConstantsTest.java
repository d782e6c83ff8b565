package com.zalvitix.yfdiy.base;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The server setting: yfdiy.server replaces the API base and the fixed font/mask hosts. */
public class UrlConstantsTest {

    @Test
    public void serverPropertyRedirectsFixedHosts() {
        System.clearProperty("yfdiy.server");
        assertEquals("https://www.photobook.example/", UrlConstants.getServerUrl());
        assertEquals("http://www.fontservice.example/fontservlet.php", UrlConstants.getFontUrl());
        System.setProperty("yfdiy.server", "http://127.0.0.1:8089/");
        try {
            assertEquals("http://127.0.0.1:8089/", UrlConstants.getServerUrl());
            assertEquals("http://127.0.0.1:8089/fontservlet.php", UrlConstants.getFontUrl());
            assertEquals("http://127.0.0.1:8089/resource/xml/fonts.xml",
                    UrlConstants.onServer("http://test.studio.example/resource/xml/fonts.xml"));
        } finally {
            System.clearProperty("yfdiy.server");
        }
    }
}
