/*
 * Checks the help, share and join-us entries of the mine tab, and the customer-service page
 * reached from home, goods detail and mine. mine logs in, starts the app and opens the mine tab
 * before any entry is clicked. Each customer-service test ends in assertContactPage, so all three
 * routes must land on the same page with the same URL.
 */
package com.zalvitix.yfdiy.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalvitix.yfdiy.JobTestBase;
import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.base.UrlConstants;

import org.junit.Test;

import cn.sharesdk.onekeyshare.OnekeyShare;

import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Mine's help, share and join-us entries, and customer service from home, goods detail and mine. */
public class MineServiceJobsTest extends JobTestBase {

    private MainActivity mine() {
        loginAs("13800138000");
        MainActivity main = startApp();
        ((View) main.findViewById(R.id.main_iv4).getParent()).performClick();
        settle();
        return main;
    }

    @Test
    public void helpArticleOpensFromMine() {
        click(mine(), R.id.ll_help);
        HelpActivity help = nextActivity();
        ListView lv = help.findViewById(R.id.listview);
        assertTrue(texts(lv).containsAll(Arrays.asList("订单问题", "配送问题")));
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        HelpListActivity list = nextActivity();
        ListView lv2 = list.findViewById(R.id.listview);
        // Entry 0 of the window's texts is skipped; entries 1 to 3 must be the category title
        // followed by its two articles, in that order.
        assertEquals(Arrays.asList("订单问题", "如何下单", "如何取消订单"), texts(list.getWindow().getDecorView()).subList(1, 4));
        // Clicking article 1 opens it in WebViewActivity, which shows the article's title and
        // loads its page from server.
        lv2.performItemClick(lv2.getChildAt(1), 1, 1);
        WebViewActivity page = nextActivity();
        assertTrue(texts(page.getWindow().getDecorView()).contains("如何取消订单"));
        assertEquals(server.baseUrl() + "page/help2.html", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void shareAppFromMine() {
        click(mine(), R.id.ll_share);
        OnekeyShare share = OnekeyShare.lastShown();
        // The title, text, link and image of the share are compared as one list, so a mismatch
        // shows all four values together.
        assertEquals(Arrays.asList("示例APP", "示例App，专业洗照片，个性印品制作！", UrlConstants.getShareAppUrl(),
                "https://cdn.example/data/images/app_logo.png"), Arrays.asList(share.getTitle(), share.getText(), share.getUrl(), share.getImageUrl()));
    }

    @Test
    public void joinUsFromMine() {
        click(mine(), R.id.ll_join);
        JoinUsActivity join = nextActivity();
        assertTrue(texts(join.getWindow().getDecorView()).contains("加入我们"));
        click(join, R.id.back);
        assertTrue(join.isFinishing());
    }

    @Test
    public void customerServiceFromMine() {
        click(mine(), R.id.ll_contactKf);
        assertContactPage(nextActivity());
    }

    @Test
    public void customerServiceFromHome() {
        click(startApp(), R.id.iv_kefu);
        assertContactPage(nextActivity());
    }

    @Test
    public void customerServiceFromGoodsDetail() {
        MainActivity main = startApp();
        AdapterView<?> hot = main.findViewById(R.id.hl_hot_goods);
        // Hot goods 0 is clicked with its row view so the detail opens as it would from a real
        // tap.
        hot.performItemClick(hot.getChildAt(0), 0, 0);
        GoodsDetailActivity detail = nextActivity();
        click(detail, R.id.iv_kefu);
        assertContactPage(nextActivity());
    }

    /**
     * The page must be a WebView2Activity titled with the contact label that loads the URL from
     * UrlConstants.getContactKfUrl.
     */
    private static void assertContactPage(Activity kf) {
        assertTrue(kf instanceof WebView2Activity);
        assertTrue(texts(kf.getWindow().getDecorView()).contains("联系客服"));
        assertEquals(UrlConstants.getContactKfUrl(), shadowOf((WebView) kf.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
