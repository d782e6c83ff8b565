/*
 * Walks order jobs through the mine tab against the test server. It covers the status lists and
 * cancelling from the unpaid list, and then, from the order detail, paying by balance, switching
 * to another payment method, cancelling and opening logistics. Outcomes are checked both on screen
 * and in the server's stored order through status(i).
 */
package com.zalvitix.yfdiy.order;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.ListView;

import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.activity.OrderDetailActivity;
import com.zalvitix.yfdiy.activity.PaySuccessActivity;
import com.zalvitix.yfdiy.activity.WebViewActivity;
import com.zalvitix.yfdiy.base.UrlConstants;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Order lists from the mine tab, cancel, the order detail: paying, changing the payment, cancelling, logistics. */
public class OrderJobsTest extends OrderTestBase {

    /**
     * Joins pay_status, order_status and pay_code of the server's i-th order into one string; for
     * example "2", "1" and "balance" give "21balance".
     */
    private String status(int i) {
        com.google.gson.JsonObject o = server.orders(USER).get(i);
        return o.get("pay_status").getAsString() + o.get("order_status").getAsString() + o.get("pay_code").getAsString();
    }

    @Test
    public void listsByStatusAndCancelFromUnpaid() {
        String[] sns = new String[4];
        // Each state matches, by index, the list entry opened below, so each list should show
        // exactly the order seeded in that state.
        String[][] states = {{"0", "0", "0"}, {"2", "1", "0"}, {"2", "1", "3"}, {"2", "1", "1"}};
        for (int i = 0; i < 4; i++) {
            sns[i] = server.addOrder(USER, "REAL", "MUG01-41", 1, 2);
            server.setOrderStatus(sns[i], states[i][0], states[i][1], states[i][2]);
        }
        int[] entries = {R.id.ll_order_unpay, R.id.ll_order_pay, R.id.ll_order_finish, R.id.ll_order_cancel};
        for (int i = 0; i < 4; i++) {
            Activity a = fromMine(entries[i]);
            assertEquals(1, list(a).getCount());
            // Each list must show only its own order, identified by the 订单号: label and the serial.
            assertTrue(texts(row(a, 0)).contains("订单号:" + sns[i]));
        }
        Activity all = fromMine(R.id.ll_order);
        assertEquals(4, list(all).getCount());
        // The all-orders list is newest first, so the first order added sits in row 3; its first
        // two texts are the serial and the unpaid status.
        assertEquals(Arrays.asList("订单号:" + sns[0], "待付款"), texts(row(all, 3)).subList(0, 2));
        Activity unpay = fromMine(R.id.ll_order_unpay);
        clickIn(row(unpay, 0), R.id.tv_cancel);
        // Cancelling asks for confirmation, and only the dialog's tv_sure sends the request.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        settle();
        assertEquals("取消订单成功", ShadowToast.getTextOfLatestToast());
        // The unpaid list drops the order at once, and the all-orders list then shows row 3 as
        // cancelled.
        assertEquals(0, list(unpay).getCount());
        assertEquals("已取消", texts(row(fromMine(R.id.ll_order), 3)).get(1));
    }

    /** Committed for balance payment when the balance fell short: paid from the detail once it suffices. */
    @Test
    public void detailPaysUnpaidOrderByBalance() {
        // The balance is 10 when the order is placed, so a balance payment falls short then;
        // raising it to 200 afterwards lets the detail pay.
        server.setBalance(USER, 10);
        String sn = server.addOrder(USER, "REAL", "MUG01-41", 1, 1);
        server.setBalance(USER, 200);
        clickIn(row(fromMine(R.id.ll_order_unpay), 0), R.id.tv_detail);
        OrderDetailActivity detail = nextActivity();
        assertTrue(shown(detail), shown(detail).contains("张三, 13900000000, 广东省广州市天河区天河路1号, 订单号：" + sn));
        assertTrue(shown(detail).contains("订单状态：待付款, 马克杯, 白色, ¥35.00, * 1, 顺丰快递, 余额支付, ¥39.00, ¥12.00, ¥0.00, ¥5.75, ¥45.25, 取消订单, 去付款"));
        click(detail, R.id.tv_pay);
        PaySuccessActivity paid = nextActivity();
        assertTrue(shown(paid).contains("¥45.25"));
        // The balance falls by the shown total: 200 − 45.25 = 154.75.
        assertEquals(154.75, server.balance(USER), 0.001);
        click(paid, R.id.tv_detail);
        // The reopened detail no longer offers payment, and the server now holds pay status 2,
        // order status 1 and pay code balance.
        assertFalse(shown(nextActivity()).contains("去付款"));
        assertEquals("21balance", status(0));
    }

    /** Other methods: the list to switch to offers no balance, and the order stays unpaid; then it is cancelled. */
    @Test
    public void detailChangesPaymentThenCancels() {
        server.addOrder(USER, "REAL", "MUG01-41", 1, 2);
        clickIn(row(fromMine(R.id.ll_order), 0), R.id.tv_detail);
        OrderDetailActivity detail = nextActivity();
        click(detail, R.id.tv_pay);
        Activity pay = nextActivity();
        ListView lv = pay.findViewById(R.id.listview);
        // Balance is not among the methods offered for switching.
        assertEquals(Arrays.asList("支付宝", "微信支付"), texts(lv));
        lv.performItemClick(null, 1, 0);
        // returnResult hands the chosen method back to the detail screen, which records it on the
        // order without paying.
        returnResult(detail, pay);
        assertEquals("暂不支持微信支付，订单未支付", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(detail).contains("微信支付, ¥39.00"));
        // Only pay_code changes; pay status and order status stay 0.
        assertEquals("00yfdiy_app_wxpay", status(0));
        click(detail, R.id.tv_cancel);
        assertTrue(shown(detail).contains("订单状态：已取消"));
        assertFalse(shown(detail).contains("去付款"));
    }

    @Test
    public void shippedOrderOpensLogistics() {
        String sn = server.addOrder(USER, "REAL", "MUG01-41", 1, 2);
        // In the shipped state, the order's invoice_no appears in the detail and is appended to
        // the logistics base URL.
        server.setOrderStatus(sn, "2", "1", "1");
        clickIn(row(fromMine(R.id.ll_order_cancel), 0), R.id.tv_detail);
        OrderDetailActivity detail = nextActivity();
        String invoice = server.orders(USER).get(0).get("invoice_no").getAsString();
        assertTrue(shown(detail).contains("物流单号：" + invoice));
        click(detail, R.id.rl_query_logistics);
        WebViewActivity web = nextActivity();
        assertTrue(shown(web).contains("物流查询"));
        assertEquals(UrlConstants.URL_Query_Logistics + invoice, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
