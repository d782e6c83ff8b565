/*
 * Follows the address book from the Mine tab as the seeded user, who starts with one server
 * address, through adding, changing, setting the default and deleting. Screens are launched in
 * turn. Each edit screen's result is carried back to its opener with returnResult before the list
 * is read again. The helpers type into fields, pick rows in the area picker's three lists, and tap
 * views inside list rows, settling after each step.
 */
package com.zalvitix.yfdiy.cart;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.activity.MainActivity;
import com.zalvitix.yfdiy.activity.MineFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.*;

/** Mine → addresses: list, add with the area picker, change, set the default, delete. */
public class AddressJobsTest extends CartTestBase {

    private void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private void pickArea(Activity area, int list, int position) {
        ((ListView) area.findViewById(list)).performItemClick(null, position, 0);
        settle();
    }

    private ListView rows(Activity list) {
        return list.findViewById(R.id.ListView);
    }

    private void tapRow(Activity list, int row, int id) {
        rows(list).getChildAt(row).findViewById(id).performClick();
        settle();
    }

    @Test
    public void addChangeSetDefaultAndDelete() {
        server.addAddress(USER, "张三", "天河路1号");
        loginAs(USER);
        MainActivity main = startApp();
        main.tab4_click(null);
        settle();
        // Finds the Mine fragment among MainActivity's fragments and opens its address entry.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) f.getView().findViewById(R.id.ll_address).performClick();
        }
        Activity list = nextActivity();
        assertTrue(texts(list.getWindow().getDecorView()).containsAll(Arrays.asList("张三", "广东省 广州市 天河区 天河路1号")));

        click(list, R.id.tv_add_address);
        Activity add = nextActivity();
        // The add screen shows its notice dialog later, so the test polls for its text to be sure
        // the button clicked next belongs to that dialog.
        settleUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && texts(d.getWindow().getDecorView()).contains("请填写真实的收货人信息，以便快递准确送达");
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        type(add, R.id.et_name, "李四");
        type(add, R.id.et_phone, "13911112222");
        type(add, R.id.et_address, "中山路2号");
        click(add, R.id.rl_select_area);
        Activity area = nextActivity();
        // Picking positions 0, 1 and 0 gives 广东省 深圳市 南山区, which the new row then shows.
        pickArea(area, R.id.listview_1, 0);
        pickArea(area, R.id.listview_2, 1);
        pickArea(area, R.id.listview_3, 0);
        returnResult(add, area);
        click(add, R.id.sure);
        returnResult(list, add);
        assertTrue(texts(list.getWindow().getDecorView()).containsAll(Arrays.asList("李四", "广东省 深圳市 南山区 中山路2号")));

        // Row 0 is still 张三's address; changing only the street keeps its area.
        tapRow(list, 0, R.id.tv_change);
        Activity change = nextActivity();
        type(change, R.id.et_address, "天河路9号");
        click(change, R.id.sure);
        returnResult(list, change);
        assertTrue(texts(list.getWindow().getDecorView()).contains("广东省 广州市 天河区 天河路9号"));

        // Ticking row 1 makes 李四's address the default and unticks row 0, so only one row is
        // ticked.
        tapRow(list, 1, R.id.checkbox);
        assertFalse(((CheckBox) rows(list).getChildAt(0).findViewById(R.id.checkbox)).isChecked());
        assertTrue(((CheckBox) rows(list).getChildAt(1).findViewById(R.id.checkbox)).isChecked());

        // Deleting row 0 needs the confirm dialog; 李四's row is left, and its first three texts are
        // name, phone and address.
        tapRow(list, 0, R.id.tv_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        settle();
        assertEquals(1, rows(list).getCount());
        assertEquals(Arrays.asList("李四", "13911112222", "广东省 深圳市 南山区 中山路2号"),
                texts(rows(list).getChildAt(0)).subList(0, 3));
    }
}
