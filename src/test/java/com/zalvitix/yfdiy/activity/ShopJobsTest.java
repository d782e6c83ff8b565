/*
 * Walks the home page's shop links end to end. Each test starts the app, taps a control, launches
 * the started screen, and checks the texts and list sizes that the server's catalogue fills in.
 * List screens load their first page after a delay, so nextList idles the main looper before
 * settling. grid and pick read and click the shared test_grid_view. bannerPage reaches into a
 * banner's ViewPager to build a page view that can be clicked.
 */
package com.zalvitix.yfdiy.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvitix.yfdiy.JobTestBase;
import com.zalvitix.yfdiy.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Shop jobs of the home page: category, theme and search lists (paged), banner, tile and Find links. */
public class ShopJobsTest extends JobTestBase {

    /** The next started activity, after the 150 ms delayed first load of the list screens. */
    private <T extends Activity> T nextList() {
        T a = nextActivity();
        // 200 ms covers the 150 ms load delay; with less the grid would still be empty when
        // counted.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        settle();
        return a;
    }

    /**
     * Clicks the laid-out row at position and uses position as the row id too; getChildAt finds
     * only rows on screen, so position must be visible.
     */
    static void pick(AdapterView<?> list, int position) {
        list.performItemClick(list.getChildAt(position), position, position);
    }

    private static AdapterView<?> grid(Activity a) {
        return a.findViewById(R.id.test_grid_view);
    }

    @Test
    public void categoryPopupListsGoodsPageByPageToDetail() {
        MainActivity main = startApp();
        click(main, R.id.iv_classify);
        AdapterView<?> cats = ShadowDialog.getLatestDialog().findViewById(R.id.lv_classify);
        // Index 2 is the third category, 家居实物, after 照片书 and 卡片 in the popup.
        pick(cats, 2);
        GoodsListActivity list = nextList();
        // one goods a page at the stand-in: both pages of 家居实物 are shown
        assertEquals(2, grid(list).getAdapter().getCount());
        assertTrue(texts(list.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("家居实物", "马克杯", "实木相框")));
        // Row 1 is the second goods, 实木相框, whose detail shows 59.00.
        pick(grid(list), 1);
        GoodsDetailActivity detail = nextActivity();
        assertTrue(texts(detail.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("实木相框", "59.00", "加入购物车")));
    }

    @Test
    public void themeRowAndThemeBannerOpenThemeGoods() {
        MainActivity main = startApp();
        ViewGroup rows = main.findViewById(R.id.lv_theme);
        assertEquals("毕业季", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        // The second theme row's tv_more opens that theme's paged goods list.
        rows.getChildAt(1).findViewById(R.id.tv_more).performClick();
        ThemeGoodsListActivity list = nextList();
        assertEquals(2, grid(list).getAdapter().getCount());
        assertTrue(texts(list.getWindow().getDecorView()).contains("居家好物"));
        pick(grid(list), 0);
        assertEquals("马克杯", ((TextView) nextActivity().findViewById(R.id.tv_name)).getText().toString());
        // the second activity banner links "?jpush_type=category&category_type=theme&theme_id=2"
        bannerPage(main, R.id.banner_activity, 1).performClick();
        list = nextList();
        assertEquals(2, grid(list).getAdapter().getCount());
    }

    @Test
    public void searchIsPagedAndSaysWhenEmpty() {
        MainActivity main = startApp();
        // "片" matches two goods across the pages, and row 1 opens 定制明信片.
        click(main, R.id.tv_search);
        SearchActivity search = nextActivity();
        ((EditText) search.findViewById(R.id.ed_search)).setText("片");
        click(search, R.id.tv_search);
        assertEquals(2, grid(search).getAdapter().getCount());
        pick(grid(search), 1);
        assertEquals("定制明信片", ((TextView) nextActivity().findViewById(R.id.tv_name)).getText().toString());
        ((EditText) search.findViewById(R.id.ed_search)).setText("雨伞");
        click(search, R.id.tv_search);
        // A term with no match shows a toast and empties the grid instead of keeping the earlier
        // results.
        assertEquals("搜索不到内容，请更换关键字！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, grid(search).getAdapter().getCount());
    }

    @Test
    public void bannerTileAndFindLinksOpenTheirScreens() {
        MainActivity main = startApp();
        bannerPage(main, R.id.convenientBanner, 0).performClick();   // "+PB01-101"
        GoodsDetailActivity detail = nextActivity();
        assertTrue(((TextView) detail.findViewById(R.id.tv_style_content)).getText().toString().contains("清新"));
        click(main, R.id.iv_receive_coupon);                          // an http link
        WebViewActivity web = nextActivity();
        // The coupon tile's link is relative to the server base URL and is loaded into the web
        // view.
        assertEquals(server.baseUrl() + "page/sign.html", shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        // A null view is enough to switch to the Find tab; its list refreshes after a delay, so
        // the looper is idled 200 ms.
        main.tab5_click(null);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        settle();
        AdapterView<?> articles = main.findViewById(R.id.test_list_view);
        pick(articles, 0);
        web = nextActivity();
        assertEquals("旅行照片怎么做成书", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
    }

    /**
     * A banner's first child is its ViewPager; instantiateItem builds the view for one page
     * through the pager adapter, click handler included.
     */
    private static View bannerPage(Activity a, int banner, int page) {
        ViewPager pager = (ViewPager) ((ViewGroup) a.findViewById(banner)).getChildAt(0);
        return (View) pager.getAdapter().instantiateItem(pager, page);
    }
}
