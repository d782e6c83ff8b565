/*
 * Covers launch and the home screen: the first start's privacy dialog and guide, later starts
 * straight to MainActivity, each tab's content, login gating, the update dialog and back-to-exit.
 * Launches go through StartActivity with ACTION_MAIN. The splash starts its next screen from
 * another thread, so waitActivity polls the started-activity queue before launching. The tab
 * helpers click a label's parent, settle, and read the visible fragment's view, whose texts and
 * adapter counts the assertions compare.
 */
package com.zalvitix.yfdiy.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zalvitix.yfdiy.JobTestBase;
import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.util.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class StartJobsTest extends JobTestBase {

    @Test
    public void firstStartPrivacyGuideThenSkipped() {
        // isFirstIn is unset, so this start shows the privacy dialog.
        StartActivity start = launch(StartActivity.class, new Intent(Intent.ACTION_MAIN));
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        TextView content = privacy.findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        // The two clickable spans must be 用户协议 and then 隐私政策 in text order, and each click must
        // open a page with the matching title.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        String[] titles = {"用户协议", "隐私政策"};
        assertEquals(2, links.length);
        for (int i = 0; i < 2; i++) {
            assertEquals("《" + titles[i] + "》", text.subSequence(text.getSpanStart(links[i]), text.getSpanEnd(links[i])).toString());
            links[i].onClick(content);
            assertEquals(titles[i], ((TextView) nextActivity().findViewById(R.id.tv_title)).getText().toString());
        }
        // Cancelling closes the dialog and finishes StartActivity, so nothing more opens.
        privacy.findViewById(R.id.tv_cancel).performClick();
        assertFalse(privacy.isShowing());
        assertTrue(start.isFinishing());

        launch(StartActivity.class, new Intent(Intent.ACTION_MAIN));
        // Agreeing leads to the guide, which is started from the splash's thread.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        GuideActivity guide = waitActivity();
        ((ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(2);
        click(guide, R.id.tv_start);
        assertTrue(nextActivity() instanceof MainActivity);

        // Counts the shown dialogs so the third launch can be checked to add none.
        int dialogs = ShadowDialog.getShownDialogs().size();
        launch(StartActivity.class, new Intent(Intent.ACTION_MAIN));
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertTrue(waitActivity() instanceof MainActivity);
    }

    @Test
    public void laterStartOpensHomeTab() {
        new SharedPreferencesUtil(app).saveBoolean("isFirstIn", false);
        // Back is pressed on the splash before its wait ends.
        launch(StartActivity.class, new Intent(Intent.ACTION_MAIN)).onBackPressed();
        sleep(3500); // past the splash wait: leaving it opens nothing
        settle();
        assertNull(shadowOf(app).peekNextStartedActivity());
        launch(StartActivity.class, new Intent(Intent.ACTION_MAIN));
        MainActivity main = waitActivity();
        assertTrue(shown(main).containsAll(Arrays.asList("热销推荐", "精彩活动", "毕业季", "居家好物")));
    }

    @Test
    public void tabsShowTheirScreensAndAskForLogin() {
        MainActivity main = startApp();
        View home = tabView(main);
        // Home tab counts come from the server catalogue: 2 banner pages, 3 hot goods and 2 theme
        // rows.
        assertEquals(2, pages(home.findViewById(R.id.convenientBanner)));
        assertEquals(3, count(home, R.id.hl_hot_goods));
        assertEquals(2, count(home, R.id.lv_theme));
        click(main, R.id.iv_classify);
        assertEquals(Arrays.asList("照片书", "卡片", "家居实物"), texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));

        tab(main, R.id.main_tv2);
        View print = tabView(main);
        assertEquals(1, pages(print.findViewById(R.id.convenientBanner)));
        assertEquals(2, count(print, R.id.ListView2));

        tab(main, R.id.main_tv5);
        ShadowLooper.idleMainLooper(150, TimeUnit.MILLISECONDS); // the list refreshes itself 150 ms after it shows
        settle();
        View find = tabView(main);
        AdapterView<?> list = find.findViewById(R.id.test_list_view);
        assertEquals(7, list.getCount()); // both pages: the first fits on the screen, so it loads more
        // Kept to prove that the pull-to-refresh below replaces the adapter.
        Object firstPage = list.getAdapter();
        View frame = find.findViewById(R.id.test_list_view_frame);
        long t = SystemClock.uptimeMillis();
        // Each pair is an action and a y position at x 50: a press at y 10 dragged to y 400 and
        // released, a pull-down on the list frame.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 50, e[1], 0));
        }
        settle();
        // The refresh sets a new adapter, and the count returns to 7 once both pages load again.
        assertNotSame(firstPage, list.getAdapter());
        assertEquals(7, list.getCount());

        // Cart and Mine need a login; with none, each tab tap starts LoginActivity.
        for (int tab : new int[]{R.id.main_tv3, R.id.main_tv4}) {
            tab(main, tab);
            assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void cartAndMineShowTheUsersWhenLoggedIn() {
        loginAs("13800138000");
        // The cart line is seeded before start so the cart tab loads it.
        server.addCart("13800138000", "REAL", "MUG01-41", 2);
        MainActivity main = startApp();
        tab(main, R.id.main_tv3);
        assertTrue(shown(main).contains("马克杯"));
        tab(main, R.id.main_tv4);
        // Mine shows the phone number and the seeded balance of 200.00.
        assertTrue(shown(main).containsAll(Arrays.asList("13800138000", "余额：¥200.00")));
    }

    @Test
    public void homeOffersANewerVersionOnly() {
        startApp();
        // With the server's default version a dialog exists but is not showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A version with code 2 and notes is announced, and the next start shows the update dialog
        // with those notes.
        server.setVersion("1.1", 2, server.baseUrl() + "yfdiy.apk", "修复了一些问题");
        startApp();
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        assertTrue(texts(update.getWindow().getDecorView()).contains("修复了一些问题"));
    }

    @Test
    public void firstBackSaysPressAgain() {
        MainActivity main = startApp();
        // A single back key only shows a toast, and the activity stays open.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    /** Waits for the activity the app starts from its own thread (the splash), and launches it. */
    private <T extends Activity> T waitActivity() {
        settleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        return nextActivity();
    }

    private void tab(MainActivity main, int label) {
        ((View) main.findViewById(label).getParent()).performClick();
        settle();
    }

    private static View tabView(MainActivity main) {
        // Returns the view of the first visible fragment, or null when none is visible.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f.getView();
            }
        }
        return null;
    }

    private static List<String> shown(MainActivity main) {
        return texts(tabView(main));
    }

    private static int count(View root, int id) {
        return ((AdapterView<?>) root.findViewById(id)).getAdapter().getCount();
    }

    private static int pages(View banner) {
        // A banner's first child is its ViewPager, and its adapter count is the number of pages.
        return ((ViewPager) ((android.view.ViewGroup) banner).getChildAt(0)).getAdapter().getCount();
    }
}
