/*
 * Checks two data rules under Robolectric: the month table built for a calendar page, with a
 * weekday, lunar date and festival for each day, and the decoding of an NLF frame file into its
 * layout numbers and embedded image.
 */
package com.zalvitix.yfdiy.model;

import android.graphics.Bitmap;

import com.zalvitix.yfdiy.calendar.CalendarEntry;
import com.zalvitix.yfdiy.calendar.CalendarHelper;
import com.zalvitix.yfdiy.frame.NLFData;
import com.zalvitix.yfdiy.frame.NlfDecoder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DiyRulesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void calendarMonthHasWeekdaysLunarDaysAndFestivals() {
        // Year and month are passed as strings and the month is 1-based; February 2024 has 29 days
        // because 2024 is a leap year, and February 1 of that year was a Thursday.
        List<CalendarEntry> february = new CalendarHelper().getCalendarData("2024", "2");

        assertEquals(29, february.size());
        assertEquals("四", february.get(0).getWeekNumber());
        // Index 3 is February 4 and index 8 is February 9, the last day of the lunar year; index 4
        // shows that a day without a festival carries an empty string, not null.
        assertEquals("立春", february.get(3).getHoliday());
        assertEquals("", february.get(4).getHoliday());
        assertEquals("农历腊月三十", february.get(8).getOldDay());
        assertEquals("除夕", february.get(8).getHoliday());
        assertEquals("农历正月初一", february.get(9).getOldDay());
        assertEquals("春节", february.get(9).getHoliday());
    }

    @Test
    public void nlfFrameHeaderAndImageAreDecoded() throws Exception {
        File nlf = folder.newFile("f.nlf");
        DataOutputStream out = new DataOutputStream(new FileOutputStream(nlf));
        // 36 zero bytes fill the header ahead of the flag byte and the twenty layout ints.
        out.write(new byte[36]);
        out.writeBoolean(true);
        for (int i = 1; i <= 20; i++) {
            // DataOutputStream writes big-endian, so reversing each int puts it on disk
            // little-endian. The values 10, 20, ..., 200 tie each decoded field to its slot:
            // Photo_X is the first, ExpBorder_H the fourth and BottomRight_H the twentieth.
            out.writeInt(Integer.reverseBytes(i * 10));
        }
        // The image bytes follow the ints directly; an 8x6 bitmap lets the decoded width and
        // height be checked.
        out.write(NlfDecoder.Bitmap2Bytes(Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888)));
        out.close();

        NLFData data = new NLFData();
        NlfDecoder.decode(nlf, data);

        assertEquals(10, data.getPhoto_X());
        assertEquals(40, data.getExpBorder_H());
        assertEquals(200, data.getBottomRight_H());
        assertEquals(8, data.getBitmap().getWidth());
        assertEquals(6, data.getBitmap().getHeight());
    }
}
