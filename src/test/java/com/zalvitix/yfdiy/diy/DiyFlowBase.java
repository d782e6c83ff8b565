package com.zalvitix.yfdiy.diy;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.zalvitix.yfdiy.JobTestBase;
import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.activity.GlobalPreviewActivity;
import com.zalvitix.yfdiy.activity.GoodsDetailActivity;
import com.zalvitix.yfdiy.activity.MainActivity;
import com.zalvitix.yfdiy.diyEntry.ResourceContainer;
import com.zalvitix.yfdiy.diyEntry.ResourceDBHelper;
import com.zalvitix.yfdiy.diyEntry.TemplateXmlSetting;
import com.zalvitix.yfdiy.diyEntry.Workspace;
import com.zalvitix.yfdiy.model.node.Project;
import com.zalvitix.yfdiy.view.HorizontalListView;

import org.junit.Before;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** A fresh install of the DIY part, logged in as the seed user, and the steps shared by the DIY job tests. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class DiyFlowBase extends JobTestBase {
    static final String USER = "13800138000";
    /** The app's main screen, started by the last step that went through home. */
    MainActivity main;

    @Before
    public void freshInstall() throws Exception {
        // the app's singletons outlive a test on the host; a fresh install starts without them
        for (Class<?> c : new Class<?>[]{ResourceDBHelper.class, ResourceContainer.class, Project.class, Workspace.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        TemplateXmlSetting.frameMaskUrlMap.clear();
        TemplateXmlSetting.showFontUrlList = null;
        TemplateXmlSetting.pageTypeMap = null;
        loginAs(USER);
    }

    /** Home → search for the keyword → the first goods found. */
    GoodsDetailActivity search(String keyword) {
        main = startApp();
        click(main, R.id.tv_search);
        Activity search = nextActivity();
        ((EditText) search.findViewById(R.id.ed_search)).setText(keyword);
        click(search, R.id.tv_search);
        AdapterView<?> grid = search.findViewById(R.id.test_grid_view);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        return nextActivity();
    }

    /** Home → the hot goods at position (0 the photo book PB01, 1 the postcard CARD01) → its detail. */
    GoodsDetailActivity hot(int position) {
        main = startApp();
        ((HorizontalListView) main.findViewById(R.id.hl_hot_goods)).performItemClick(null, position, position);
        return nextActivity();
    }

    /** Makes the photo book with the first n of the device's photos: detail → make → album → its photos → next. */
    GlobalPreviewActivity makeBook(int n) {
        click(hot(0), R.id.tv_sure);
        Activity albums = nextActivity();
        ((ListView) albums.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        Activity photos = nextActivity();
        ListView days = photos.findViewById(R.id.listview);
        GridView grid = days.getAdapter().getView(1, null, days).findViewById(R.id.gridview);
        for (int i = 0; i < n; i++) grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
        click(photos, R.id.ll_next);
        destroyFinished();
        return shown(nextActivity());
    }

    /** The preview once its resources (and calendars) are ready and its pages show. */
    GlobalPreviewActivity shown(GlobalPreviewActivity preview) {
        settleUntil(() -> ((ListView) preview.findViewById(R.id.ListView)).getAdapter() != null);
        return preview;
    }

    /** The preview's rows as the user sees them: each row's page captions. */
    static List<String> pages(GlobalPreviewActivity preview) {
        ListView list = preview.findViewById(R.id.ListView);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) rows.add(texts(list.getAdapter().getView(i, null, list)).toString());
        return rows;
    }
}
