/*
 * Robolectric tests of app launch. They cover the first run ending on the home screen, the
 * database rows stored with their normalised texts, a pause and resume during the first run
 * starting MainActivity only once, and a later run that loads the rows and opens MainActivity
 * after exactly five seconds. Every test starts from TestApp.reset().
 */
package com.welmezo.welmezo.welmezo;

import android.content.Intent;

import com.welmezo.welmezo.welmezo.data.model.ArticleSearchDataBase;
import com.welmezo.welmezo.welmezo.data.orm.BookSearchRepository;
import com.welmezo.welmezo.welmezo.ui.activities.MainActivity;
import com.welmezo.welmezo.welmezo.ui.activities.SplashScreen;
import com.welmezo.welmezo.welmezo.ui.fragments.HomeFragment;
import com.welmezo.welmezo.welmezo.utils.ArabicNormalizer;
import com.welmezo.welmezo.welmezo.utils.NormalizedItems;
import com.welmezo.welmezo.welmezo.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Before
    public void setUp() throws Exception {
        TestApp.reset();
    }

    @Test
    public void firstRunEndsOnTheHomeScreen() {
        MainActivity main = TestApp.firstRun();
        // The home screen is found by its "home" fragment tag, and the action bar title must match
        // it.
        assertTrue(main.getFragmentManager().findFragmentByTag("home") instanceof HomeFragment);
        assertEquals("الرئيسية", main.actionBarTitle.getText().toString());
    }

    @Test
    public void firstRunCopiesTheDatabaseAndWritesTheNormalisedTexts() throws Exception {
        TestApp.firstRun();
        // This is the flag that laterRunLoadsTheRowsAndOpensMainAfterFiveSeconds sets by hand to
        // skip the first-run work.
        assertTrue(Utils.getBooleanPref("first_install", TestApp.context()));
        List<ArticleSearchDataBase> rows = BookSearchRepository.getInstance(TestApp.context()).getAll();
        assertEquals(4, rows.size());
        // Each stored column must equal what ArabicNormalizer produces now. The body is checked
        // with and without article removal, and the title with article removal.
        for (ArticleSearchDataBase row : rows) {
            assertEquals(new ArabicNormalizer(row.getBODY()).normalize(), row.getNormalizedBody());
            assertEquals(new ArabicNormalizer(row.getBODY()).normalizeWithoutRemove(), row.getNormalizedBodyWithoutAl());
            assertEquals(new ArabicNormalizer(row.getTITLE()).normalize(), row.getNomalizedTitle());
        }
        assertEquals("ملخص احكام مياه", rows.get(0).getNomalizedTitle());
    }

    @Test
    public void aResumeDuringTheFirstRunOpensMainOnce() throws Exception {
        TestApp.context().getDatabasePath("FEKHDB.db").getParentFile().delete();
        // Calling pause().resume() right after setup runs onResume a second time while the
        // first-run work may still be in progress.
        ActivityController<SplashScreen> controller = Robolectric.buildActivity(SplashScreen.class).setup().pause().resume();
        TestApp.waitUntil(() -> Shadows.shadowOf(controller.get()).getNextStartedActivity() != null);
        // For about a second (100 rounds of a 10 ms sleep plus 10 ms of main-looper time), no
        // second start request may appear after the first one.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            assertNull(Shadows.shadowOf(controller.get()).getNextStartedActivity());
        }
    }

    @Test
    public void laterRunLoadsTheRowsAndOpensMainAfterFiveSeconds() throws Exception {
        TestApp.installDatabase();
        Utils.putBooleanPref("first_install", true, TestApp.context());
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // The rows must already be in NormalizedItems once setup returns, before any delayed work
        // runs.
        assertEquals(4, NormalizedItems.getInstance(splash).getArticleDataBases().size());
        // MainActivity must not have started at 4900 ms but must have started 100 ms later, which
        // checks the five-second delay from both sides.
        ShadowLooper.idleMainLooper(4900, TimeUnit.MILLISECONDS);
        assertNull(Shadows.shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The splash screen also finishes itself once it has started MainActivity.
        assertTrue(splash.isFinishing());
    }
}
