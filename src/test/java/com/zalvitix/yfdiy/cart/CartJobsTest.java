/*
 * Exercises the cart fragment against the server's cart. Lines are seeded with addCart, the tab is
 * opened with cartTab, and rows are tapped by list id and position. After each tap the test
 * settles, then checks both the server's stored quantity through num and the fragment's texts, so
 * each change must reach the server and come back in the totals.
 */
package com.zalvitix.yfdiy.cart;

import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.activity.GoodsDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The cart tab: lines of each kind, number changes, delete, recommendations, empty cart. */
public class CartJobsTest extends CartTestBase {
    private void tap(int list, int row, int id) {
        ((ListView) cart.findViewById(list)).getChildAt(row).findViewById(id).performClick();
        settle();
    }

    private void dialogSure() {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        settle();
    }

    /**
     * Reads a line's num from the server's cart_list by id; 0 when that id is gone.
     */
    private int num(int cartId) {
        for (com.google.gson.JsonElement l : server.cart(USER).getAsJsonArray("cart_list")) {
            if (l.getAsJsonObject().get("id").getAsInt() == cartId) return l.getAsJsonObject().get("num").getAsInt();
        }
        return 0;
    }

    @Test
    public void cartListsChangesDeletesAndEmpties() {
        int mug = server.addCart(USER, "REAL", "MUG01-41", 2);
        server.addCart(USER, "DIY", "PB01-61-11-21", 1);
        server.addCart(USER, "PRINT", "PR01-5G", 3);
        cartTab();
        // The lines add to 179.70, and 28.00 off gives 151.70.
        assertTrue(texts(cart).containsAll(Arrays.asList("马克杯", "白色", "¥70.00", "经典照片书", "4页、8寸、软皮", "¥79.00",
                "《我的作品》", "照片冲印", "共3张", "总额:  ¥179.70,  立减:  ¥28.00", "¥151.70")));
        // Plus takes the mugs from 2 to 3; at 35.00 each (70.00 for two), 151.70 becomes 186.70.
        tap(R.id.gridview, 0, R.id.add);
        assertEquals(3, num(mug));
        assertTrue(texts(cart).contains("¥186.70"));
        ((GridView) cart.findViewById(R.id.gridview3)).performItemClick(null, 0, 0);
        assertEquals(GoodsDetailActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Three confirmed deletes remove the three lines, after which the empty-cart text shows.
        tap(R.id.gridview2, 0, R.id.cancel);
        dialogSure();
        for (int i = 0; i < 2; i++) {
            tap(R.id.gridview, 0, R.id.cancel);
            dialogSure();
        }
        assertEquals(0, server.cart(USER).getAsJsonArray("cart_list").size());
        assertTrue(texts(cart).contains("购物车还是空的"));
    }

    /** Minus stops at one; a typed number sends its difference and the totals follow; 0 is refused. */
    @Test
    public void totalsFollowNumberChanges() {
        int book = server.addCart(USER, "DIY", "PB01-61-11-21", 1);
        cartTab();
        // Minus at 1 leaves the count at 1.
        tap(R.id.gridview, 0, R.id.reduce);
        assertEquals(1, num(book));
        tap(R.id.gridview, 0, R.id.num);
        EditText et = ShadowDialog.getLatestDialog().findViewById(R.id.et_num);
        // A typed 0 is refused with a toast and the count stays; the same dialog's field is reused
        // for the next try.
        et.setText("0");
        dialogSure();
        assertEquals("请输入数量!", ShadowToast.getTextOfLatestToast());
        et.setText("4");
        dialogSure();
        // 4 × 79.00 gives the 316.00 line, with 396.00 before 80.00 off.
        assertEquals(4, num(book));
        assertTrue(texts(cart).containsAll(Arrays.asList("4", "¥316.00", "总额:  ¥396.00,  立减:  ¥80.00")));
        // One fewer gives 3 × 79.00 = 237.00.
        tap(R.id.gridview, 0, R.id.reduce);
        assertEquals(3, num(book));
        assertTrue(texts(cart).contains("¥237.00"));
    }
}
