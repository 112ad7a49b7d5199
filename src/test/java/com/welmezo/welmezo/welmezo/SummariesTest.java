/*
 * Covers the summaries section sold as an in-app purchase. It checks the prompt shown when the
 * summaries are not owned, the summaries tree with its open-all and close-all, the offline
 * database search in its three modes, the paging of local results, and how the online-only entries
 * behave after TestApp.setOnline(false). openSummaries marks the "moulakhasat" item owned through
 * IabHelper before TestApp.firstRun, because ownership has to be in place when the app starts.
 * Screens are recognised through shown() and fragment tags, and asynchronous changes are awaited
 * with TestApp.waitUntil. Tree sizes are measured with countRows.
 */
package com.welmezo.welmezo.welmezo;

import android.app.Fragment;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmezo.welmezo.welmezo.data.model.SearchItem;
import com.welmezo.welmezo.welmezo.ui.activities.MainActivity;
import com.welmezo.welmezo.welmezo.ui.fragments.ArticleDetailsFragment;
import com.welmezo.welmezo.welmezo.ui.fragments.DetailsFragment;
import com.welmezo.welmezo.welmezo.ui.fragments.HomeFragment;
import com.welmezo.welmezo.welmezo.ui.fragments.SearchFragmentDataBase;
import com.welmezo.welmezo.welmezo.utils.IabHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The summaries behind the purchase, the offline search over them, and the trees offline.
 */
