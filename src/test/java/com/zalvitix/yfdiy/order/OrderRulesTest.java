/*
 * Seeds five orders in different states and checks the status label and action buttons each list
 * row shows, and which order's detail offers payment. It then checks that the order list loads a
 * second page only while one is left.
 */
package com.zalvitix.yfdiy.order;

import android.app.Activity;
import android.widget.ListView;

import com.zalvitix.yfdiy.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Which actions each order status allows; the order list pages until its last page. */
public class OrderRulesTest extends OrderTestBase {

    @Test
    public void actionsEachStatusAllows() {
        // Each case holds pay status, order status and pay code, then the expected label followed
        // by the actions the row should show.
        String[][] cases = {{"0", "0", "0", "待付款 取消订单"}, {"0", "2", "0", "已取消"}, {"2", "1", "0", "已付款 分享"},
                {"2", "1", "3", "生产中 分享"}, {"2", "1", "1", "已发货 分享 评价"}};
        for (String[] c : cases) server.setOrderStatus(server.addOrder(USER, "DIY", "PB01-61-11-21", 1, 2), c[0], c[1], c[2]);
        Activity all = fromMine(R.id.ll_order);
        for (int i = 0; i < 5; i++) {
            // Rows are newest first, so case i is row 4 − i.
            List<String> t = texts(row(all, 4 - i));
            // The actions are appended in a fixed order, so either a missing or an unexpected
            // button changes the string.
            assertEquals(cases[i][3], t.get(1) + (t.contains("取消订单") ? " 取消订单" : "") + (t.contains("分享") ? " 分享" : "")
                    + (t.contains("评价") ? " 评价" : ""));
        }
        // the detail offers paying and cancelling to the unpaid order alone
        for (int i = 0; i < 5; i++) {
            clickIn(row(all, 4 - i), R.id.tv_detail);
            assertEquals(i == 0, shown(nextActivity()).contains("去付款"));
        }
    }

    @Test
    public void pagingStopsAtLastPage() {
        for (int i = 0; i < 11; i++) server.addOrder(USER, "REAL", "MUG01-41", 1, 2);
        Activity all = fromMine(R.id.ll_order);
        ListView lv = list(all);
        assertEquals(10, lv.getCount());
        // Selecting the last of the ten rows on page one starts the request for page two.
        lv.setSelection(9);
        ShadowLooper.idleMainLooper();
        assertNotNull(shadowOf(app).peekNextStartedService()); // page 2
        settle();
        assertEquals(11, lv.getCount());
        // With all 11 orders shown, reaching the last row starts no further request.
        lv.setSelection(10);
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(app).peekNextStartedService());
    }
}
