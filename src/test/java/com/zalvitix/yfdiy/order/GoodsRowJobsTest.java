/*
 * Tests the buttons on a goods item inside an order row, driving the app through the mine tab
 * against the test server. Each test seeds an order with server.addOrder and, where needed, moves
 * it with setOrderStatus into the state its list shows. It then clicks comment, share or the cover
 * image of the first goods item. The activity or share that follows is checked against the
 * server's own data for that goods.
 */
package com.zalvitix.yfdiy.order;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.activity.CommentPreviewActivity;
import com.zalvitix.yfdiy.activity.ProjectPreviewWVActivity;
import com.zalvitix.yfdiy.activity.PublishCommentActivity;
import com.zalvitix.yfdiy.activity.ShoppingFragment;

import org.junit.Test;

import cn.sharesdk.onekeyshare.OnekeyShare;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** What an order's goods row offers: comment, share and preview of a made project (also from the cart). */
public class GoodsRowJobsTest extends OrderTestBase {

    /**
     * row() builds the row and lays it out 480 px wide, which is what gives the nested goods
     * ListView its children; child 0 is the first goods item.
     */
    private View goods(Activity list, int row) {
        ListView lv = row(list, row).findViewById(R.id.ListView);
        return lv.getChildAt(0);
    }

    @Test
    public void commentReceivedGoodsWithPhoto() throws Exception {
        String sn = server.addOrder(USER, "DIY", "PB01-61-11-21", 1, 2);
        // Pay status 2, order status 1 and pay code 1 is the shipped state, which OrderRulesTest
        // shows offers a comment; the list behind ll_order_cancel is the one that holds such
        // orders.
        server.setOrderStatus(sn, "2", "1", "1");
        Activity sent = fromMine(R.id.ll_order_cancel);
        goods(sent, 0).findViewById(R.id.tv_comment).performClick();
        settleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        PublishCommentActivity publish = nextActivity();
        // A real 20x20 JPEG is written first, so the picked URI points at an existing file.
        File photo = new File(app.getCacheDir(), "p.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        GridView grid = publish.findViewById(R.id.gridview);
        // Tapping the first grid cell asks for a photo with ACTION_PICK; receiveResult then
        // returns the file URI as if a gallery had answered.
        grid.performItemClick(null, 0, 0);
        Intent pick = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ((EditText) publish.findViewById(R.id.et_content)).setText("做得很精致");
        publish.findViewById(R.id.tv_publish).performClick();
        settleUntil(publish::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        // Once the goods has a comment, the same button opens the comment preview instead of the
        // publish screen; one child in nineGrid means the single attached photo was kept.
        goods(sent, 0).findViewById(R.id.tv_comment).performClick();
        settleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        CommentPreviewActivity seen = nextActivity();
        assertTrue(shown(seen).contains("做得很精致"));
        View comment = ((ListView) seen.findViewById(R.id.test_list_view)).getChildAt(0);
        assertEquals(1, ((ViewGroup) comment.findViewById(R.id.nineGrid)).getChildCount());
    }

    @Test
    public void shareMadeProductFromOrderRow() {
        String sn = server.addOrder(USER, "DIY", "PB01-61-11-21", 1, 2);
        // Pay status 2 with pay code 0 is the paid state, which the ll_order_pay list shows.
        server.setOrderStatus(sn, "2", "1", "0");
        Activity paid = fromMine(R.id.ll_order_pay);
        goods(paid, 0).findViewById(R.id.tv_share).performClick();
        // The expected link and image are read from the server's own goods row, so the share must
        // carry them unchanged.
        com.google.gson.JsonObject row = server.orders(USER).get(0).getAsJsonArray("goods").get(0).getAsJsonObject();
        OnekeyShare share = OnekeyShare.lastShown();
        assertEquals("我在有福APP制作了一本[经典照片书],赶快来围观吧！", share.getTitle());
        assertEquals(row.get("share_url").getAsString(), share.getUrl());
        assertEquals(row.get("goods_cover").getAsString(), share.getImageUrl());
    }

    @Test
    public void previewMadeProjectFromOrderAndCartRows() {
        server.addOrder(USER, "DIY", "PB01-61-11-21", 1, 2);
        // The all-orders list needs no status change, since it shows every order.
        goods(fromMine(R.id.ll_order), 0).findViewById(R.id.albumImage).performClick();
        assertPreview(server.orders(USER).get(0).getAsJsonArray("goods").get(0).getAsJsonObject().get("preview_url").getAsString());
        server.addCart(USER, "DIY", "PB01-61-11-21", 1);
        // Opens the cart tab; the loop finds the ShoppingFragment among the main screen's
        // fragments and taps the cover of its first cart item.
        main.tab3_click(null);
        settle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShoppingFragment) ((ViewGroup) f.getView().findViewById(R.id.gridview)).getChildAt(0).findViewById(R.id.albumImage).performClick();
        }
        assertPreview(server.cart(USER).getAsJsonArray("cart_list").get(0).getAsJsonObject().get("preview_url").getAsString());
    }

    /**
     * Checks the preview screen's title and that its web view loaded exactly the preview URL the
     * server gave.
     */
    private void assertPreview(String url) {
        ProjectPreviewWVActivity p = nextActivity();
        assertTrue(shown(p).contains("我的作品"));
        assertEquals(url, shadowOf((WebView) p.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
