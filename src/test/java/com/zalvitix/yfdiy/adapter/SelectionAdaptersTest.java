/*
 * Checks two list adapters row by row without a screen. Each test builds an adapter over a small
 * model list on a bare Robolectric activity, calls getView with no recycled view and no parent,
 * and reads the row's views. icon turns an ImageView's drawable back into the resource id it was
 * made from, so tick states compare as resource ids.
 */
package com.zalvitix.yfdiy.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.entry.FilterModel;
import com.zalvitix.yfdiy.entry.RedPacketFilterModel;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectionAdaptersTest {
    /**
     * A set-up plain activity gives the adapters a context that can inflate their row layouts.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private int icon(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A print spec value out of stock never shows as ticked, even when it was the pick. */
    @Test
    public void filterRowTicksOnlySelectableSelection() {
        FilterListAdapter adapter = new FilterListAdapter(activity, Arrays.asList(
                new FilterModel(true, "5寸", true), new FilterModel(true, "6寸", false)));
        assertEquals(R.drawable.filter_sel, icon(adapter.getView(0, null, null), R.id.checkIcon));
        View out = adapter.getView(1, null, null);
        assertEquals(R.drawable.filter_nor, icon(out, R.id.checkIcon));
        // The out-of-stock row's name is greyed to 0xff999999 as well as left unticked.
        assertEquals(0xff999999, ((TextView) out.findViewById(R.id.name)).getCurrentTextColor());
    }

    /** The red packet amount shows in whole and cent parts; the rule row reports its position. */
    @Test
    public void redPacketSplitsAmountAndOpensRule() {
        RedPacketAdapter adapter = new RedPacketAdapter(activity, Arrays.asList(
                new RedPacketFilterModel(false, "sn1", 1, "满减", "2030-01-01", "8.3", true, "说明")));
        // A one-element array lets the lambda record the position; -1 means the listener never
        // fired.
        int[] opened = {-1};
        adapter.setOpenListener(position -> opened[0] = position);
        View row = adapter.getView(0, null, null);
        // "8.3" splits into the whole part "8" and a cent part padded to two digits, ".30".
        assertEquals("8", text(row, R.id.tv_prive1));
        assertEquals(".30", text(row, R.id.tv_prive2));
        assertEquals(View.GONE, row.findViewById(R.id.tv_des).getVisibility());
        row.findViewById(R.id.ll_rule).performClick();
        assertEquals(0, opened[0]);
    }
}
