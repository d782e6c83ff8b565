/*
 * Builds one CalendarEntry for each day of a given month. getCalendarData gets the day count from
 * isAllowSelected and formats each date as a yyyy-MM-dd string. It parses that string back with
 * ConverToDate and points the shared mCalendar at the result, so CalendarUtil can fill in weekday,
 * lunar day and holiday. The same list object is cleared and refilled on every call.
 */
package com.zalvitix.yfdiy.calendar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalendarHelper {

    /**
     * 逐日计算时复用的日历对象
     */

    private Calendar mCalendar;

    public CalendarHelper() {
        mCalendar = Calendar.getInstance();
    }

    /**
     * Returned directly by getCalendarData, so a later call empties and refills a list that a
     * caller may still hold.
     */
    private List<CalendarEntry> listData = new ArrayList<>();

    public List<CalendarEntry> getCalendarData(String year, String month) {
        listData.clear();
        int days = isAllowSelected(Integer.valueOf(year), Integer.valueOf(month));
        for (int day = 1; day <= days; day++) {
            String sDay = day + "";
            // Pads a one-digit month only on the first day, since it is two characters afterwards;
            // year "2024", month "3", day 5 gives "2024-03-05".
            if (month.length() == 1) {
                month = "0" + month;
            }
            if (sDay.length() == 1) {
                sDay = "0" + sDay;
            }
            String strDate = year + "-" + month + "-" + sDay;
            Date date = ConverToDate(strDate);
            mCalendar.setTime(date);
            CalendarEntry calendarEntry = new CalendarEntry();
            calendarEntry.setDay(String.valueOf(day));
            calendarEntry.setWeekNumber(CalendarUtil.getWeek(mCalendar));
            calendarEntry.setOldDay("农历" + new CalendarUtil(mCalendar).getOldDay());
            calendarEntry.setHoliday(new CalendarUtil(mCalendar).getHoilday());
            listData.add(calendarEntry);
        }
        return listData;
    }


    /**
     * Returns null when the string does not parse as yyyy-MM-dd.
     */
    public Date ConverToDate(String strDate) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = formatter.parse(strDate);
            return date;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取该月的天数
     *
     * @param year
     * @param month
     * @return 该月的天数
     */
    private int isAllowSelected(int year, int month) {
        if (month == 1 || month == 3 || month == 5 || month == 7
                || month == 8 || month == 10 || month == 12) {
            return 31;
        } else if (month == 2) {
            // Gregorian leap rule: 2024 and 2000 give 29 days, 1900 gives 28.
            if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
                return 29;
            } else {
                return 28;
            }
        } else if (month == 4 || month == 6 || month == 9 || month == 11) {
            return 30;
        }
        // Month numbers outside 1 to 12 fall through to 31.
        return 31;
    }
}
