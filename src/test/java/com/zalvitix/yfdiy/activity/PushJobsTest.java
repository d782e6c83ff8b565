/*
 * Drives the app's push entry points under Robolectric. Each test sends a push payload in one of
 * two ways: it launches UmengPushActivity with a "body" extra, or it broadcasts a JPush
 * notification-opened intent. It then reads the activities started from the shadow application's
 * queue. With the app closed, the chain runs push screen, StartActivity (whose splash starts
 * MainActivity from its own thread), then the target. foreground() makes MainActivity the top
 * task, so the target opens at once. jpushOpens keeps the last started intent in the started
 * field, and a test can launch it to continue the chain.
 */
package com.zalvitix.yfdiy.activity;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonParser;
import com.zalvitix.yfdiy.JobTestBase;
import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.entry.GoodsSelectMode;
import com.zalvitix.yfdiy.util.SharedPreferencesUtil;

import org.junit.Test;

import java.util.Collections;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Opening a push: Umeng's click activity and the JPush receiver, in the background and over MainActivity. */
public class PushJobsTest extends JobTestBase {

    /** An order push opened while the app is closed starts the app, lands on the order and marks its message read. */
    @Test
    public void orderPushOpensThroughStartAndMarksItsMessageRead() {
        // Marking the app as opened before skips the privacy dialog and the guide, so the splash
        // goes on to MainActivity.
        new SharedPreferencesUtil(app).saveBoolean("isFirstIn", false);
        loginAs("13800138000");
        // addMessage returns the stored message's ids: index 0 goes out as message_category_id and
        // index 1 as message_id, so the push names that very message.
        String[] ids = server.addMessage("order", JsonParser.parseString("{title:'已发货',order_sn:'X1'}").getAsJsonObject());
        UmengPushActivity push = launch(UmengPushActivity.class, umeng("{jpush_type:'order',order_sn:'X1',message_category_id:'"
                + ids[0] + "',message_id:'" + ids[1] + "'}"));
        // With no foreground task the push screen hands off and finishes at once.
        assertTrue(push.isFinishing());
        // Launches what the push screen started, StartActivity here, so its splash runs.
        nextActivity();
        // The splash starts MainActivity from another thread, so the started-activity queue is
        // polled until something appears.
        settleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        MainActivity main = nextActivity();
        // MainActivity in turn starts the order screen for the pushed order_sn.
        OrderDetailActivity detail = nextActivity();
        assertEquals("X1", detail.getIntent().getStringExtra("order_sn"));
        ((View) main.findViewById(R.id.main_iv4).getParent()).performClick();
        settle();
        assertEquals(3, MessageJobsTest.badge(main.findViewById(R.id.iv_message)));
    }

    /** Over MainActivity a push opens its screen at once, by jpush_type (and goods_type / category_type). */
    @Test
    public void umengPushOverMainOpensWhatItNames() {
        // Without this the activity manager reports no task, and every push below would take the
        // closed-app path through StartActivity.
        foreground();
        assertEquals("X1", umengOpens("{jpush_type:'order',order_sn:'X1'}", OrderDetailActivity.class).getStringExtra("order_sn"));
        // goods_type 2 opens goods detail with a GoodsSelectMode carrying goods_sn, while
        // goods_type 3 opens PhotoPrintActivity with goods_sn as a plain extra.
        Intent goods = umengOpens("{jpush_type:'goods',goods_type:2,goods_sn:'PB01',style_id:'101'}", GoodsDetailActivity.class);
        assertEquals("PB01", ((GoodsSelectMode) goods.getSerializableExtra("GoodsSelectMode")).getGoods_sn());
        assertEquals("PR01-6G", umengOpens("{jpush_type:'goods',goods_type:3,goods_sn:'PR01-6G'}", PhotoPrintActivity.class).getStringExtra("goods_sn"));
        Intent web = umengOpens("{jpush_type:'activity',url:'http://127.0.0.1/a.html'}", WebViewActivity.class);
        // The web screen's title is the push body's title, set in umeng().
        assertEquals("推送", web.getStringExtra("title"));
        umengOpens("{jpush_type:'category',category_type:'theme',theme_id:'1'}", ThemeGoodsListActivity.class);
        assertEquals("2", umengOpens("{jpush_type:'category',category_type:'print',print_id:'2',print_type:'big'}",
                PhotoPrintActivity.class).getStringExtra("id"));
        // An unhandled goods_type, 4, starts nothing, so the queue is empty.
        assertNull(umengOpens("{jpush_type:'goods',goods_type:4,goods_sn:'PR01-6G'}", null));
    }

