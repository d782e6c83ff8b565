/*
 * Drives the calendar goods through start-month dialogs and the attribute screen, and checks the
 * layers' year-month list, their rendered images and the preview captions. A second test loads a
 * template from the server, forces each calendar style onto August 2026 and catches the grids that
 * the month views inflate. For each style it reports the adapter class, the number of cells, the
 * index of day 1 and the number of days.
 */
package com.zalvitix.yfdiy.diy;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.activity.DiyChangeAttributeActivity;
import com.zalvitix.yfdiy.activity.GlobalPreviewActivity;
import com.zalvitix.yfdiy.activity.GoodsDetailActivity;
import com.zalvitix.yfdiy.adapter.CalendarAdapter4;
import com.zalvitix.yfdiy.calendar.CalendarEntry;
import com.zalvitix.yfdiy.diyEntry.ResourceContainer;
import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.http.InitCalendarProcessor;
import com.zalvitix.yfdiy.model.node.CalendarLayer;
import com.zalvitix.yfdiy.model.node.CalendarStyleRef;
import com.zalvitix.yfdiy.model.node.Project;
import com.zalvitix.yfdiy.util.MD5Utils;
import com.zalvitix.yfdiy.view.NoScrollGridView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Calendars (the stand-in's 定制台历, three months): the start month asked for, its months drawn as images and shown. */
public class CalendarJobsTest extends DiyFlowBase {

    /** Opens the picker under the label and picks the nth entry. */
    private void pick(TextView label, int nth) {
        // The click opens a popup whose content is a ListView; performItemClick picks the row at
        // index nth.
        label.performClick();
        ((ListView) shadowOf(app).getLatestPopupWindow().getContentView()).performItemClick(null, nth, nth);
    }

    /** The months of the project's calendar layers, each drawn to its image on the device. */
    private static String months() {
        List<String> out = new ArrayList<>();
        for (CalendarLayer l : Project.getInstance().getCalendarLayerList()) {
            // An image is keyed by the MD5 of styleId, year and month joined as strings. It must
            // exist under CALENDAR_PATH and be non-empty, which shows that the month was drawn.
            String png = ResourceContainer.getInstance().get(MD5Utils.MD5(l.getStyleId() + l.getYear() + l.getMonth())).getLocalFilePath();
            assertTrue(png.startsWith(ResourceContainer.CALENDAR_PATH) && new File(png).length() > 0);
            out.add(l.getYear() + "-" + l.getMonth());
        }
        // List.toString gives the "[a, b, c]" form the assertions compare.
        return out.toString();
    }

    @Test
    public void startMonthIsAskedAndMonthsDrawn() {
        // Taken from the clock, so the expected months follow the year the test runs in.
        int y = Calendar.getInstance().get(Calendar.YEAR) + 1;
        GoodsDetailActivity detail = search("台历");
        click(detail, R.id.tv_sure);
        android.app.Dialog start = ShadowDialog.getLatestDialog();
        pick(start.findViewById(R.id.tv_value1), 1); // next year
        pick(start.findViewById(R.id.tv_value2), 10); // November
        start.findViewById(R.id.tv_sure).performClick();
        GlobalPreviewActivity preview = shown(nextActivity());
        // Starting at November gives three consecutive months, and the third wraps into the next
        // year: y-11, y-12, (y+1)-1. Months are not zero-padded.
        assertEquals("[" + y + "-11, " + y + "-12, " + (y + 1) + "-1]", months());
        assertEquals("[[封面], [" + y + "年11月正——" + y + "年12月正], [" + (y + 1) + "年1月正]]", pages(preview).toString());

        click(preview, R.id.iv_change);
        DiyChangeAttributeActivity change = nextActivity();
        // After switching to February the months are y-2 to y-4, so the year chosen earlier is
        // kept.
        pick(change.findViewById(R.id.tv_value2), 1); // February
        click(change, R.id.tv_sure);
        // Hands the change screen's result back to the preview, and shown() waits again until its
        // pages are set.
        returnResult(preview, change);
        shown(preview);
        assertEquals("[" + y + "-2, " + y + "-3, " + y + "-4]", months());
        assertEquals("[[封面], [" + y + "年2月正——" + y + "年3月正], [" + y + "年4月正]]", pages(preview).toString());
    }

    /** A month's cells: where day 1 sits (Sunday first) and how many days they hold (a 5-row style folds week 6 into week 5). */
    private static String cells(Adapter a) {
        List<String> days = new ArrayList<>();
        int n = 0;
        for (int i = 0; i < a.getCount(); i++) {
            days.add(String.valueOf(((CalendarEntry) a.getItem(i)).getDay()));
            // A cell's day can hold several values joined by ";", and each part that is not "null"
            // counts as one day. A folded cell "24;31" adds 2.
            for (String d : days.get(i).split(";")) if (!d.equals("null")) n++;
        }
        // indexOf matches only a cell whose whole text is "1".
        return a.getClass().getSimpleName() + " " + a.getCount() + " cells, 1st at " + days.indexOf("1") + ", " + n + " days";
    }

    @Test
    public void monthStartsOnItsWeekdayInEveryStyle() throws Exception {
        // The \A delimiter makes next() return the whole response at once.
        String json = new Scanner(new URL(server.baseUrl() + "yfs/api/index.php/rfprojectapi/gateway?action_type=getTemplateStyle"
                + "&style_id=301&product_no=CAL01-81-101&name=").openStream(), "UTF-8").useDelimiter("\\A").next();
        Project.getInstance().loadByJSONObject(new JSONObject(json).getJSONObject("data").getJSONObject("project"));
        ResourceContainer.getInstance().init(app);
        // the month views are drawn and dropped: keep the grids they are made of
        List<NoScrollGridView> grids = new ArrayList<>();
        // A separate inflater is needed because a LayoutInflater accepts setFactory2 only once.
        // Views inflated through ctx pass through this factory, and ctx is the context given to
        // the processor at 238.
        Context ctx = new ContextThemeWrapper(app, 0);
        LayoutInflater.from(ctx).setFactory2(new LayoutInflater.Factory2() {
            public View onCreateView(View parent, String name, Context c, AttributeSet attrs) {
                // Returning null lets the inflater create every other view as usual.
                if (!name.endsWith("NoScrollGridView")) return null;
                grids.add(new NoScrollGridView(c, attrs));
                // Returns the instance just recorded, so the test holds the very grid the calendar
                // code fills.
                return grids.get(grids.size() - 1);
            }

            // The older Factory method always defers to the inflater.
            public View onCreateView(String name, Context c, AttributeSet attrs) {
                return null;
            }
        });
        CalendarStyleRef ref = Project.getInstance().getDoc().getAlbum().getStyles().getCalendarStyleRefList().get(0);
        List<String> out = new ArrayList<>();
        // Each spec is id, type, columns and rows separated by spaces; they are written into the
        // first style ref at 228–231.
        for (String style : new String[]{"S1 oneLineWeeks 7 6", "S2 oneLineWeeks 14 6", "S3 oneLineWeeks 7 5",
                "CF70D4D89A3A6AE4F8BB6DF593275974 oneLineWeeks 14 6", "S5 year 7 6"}) {
            String[] v = style.split(" ");
            ref.setId(v[0]);
            ref.getType().setType(v[1]);
            ref.getType().setColumn(v[2]);
            ref.getType().setRow(v[3]);
            // Every layer gets the same style and month, so whichever grid is inflated first shows
            // August 2026.
            for (CalendarLayer l : Project.getInstance().getCalendarLayerList()) {
                l.setStyleId(v[0]);
                l.setYear("2026");
                l.setMonth("8"); // starts on a Saturday, 31 days: six weeks
            }
            // Cleared so that grids.get(0) comes from this style's run.
            grids.clear();
            new InitCalendarProcessor(ctx, new RequestParam(146, null)).run();
            Adapter a = grids.get(0).getAdapter();
            // The year type's adapter holds months, so item 7 (counting from zero) is August, and
            // its own grid's adapter holds the days.
            if (a instanceof CalendarAdapter4) { // the year: its August
                a = ((AdapterView<?>) a.getView(7, null, grids.get(0)).findViewById(R.id.gridview)).getAdapter();
            }
            out.add(cells(a));
        }
        // August 2026 starts on a Saturday, so day 1 is at index 6 with Sunday at 0. Six-row
        // styles give 42 cells. Five-row styles give 35 cells but still count 31 days, because 30
        // and 31 fold into week 5 as 23;30 and 24;31.
        assertEquals(Arrays.asList("CalendarAdapter 42 cells, 1st at 6, 31 days", "CalendarAdapter2 42 cells, 1st at 6, 31 days",
                "CalendarAdapter3 35 cells, 1st at 6, 31 days", "CalendarAdapter6 42 cells, 1st at 6, 31 days",
                "CalendarAdapter5 35 cells, 1st at 6, 31 days"), out);
    }
}
