/*
 * Exercises the goods detail screen for the three hot goods on the home page. detail starts the
 * app, clicks hot goods i through ShopJobsTest.pick and returns the detail activity that was
 * started. The tests then read the spec prices, promotions, red packets, video, customer service,
 * comments and style, and follow add-to-cart and buy-now into the cart tab. cartRow reads that tab
 * through the main activity kept in main, so tests that use it must have started the app through
 * detail or startApp first.
 */
package com.zalvitix.yfdiy.activity;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lzy.ninegrid.NineGridView;
import com.tencent.liteav.demo.play.SuperPlayerView;
import com.zalvitix.yfdiy.JobTestBase;
import com.zalvitix.yfdiy.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Goods detail jobs: spec price, promotions, red packets, video, service, comments, style, cart, buy now. */
public class GoodsDetailJobsTest extends JobTestBase {
    /**
     * Set by detail or by the test itself so that cartRow can look through the main activity's
     * fragments.
     */
    private MainActivity main;

    /** The detail of the home page's hot goods at i (0 PB01 DIY, 1 CARD01 DIY, 2 MUG01 REAL). */
    private GoodsDetailActivity detail(int i) {
        main = startApp();
        ShopJobsTest.pick(main.findViewById(R.id.hl_hot_goods), i);
        return nextActivity();
    }

