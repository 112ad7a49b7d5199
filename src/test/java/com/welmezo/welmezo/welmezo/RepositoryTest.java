/*
 * Checks the ORM repositories against the bundled database that TestApp installs before each test,
 * under Robolectric. It covers reads by parent, book and id, create, update and delete, and the
 * search over summaries. Each repository is fetched with getInstance(context) and each clearData
 * must empty only its own table, which is why several tests read another repository after
 * clearing. The row counts asserted here (7 ijmaat, 31 articles, 6 tahara nodes) hold only for a
 * freshly installed database. The word-search test also needs the normalised texts that
 * TestApp.firstRun writes.
 */
package com.welmezo.welmezo.welmezo;

import android.content.Context;

import com.welmezo.welmezo.welmezo.data.model.ArticleDataBase;
import com.welmezo.welmezo.welmezo.data.model.ArticleSearchDataBase;
import com.welmezo.welmezo.welmezo.data.model.EjmaatDataBase;
import com.welmezo.welmezo.welmezo.data.model.Parent;
import com.welmezo.welmezo.welmezo.data.orm.BookRepository;
import com.welmezo.welmezo.welmezo.data.orm.BookSearchNRepository;
import com.welmezo.welmezo.welmezo.data.orm.BookSearchRepository;
import com.welmezo.welmezo.welmezo.data.orm.BooksDataBaseHelper;
import com.welmezo.welmezo.welmezo.data.orm.EjmaatRepository;
import com.welmezo.welmezo.welmezo.data.orm.OpenAllRepository;
import com.j256.ormlite.dao.Dao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The data calls on the bundled database.
 */
@RunWith(RobolectricTestRunner.class)
public class RepositoryTest {
    /**
     * Filled in setUp after the database is installed, and shared by every repository lookup in a
     * test.
     */
    private Context context;

    @Before
    public void setUp() throws Exception {
        // Resetting before installing means each test sees the bundled rows again, not what an
        // earlier test created, updated or cleared.
        TestApp.reset();
        TestApp.installDatabase();
        context = TestApp.context();
    }

    @Test
    public void booksAreReadByParentAndLeavesByBookId() throws Exception {
        BookRepository books = BookRepository.getInstance(context);
        List<String> titles = new ArrayList<>();
        for (ArticleDataBase row : books.getAllByParentId(1))
            titles.add(row.getTITLE());
        // The whole list is compared, so the query must return the rows under parent 1 in this
        // order as well as these titles.
        assertEquals(Arrays.asList("باب المياه", "باب الوضوء"), titles);
        // Book id 3 must answer true and id 2 false, and an id with no row (99999) must give false
        // rather than throw.
        assertTrue(books.getByBookId(3));
        assertFalse(books.getByBookId(2));
        assertFalse(books.getByBookId(99999));
        // a leaf's article row has the leaf as its parent
        assertEquals(100003, books.getAllByParentId(3).get(0).getID());
    }

    @Test
    public void bookRowsAreCreatedUpdatedDeletedAndCleared() throws Exception {
        BookRepository books = BookRepository.getInstance(context);
        ArticleDataBase row = new ArticleDataBase();
        row.setID(900);
        row.setBOOKID(900);
        row.setPARENT(2);
        row.setTITLE("الماء المستعمل");
        // Parent 2 already holds two rows, so after this create it holds three, as checked below.
        books.create(row);
        row.setTITLE("الماء المتغير");
        books.update(row);
        assertEquals("الماء المتغير", books.get(900).getTITLE());
        assertEquals(3, books.getAllByParentId(2).size());
        row.setTITLE("مكرر");
        // A second single-row create with an existing id leaves the stored title as it was, so it
        // does not overwrite.
        books.create(row);
        assertEquals("الماء المتغير", books.get(900).getTITLE());
        // The list form of create does overwrite: the title becomes the one set just before it.
        books.create(Arrays.asList(row));
        assertEquals("مكرر", books.get(900).getTITLE());
        books.delete(900);
        assertNull(books.get(900));
        // Clearing the books table must leave the ijmaat table with all 7 of its rows.
        books.clearData();
        assertTrue(books.getAll().isEmpty());
        assertEquals(7, EjmaatRepository.getInstance(context).getAll().size());
    }

    @Test
    public void ijmaatAreReadAndClearedOnTheirOwn() throws Exception {
        EjmaatRepository ijmaat = EjmaatRepository.getInstance(context);
        // Parent 1 has two ijmaat rows. Book id 5002 answers true and 5001 false, as with the
        // books.
        assertEquals(2, ijmaat.getAllByParentId(1).size());
        assertTrue(ijmaat.getByBookId(5002));
        assertFalse(ijmaat.getByBookId(5001));
        EjmaatDataBase row = ijmaat.get(5001);
        row.setTITLE("إجماعات المياه");
        ijmaat.update(row);
        assertEquals("إجماعات المياه", ijmaat.get(5001).getTITLE());
        ijmaat.delete(5001);
        assertNull(ijmaat.get(5001));
        // Clearing the ijmaat must not touch the books table, which is still non-empty afterwards.
        ijmaat.clearData();
        assertTrue(ijmaat.getAll().isEmpty());
        assertFalse(BookRepository.getInstance(context).getAll().isEmpty());
    }

