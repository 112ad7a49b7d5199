package com.welmezo.welmezo.welmezo;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.welmezo.welmezo.welmezo.data.orm.BookRepository;
import com.welmezo.welmezo.welmezo.data.orm.BookSearchNRepository;
import com.welmezo.welmezo.welmezo.data.orm.BookSearchRepository;
import com.welmezo.welmezo.welmezo.data.orm.EjmaatRepository;
import com.welmezo.welmezo.welmezo.data.orm.OpenAllRepository;
import com.welmezo.welmezo.welmezo.ui.activities.MainActivity;
import com.welmezo.welmezo.welmezo.ui.activities.SplashScreen;
import com.welmezo.welmezo.welmezo.utils.IabHelper;
import com.welmezo.welmezo.welmezo.utils.NormalizedItems;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import contentservice.ContentService;

import static org.junit.Assert.fail;

/**
 * What the tests share: the content service stand-in, a fresh start for the app's singletons, a
 * first run from SplashScreen, and waiting for work that the app hands to other threads.
 */
public final class TestApp {
    private static String service;

    private TestApp() {
    }

    /**
     * Starts the content and check service stand-in once and points the app at it.
     */
    public static synchronized String startService() throws Exception {
        if (service == null) {
            service = ContentService.start(0);
            System.setProperty("content.service.url", service);
            System.setProperty("check.service.url", service);
        }
        return service;
    }

    /**
     * The app keeps its repositories in static fields, which outlive Robolectric's application;
     * each test starts without them and with nothing bought.
     */
    public static void reset() throws Exception {
        for (Class<?> type : new Class<?>[]{BookRepository.class, BookSearchRepository.class, BookSearchNRepository.class,
                EjmaatRepository.class, OpenAllRepository.class, NormalizedItems.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        IabHelper.clearOwned();
        ContentService.failing = false;
        ContentService.held = false;
        startService();
    }

    /**
     * Puts the bundled database where the app opens it, as the first run does.
     */
    public static void installDatabase() throws Exception {
        try (InputStream in = context().getAssets().open("FEKHDB.db")) {
            Files.copy(in, context().getDatabasePath("FEKHDB.db").toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    public static void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /**
     * Runs the main looper, with its clock going on 10 ms a turn, until the condition holds, for at
     * most ten seconds.
     */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean())
                return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    /**
     * Opens MainActivity on the installed database, as the splash screen does on a later run.
     */
    public static MainActivity startMain() throws Exception {
        installDatabase();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return main;
    }

    /**
     * A finger's tap on the row at this position of a RecyclerView.
     */
    public static void tap(RecyclerView list, int position) {
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /**
     * The message of the alert on screen, or null when none shows.
     */
    public static String alertMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing())
            return null;
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Starts the app from its launcher activity on a first run and returns the MainActivity that
     * the splash screen opens, once the home screen is on.
     */
    public static MainActivity firstRun() {
        // Robolectric makes the databases folder before the app starts; an installed app has none.
        context().getDatabasePath("FEKHDB.db").getParentFile().delete();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        final Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = Shadows.shadowOf(splash).getNextStartedActivity()) != null);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next[0]).setup();
        ShadowLooper.idleMainLooper();
        return controller.get();
    }
}
