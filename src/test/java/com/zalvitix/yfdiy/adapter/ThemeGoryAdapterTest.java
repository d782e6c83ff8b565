package com.zalvitix.yfdiy.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.activity.GoodsDetailActivity;
import com.zalvitix.yfdiy.activity.ThemeGoodsListActivity;
import com.zalvitix.yfdiy.entry.GoodsSelectMode;
import com.zalvitix.yfdiy.entry.ThemeGory;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A home theme row opens its goods list by theme id, and a goods in it opens the goods detail. */
@RunWith(RobolectricTestRunner.class)
public class ThemeGoryAdapterTest {
    @Test
    public void themeRowOpensListAndGoods() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ThemeGory.Product_list goods = new ThemeGory.Product_list();
        goods.setGoods_no("G1");
        ThemeGory theme = new ThemeGory();
        theme.setId("7");
        theme.setName("毕业季");
        theme.setProduct_list(Arrays.asList(goods));
        android.view.View row = new ThemeGoryAdapter(activity, Arrays.asList(theme)).getView(0, null, null);

        row.findViewById(R.id.tv_more).performClick();
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(ThemeGoodsListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("7", ((GoodsSelectMode) list.getSerializableExtra("GoodsSelectMode")).getId());

        GridView grid = row.findViewById(R.id.gridview);
        grid.performItemClick(null, 0, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("G1", ((GoodsSelectMode) detail.getSerializableExtra("GoodsSelectMode")).getGoods_sn());
    }
}
