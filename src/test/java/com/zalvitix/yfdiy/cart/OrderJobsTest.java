/*
 * Takes the seeded user from the cart tab to the confirm-order screen and through its choices:
 * address, shipping, red packet, payment, then submit. Each choice screen is opened from a row of
 * CommitOrderActivity and acted on. Its result is brought back with returnResult, after which the
 * confirm page's texts show the new amounts. Outcomes are checked three ways: the toasts, the
 * orders, cart and balance the server stores, and the activity started afterwards.
 */
package com.zalvitix.yfdiy.cart;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.activity.CommitOrderActivity;
import com.zalvitix.yfdiy.activity.OrderDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Confirm order from the cart: address, shipping, payment, red packet, submit, and payment by balance. */
public class OrderJobsTest extends CartTestBase {

    private CommitOrderActivity confirmOrder() {
        // The cart's submit opens the confirm page for the cart's lines.
        cartTab().findViewById(R.id.tv_submit).performClick();
        return nextActivity();
    }

    /** Opens a row of the confirm page, picks an item of the list screen it opens and comes back. */
    private void pick(CommitOrderActivity c, int row, int position) {
        click(c, row);
        Activity s = nextActivity();
        ((ListView) s.findViewById(R.id.listview)).performItemClick(null, position, 0);
        returnResult(c, s);
    }

