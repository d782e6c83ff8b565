/*
 * Turns one date into Chinese-calendar display text. The constructor keeps a copy of the Gregorian
 * date and an ICU ChineseCalendar for the same instant. getOldDay formats the lunar month and day.
 * getHoilday checks, in order, lunar festivals, New Year's Eve, fixed and floating Gregorian
 * festivals and finally solar terms, and returns the first match.
 */
package com.zalvitix.yfdiy.calendar;

import android.icu.util.ChineseCalendar;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 某一天的星期、农历、节日与节气
 */
public class CalendarUtil {

    private static final String[] WEEKS = {"日", "一", "二", "三", "四", "五", "六"};
    private static final String[] NUMBERS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};
    private static final String[] LUNAR_MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    /**
     * 以太阳视黄经0°（春分）起，每15°一个节气
     */
    private static final String[] SOLAR_TERMS = {"春分", "清明", "谷雨", "立夏", "小满", "芒种", "夏至", "小暑", "大暑",
            "立秋", "处暑", "白露", "秋分", "寒露", "霜降", "立冬", "小雪", "大雪", "冬至", "小寒", "大寒", "立春", "雨水", "惊蛰"};
    private static final String[] SOLAR_FESTIVALS = {"0101元旦", "0214情人节", "0308妇女节", "0312植树节", "0401愚人节",
            "0501劳动节", "0504青年节", "0601儿童节", "0701建党节", "0801建军节", "0910教师节", "1001国庆节", "1031万圣节",
            "1224平安夜", "1225圣诞节"};
    private static final String[] LUNAR_FESTIVALS = {"0101春节", "0115元宵节", "0505端午节", "0707七夕", "0715中元节",
            "0815中秋节", "0909重阳节", "1208腊八节", "1223小年"};

    private final Calendar solar;
    private final ChineseCalendar lunar;

    public CalendarUtil(Calendar calendar) {
        // Cloned so that later changes to the caller's calendar do not affect this object.
        solar = (Calendar) calendar.clone();
        lunar = new ChineseCalendar(calendar.getTime());
    }

    public static String getWeek(Calendar calendar) {
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so Saturday maps to WEEKS[6], "六".
        return WEEKS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * 农历月日，如"三月初一"、"闰二月十五"、"腊月廿九"
     */
    public String getOldDay() {
        int day = lunar.get(ChineseCalendar.DAY_OF_MONTH);
        String dayName;
        // For example, day 5 gives 初五, day 15 gives 十五 and day 23 gives 廿三.
        if (day <= 10) {
            dayName = "初" + NUMBERS[day - 1];
        } else if (day < 20) {
            dayName = "十" + NUMBERS[day - 11];
        } else if (day == 20) {
            dayName = "二十";
        } else if (day < 30) {
            dayName = "廿" + NUMBERS[day - 21];
        } else {
            dayName = "三十";
        }
        return (lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" : "")
                + LUNAR_MONTHS[lunar.get(ChineseCalendar.MONTH)] + "月" + dayName;
    }

    /**
     * 农历节日优先，其次公历节日，再次节气；都没有时返回空串
     */
    public String getHoilday() {
        // Lunar festivals apply only outside leap months, so a leap month that repeats a festival
        // date shows no festival.
        if (lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 0) {
            String name = find(LUNAR_FESTIVALS, lunar.get(ChineseCalendar.MONTH) + 1, lunar.get(ChineseCalendar.DAY_OF_MONTH));
            if (name != null) {
                return name;
            }
        }
        ChineseCalendar tomorrow = (ChineseCalendar) lunar.clone();
        tomorrow.add(ChineseCalendar.DATE, 1);
        // New Year's Eve is the day before the first day of the first month, which works whether
        // the last month has 29 or 30 days.
        if (tomorrow.get(ChineseCalendar.MONTH) == 0 && tomorrow.get(ChineseCalendar.DAY_OF_MONTH) == 1
                && tomorrow.get(ChineseCalendar.IS_LEAP_MONTH) == 0) {
            return "除夕";
        }
        int month = solar.get(Calendar.MONTH) + 1;
        String name = find(SOLAR_FESTIVALS, month, solar.get(Calendar.DAY_OF_MONTH));
        if (name != null) {
            return name;
        }
        // DAY_OF_WEEK_IN_MONTH is 2 for days 8–14, 3 for days 15–21 and 4 for days 22–28; for
        // example, a Sunday on May 10 is Mother's Day.
        int weekInMonth = solar.get(Calendar.DAY_OF_WEEK_IN_MONTH);
        int week = solar.get(Calendar.DAY_OF_WEEK);
        if (month == 5 && week == Calendar.SUNDAY && weekInMonth == 2) {
            return "母亲节";
        }
        if (month == 6 && week == Calendar.SUNDAY && weekInMonth == 3) {
            return "父亲节";
        }
        if (month == 11 && week == Calendar.THURSDAY && weekInMonth == 4) {
            return "感恩节";
        }
        return getSolarTerm();
    }

    private static String find(String[] festivals, int month, int day) {
        // For example, month 5 and day 5 give the key "0505", which matches "0505端午节" and returns
        // "端午节"; the first match wins.
        String key = String.format("%02d%02d", month, day);
        for (String festival : festivals) {
            if (festival.startsWith(key)) {
                return festival.substring(4);
            }
        }
        return null;
    }

    /**
     * The term falls on the Beijing-time day during which the sun's apparent longitude passes a
     * multiple of 15 degrees.
     */
    private String getSolarTerm() {
        Calendar start = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        start.clear();
        // The date fields come from solar; only the midnight used is in Beijing time.
        start.set(solar.get(Calendar.YEAR), solar.get(Calendar.MONTH), solar.get(Calendar.DAY_OF_MONTH));
        int from = (int) (sunLongitude(start.getTimeInMillis()) / 15);
        int to = (int) (sunLongitude(start.getTimeInMillis() + 86400000L) / 15);
        // from and to are the 15-degree slots at the day's start and end. For example, 14.9° to
        // 15.4° gives 0 and 1, so the term is 清明. Across 360°, 359.8° to 0.2° gives 23 and 0, so
        // the term is 春分.
        return from == to ? "" : SOLAR_TERMS[to];
    }

    /**
     * Apparent solar longitude in degrees [0, 360), low-precision formula of Meeus (about 0.01
     * degree, a quarter of an hour).
     */
    private static double sunLongitude(long millis) {
        // t counts Julian centuries from J2000; millis/86400000 + 2440587.5 is the Julian Day of
        // the instant.
        double t = (millis / 86400000.0 + 2440587.5 - 2451545.0) / 36525;
        double m = Math.toRadians(357.52911 + 35999.05029 * t - 0.0001537 * t * t);
        double c = (1.914602 - 0.004817 * t) * Math.sin(m) + (0.019993 - 0.000101 * t) * Math.sin(2 * m)
                + 0.000289 * Math.sin(3 * m);
        double omega = Math.toRadians(125.04 - 1934.136 * t);
        double l = 280.46646 + 36000.76983 * t + 0.0003032 * t * t + c - 0.00569 - 0.00478 * Math.sin(omega);
        // Also normalises negative values; for example, -10 becomes 350.
        return (l % 360 + 360) % 360;
    }
}