@RunWith(RobolectricTestRunner.class)
public class SummariesTest {
    /**
     * Set by TestApp.firstRun, either directly or through openSummaries, in every test.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestApp.reset();
    }

    @Test
    public void unpaidSummariesAskToBuyAndOpenNothing() {
        // Nothing is marked owned here, so the summaries button shows the R.string.popup alert
        // instead of opening the tree.
        main = TestApp.firstRun();
        main.findViewById(R.id.moula5asat_btn).performClick();
        assertEquals(main.getString(R.string.popup), TestApp.alertMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.waitUntil(() -> true);
        // Even after the alert's positive button is pressed, the home screen stays in
        // content_frame.
        assertTrue(shown() instanceof HomeFragment);
    }

    @Test
    public void ownedSummariesTreeOpensAnArticle() {
        View tree = openSummaries();
        LinearLayout rows = (LinearLayout) tree.findViewById(R.id.main_layout);
        // The summaries tree has three top rows and, unlike the plain book trees, shows its search
        // box.
        assertEquals(3, rows.getChildCount());
        assertEquals(View.VISIBLE, tree.findViewById(R.id.search_layout).getVisibility());
        // Tapping a top row expands it in place with two children, and the second of these opens
        // its article.
        rows.getChildAt(0).performClick();
        LinearLayout children = (LinearLayout) rows.getChildAt(0).findViewById(R.id.child_linear_layout);
        assertEquals(2, children.getChildCount());
        assertEquals("ملخص الوضوء", title(children.getChildAt(1)));
        children.getChildAt(1).performClick();
        TestApp.waitUntil(() -> shown() instanceof ArticleDetailsFragment);
        assertEquals("ملخص الوضوء", text(shown().getView(), R.id.title));
        assertTrue(text(shown().getView(), R.id.content).startsWith("للوضوء فروضٌ وسنن"));
        // The action bar shows the book's name, not the article title.
        assertEquals("فقه الطهارة", main.actionBarTitle.getText().toString());
    }

    @Test
    public void summariesOpenAllAndCloseAll() {
        View tree = openSummaries();
        LinearLayout rows = (LinearLayout) tree.findViewById(R.id.main_layout);
        tree.findViewById(R.id.open_all).performClick();
        // Open all expands asynchronously to 7 rows in total. The wait also requires that no alert
        // is left showing.
        TestApp.waitUntil(() -> countRows(rows) == 7 && TestApp.alertMessage() == null);
        // Expanded rows nest inside their parents, so main_layout still has only its three top
        // rows.
        assertEquals(3, rows.getChildCount());
        tree.findViewById(R.id.close_all).performClick();
        // Close all takes effect at once, with no wait, and leaves only the three top rows
        // counted.
        assertEquals(3, countRows(rows));
    }

    @Test
    public void treeSearchBoxRunsTheOfflineSearch() {
        View tree = openSummaries();
        EditText field = (EditText) tree.findViewById(R.id.search_txt);
        field.setText("رمضان");
        // The keyboard's search action starts the search, just as the search button does on the
        // search screen.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestApp.waitUntil(() -> "search_result".equals(shown().getTag()));
        assertEquals(1, main.totalSearItem);
        assertEquals("ملخص مفسدات الصيام", main.list.get(0).getTitle());
    }

    @Test
    public void offlineSearchMatchesAnyWordAllWordsOrOnePhrase() {
        openSummaries();
        // Menu entry 7 opens the offline search screen.
        main.leftMenu.performItemClick(null, 7, 0);
        // Two results for two words in any mode. In all mode a diacritic on the first word still
        // gives a match.
        assertEquals(2, searchDb("الفجر رمضان", R.id.any_word));
        assertEquals(1, searchDb("رمضانَ نهار", R.id.all_word));
        // In one mode word order matters: the reversed pair finds nothing and the given order
        // finds one result.
        assertEquals(0, searchDb("رمضان نهار", R.id.one_world));
        assertEquals(1, searchDb("نهار رمضان", R.id.one_world));
        // The list still shows the single result of the last search, and tapping it opens that
        // summary.
        RecyclerView rows = (RecyclerView) shown().getView().findViewById(R.id.search_list);
        TestApp.waitUntil(() -> rows.getChildCount() == 1);
        TestApp.tap(rows, 0);
        TestApp.waitUntil(() -> shown() instanceof ArticleDetailsFragment);
        assertEquals("ملخص مفسدات الصيام", text(shown().getView(), R.id.title));
    }

    @Test
    public void emptyOfflineSearchShowsTheAlert() {
        openSummaries();
        main.leftMenu.performItemClick(null, 7, 0);
        TestApp.waitUntil(() -> shown() instanceof SearchFragmentDataBase);
        shown().getView().findViewById(R.id.search_btn).performClick();
        assertEquals(main.getString(R.string.empty_txt), TestApp.alertMessage());
    }

    @Test
    public void localPagesLoadOnTap() {
        openSummaries();
        ArrayList<SearchItem> items = new ArrayList<>();
        for (int i = 1; i <= 40; i++) {
            SearchItem item = new SearchItem();
            item.setTitle("ملخص " + i);
            items.add(item);
        }
        // 40 items are passed with a total of 40, and 3 is the number of page buttons that appear.
        main.goToSearchResult(items, items.size(), "ملخص", 3, false);
        TestApp.waitUntil(() -> "search_result".equals(shown().getTag()));
        RecyclerView rows = (RecyclerView) shown().getView().findViewById(R.id.search_list);
        RecyclerView pages = (RecyclerView) shown().getView().findViewById(R.id.navigation_list);
        TestApp.waitUntil(() -> pages.getChildCount() == 3 && rows.getChildCount() > 0);
        // pages read 3 2 1 from the left
        TestApp.tap(pages, 0);
        TestApp.waitUntil(() -> rows.getAdapter().getItemCount() == 10);
        TestApp.waitUntil(() -> "31 - ملخص 31".equals(((TextView) rows.getChildAt(0)).getText().toString()));
    }

    @Test
    public void offlineTheOnlineEntriesAndSectionsShowTheAlert() {
        main = TestApp.firstRun();
        TestApp.setOnline(false);
        String alert = "هذا القسم يعمل مع الاتصال بالانترنت";
        // Entries 1 to 7 each raise the offline alert. Each alert is dismissed so the next check
        // reads a new dialog.
        for (int entry = 1; entry <= 7; entry++) {
            main.leftMenu.performItemClick(null, entry, 0);
            assertEquals(alert, TestApp.alertMessage());
            ShadowDialog.getLatestDialog().dismiss();
        }
        // The home section tagged "13" also raises the alert, and home stays on screen.
        main.findViewById(R.id.content_frame).findViewWithTag("13").performClick();
        assertEquals(alert, TestApp.alertMessage());
        TestApp.waitUntil(() -> true);
        assertTrue(shown() instanceof HomeFragment);
    }

    @Test
    public void offlineOpenAllAndCloseAllRebuildABookAndTheIjmaat() {
        main = TestApp.firstRun();
        // Each triple is the menu entry, the row count after open all, and the row count after
        // close all, for book 1 and for entry 6.
        int[][] entries = {{1, 6, 2}, {6, 4, 2}};
        for (int[] entry : entries) {
            // The tree is loaded while online, then the app goes offline, so open all and close
            // all must rebuild the tree from the local database.
            TestApp.setOnline(true);
            main.leftMenu.performItemClick(null, entry[0], 0);
            TestApp.waitUntil(() -> shown() instanceof DetailsFragment && shown().isResumed()
                    && ((ViewGroup) shown().getView().findViewById(R.id.main_layout)).getChildCount() == 2);
            TestApp.setOnline(false);
            View tree = shown().getView();
            LinearLayout rows = (LinearLayout) tree.findViewById(R.id.main_layout);
            tree.findViewById(R.id.open_all).performClick();
            TestApp.waitUntil(() -> countRows(rows) == entry[1] && TestApp.alertMessage() == null);
            tree.findViewById(R.id.close_all).performClick();
            assertEquals(entry[2], countRows(rows));
            rows.getChildAt(0).performClick();
            // Expanding the first top row adds two rows for book 1 and one row for entry 6.
            assertEquals(entry[2] + (entry[0] == 1 ? 2 : 1), countRows(rows));
        }
    }

    /**
     * Marks the summaries bought, starts the app and opens them from the home screen.
     */
    private View openSummaries() {
        // The purchase is marked before firstRun so the app sees it at start.
        IabHelper.markOwned("moulakhasat");
        main = TestApp.firstRun();
        main.findViewById(R.id.moula5asat_btn).performClick();
        TestApp.waitUntil(() -> shown() instanceof DetailsFragment && shown().isResumed());
        return shown().getView();
    }

