package com.zalvitix.yfdiy;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvitix.yfdiy.http.ZalvitixService;
import com.zalvitix.yfdiy.server.StubServer;
import com.zalvitix.yfdiy.util.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: a fresh server stand-in per test, the app pointed at it, and the host's part of
 * running the app (the recorded ZalvitixService intents, the main looper, started activities).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {
    protected StubServer server;
    protected Application app;

    @Before
    public void startServer() {
        server = StubServer.start();
        System.setProperty("yfdiy.server", server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @After
    public void stopServer() {
        System.clearProperty("yfdiy.server");
        server.stop();
    }

    /** Stores the seed user's session as LoginActivity does after a login. */
    protected void loginAs(String mobile) {
        String token = server.login(mobile);
        SharedPreferencesUtil sp = new SharedPreferencesUtil(app);
        sp.saveBoolean("isLogin", true);
        sp.saveString("token", token);
        sp.saveString("username", mobile);
    }

    /** Runs the requests the screens sent and the main looper until nothing is left to do. */
    protected void settle() {
        int quiet = 0;
        long end = System.currentTimeMillis() + 20000;
        while (quiet < 5 && System.currentTimeMillis() < end) {
            boolean busy = runServices();
            ShadowLooper.idleMainLooper();
            if (busy || !shadowOf(android.os.Looper.getMainLooper()).isIdle()) {
                quiet = 0;
            } else {
                quiet++;
                sleep(20);
            }
        }
    }

    /** Settles until the condition holds (or a time-out, after which the caller's assertion speaks). */
    protected void settleUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 20000;
        try {
            while (!condition.call() && System.currentTimeMillis() < end) {
                runServices();
                ShadowLooper.idleMainLooper();
                sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private boolean runServices() {
        boolean ran = false;
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            ComponentName c = intent.getComponent();
            if (c != null && c.getClassName().equals(ZalvitixService.class.getName())) {
                Robolectric.buildIntentService(ZalvitixService.class, intent).create().handleIntent();
                ran = true;
            }
        }
        return ran;
    }

    /** The next activity the app started, launched on the host; null when none was started. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T nextActivity() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(cls, intent).setup().get();
            settle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected <T extends Activity> T launch(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return activity;
    }

    protected void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    /** The texts a user sees under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) {
                out.add(t.toString().trim());
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    protected static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
