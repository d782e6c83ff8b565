/*
 * Provides helpers for color formatting, long-lived toasts, and keyword checks on calendar text.
 * The festival and solar-term checks share containsAny, which tests each name as a plain
 * substring, so text such as "中秋节快乐" matches "中秋".
 */
package com.zalvitix.yfdiy.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class Util {

    private static final String[] FESTIVALS = {"元旦", "春节", "除夕", "元宵", "情人节", "妇女节", "植树节", "愚人节",
            "劳动节", "青年节", "母亲节", "儿童节", "端午", "父亲节", "建党节", "建军节", "七夕", "中元", "教师节",
            "中秋", "国庆", "重阳", "万圣节", "感恩节", "腊八", "小年", "平安夜", "圣诞"};
    private static final String[] SOLAR_TERMS = {"立春", "雨水", "惊蛰", "春分", "清明", "谷雨", "立夏", "小满",
            "芒种", "夏至", "小暑", "大暑", "立秋", "处暑", "白露", "秋分", "寒露", "霜降", "立冬", "小雪", "大雪",
            "冬至", "小寒", "大寒"};

    /**
     * 颜色值（RGB整数）转为 "#RRGGBB"
     */
    public static String colorToHexString(int color) {
        // Masking drops the alpha byte, so 0xFF336699 gives "#336699" and 0xFF000000 (-16777216)
        // gives "#000000".
        return String.format("#%06X", 0xFFFFFF & color);
    }

    /**
     * 十进制文本颜色值转为 "#RRGGBB"
     */
    public static String colorToHexString(String color) {
        // The text must be a decimal integer: "16711680" gives "#FF0000". Any other text makes
        // parseInt throw NumberFormatException.
        return colorToHexString(Integer.parseInt(color));
    }

    /**
     * 让Toast显示 cnt 毫秒（每3秒重新显示一次，到时取消）
     */
    public static void showMyToast(final Toast toast, final int cnt) {
        // Posting to the main looper lets this be called from any thread.
        Handler handler = new Handler(Looper.getMainLooper());
        // One show is posted at each multiple of 3000 ms below cnt: cnt = 7000 shows at 0, 3000
        // and 6000, then cancels at 7000. cnt = 0 posts no show, only the cancel.
        for (int t = 0; t < cnt; t += 3000) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    toast.show();
                }
            }, t);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, cnt);
    }

    /**
     * 文字中含节日名
     */
    public static boolean isContainFestival(String text) {
        return containsAny(text, FESTIVALS);
    }

    /**
     * 文字中含二十四节气名
     */
    public static boolean isContainSolarTerm(String text) {
        return containsAny(text, SOLAR_TERMS);
    }

    private static boolean containsAny(String text, String[] names) {
        for (String name : names) {
            // Returns on the first name found, so the order of the arrays does not change the
            // result.
            if (text.contains(name)) {
                return true;
            }
        }
        return false;
    }
}
