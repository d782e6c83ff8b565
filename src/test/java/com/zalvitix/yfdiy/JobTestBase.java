package com.zalvitix.yfdiy;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvitix.yfdiy.activity.MainActivity;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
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

    /**
     * The screens of a test are never destroyed and stay registered on the default EventBus, which outlives the
     * test in the sandbox: drop it so that they do not answer the next test's events with their stale session.
     */
    @After
    public void dropEventBus() throws Exception {
        java.lang.reflect.Field f = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        f.setAccessible(true);
        f.set(null, null);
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

    /**
     * Starts the app as a user would, from the manifest's launcher intent (a later start: the privacy dialog
     * was agreed to before), and returns the screen the splash leads to.
     */
    @SuppressWarnings("unchecked")
    protected MainActivity startApp() {
        new SharedPreferencesUtil(app).saveBoolean("isFirstIn", false);
        while (shadowOf(app).getNextStartedActivity() != null) {
            // screens an earlier step started and the test did not open
        }
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        try {
            launch((Class<Activity>) Class.forName(launcher.getComponent().getClassName()), launcher);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        settleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        return nextActivity();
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

    /** Brings a screen back to the front, as when the screen above it closes (onPause, onResume). */
    protected void resume(Activity activity) {
        android.app.Instrumentation in = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        in.callActivityOnPause(activity);
        in.callActivityOnResume(activity);
        settle();
    }

    /** Hands the result a closed screen set back to the screen that started it for a result (onActivityResult). */
    protected void returnResult(Activity caller, Activity callee) {
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        settle();
    }

    /**
     * Destroys the screens that called finish() (pause, stop, destroy), as the device does; the host leaves them
     * alive, still answering the events of the screens after them.
     */
    protected void destroyFinished() {
        android.app.Instrumentation in = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        androidx.test.runner.lifecycle.ActivityLifecycleMonitor m = androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry.getInstance();
        for (Activity a : m.getActivitiesInStage(androidx.test.runner.lifecycle.Stage.RESUMED)) if (a.isFinishing()) in.callActivityOnPause(a);
        for (androidx.test.runner.lifecycle.Stage st : new androidx.test.runner.lifecycle.Stage[]{androidx.test.runner.lifecycle.Stage.PAUSED,
                androidx.test.runner.lifecycle.Stage.STARTED}) {
            for (Activity a : m.getActivitiesInStage(st)) if (a.isFinishing()) in.callActivityOnStop(a);
        }
        for (Activity a : m.getActivitiesInStage(androidx.test.runner.lifecycle.Stage.STOPPED)) {
            if (a.isFinishing()) {
                in.callActivityOnDestroy(a);
                if (a.getWindow().getDecorView().isAttachedToWindow()) a.getWindowManager().removeViewImmediate(a.getWindow().getDecorView());
            }
        }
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

    /**
     * A real JPEG of w x h (taken at the given time, seconds) put on the device and into its
     * MediaStore under the folder bucket, as AlbumHelper reads it; returns the file's path.
     * The storage is mounted with room to spare. Bitmap.compress writes a real JPEG only under @GraphicsMode(NATIVE).
     */
    protected String addPhoto(String bucket, int w, int h, long dateModified) {
        if (media == null) {
            media = Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
            // the device's storage: mounted, with 200 MB free
            org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
            org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        }
        File dir = new File(android.os.Environment.getExternalStorageDirectory(), "DCIM/" + bucket);
        dir.mkdirs();
        File f = new File(dir, "IMG_" + (media.rows++) + ".jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bm.eraseColor(0xFF336699 + media.rows * 0x1020);
            bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.Media.BUCKET_ID, bucket.hashCode());
        v.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, bucket);
        v.put(MediaStore.Images.Media.DATA, f.getPath());
        v.put(MediaStore.Images.Media.DISPLAY_NAME, f.getName());
        v.put(MediaStore.Images.Media.WIDTH, w);
        v.put(MediaStore.Images.Media.HEIGHT, h);
        v.put(MediaStore.Images.Media.SIZE, f.length());
        v.put(MediaStore.Images.Media.DATE_MODIFIED, dateModified);
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        return f.getPath();
    }

    private MediaStoreProvider media;

    /** The device's MediaStore images table (no thumbnails) for the host, in an in-memory SQLite table. */
    public static class MediaStoreProvider extends ContentProvider {
        private SQLiteDatabase db;
        int rows;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, bucket_id TEXT, bucket_display_name TEXT, _data TEXT,"
                    + " _display_name TEXT, width INTEGER, height INTEGER, _size INTEGER, date_modified INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            if (uri.getPath().contains("thumbnails")) {
                return new MatrixCursor(projection);
            }
            return db.query("images", projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return ContentUris.withAppendedId(uri, db.insert("images", null, values));
        }

        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    protected static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