    /**
     * The JPush receiver (as the manifest registers it) opens the notification's target: with the app closed
     * through StartActivity and MainActivity, over MainActivity at once.
     */
    @Test
    public void jpushNotificationOpenedOpensItsTarget() {
        new SharedPreferencesUtil(app).saveBoolean("isFirstIn", false);
        // No foreground task is set yet, so the receiver routes through StartActivity instead of
        // the goods screen.
        assertEquals(StartActivity.class, jpushOpens("{'jpush_type':'goods','goods_sn':'CARD01'}"));
        // Launches the intent the receiver started, so StartActivity carries the push data on to
        // MainActivity.
        launch(StartActivity.class, started);
        settleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        MainActivity main = nextActivity();
        assertEquals("CARD01", ((GoodsSelectMode) next(GoodsDetailActivity.class).getSerializableExtra("GoodsSelectMode")).getGoods_sn());
        // Once the push target has been opened, this click starts no further activity.
        click(main, R.id.iv_net_tip);
        assertNull(shadowOf(app).getNextStartedActivity());
        foreground();
        // order_type chooses the screen: 1 opens the editable order detail and 0 the read-only
        // one.
        assertEquals(OrderDetailActivity.class, jpushOpens("{'jpush_type':'order','order_type':1,'order_sn':'X1'}"));
        assertEquals(OrderDetailUnEditActivity.class, jpushOpens("{'jpush_type':'order','order_type':0,'order_sn':'X1'}"));
        assertEquals(MyRedPacketActivity.class, jpushOpens("{'jpush_type':'bonus','bonus_sn':'B1'}"));
        assertEquals(GoodsDetailActivity.class, jpushOpens("{'jpush_type':'goods','goods_sn':'PB01'}"));
        // A jump_url with no jpush_type opens the web screen.
        assertEquals(WebViewActivity.class, jpushOpens("{'jump_url':'http://127.0.0.1/a.html'}"));
        // A goods push without goods_sn starts nothing.
        assertNull(jpushOpens("{'jpush_type':'goods'}"));
    }

    /**
     * Builds the body JSON the push screen reads: a body with title and text, and an extra whose
     * extra_data is the given payload.
     */
    private static Intent umeng(String extraData) {
        return new Intent().putExtra("body", "{body:{title:'推送',text:'内容'},extra:{extra_data:" + extraData + "}}");
    }

    /**
     * Every launch must finish the push screen; with a null expected class the raw next intent is
     * returned so the caller can check that nothing started.
     */
    private Intent umengOpens(String extraData, Class<?> expected) {
        assertTrue(launch(UmengPushActivity.class, umeng(extraData)).isFinishing());
        return expected == null ? shadowOf(app).getNextStartedActivity() : next(expected);
    }

    /**
     * Last intent seen by jpushOpens, kept so a test can launch it.
     */
    private Intent started;

    private Class<?> jpushOpens(String extra) {
        // The package and category make the broadcast reach the manifest-registered receiver;
        // single quotes become double quotes so the extra is strict JSON.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").addCategory("com.zalvitix.yfdiy")
                .setPackage(app.getPackageName()).putExtra("cn.jpush.android.EXTRA", extra.replace('\'', '"')));
        settle();
        // Takes the next started intent off the queue; it is null when the receiver opened
        // nothing.
        Intent i = started = shadowOf(app).getNextStartedActivity();
        try {
            // Maps the started component back to its class for comparison; a name with no class
            // fails the test.
            return i == null ? null : Class.forName(i.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Takes the next started intent and fails unless it targets the expected class.
     */
    private Intent next(Class<?> expected) {
        Intent i = shadowOf(app).getNextStartedActivity();
        assertNotNull(i);
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    /** MainActivity is the top of the running task, as SystemUtils.isForeground asks. */
    private void foreground() {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, MainActivity.class);
        // Replaces the shadow activity manager's task list with this single task.
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
    }
}
