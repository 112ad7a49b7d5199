/*
 * Drives MainActivity and RaselnaActivity under Robolectric: the side drawer, navigation from each
 * menu entry, the back stack, the share and mail intents, the article screen and both modes of the
 * contact form. The main activity is started through TestApp.startMain. Screen changes happen
 * asynchronously, so they are awaited with TestApp.waitUntil, which polls a condition. Started
 * intents are read back from the activity's shadow with getNextStartedActivity. shown() returns
 * the fragment in content_frame, and tests use it to tell which screen is current by its type, its
 * tag and whether it is resumed.
 */
package com.welmezo.welmezo.welmezo;

import android.app.Fragment;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.welmezo.welmezo.welmezo.data.model.MyMenuItem;
import com.welmezo.welmezo.welmezo.ui.activities.MainActivity;
import com.welmezo.welmezo.welmezo.ui.activities.RaselnaActivity;
import com.welmezo.welmezo.welmezo.ui.fragments.AboutUs;
import com.welmezo.welmezo.welmezo.ui.fragments.ArticleDetailsFragment;
import com.welmezo.welmezo.welmezo.ui.fragments.HomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The main menu, the home buttons, the article and about screens and the contact form.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * Set only by tests that start the main activity. shown() reads it, so the contact-form tests,
     * which leave it unset, never call shown().
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Only the shared TestApp state is reset here. Each test starts its own activity.
        TestApp.reset();
    }

    @Test
    public void menuIconOpensAndClosesTheDrawer() throws Exception {
        main = TestApp.startMain();
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        // the drawer slides as the screen is drawn, frame by frame
        Canvas screen = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
        main.findViewById(R.id.ic_menu).performClick();
        TestApp.waitUntil(() -> {
            main.getWindow().getDecorView().draw(screen);
            return drawer.isDrawerOpen(Gravity.RIGHT);
        });
        // Fully open means the menu's right edge reaches the drawer's full width. The drawer opens
        // from the right.
        assertEquals(main.leftMenu.getRight(), drawer.getWidth());
        main.findViewById(R.id.ic_menu).performClick();
        TestApp.waitUntil(() -> {
            main.getWindow().getDecorView().draw(screen);
            // isDrawerVisible is used instead of isDrawerOpen, so the wait lasts until the drawer
            // has slid fully out of view and not just until it stops being fully open.
            return !drawer.isDrawerVisible(Gravity.RIGHT);
        });
    }

    @Test
    public void eachMenuEntryOpensItsScreenWithItsTitleAndMarksItself() throws Exception {
        main = TestApp.startMain();
        String[] books = main.getResources().getStringArray(R.array.menu_titles);
        // Indexed by menu position: 0 is home, 1 to 6 are the six book titles from menu_titles, 7
        // is search and 8 is about. The tags use the same indexing.
        String[] titles = {"الرئيسية", books[0], books[1], books[2], books[3], books[4], books[5], "البحث", "حول التطبيق"};
        String[] tags = {"home", "tahara", "salat", "siam", "zaket", "haj", "jima3", "search", "about"};
        // Home comes last because the activity starts on it, so every click in the loop moves to a
        // different screen.
        for (int entry : new int[]{1, 2, 3, 4, 5, 6, 7, 8, 0}) {
            main.leftMenu.performItemClick(null, entry, 0);
            // The fragment's tag and its resumed state are both needed, because the transaction
            // completes after the click returns.
            TestApp.waitUntil(() -> shown().isResumed() && tags[entry].equals(shown().getTag()));
            assertEquals(titles[entry], main.actionBarTitle.getText().toString());
            // Exactly one of the nine menu items may be selected, the one just clicked.
            for (int i = 0; i < 9; i++)
                assertEquals(i == entry, ((MyMenuItem) main.leftMenu.getAdapter().getItem(i)).isSelected());
        }
    }

    @Test
    public void backPopsTheScreensThenFinishes() throws Exception {
        main = TestApp.startMain();
        // Position 8 is the about entry.
        main.leftMenu.performItemClick(null, 8, 0);
        TestApp.waitUntil(() -> shown() instanceof AboutUs);
        // The first back press pops about and returns to home without finishing. The second one,
        // on home, finishes the activity.
        main.onBackPressed();
        TestApp.waitUntil(() -> shown() instanceof HomeFragment && shown().isResumed());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void shareButtonOffersToShareTheApp() throws Exception {
        main = TestApp.startMain();
        // On the home screen ic_up starts a chooser to share the app. On the article screen below,
        // the same button goes back up instead.
        main.findViewById(R.id.ic_up).performClick();
        Intent chooser = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(main.getString(R.string.share), share.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
    }

    @Test
    public void homeButtonsOpenAboutAndTheMailChooser() throws Exception {
        main = TestApp.startMain();
        main.findViewById(R.id.rasselna_btn).performClick();
        // The contact button on home starts a chooser that wraps an ACTION_SENDTO mailto intent.
        Intent mail = Shadows.shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@mail.example", mail.getDataString());
        main.findViewById(R.id.about_us).performClick();
        TestApp.waitUntil(() -> shown() instanceof AboutUs && shown().isResumed());
        assertEquals("حول التطبيق", main.actionBarTitle.getText().toString());
        // Opening about from the home button still marks menu item 8 as selected, as if it had
        // been chosen from the menu.
        assertTrue(((MyMenuItem) main.leftMenu.getAdapter().getItem(8)).isSelected());
        assertEquals(main.getString(R.string.about_text),
                ((TextView) ((ViewGroup) shown().getView()).getChildAt(0)).getText().toString());
        shown().getView().findViewById(R.id.rasselna_btn).performClick();
        Intent contact = Shadows.shadowOf(main).getNextStartedActivity();
        // The about screen's own contact button opens RaselnaActivity with no message extra, which
        // puts it in contact mode.
        assertEquals(RaselnaActivity.class.getName(), contact.getComponent().getClassName());
        assertFalse(contact.hasExtra("message"));
    }

    @Test
    public void articleScreenShowsTheArticleAndSendsItsText() throws Exception {
        main = TestApp.startMain();
        // Entry 4 is the zaket book. Its tree is ready when main_layout holds two rows, and the
        // second row opens an article.
        main.leftMenu.performItemClick(null, 4, 0);
        TestApp.waitUntil(() -> main.findViewById(R.id.main_layout) != null
                && ((ViewGroup) main.findViewById(R.id.main_layout)).getChildCount() == 2);
        ((ViewGroup) main.findViewById(R.id.main_layout)).getChildAt(1).performClick();
        TestApp.waitUntil(() -> shown() instanceof ArticleDetailsFragment && shown().isResumed());
        assertEquals("زكاة الفطر", ((TextView) shown().getView().findViewById(R.id.title)).getText().toString());
        String body = "زكاةُ الفطر صاعٌ من طعامٍ عن كل مسلم، تُخرج قبل صلاة العيد.";
        assertEquals(body, ((TextView) shown().getView().findViewById(R.id.content)).getText().toString());
        // Sending passes the article body as the message extra, which starts RaselnaActivity in
        // the article mode tested below.
        shown().getView().findViewById(R.id.send).performClick();
        Intent send = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(RaselnaActivity.class.getName(), send.getComponent().getClassName());
        assertEquals(body, send.getStringExtra("message"));
        // Going up from the article must return to the zaket book screen.
        main.findViewById(R.id.ic_up).performClick();
        TestApp.waitUntil(() -> "zaket".equals(shown().getTag()) && shown().isResumed());
    }

    @Test
    public void contactModeHasTheFixedRecipient() {
        // Built with no extras, the form is in contact mode: the recipient is filled in and cannot
        // be edited.
        RaselnaActivity form = Robolectric.buildActivity(RaselnaActivity.class).setup().get();
        EditText recipient = (EditText) form.findViewById(R.id.mail_txt);
        assertTrue(recipient.getText().toString().contains("contact@mail.example"));
        assertFalse(recipient.isEnabled());
        // A mail app must be registered before sending, otherwise no activity is started (see the
        // article-mode test).
        registerMailApp();
        form.findViewById(R.id.send).performClick();
        Intent mail = Shadows.shadowOf(form).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"contact@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        form.findViewById(R.id.back).performClick();
        assertTrue(form.isFinishing());
    }

    @Test
    public void articleModeSendsTheMessageToTheTypedRecipient() {
        Intent start = new Intent(TestApp.context(), RaselnaActivity.class).putExtra("message", "نص المقال");
        RaselnaActivity form = Robolectric.buildActivity(RaselnaActivity.class, start).setup().get();
        EditText recipient = (EditText) form.findViewById(R.id.mail_txt);
        assertTrue(recipient.isEnabled());
        assertEquals("نص المقال", ((EditText) form.findViewById(R.id.message)).getText().toString());
        recipient.setText("friend@mail.example");
        ((EditText) form.findViewById(R.id.object)).setText("سؤال");
        ((EditText) form.findViewById(R.id.cci_txt)).setText("copy@mail.example");
        form.findViewById(R.id.send).performClick();
        // No app handles text/plain ACTION_SEND yet, so pressing send starts nothing.
        assertNull(Shadows.shadowOf(form).getNextStartedActivity());
        registerMailApp();
        form.findViewById(R.id.send).performClick();
        Intent chooser = Shadows.shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The mail intent is addressed to the package of the app that was found, and carries the
        // typed recipient, subject, body and copy address.
        assertEquals("com.example.mail", mail.getPackage());
        assertArrayEquals(new String[]{"friend@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("سؤال", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("نص المقال", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertArrayEquals(new String[]{"copy@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_CC));
    }

    /**
     * Registers an activity in the shadow package manager for ACTION_SEND with type text/plain, so
     * that intent resolves to the com.example.mail package's Compose activity.
     */
    private static void registerMailApp() {
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.example.mail";
        app.activityInfo.name = "com.example.mail.Compose";
        Shadows.shadowOf(TestApp.context().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), app);
    }

    /**
     * Returns null when no fragment is attached to content_frame yet.
     */
    private Fragment shown() {
        return main.getFragmentManager().findFragmentById(R.id.content_frame);
    }
}
