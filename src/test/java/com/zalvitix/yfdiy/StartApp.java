package com.zalvitix.yfdiy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zalvitix.yfdiy.activity.GuideActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README, "Start"): the app on its host against the server stand-in. Launches the
 * manifest's launcher activity, goes on as a user would (a first start agrees to the privacy dialog and
 * leaves the guide) to the screen it leads to, and prints what each screen shows. Its name keeps it out
 * of a plain `mvn test`.
 */
public class StartApp extends JobTestBase {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<Activity> cls = (Class<Activity>) Class.forName(launcher.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(cls, launcher).setup().get();
        settle();
        print(screen);
        Dialog privacy = ShadowDialog.getLatestDialog();
        if (privacy != null && privacy.isShowing()) {
            print("privacy dialog", privacy.getWindow().getDecorView());
            privacy.findViewById(R.id.tv_sure).performClick();
        }
        settleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        screen = nextActivity();
        if (screen instanceof GuideActivity) {
            print(screen);
            ViewPager pager = screen.findViewById(R.id.viewpager);
            pager.setCurrentItem(pager.getAdapter().getCount() - 1);
            click(screen, R.id.tv_start);
            screen = nextActivity();
        }
        print(screen);
    }

    private static void print(Activity screen) {
        print(screen.getLocalClassName(), screen.getWindow().getDecorView());
    }

    private static void print(String name, View root) {
        System.out.println("== " + name + " ==");
        for (String t : texts(root)) {
            System.out.println("  " + t);
        }
    }
}
