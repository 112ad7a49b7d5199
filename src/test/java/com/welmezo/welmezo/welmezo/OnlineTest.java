/*
 * Robolectric tests that drive MainActivity through the online features: the banner, quick and
 * advanced search, the book trees, result paging, and the check call. Each test starts from
 * TestApp.reset(). The static ContentService.failing and ContentService.held flags set how the
 * service answers. Asynchronous results are awaited with TestApp.waitUntil polling a condition.
 * The helpers quickSearch, waitFor and waitForRows all act on the shared main field.
 */
package com.welmezo.welmezo.welmezo;

import android.app.Fragment;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welmezo.welmezo.welmezo.adapters.PagerListAdapter;
import com.welmezo.welmezo.welmezo.data.model.SearchItem;
import com.welmezo.welmezo.welmezo.tasks.WSCheckApiManager;
import com.welmezo.welmezo.welmezo.ui.activities.MainActivity;
import com.welmezo.welmezo.welmezo.ui.fragments.ArticleDetailsFragment;
import com.welmezo.welmezo.welmezo.ui.fragments.SearchFragmentResult;
import com.welmezo.welmezo.welmezo.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import contentservice.ContentService;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The online jobs, through the app's screens, against the content service stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineTest {
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestApp.reset();
    }

    @Test
    public void bannerLoadsAndItsTapOpensTheLink() throws Exception {
        main = TestApp.startMain();
        // The banner is found through its "image" view tag inside the content frame.
        ImageView banner = (ImageView) main.findViewById(R.id.content_frame).findViewWithTag("image");
        // Both the picture and the click handler must be set before the tap, because they arrive
        // asynchronously.
        TestApp.waitUntil(() -> banner.hasOnClickListeners() && banner.getDrawable() != null);
        banner.performClick();
        Intent open = Shadows.shadowOf(main).getNextStartedActivity();
        // The tap must start an ACTION_VIEW intent for the link from the banner response.
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://library-site.example/", open.getDataString());
    }

    @Test
    public void failingServiceShowsTheFooterPicture() throws Exception {
        ContentService.failing = true;
        main = TestApp.startMain();
        ImageView banner = (ImageView) main.findViewById(R.id.content_frame).findViewWithTag("image");
        // On failure the banner stops being clickable and shows the home_footer drawable.
        TestApp.waitUntil(() -> !banner.isClickable());
        assertEquals(R.drawable.home_footer, Shadows.shadowOf(banner.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void leavingBeforeTheBannerFailsClosesCleanly() throws Exception {
        ContentService.failing = true;
        ContentService.held = true;
        TestApp.installDatabase();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ImageView banner = (ImageView) controller.get().findViewById(R.id.content_frame).findViewWithTag("image");
        // The activity is destroyed while held is set, and held is cleared only afterwards. The
        // failure that then arrives must still put the footer on the banner.
        controller.pause().stop().destroy();
        ContentService.held = false;
        TestApp.waitUntil(() -> !banner.isClickable());
        assertEquals(R.drawable.home_footer, Shadows.shadowOf(banner.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void quickSearchFromHomeOpensTheResults() throws Exception {
        SearchFragmentResult results = quickSearch("السهو");
        TextView details = (TextView) results.getView().findViewById(R.id.search_details);
        // The search finds 18 matches. The details line reports 18, and the list shows only the
        // first page of 15.
        assertTrue(details.getText().toString().startsWith("عدد النتائج (18) .مدة البحث بالثواني("));
        assertEquals(15, ((RecyclerView) results.getView().findViewById(R.id.search_list)).getAdapter().getItemCount());
    }

    @Test
    public void emptyQuickSearchShowsTheAlert() throws Exception {
        main = TestApp.startMain();
        EditText field = (EditText) main.findViewById(R.id.search_txt);
        // An ACTION_UP at (5, 5), near the field's left edge, with nothing typed must bring up the
        // empty_txt alert.
        field.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(main.getString(R.string.empty_txt), TestApp.alertMessage());
    }

    @Test
    public void bookTreeExpandsCollapsesAndOpensAnArticle() throws Exception {
        main = TestApp.startMain();
        // Drawer position 1 opens the first book. Its two top-level rows load asynchronously, so
        // waitForRows polls for them.
        main.leftMenu.performItemClick(null, 1, 0);
        LinearLayout tree = waitForRows(2);
        assertEquals("كتاب الطهارة", main.actionBarTitle.getText().toString());
        assertEquals("باب المياه", title(tree.getChildAt(0)));
        View waters = tree.getChildAt(0);
        // The first click loads the two children, the second removes them all, and the third loads
        // them again, so each click toggles the row.
        waters.performClick();
        LinearLayout children = (LinearLayout) waters.findViewById(R.id.child_linear_layout);
        TestApp.waitUntil(() -> children.getChildCount() == 2);
        assertEquals("الماءُ الطَّهور", title(children.getChildAt(0)));
        waters.performClick();
        assertEquals(0, children.getChildCount());
        waters.performClick();
        TestApp.waitUntil(() -> children.getChildCount() == 2);
        children.getChildAt(1).performClick();
        // The article fragment is added without a tag, so waitFor(null) finds it.
        ArticleDetailsFragment article = waitFor(null);
        assertEquals("الماء النجس", ((TextView) article.getView().findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void serviceFailureFallsBackToTheDatabase() throws Exception {
        main = TestApp.startMain();
        // failing is set only after MainActivity has started, so only the book-list request fails.
        // The three rows must then come from the local database.
        ContentService.failing = true;
        main.leftMenu.performItemClick(null, 2, 0);
        LinearLayout tree = waitForRows(3);
        assertEquals("باب أوقات الصلاة", title(tree.getChildAt(0)));
        assertEquals("باب سجود السهو", title(tree.getChildAt(2)));
    }

    @Test
    public void ijmaatTreeOpensItsOwnNodes() throws Exception {
        main = TestApp.startMain();
        // Drawer position 6 opens its own tree, and opening a child of it must reach that tree's
        // article.
        main.leftMenu.performItemClick(null, 6, 0);
        LinearLayout tree = waitForRows(2);
        assertEquals("إجماعات الطهارة", title(tree.getChildAt(0)));
        tree.getChildAt(0).performClick();
        LinearLayout children = (LinearLayout) tree.getChildAt(0).findViewById(R.id.child_linear_layout);
        TestApp.waitUntil(() -> children.getChildCount() == 1);
        children.getChildAt(0).performClick();
        ArticleDetailsFragment article = waitFor(null);
        assertEquals("الإجماع على طهارة الماء", ((TextView) article.getView().findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void advancedSearchSendsTypeScopeAndExcludedWords() throws Exception {
        main = TestApp.startMain();
        main.leftMenu.performItemClick(null, 7, 0);
        View search = waitFor("search").getView();
        ((EditText) search.findViewById(R.id.search_txt)).setText("سجود السهو");
        ((EditText) search.findViewById(R.id.execlude_txt)).setText("16");
        search.findViewById(R.id.search_type_picker).performClick();
        // The type picker opens a dialog whose custom area holds a ListView. Item 2 shows the
        // exact-match label.
        ListView types = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog()
                .findViewById(android.support.v7.appcompat.R.id.custom)).getChildAt(0);
        types.performItemClick(null, 2, 0);
        assertEquals("بحث متطابق", ((TextView) search.findViewById(R.id.search_type_picker)).getText().toString());
        search.findViewById(R.id.fahras).performClick();
        search.findViewById(R.id.search_btn).performClick();
        waitFor("search_result");
        // The chosen type, scope, excluded text and result total must reach MainActivity's public
        // fields.
        assertEquals("p", main.st);
        assertEquals("t", main.sc);
        assertEquals("16", main.excluded);
        assertEquals(17, main.totalSearItem);
    }

    @Test
    public void resultsAreNumberedAcrossPagesAndARowOpensItsArticle() throws Exception {
        View results = quickSearch("السهو").getView();
        RecyclerView rows = (RecyclerView) results.findViewById(R.id.search_list);
        RecyclerView pages = (RecyclerView) results.findViewById(R.id.navigation_list);
        // Two page buttons are expected, because 18 results at 15 per page make two pages.
        TestApp.waitUntil(() -> rows.getChildCount() > 0 && pages.getChildCount() == 2);
        assertTrue(rowText(rows, 0).startsWith("1 - مسألة في سجود السهو 1"));
        TestApp.tap(pages, 0);
        assertEquals("2", ((TextView) pages.getChildAt(0).findViewById(R.id.page_number)).getText().toString());
        // Page 2 holds the remaining 3 results (18 − 15). Numbering continues from page 1, so its
        // third row is 18.
        TestApp.waitUntil(() -> rows.getAdapter().getItemCount() == 3 && rows.getChildCount() == 3);
        assertTrue(rowText(rows, 2).startsWith("18 - مسألة في سجود السهو 18"));
        // The first row of page 2 is result 16, and its article body starts with that number.
        TestApp.tap(rows, 0);
        ArticleDetailsFragment article = waitFor(null);
        assertTrue(((TextView) article.getView().findViewById(R.id.content)).getText().toString().startsWith("المسألة 16:"));
    }

    @Test
    public void aPageTappedOfflineComesFromTheFetchedRows() throws Exception {
        View results = quickSearch("السهو").getView();
        RecyclerView rows = (RecyclerView) results.findViewById(R.id.search_list);
        RecyclerView pages = (RecyclerView) results.findViewById(R.id.navigation_list);
        TestApp.waitUntil(() -> rows.getChildCount() > 0 && pages.getChildCount() == 2);
        TestApp.setOnline(false);
        // page 2 was never fetched: page 1 stays
        TestApp.tap(pages, 0);
        // The row count stays at page 1's 15.
        assertEquals(15, rows.getAdapter().getItemCount());
        // Position 1 is the page already fetched, so it is shown offline from the held rows,
        // numbered from 1 again.
        TestApp.tap(pages, 1);
        assertTrue(rowText(rows, 0).startsWith("1 - مسألة في سجود السهو 1"));
    }

    @Test
    @Config(qualifiers = "ar")
    public void pagesComeInGroupsOfTenWithArrows() throws Exception {
        main = TestApp.startMain();
        ArrayList<SearchItem> firstPage = new ArrayList<>();
        for (int i = 0; i < 15; i++) {
            firstPage.add(new SearchItem());
            firstPage.get(i).setTitle("مسألة");
        }
        // A total of 160 results at 15 per page makes 11 pages, because 160 / 15 = 10.67 rounds
        // up. That gives a first group of ten page buttons and a second group of one.
        main.goToSearchResult(firstPage, 160, "السهو", "a", "c", "", 20);
        View results = waitFor("search_result").getView();
        RecyclerView pages = (RecyclerView) results.findViewById(R.id.navigation_list);
        assertEquals(10, pages.getAdapter().getItemCount());
        View forward = results.findViewById(R.id.next_right), back = results.findViewById(R.id.next_left);
        // Forward shows only while a later group exists, and back only while an earlier one does.
        // After moving forward, the single button reads "11".
        assertTrue(forward.isShown());
        assertFalse(back.isShown());
        forward.performClick();
        assertEquals(1, pages.getAdapter().getItemCount());
        assertEquals("11", ((PagerListAdapter) pages.getAdapter()).getItem(0).getPage());
        assertFalse(forward.isShown());
        back.performClick();
        assertEquals("1", ((PagerListAdapter) pages.getAdapter()).getItem(0).getPage());
        assertTrue(forward.isShown());
    }

    @Test
    public void checkCallGetsTheServiceAnswer() throws Exception {
        // The one-element array lets the anonymous callback pass the response back to the polling
        // test thread.
        final Response[] answer = new Response[1];
        WSCheckApiManager.getInstance().check(new Callback<Response>() {
            @Override
            public void success(Response response, Response raw) {
                answer[0] = response;
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
        TestApp.waitUntil(() -> answer[0] != null);
        assertEquals(200, answer[0].getStatus());
        assertEquals("OK", Utils.convertResponseToString(answer[0].getBody()));
    }

    /**
     * Opens the app, sends the text from home's search field with the keyboard's search action and
     * returns the results screen.
     */
    private SearchFragmentResult quickSearch(String text) throws Exception {
        main = TestApp.startMain();
        EditText field = (EditText) main.findViewById(R.id.search_txt);
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return waitFor("search_result");
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.nameChild)).getText().toString();
    }

    private static String rowText(RecyclerView rows, int position) {
        // findViewByPosition only finds rows that are laid out, and each result row is itself a
        // TextView.
        return ((TextView) rows.getLayoutManager().findViewByPosition(position)).getText().toString();
    }

    private LinearLayout waitForRows(int count) {
        // Polls until main_layout exists and has exactly count children, so a tree that is only
        // partly added does not count.
        TestApp.waitUntil(() -> main.findViewById(R.id.main_layout) != null
                && ((ViewGroup) main.findViewById(R.id.main_layout)).getChildCount() == count);
        return (LinearLayout) main.findViewById(R.id.main_layout);
    }

    /**
     * Waits for the fragment with this tag, or with none, to be the one on screen.
     */
    @SuppressWarnings("unchecked")
    private <T extends Fragment> T waitFor(String tag) {
        final Fragment[] shown = new Fragment[1];
        TestApp.waitUntil(() -> {
            // Only the fragment currently in content_frame counts, so a tagged fragment sitting in
            // the back stack does not. isResumed rules out one still being added.
            shown[0] = main.getFragmentManager().findFragmentById(R.id.content_frame);
            return shown[0] != null && shown[0].isResumed()
                    && (tag == null ? shown[0].getTag() == null : tag.equals(shown[0].getTag()));
        });
        return (T) shown[0];
    }
}
