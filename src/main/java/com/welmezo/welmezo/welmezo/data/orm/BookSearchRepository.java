/*
 * Search access to ArticleSearchDataBase rows through a DataBaseHelper that is created once by
 * getInstance. getAllByWords trims the query, passes it through ArabicNormalizer, trims it again
 * and matches it with LIKE against the normalizedBody column, in one of several modes chosen by
 * flags. Most methods lock DataBaseHelper.class, shared with the other repositories, but getBook
 * and update run without that lock.
 */
package com.welmezo.welmezo.welmezo.data.orm;

import android.content.Context;

import com.welmezo.welmezo.welmezo.data.model.ArticleSearchDataBase;
import com.welmezo.welmezo.welmezo.utils.ArabicNormalizer;
import com.j256.ormlite.stmt.SelectArg;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class BookSearchRepository {
    private static final String TAG = BookSearchRepository.class.getSimpleName();

    private static BookSearchRepository instance = null;

    private DataBaseHelper databaseHelper = null;

    private BookSearchRepository(Context context) {
        // open the db when needed

        databaseHelper = new DataBaseHelper(context);
    }

    public static BookSearchRepository getInstance(Context context) {
        if (instance == null) {
            instance = new BookSearchRepository(context);
        }

        return instance;
    }

    /**
     * Rows with an empty-string BODY are still returned, since only null is excluded.
     */
    public List<ArticleSearchDataBase> getAll() throws SQLException {
        synchronized (DataBaseHelper.class) {
            List<ArticleSearchDataBase> articleSearchDataBase = databaseHelper.getArticleSearchDao().queryBuilder()
                    .where()
                    .isNotNull("BODY")
                    .query();
            return articleSearchDataBase;
        }
    }

    /**
     * Runs outside the shared lock and returns null when no row has this id.
     */
    public ArticleSearchDataBase getBook(int id) throws SQLException {
        return databaseHelper.getArticleSearchDao().queryForId(id);
    }


    /**
     * text must not be null. The flags are checked in the order any, all, one, and the first true
     * one wins. With all three false the method behaves like all. For normalized text "x y", any
     * queries "%x%" and "%y%" and appends both results, all queries "%x y%", and one queries only
     * "%x%".
     */
    public List<ArticleSearchDataBase> getAllByWords(String text, boolean any, boolean all, boolean one) throws SQLException {
        List<ArticleSearchDataBase> fin = new ArrayList<>();
        synchronized (DataBaseHelper.class) {
            // The second trim strips spaces at the edges of the normalizer's output. Otherwise a
            // leading space would make split yield an empty first piece, and in one mode that
            // piece alone becomes "%%".
            text = text.trim();
            ArabicNormalizer normalizer = new ArabicNormalizer(text);
            normalizer.normalize();
            text = normalizer.getOutput();
            text = text.trim();
            // search terms are passed as bound arguments, not inlined into the SQL
            if (any) {
                if (text.contains(" ")) {
                    // Two spaces in a row produce an empty piece. Its pattern "%%" matches every
                    // row with a non-null normalized body.
                    String txt[] = text.split(" ");
                    fin = new ArrayList<>();
                    for (int i = 0; i < txt.length; i++) {
                        List<ArticleSearchDataBase> articleSearchDataBases = databaseHelper.getArticleSearchDao().queryBuilder()
                                .where().like("normalizedBody", new SelectArg("%" + txt[i] + "%"))
                                .query();
                        // Results are appended per piece with no de-duplication, so a row
                        // containing two of the words appears twice.
                        if (articleSearchDataBases != null && articleSearchDataBases.size() > 0)
                            addToFinalList(articleSearchDataBases, fin);
                    }
                } else {

                    fin = databaseHelper.getArticleSearchDao().queryBuilder()
                            .where()
                            .like("normalizedBody", new SelectArg("%" + text + "%"))
                            .query();
                }
            } else if (all) {
                // The whole phrase is one substring, so the words must appear next to each other
                // and in this order.
                fin = databaseHelper.getArticleSearchDao().queryBuilder()
                        .where().like("normalizedBody", new SelectArg("%" + text + "%"))
                        .query();
            } else if (one) {
                List<ArticleSearchDataBase> articleSearchDataBases = null;
                // Only the first piece is searched; the later words are ignored.
                if (text.contains(" ")) {
                    String txt[] = text.split(" ");
                    articleSearchDataBases = databaseHelper.getArticleSearchDao().queryBuilder()
                            .where().like("normalizedBody", new SelectArg("%" + txt[0] + "%"))
                            .query();
                } else {
                    articleSearchDataBases = databaseHelper.getArticleSearchDao().queryBuilder()
                            .where()
                            .like("normalizedBody", new SelectArg("%" + text + "%"))
                            .query();
                }
                fin = articleSearchDataBases;
            } else {
                fin = databaseHelper.getArticleSearchDao().queryBuilder()
                        .where()
                        .like("normalizedBody", new SelectArg("%" + text + "%"))
                        .query();
            }

            // Returns either the DAO's list or the list built up in any mode; a query with no
            // matches gives an empty list.
            return fin;
        }
    }

    /**
     * Not synchronized; ORMLite updates the row matched by the object's id.
     */
    public void update(final ArticleSearchDataBase article) throws SQLException {
        databaseHelper.getArticleSearchDao().update(article);
    }

    public List<ArticleSearchDataBase> getAllByParentId(int parentId) throws SQLException {
        synchronized (DataBaseHelper.class) {
            return databaseHelper.getArticleSearchDao().queryBuilder().where().eq("PARENT", parentId).query();

        }
    }

    /**
     * Filters on the BOOKID column rather than the primary key, so the result can hold several
     * rows or none.
     */
    public List<ArticleSearchDataBase> getById(int id) throws SQLException {
        synchronized (DataBaseHelper.class) {
            return databaseHelper.getArticleSearchDao().queryBuilder().where().eq("BOOKID", id).query();
        }
    }

    /**
     * Appends in source order and keeps duplicates already in finalList.
     */
    private void addToFinalList(List<ArticleSearchDataBase> articleSearchDataBases, List<ArticleSearchDataBase> finalList) {
        for (int i = 0; i < articleSearchDataBases.size(); i++) {
            finalList.add(articleSearchDataBases.get(i));
        }
    }

    /**
     * Same rule as BookRepository.getByBookId, applied to the search table: true only if some row
     * with this BOOKID has a non-null, non-empty BODY.
     */
    public boolean getIsFinalChild(int id) throws SQLException {
        synchronized (DataBaseHelper.class) {
            List<ArticleSearchDataBase> list = databaseHelper.getArticleSearchDao().queryBuilder().where().eq("BOOKID", id).query();
            boolean isFinalChild = false;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getBODY() != null && !list.get(i).getBODY().isEmpty())
                    isFinalChild = true;
            }
            return isFinalChild;
        }
    }

}
