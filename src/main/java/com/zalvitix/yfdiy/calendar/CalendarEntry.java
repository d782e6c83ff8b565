/*
 * Display strings for one calendar cell, in the forms that CalendarUtil's getWeek, getOldDay and
 * getHoilday produce, except that oldDay adds the "农历" prefix. The class has no logic: each getter
 * returns what its setter stored.
 */
package com.zalvitix.yfdiy.calendar;

/**
 * 日历中的一天；补位用的空格子各字段为null
 */
public class CalendarEntry {

    private String day;
    /**
     * 星期：日、一 … 六
     */
    private String weekNumber;
    /**
     * "农历"加农历月日，如"农历三月初一"
     */
    private String oldDay;
    /**
     * 节日或节气名，没有时为空串
     */
    private String holiday;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getWeekNumber() {
        return weekNumber;
    }

    public void setWeekNumber(String weekNumber) {
        this.weekNumber = weekNumber;
    }

    public String getOldDay() {
        return oldDay;
    }

    public void setOldDay(String oldDay) {
        this.oldDay = oldDay;
    }

    public String getHoliday() {
        return holiday;
    }

    public void setHoliday(String holiday) {
        this.holiday = holiday;
    }
}