    /**
     * Takes an Activity, a Dialog or any View and looks up id inside it; any other type fails the
     * View cast with a ClassCastException.
     */
    private static String text(Object a, int id) {
        View v = a instanceof Activity ? ((Activity) a).findViewById(id) : a instanceof Dialog ? ((Dialog) a).findViewById(id) : ((View) a).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    /** The first goods row of the cart tab, which must be the one shown. */
    private View cartRow() {
        // Returns child 0 of the gridview in the visible ShoppingFragment, or null when the cart
        // tab is not showing, so callers then fail with a NullPointerException.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof ShoppingFragment && f.isVisible()) return ((AdapterView<?>) f.getView().findViewById(R.id.gridview)).getChildAt(0);
        return null;
    }

    @Test
    public void detailShowsGoodsAndPriceOfTheChosenSpecs() {
        GoodsDetailActivity d = detail(0);
        assertEquals("20页精装照片书", text(d, R.id.tv_goods_brief));
        // The banner's first child is its ViewPager, and the pager adapter's count is the number
        // of banner pages, 3 for this goods.
        assertEquals(3, ((ViewPager) ((ViewGroup) d.findViewById(R.id.convenientBanner)).getChildAt(0)).getAdapter().getCount());
        // The description is loaded as HTML through loadDataWithBaseURL, so the check reads the
        // last data passed to it rather than a URL.
        assertTrue(shadowOf((WebView) d.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data.contains("<h3>经典照片书</h3>"));
        assertEquals("79.00", text(d, R.id.tv_present_price));
        assertEquals("¥99.00", text(d, R.id.tv_original_price));
        click(d, R.id.mll_attribute);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ShopJobsTest.pick(dialog.findViewById(R.id.gridview2), 1);   // 10寸 +30 (gridview1: the page count)
        settle();
        ShopJobsTest.pick(dialog.findViewById(R.id.gridview3), 1);   // 精装 +20
        settle();
        // Worked example: the base present price 79 plus 30 for 10寸 plus 20 for 精装 gives 129.00,
        // and settling after each pick lets the price request return first.
        assertEquals("129.00", text(dialog, R.id.tv_dialog_present_price));
        // The original price moves by the same amounts, 99 + 30 + 20 = 149, and the summary line
        // keeps the default page choice from gridview1.
        assertEquals("¥149.00", text(d, R.id.tv_original_price));
        assertEquals("已选4页;  10寸;  精装", text(d, R.id.tv_attribute_content));
        d = detail(1);                                                // no discount
        assertEquals("29.00", text(d, R.id.tv_present_price));
        // Goods 1 has no discount, so the original-price view is left blank rather than repeating
        // 29.00.
        assertEquals("", text(d, R.id.tv_original_price));
    }

    @Test
    public void promotionsRedPacketVideoAndServiceOpen() {
        loginAs("13800138000");
        GoodsDetailActivity d = detail(0);
        click(d, R.id.mll_acivity);
        // The promotion row's rule and its validity period come out as one text with no separator
        // between them.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("满100减102024-01-01至2099-12-31"));
        assertEquals("新人红包", text(d, R.id.tv_bonus));
        click(d, R.id.mll_bonus);
        ListView bonus = ShadowDialog.getLatestDialog().findViewById(R.id.lv_bonus);
        ShopJobsTest.pick(bonus, 0);
        // Claiming a packet is asynchronous, so settleUntil waits until the row shows the claimed
        // label.
        settleUntil(() -> texts(bonus).contains("已领取"));
        // A fresh detail with the same intent must still show the packet as claimed, so the claim
        // has to be stored by server and not only in the first list.
        click(launch(GoodsDetailActivity.class, d.getIntent()), R.id.mll_bonus);   // the stand-in keeps it
        assertTrue(texts(ShadowDialog.getLatestDialog().findViewById(R.id.lv_bonus)).contains("已领取"));
        click(d, R.id.ll_video);
        assertEquals(View.VISIBLE, d.findViewById(R.id.fl_video).getVisibility());
        // Clicking the video entry shows the player frame and hands it the goods' video URL from
        // server.
        assertEquals(server.baseUrl() + "video/pb01.mp4", ((SuperPlayerView) d.findViewById(R.id.superVodPlayerView)).getVideoURL());
        click(d, R.id.iv_kefu);
        assertTrue(nextActivity() instanceof WebView2Activity);
    }

    @Test
    public void latestCommentThenAllCommentsMasked() {
        GoodsDetailActivity d = detail(0);
        ListView latest = d.findViewById(R.id.lv_comment);
        settleUntil(() -> latest.getAdapter() != null);
        // The detail shows just the latest comment, with the commenter's phone masked to four
        // asterisks and its last seven digits.
        assertEquals(1, latest.getAdapter().getCount());
        assertTrue(texts(latest).containsAll(java.util.Arrays.asList("****0004321", "送给妈妈的礼物")));
        click(d, R.id.ll_all_comment);
        CommentPreviewActivity all = nextActivity();
        ListView list = all.findViewById(R.id.test_list_view);
        settleUntil(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(texts(list).containsAll(java.util.Arrays.asList("****0004321", "****0001234", "印刷清晰，很满意")));
        // The first comment on the full list has two pictures, so its NineGridView holds two
        // children.
        assertEquals(2, ((NineGridView) list.getChildAt(0).findViewById(R.id.nineGrid)).getChildCount());
    }

    @Test
    public void chosenStyleComesBackToTheDetail() {
        GoodsDetailActivity d = detail(0);
        assertTrue(text(d, R.id.tv_style_content).contains("清新"));
        click(d, R.id.mll_style);
        DiyChangeStyleListActivity styles = nextActivity();
        ShopJobsTest.pick(styles.findViewById(R.id.gridview1), 1);   // 复古
        AdapterView<?> small = styles.findViewById(R.id.gridview2);
        settle();
        // tv_show opens a preview of the style without choosing it, so the list screen stays open.
        small.getChildAt(0).findViewById(R.id.tv_show).performClick();
        DiyChangeStylePreviewActivity preview = nextActivity();
        assertTrue(((ListView) preview.findViewById(R.id.listview)).getAdapter().getCount() > 0);
        // Clicking the image chooses the style, and the list finishes with a result.
        small.getChildAt(0).findViewById(R.id.iv_image).performClick();
        assertTrue(styles.isFinishing());
        // Robolectric does not deliver the result by itself, so the finished list's result code
        // and intent are passed to the detail by hand.
        shadowOf(d).receiveResult(styles.getIntent(), shadowOf(styles).getResultCode(), shadowOf(styles).getResultIntent());
        settle();
        assertTrue(text(d, R.id.tv_style_content).contains("怀旧"));
    }

    @Test
    public void realGoodsGoesToTheCartAfterLogin() {
        GoodsDetailActivity d = detail(2);
        // Real goods need a login: this first click opens LoginActivity and adds nothing to the
        // cart.
        click(d, R.id.tv_sure);
        assertTrue(nextActivity() instanceof LoginActivity);
        loginAs("13800138000");
        click(d, R.id.tv_sure);
        JsonObject line = server.cart("13800138000").getAsJsonArray("cart_list").get(0).getAsJsonObject();
        assertEquals("MUG01-41", line.get("products_sn").getAsString());
        // After login the same click adds the goods to server's cart, finishes the detail and
        // shows the cart tab with this goods as its first row.
        assertTrue(d.isFinishing());
        assertEquals("马克杯", text(cartRow(), R.id.tv_goods_name));
    }

    @Test
    public void buyNowPutsAFirstBuyGoodsInTheCart() {
        loginAs("13800138000");
        GoodsDetailActivity d = detail(0);
        click(d, R.id.tv_bug);
        JsonObject line = server.cart("13800138000").getAsJsonArray("cart_list").get(0).getAsJsonObject();
        // Buy now marks the cart line with first_buy set to 1.
        assertEquals("1", line.get("first_buy").getAsString());
        View row = cartRow();
        assertEquals("经典照片书", text(row, R.id.tv_goods_name));
        // This row hides its project-name view.
        assertEquals(View.GONE, row.findViewById(R.id.tv_project_name).getVisibility());
    }

    @Test
    public void makeAndBuyWaitForThePrice() {
        loginAs("13800138000");
        main = startApp();
        ShopJobsTest.pick(main.findViewById(R.id.hl_hot_goods), 2);
        // The detail is built with setup and no settle, so the detail and price requests have not
        // come back before the click.
        GoodsDetailActivity d = Robolectric.buildActivity(GoodsDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        d.findViewById(R.id.tv_sure).performClick();                  // before the detail and price came back
        assertEquals("获取价格数据失败，无法进行下一步操作，请更换商品属性重试！", ShadowToast.getTextOfLatestToast());
        settle();
        // Settling after the refusal still leaves the cart empty, which shows the early click
        // queued no add.
        assertEquals(0, server.cart("13800138000").getAsJsonArray("cart_list").size());
    }
}
