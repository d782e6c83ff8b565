package com.zalvitix.yfdiy.diy;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.activity.GlobalPreviewActivity;
import com.zalvitix.yfdiy.activity.MainActivity;
import com.zalvitix.yfdiy.activity.StyleListActivity;
import com.zalvitix.yfdiy.activity.StylePreviewActivity;
import com.zalvitix.yfdiy.entry.ProjectInfoEntry;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Projects bought first and made later: made from the paid order, saved to the server, then submitted for production. */
public class SubmitJobsTest extends DiyFlowBase {

    /** Mine → paid orders: the first goods row's 马上制作. */
    private TextView makeButton() {
        main = startApp();
        main.tab4_click(null);
        settle();
        main.findViewById(R.id.ll_order_pay).performClick();
        ListView list = nextActivity().findViewById(R.id.test_list_view);
        ListView goods = list.getAdapter().getView(0, null, list).findViewById(R.id.ListView);
        return goods.getAdapter().getView(0, null, goods).findViewById(R.id.tv_diy);
    }

    /** save: uploaded, the app asks whether to submit for production; yes. */
    private void saveAndSubmit(GlobalPreviewActivity preview) {
        click(preview, R.id.ic_save);
        settleUntil(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("提交生产"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        settle();
        assertEquals("作品提交成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, preview.findViewById(R.id.ic_save).getVisibility());
    }

    private JsonObject project(GlobalPreviewActivity preview) {
        return server.project(((ProjectInfoEntry) preview.getIntent().getSerializableExtra("ProjectInfoEntry")).getProjectUid());
    }

    @Test
    public void firstBuyProjectIsMadeAndSubmitted() {
        click(hot(1), R.id.tv_bug); // buy the postcard now, make it later
        server.payCart(USER);
        makeButton().performClick();
        settle();
        GlobalPreviewActivity preview = shown(nextActivity());
        assertEquals("[[正面], [背面]]", pages(preview).toString());
        saveAndSubmit(preview);
        JsonObject prj = project(preview);
        assertTrue(prj.get("locked").getAsBoolean() && prj.has("xml"));
        assertEquals(View.GONE, makeButton().getVisibility());
    }

    /** The month n months from now as a page caption. */
    private static String month(int n) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, n);
        return c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月正";
    }

    @Test
    public void agentProjectGetsNewStyleAndStartMonthAndIsSubmitted() {
        click(search("台历"), R.id.tv_bug);
        server.payCart(USER);
        server.withdrawStyle("301"); // the project's style is gone: the app has another chosen
        makeButton().performClick();
        settle();
        nextActivity(); // the preview hands over to the style list
        StyleListActivity styles = nextActivity();
        destroyFinished();
        GridView grid = styles.findViewById(R.id.gridview2);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        StylePreviewActivity style = nextActivity();
        click(style, R.id.tv_sure);
        Dialog name = ShadowDialog.getLatestDialog();
        sleep(300); // the name dialog's keyboard comes up after 200 ms
        name.findViewById(R.id.tv_sure).performClick();
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick(); // starting this month
        GlobalPreviewActivity preview = shown(nextActivity());
        assertEquals("[[封面], [" + month(0) + "——" + month(1) + "], [" + month(2) + "]]", pages(preview).toString());
        saveAndSubmit(preview);
        JsonObject prj = project(preview);
        assertTrue(prj.get("locked").getAsBoolean());
        assertEquals("302", prj.get("style_id").getAsString());
        assertTrue(prj.get("xml").getAsString().contains("商务月历"));
    }
}
