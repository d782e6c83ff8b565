/*
 * Mutable pair of int year and month, both 0 until set; this class does not fix whether months
 * start at 0 or 1.
 */
package com.zalvitix.yfdiy.entry;

/**
 * 年历中的一个月
 */
public class YearCalendarEntry {

    private int year;
    private int month;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }
}
