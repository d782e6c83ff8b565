/*
 * Global, mutable template settings shared through static fields: addresses for background, style,
 * font and frame-mask resources, plus lists and maps that other code fills in at run time. Only
 * frameMaskUrlMap starts as an empty map, and FONT_SERVER_URL is the only final field. Every list
 * and pageTypeMap starts null, so readers must check them first.
 */
package com.zalvitix.yfdiy.diyEntry;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TemplateXmlSetting {
    public static String TEMPLATE_SCREEN_URL;          //背景
    public static String TEMPLATE_SCREEN_CONTENT;      //背景缩略图
    public static String TEMPLATE_STYLE_URL;           //样式
    public static String TEMPLATE_STYLE_CONTENT;       //样式缩略图

    public static Map<String,List<String>> pageTypeMap;     //需自己组装的数据

    public static List<String> backgroundUrlList;           //页面背景列表 [图片路径@缩略图路径]
    public static List<String> frameUrlList;                //页面框列表  [图片路径@缩略图路径]
    /**
     * This is the only collection created up front, so callers can put entries into it without
     * creating it first.
     */
    public static Map<String,String> frameMaskUrlMap = new HashMap<>();                //页面遮罩列表

    public static List<String> decorateUrlList = null;


    //字体
    public static String FONT_URL = "http://test.studio.example/resource/xml/fonts.xml";
    public static String FRAME_MASK_URL = "http://test.studio.example/resource/thumb/globalres/frame/thumb.txt";
    public static final String FONT_SERVER_URL = "http://www.studio.example/fontservlet.php";
    public static List<Integer> fontSizeList = null;
    /**
     * Each entry is a String array, and fontSizeList is kept as a separate list of integers.
     */
    public static List<String[]> fontList = null;
    public static List<String> showFontUrlList = null;

}