    /** Types a red packet code on the red packet screen; returns that screen. */
    private Activity typeBonus(CommitOrderActivity c, String sn) {
        click(c, R.id.rl_red_packet);
        Activity s = nextActivity();
        click(s, R.id.tv_imput_bonus);
        sleep(300); // the screen readies the keyboard 200 ms after the dialog opens
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_mobile)).setText(sn);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        settle();
        return s;
    }

    private String shown(Activity a) {
        // Joins the screen's texts into one string so asserts can look for runs of neighbouring
        // texts, separated by ", ".
        return texts(a.getWindow().getDecorView()).toString();
    }

    private Intent started() {
        // Takes the next started intent off the queue.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void confirmOrderWithPickedAddressAndTypedRedPacket() {
        server.addCart(USER, "REAL", "MUG01-41", 2);
        server.addCart(USER, "DIY", "PB01-61-11-21", 1); // 新人红包 is the photo book's
        server.addAddress(USER, "张三", "天河路1号");
        server.addAddress(USER, "李四", "中山路2号");
        CommitOrderActivity c = confirmOrder();
        assertTrue(shown(c).contains("张三, 13900000000, 广东省 广州市 天河区 天河路1号, 马克杯"));
        // 177.00 − 35.45 = 141.55, where 35.45 is the cart's 28.00 plus 7.45.
        assertTrue(shown(c).contains("商品金额, ¥177.00, 运费, ¥0.00, 红包抵扣, -¥0.00, 立减, -¥35.45, 实付款：¥141.55")); // 会员95折: 7.45 off 149.00
        click(c, R.id.rl_address);
        Activity list = nextActivity();
        ((ListView) list.findViewById(R.id.ListView)).getChildAt(1).findViewById(R.id.checkbox).performClick();
        settle();
        click(list, R.id.back);
        returnResult(c, list);
        assertTrue(shown(c).contains("李四"));
        // Shipping option 1 adds 6.00, taking 141.55 to 147.55.
        pick(c, R.id.rl_shipping, 1);
        assertTrue(shown(c).contains("实付款：¥147.55"));
        // Code YF1001 takes 10.00 off, taking 147.55 to 137.55.
        returnResult(c, typeBonus(c, "YF1001"));
        assertTrue(shown(c).contains("新人红包"));
        assertTrue(shown(c).contains("实付款：¥137.55"));
        // With payment option 1 the submit stores the order unpaid (pay_status "0") with 李四's
        // address, empties the cart and opens the order's detail.
        pick(c, R.id.rl_payment, 1);
        click(c, R.id.tv_submit);
        assertEquals("订单已提交，暂不支持支付宝，订单未支付", ShadowToast.getTextOfLatestToast());
        JsonObject order = server.orders(USER).get(0);
        assertEquals(Arrays.asList("137.55", "0", "李四"), Arrays.asList(order.get("order_amount").getAsString(),
                order.get("pay_status").getAsString(), order.getAsJsonObject("address").get("consignee").getAsString()));
        assertEquals(0, server.cart(USER).getAsJsonArray("cart_list").size());
        Intent detail = started();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(order.get("order_sn").getAsString(), detail.getStringExtra("order_sn"));
    }

    @Test
    public void payByBalanceShowsReceiptThenDetail() {
        server.addCart(USER, "REAL", "MUG01-41", 2);
        server.addCart(USER, "DIY", "PB01-61-11-21", 1);
        server.addAddress(USER, "张三", "天河路1号");
        CommitOrderActivity c = confirmOrder();
        // Option 0 on each row brings the pay line to 143.55, and payment option 0 is the balance.
        pick(c, R.id.rl_shipping, 0);
        pick(c, R.id.rl_red_packet, 0);
        pick(c, R.id.rl_payment, 0);
        assertTrue(shown(c).contains("实付款：¥143.55"));
        click(c, R.id.tv_submit);
        Activity paid = nextActivity();
        String sn = server.orders(USER).get(0).get("order_sn").getAsString();
        assertTrue(shown(paid).contains("¥143.55, 交易时间:"));
        assertTrue(shown(paid).contains("订单号：" + sn + ", 支付方式：余额支付"));
        // 200.00 − 143.55 = 56.45 left, and the order's pay_status becomes "2".
        assertEquals(56.45, server.balance(USER), 0.001);
        assertEquals("2", server.orders(USER).get(0).get("pay_status").getAsString());
        click(paid, R.id.tv_detail);
        Intent detail = started();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(sn, detail.getStringExtra("order_sn"));
    }

    @Test
    public void noSubmitWithoutAddress() {
        server.addCart(USER, "REAL", "MUG01-41", 2);
        CommitOrderActivity c = confirmOrder();
        assertTrue(shown(c).contains("请添加收货地址"));
        click(c, R.id.tv_submit);
        assertEquals("请选择收货地址!", ShadowToast.getTextOfLatestToast());
        // Without an address, submit stores no order.
        assertTrue(server.orders(USER).isEmpty());
    }

    /** The list offers only red packets the cart reaches; a typed one it does not reach is refused. */
    @Test
    public void redPacketOnlyWhenAvailable() {
        server.addCart(USER, "REAL", "MUG01-41", 1);
        server.addAddress(USER, "张三", "天河路1号");
        Activity s = typeBonus(confirmOrder(), "YF1001");
        // A single mug reaches no red packet, so the list is empty, the typed code is refused and
        // the screen stays open.
        assertEquals(0, ((ListView) s.findViewById(R.id.listview)).getCount());
        assertEquals("未达到红包使用金额", ShadowToast.getTextOfLatestToast());
        assertFalse(s.isFinishing());
    }

    /** Balance below the amount: the payment list refuses it; spent meanwhile: the stand-in refuses the payment. */
    @Test
    public void balanceTooLowIsRefused() {
        server.addCart(USER, "REAL", "MUG01-41", 2);
        server.addAddress(USER, "张三", "天河路1号");
        CommitOrderActivity c = confirmOrder();
        pick(c, R.id.rl_shipping, 0);
        pick(c, R.id.rl_payment, 0);
        // Dropping the balance to 10 after choosing it makes the server refuse the payment at
        // submit; the order is still stored unpaid and its detail opens.
        server.setBalance(USER, 10);
        click(c, R.id.tv_submit);
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        assertEquals("0", server.orders(USER).get(0).get("pay_status").getAsString());
        assertEquals(OrderDetailActivity.class.getName(), started().getComponent().getClassName());

        server.addCart(USER, "REAL", "MUG01-41", 2);
        c = confirmOrder();
        click(c, R.id.rl_payment);
        Activity s = nextActivity();
        ((ListView) s.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        assertEquals("您的余额不足以支付此订单，请选择其他支付方式！", ShadowToast.getTextOfLatestToast());
        assertFalse(s.isFinishing());
    }
}