    @Test
    public void openAllRowsComeByBookParentsFirstAndAreClearedOnTheirOwn() throws Exception {
        OpenAllRepository openAll = OpenAllRepository.getInstance(context);
        // Book 1 gives 6 nodes. Parent ids are strings, so the root is seeded as "1".
        List<Parent> tahara = openAll.getAllByBookId(1);
        assertEquals(6, tahara.size());
        List<String> seen = new ArrayList<>(Arrays.asList("1"));
        // Each node's parent must be the book or a node already listed. This holds only if parents
        // come before their children.
        for (Parent node : tahara) {
            assertTrue(seen.contains(node.getParent()));
            seen.add(node.getId());
        }
        // Books 0 and 6 give 4 and 7 nodes, and parent 680 has 18 children.
        assertEquals(4, openAll.getAllByBookId(0).size());
        assertEquals(7, openAll.getAllByBookId(6).size());
        assertEquals(18, openAll.getAllByParentId(680).size());
        Parent node = openAll.get(2);
        node.setTitle("باب الطهارة بالماء");
        openAll.update(node);
        assertEquals("باب الطهارة بالماء", openAll.get(2).getTitle());
        openAll.delete(2);
        assertNull(openAll.get(2));
        openAll.clearData();
        assertTrue(openAll.getAll().isEmpty());
        assertFalse(BookRepository.getInstance(context).getAll().isEmpty());
    }

    @Test
    public void summariesAreReadByParentAndBookId() throws Exception {
        BookSearchRepository summaries = BookSearchRepository.getInstance(context);
        assertEquals(3, summaries.getAllByParentId(1).size());
        // getById returns a list, here two rows for 7002. 7002 counts as a final child and 7001
        // does not.
        assertEquals(2, summaries.getById(7002).size());
        assertTrue(summaries.getIsFinalChild(7002));
        assertFalse(summaries.getIsFinalChild(7001));
        assertEquals("كتابُ الطهارة", summaries.getBook(7001).getTITLE());
        // The summary row for 107002 is changed through update and read back to check that its
        // normalised body was stored.
        ArticleSearchDataBase row = summaries.getBook(107002);
        row.setNormalizedBody("ماء");
        summaries.update(row);
        assertEquals("ماء", summaries.getBook(107002).getNormalizedBody());
    }

    @Test
    public void summariesAreSearchedByAnyAllOrOneWord() throws Exception {
        // the search reads the normalised texts that the first run writes
        TestApp.firstRun();
        BookSearchRepository summaries = BookSearchRepository.getInstance(context);
        // a word whose stored text carries diacritics
        assertEquals(Arrays.asList(107002), ids(summaries.getAllByWords("الطهور", true, false, false)));
        // any: one query a word on the normalised words, results concatenated (7007 matches two)
        assertEquals(Arrays.asList(107005, 107007, 107007), ids(summaries.getAllByWords("الفجر رمضان الصيام", true, false, false)));
        // all: the words as one phrase, the article removed from the first
        assertEquals(Arrays.asList(107007), ids(summaries.getAllByWords(" نهار رمضان ", false, true, false)));
        // The same two words in the other order find nothing, so the all mode matches them in the
        // given order.
        assertTrue(summaries.getAllByWords("رمضان نهار", false, true, false).isEmpty());
        // one: the first word only
        assertEquals(Arrays.asList(107003), ids(summaries.getAllByWords("الوضوء رمضان", false, false, true)));
    }

    @Test
    public void theOtherHelperReadsBookArticles() throws Exception {
        BookSearchNRepository articles = BookSearchNRepository.getInstance(context);
        // All 31 article rows are readable through the second helper, and row 100003 belongs to
        // book 3.
        assertEquals(31, articles.getAll().size());
        assertEquals(3, articles.getById(100003).getBOOKID());
    }

    @Test
    public void theBooksHelperClearsItsOwnTable() throws Exception {
        // The helper is built directly rather than through a repository, so it is closed at the
        // end.
        BooksDataBaseHelper helper = new BooksDataBaseHelper(context);
        Dao<ArticleSearchDataBase, Integer> rows = helper.getDao(ArticleSearchDataBase.class);
        ArticleSearchDataBase row = new ArticleSearchDataBase();
        row.setID(1);
        // With a row in place, a count of zero after clearAll shows the table really was emptied.
        rows.createOrUpdate(row);
        helper.clearAll();
        assertEquals(0, rows.countOf());
        helper.close();
    }

    /**
     * Keeps result order and duplicates, which the any-mode assertion depends on (107007 appears
     * twice).
     */
    private static List<Integer> ids(List<ArticleSearchDataBase> rows) {
        List<Integer> ids = new ArrayList<>();
        for (ArticleSearchDataBase row : rows)
            ids.add(row.getID());
        return ids;
    }
}
