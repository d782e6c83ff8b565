/*
 * Follows messages from the mine tab into the screens they open. The unread count is read with
 * badge, which pulls the number off the QBadgeView drawn in the target view's overlay. open adds
 * one message of a type to server, launches that category's list and clicks the new last row, so
 * each type's routing can be checked from the intent it starts. That intent comes from
 * Robolectric's record of started activities and is null when the click started nothing.
 */
package com.zalvitix.yfdiy.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonParser;
import com.zalvitix.yfdiy.JobTestBase;
import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.entry.GoodsSelectMode;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Messages: mine's icon with the unread badge -> categories -> a category's messages -> what a message names. */
public class MessageJobsTest extends JobTestBase {

    @Test
    public void messageFromMineOpensItsGoods() {
        loginAs("13800138000");
        MainActivity main = startApp();
        ((View) main.findViewById(R.id.main_iv4).getParent()).performClick();
        settle();
        View icon = main.findViewById(R.id.iv_message);
        // The message icon's badge shows 3 unread, while category 1 in the list below shows 2 of
        // them.
        assertEquals(3, badge(icon));
        icon.performClick();
        MessageCategoryListActivity cats = nextActivity();
        ListView lv = cats.findViewById(R.id.listview);
        assertTrue(texts(lv).containsAll(Arrays.asList("订单通知", "活动消息", "冲印上新")));
        assertEquals(2, badge(lv.getChildAt(1).findViewById(R.id.iv_category_cover)));
        // Row 1 is the activity-message category; its view, position and id are all passed so the
        // list's listener sees a real click.
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        MessageSecondListActivity msgs = nextActivity();
        ListView lv2 = msgs.findViewById(R.id.listview);
        assertTrue(texts(msgs.getWindow().getDecorView()).containsAll(Arrays.asList("活动消息", "照片书特惠", "经典照片书限时79元")));
        lv2.performItemClick(lv2.getChildAt(0), 0, 0);
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        GoodsSelectMode mode = (GoodsSelectMode) detail.getSerializableExtra("GoodsSelectMode");
        assertEquals("PB01", mode.getGoods_sn());
        // The message carries the goods number and the style id, which are passed to the detail as
        // a GoodsSelectMode.
        assertEquals("101", mode.getStyle_id());
    }

    /** The category's type picks where every message of it leads; rows lacking their key open nothing. */
    @Test
    public void eachMessageTypeLeadsToItsScreen() {
        loginAs("13800138000");
        assertEquals(OrderAllActivity.class.getName(), open("order", "{order_sn:'X1'}").getComponent().getClassName());
        Intent print = open("goods", "{goods_type:3,goods_sn:'PR01',print_type:'small'}");
        assertEquals(PhotoPrintActivity.class.getName(), print.getComponent().getClassName());
        assertEquals("jpush", print.getStringExtra("OpenType"));
        // Goods type 4 starts nothing, so open returns null for it.
        assertNull(open("goods", "{goods_type:4,goods_sn:'PR01-6G'}"));
        Intent web = open("article", "{title:'T',url:'http://127.0.0.1/a.html'}");
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/a.html", web.getStringExtra("jump_url"));
        Intent theme = open("category", "{category_type:'theme',theme_id:'1'}");
        assertEquals(ThemeGoodsListActivity.class.getName(), theme.getComponent().getClassName());
        // For a theme category, theme_id becomes the id of the GoodsSelectMode; for a print
        // category, print_id is passed as the id extra instead.
        assertEquals("1", ((GoodsSelectMode) theme.getSerializableExtra("GoodsSelectMode")).getId());
        Intent cat = open("category", "{category_type:'print',print_id:'2',print_type:'big'}");
        assertEquals("print", cat.getStringExtra("OpenType"));
        assertEquals("2", cat.getStringExtra("id"));
    }

    /** Adds a message of this type at the stand-in, opens its category's list and clicks the new (last) row. */
    private Intent open(String type, String message) {
        // ids[0] is the category id that server returns for the new message; the extras then
        // mirror what the category list hands its second list.
        String[] ids = server.addMessage(type, JsonParser.parseString(message).getAsJsonObject());
        Intent i = new Intent().putExtra("message_category", ids[0]).putExtra("jpush_type", type).putExtra("title", type);
        ListView lv = launch(MessageSecondListActivity.class, i).findViewById(R.id.listview);
        // The new message is the last row, so count minus 1 is used as both the position and the
        // id of the click.
        int last = lv.getAdapter().getCount() - 1;
        lv.performItemClick(null, last, last);
        return shadowOf(app).getNextStartedActivity();
    }

    /** The number on the QBadgeView drawn over target (0 when none). */
    static int badge(View target) {
        // Reads the overlay's view group by reflection through the private field names
        // mOverlayViewGroup and mDrawables.
        Object group = ReflectionHelpers.getField(target.getOverlay(), "mOverlayViewGroup");
        List<?> drawables = ReflectionHelpers.getField(group, "mDrawables");
        // An empty drawable list means no badge, so the result is 0; otherwise the count is the
        // first drawable's number field.
        return drawables.isEmpty() ? 0 : (Integer) ReflectionHelpers.getField(drawables.get(0), "number");
    }
}