    /**
     * Searches the summaries offline in one mode and returns the number of results.
     */
    private int searchDb(String text, int mode) {
        // If the last search left its results showing, going back returns to the search form so a
        // new search can be typed.
        if ("search_result".equals(shown().getTag()))
            main.onBackPressed();
        TestApp.waitUntil(() -> shown() instanceof SearchFragmentDataBase && shown().isResumed());
        View search = shown().getView();
        ((EditText) search.findViewById(R.id.search_txt)).setText(text);
        // The mode checkbox is clicked only when it is unchecked, because clicking a checked box
        // would turn it off.
        if (!((android.widget.CheckBox) search.findViewById(mode)).isChecked())
            search.findViewById(mode).performClick();
        search.findViewById(R.id.search_btn).performClick();
        TestApp.waitUntil(() -> "search_result".equals(shown().getTag()) && shown().isResumed());
        // The result count the activity recorded for this search.
        return main.totalSearItem;
    }

    /**
     * Returns null while no fragment is attached to content_frame.
     */
    private Fragment shown() {
        return main.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * Counts views with the container_child id at any depth, without checking visibility, so every
     * row view present in the tree is counted.
     */
    private static int countRows(ViewGroup group) {
        int count = 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getId() == R.id.container_child)
                count++;
            if (child instanceof ViewGroup)
                count += countRows((ViewGroup) child);
        }
        return count;
    }

    private static String title(View row) {
        // A row's title is its nameChild text view.
        return text(row, R.id.nameChild);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
