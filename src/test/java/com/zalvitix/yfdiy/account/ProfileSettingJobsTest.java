/*
 * Drives the profile and settings screens of the mine tab from end to end under Robolectric. Each
 * test reaches its screen through fromMine, which logs in, starts the app, opens the mine tab and
 * returns the activity that the clicked entry starts. Dialog steps pair dialogOf, which clicks a
 * view and takes the latest dialog, with confirm, which clicks a button inside that dialog and
 * then settles so the screen behind it has updated before anything is read. Results are checked
 * through visible text, the preferences behind SharedPreferencesUtil, the push agent, the files
 * under server.filesDir() and the project folders under ResourceContainer.PROJECT_PATH.
 */
package com.zalvitix.yfdiy.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.message.PushAgent;
import com.zalvitix.yfdiy.JobTestBase;
import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.activity.AboutUsActivity;
import com.zalvitix.yfdiy.activity.LoginActivity;
import com.zalvitix.yfdiy.activity.MainActivity;
import com.zalvitix.yfdiy.diyEntry.LocalProject;
import com.zalvitix.yfdiy.diyEntry.LocalProjectDao;
import com.zalvitix.yfdiy.diyEntry.ResourceContainer;
import com.zalvitix.yfdiy.util.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The mine tab's profile (PersonInfoActivity, area, avatar) and settings (push, cache, pages, log out). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileSettingJobsTest extends JobTestBase {
    /**
     * Set on each fromMine call so a test can still reach the main activity after it moves on to
     * another screen.
     */
    private MainActivity main;

    /** Logged in, the mine tab open, then the entry view clicked: the screen it opens. */
    private <T extends Activity> T fromMine(int entry) {
        // Logging in before startApp means the app starts with a user already set, so the mine
        // entries lead to that account's screens and the profile shows this phone number.
        loginAs("13800138000");
        main = startApp();
        // The mine tab is switched to directly with a null view, and settle runs the queued work
        // so that the entry view exists before findViewById looks for it.
        main.tab4_click(null);
        settle();
        main.findViewById(entry).performClick();
        // Returns whatever activity the click started, cast to the caller's T, so the caller must
        // expect the right screen type.
        return nextActivity();
    }

    private String text(Activity a, int id) {
        // The cast requires id to name a TextView or a subclass of it, such as EditText.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks a view that opens a dialog and returns the dialog. */
    private Dialog dialogOf(Activity a, int id) {
        click(a, id);
        // Only the most recently created dialog is returned, so the click must be the one that
        // shows the wanted dialog.
        return ShadowDialog.getLatestDialog();
    }

    private void confirm(Dialog d, int id) {
        d.findViewById(id).performClick();
        // Settling after the click lets the dialog's handler and any request it sends finish
        // before the caller asserts on the screen.
        settle();
    }

    @Test
    public void profileFieldsAreSavedAndShown() {
        Activity info = fromMine(R.id.ll_info);
        // containsAll ignores order, so this only checks that the nickname, the logged-in phone
        // and the not-set placeholder all appear somewhere in the window.
        assertTrue(texts(info.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("小明", "13800138000", "未设置")));
        Dialog d = dialogOf(info, R.id.ll_nickname);
        ((EditText) d.findViewById(R.id.et_nickname)).setText("小红");
        confirm(d, R.id.tv_sure);
        assertEquals("小红", text(info, R.id.tv_nickname));
        d = dialogOf(info, R.id.ll_email);
        ((EditText) d.findViewById(R.id.et_email)).setText("xh@example.com");
        confirm(d, R.id.tv_sure);
        assertEquals("xh@example.com", text(info, R.id.tv_email));
        d = dialogOf(info, R.id.ll_sex);
        d.findViewById(R.id.manRL).performClick();
        confirm(d, R.id.tv_sure);
        assertEquals("男", text(info, R.id.tv_sex));
        // The birthday picker is confirmed without touching it, so the date shown is the picker's
        // starting value.
        confirm(dialogOf(info, R.id.ll_birthday), R.id.sure);
        assertEquals("1938-01-01", text(info, R.id.tv_birthday));
    }

    @Test
    public void areaAndAvatar() {
        Activity info = fromMine(R.id.ll_info);
        // The area picker is two lists: clicking province 0 fills listview_2 with that province's
        // cities, and clicking city 0 finishes the picker.
        click(info, R.id.ll_area);
        Activity area = nextActivity();
        ListView provinces = area.findViewById(R.id.listview_1);
        assertEquals(2, provinces.getAdapter().getCount());
        provinces.performItemClick(null, 0, 0);
        ListView cities = area.findViewById(R.id.listview_2);
        assertEquals(2, cities.getAdapter().getCount());
        cities.performItemClick(null, 0, 0);
        settle();
        assertTrue(area.isFinishing());
        // resume brings the profile screen back to the front so it redraws the area as province
        // and city joined by a space.
        resume(info);
        assertEquals("广东省 广州市", text(info, R.id.tv_area));

        Dialog d = dialogOf(info, R.id.ll_avatar);
        confirm(d, R.id.album);
        // Choosing the album must start an ACTION_PICK intent; the test then answers it with a
        // photo made by addPhoto, as a gallery would, via receiveResult.
        Intent pick = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        String photo = addPhoto("Camera", 1200, 900, 100);
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(photo))));
        Activity crop = nextActivity();
        click(crop, R.id.sure);
        // The cropped avatar is saved asynchronously, so settleUntil keeps settling until the crop
        // screen finishes before the toast is read.
        settleUntil(crop::isFinishing);
        assertEquals("头像保存成功", ShadowToast.getTextOfLatestToast());
        String[] saved = new File(server.filesDir(), "avatar").list();
        assertEquals(1, saved.length);
        // Exactly one file must land in server's avatar folder, and its width of 400 against the
        // 1200-pixel source shows the upload is a scaled crop rather than the original.
        assertEquals(400, android.graphics.BitmapFactory.decodeFile(server.filesDir() + "/avatar/" + saved[0]).getWidth());
        resume(info);
        Object request = info.findViewById(R.id.iv_avatar).getTag();
        // The avatar view's tag holds the image-load request, and its private model field is read
        // by reflection to check that the view loads the uploaded file's path.
        assertTrue(String.valueOf((Object) ReflectionHelpers.getField(request, "model")).endsWith("files/avatar/" + saved[0]));
    }

    @Test
    public void settingsPushCachePages() throws Exception {
        // orphan has no LocalProject row while kept is registered below, so clearing the cache is
        // expected to delete orphan and leave kept.
        File orphan = new File(ResourceContainer.PROJECT_PATH, "orphan"), kept = new File(ResourceContainer.PROJECT_PATH, "kept");
        orphan.mkdirs();
        kept.mkdirs();
        assertTrue(new File(orphan, "a_m.jpg").createNewFile());
        SharedPreferencesUtil sp = new SharedPreferencesUtil(app);
        sp.saveString("prj://a.jpg", "/x/a.jpg");
        LocalProject own = new LocalProject();
        own.setUid("kept");
        new LocalProjectDao(app).add(own);

        Activity set = fromMine(R.id.ll_setting);
        assertEquals("开启", text(set, R.id.tv_push_switch));
        confirm(dialogOf(set, R.id.ll_push), R.id.tv_sure);
        assertEquals("关闭", text(set, R.id.tv_push_switch));
        // Each getBoolean default is the opposite of the expected value, so a missing key fails
        // the check; the pref and the push agent must agree.
        assertFalse(sp.getBoolean("JpushSwitch", true) || PushAgent.getInstance(app).isEnabled());
        // Turning push back on is a plain click with no confirm dialog.
        click(set, R.id.ll_push);
        assertTrue(sp.getBoolean("JpushSwitch", false) && PushAgent.getInstance(app).isEnabled());

        click(set, R.id.ll_clear_cache);
        assertEquals("缓存已清理！", ShadowToast.getTextOfLatestToast());
        assertFalse(orphan.exists());
        assertTrue(kept.exists());
        assertEquals("", sp.getString("prj://a.jpg"));

        click(set, R.id.ll_about);
        assertEquals(AboutUsActivity.class, nextActivity().getClass());
        click(set, R.id.ll_agreement);
        assertTrue(texts(nextActivity().getWindow().getDecorView()).contains("用户协议"));
        click(set, R.id.ll_privacy_agreement);
        assertTrue(texts(nextActivity().getWindow().getDecorView()).contains("隐私政策"));
    }

    @Test
    public void logoutClearsLoginAndOpensLogin() {
        Activity set = fromMine(R.id.ll_setting);
        // Log out asks first; bt_logout in the dialog confirms it.
        confirm(dialogOf(set, R.id.logout), R.id.bt_logout);
        assertEquals("退出登录成功", ShadowToast.getTextOfLatestToast());
        SharedPreferencesUtil sp = new SharedPreferencesUtil(app);
        assertEquals("", sp.getString("token"));
        assertFalse(sp.getBoolean("isLogin", true));
        Activity login = nextActivity();
        assertEquals(LoginActivity.class, login.getClass());
        // The login screen that opens has its back button hidden.
        assertEquals(android.view.View.GONE, login.findViewById(R.id.back).getVisibility());
    }
}
