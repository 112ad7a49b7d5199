/*
 * Keeps one shared instance that reads and writes ArticleDataBase rows through the DAO of a
 * DataBaseHelper: single and batch inserts, update, delete, lookups by id, PARENT or BOOKID, and
 * clearing the table. Callers must go through getInstance, which builds the helper once from the
 * first Context it gets. Every method holds the monitor of DataBaseHelper.class. EjmaatRepository
 * and BookSearchRepository lock the same monitor, so their calls that hold it run one at a time
 * across all three.
 */
package com.welmezo.welmezo.welmezo.data.orm;

import android.content.Context;

import com.welmezo.welmezo.welmezo.data.model.ArticleDataBase;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

public class BookRepository {
    private static final String TAG = BookRepository.class.getSimpleName();

    /**
     * Created by the first getInstance call and reused after that; it is never reset to null here.
     */
    private static BookRepository instance = null;

    private DataBaseHelper databaseHelper = null;

    private BookRepository(Context context) {
        // open the db when needed

        databaseHelper = new DataBaseHelper(context);
    }

    /**
     * A Context passed after the first call is ignored, because the instance and its helper
     * already exist.
     */
    public static BookRepository getInstance(Context context) {
        if (instance == null) {
            instance = new BookRepository(context);
        }

        return instance;
    }

    /**
     * ORMLite's createIfNotExists first looks the row up by id, so a row whose id is already
     * stored is left unchanged rather than overwritten.
     */
    public void create(final ArticleDataBase child)
            throws java.sql.SQLException, Exception {
        synchronized (DataBaseHelper.class) {
            databaseHelper.getBookDao().createIfNotExists(child);
        }
    }

    /**
     * A null collection does nothing. callBatchTasks runs the whole loop as one batch, and
     * createOrUpdate inserts new ids and updates existing ones, unlike the single-row create
     * above.
     */
    public void create(final Collection<ArticleDataBase> childList)
            throws java.sql.SQLException, Exception {

        synchronized (DataBaseHelper.class) {
            if (null != childList) {
                databaseHelper.getBookDao().callBatchTasks(new Callable<Void>() {

                    public Void call() throws Exception {
                        for (ArticleDataBase child : childList) {
                            databaseHelper.getBookDao().createOrUpdate(child);
                        }

                        return null;
                    }
                });
            }
        }
    }

    public void update(final ArticleDataBase child) throws Exception {
        synchronized (DataBaseHelper.class) {
            databaseHelper.getBookDao().update(child);
        }
    }

    /**
     * Deleting an id that has no row removes nothing and raises no error.
     */
    public void delete(int id) throws java.sql.SQLException {
        synchronized (DataBaseHelper.class) {
            databaseHelper.getBookDao().deleteById(id);
        }
    }

    public ArticleDataBase get(int id) throws SQLException {
        synchronized (DataBaseHelper.class) {
            return databaseHelper.getBookDao().queryForId(id);
        }
    }

    public List<ArticleDataBase> getAll() throws SQLException {
        synchronized (DataBaseHelper.class) {
            return databaseHelper.getBookDao().queryForAll();
        }
    }


    /**
     * "PARENT" must match the column name mapped on ArticleDataBase, or the query fails with
     * SQLException.
     */
    public List<ArticleDataBase> getAllByParentId(int parentId) throws SQLException {
        synchronized (DataBaseHelper.class) {
            return databaseHelper.getBookDao().queryBuilder().where().eq("PARENT", parentId).query();

        }
    }

    /**
     * Returns true if at least one row with this BOOKID has a BODY that is neither null nor empty.
     * For example, bodies null and "" give false, and adding one row with body "x" gives true. No
     * matching rows also gives false, so the boxed result is never null.
     */
    public Boolean getByBookId(int bookId) throws SQLException {
        synchronized (DataBaseHelper.class) {
            List<ArticleDataBase> articleDataBaseList = databaseHelper.getBookDao().queryBuilder().where().eq("BOOKID", bookId).query();
            boolean isFinalChild = false;
            for (int i = 0; i < articleDataBaseList.size(); i++) {
                if (articleDataBaseList.get(i).getBODY() != null && !articleDataBaseList.get(i).getBODY().isEmpty())
                    isFinalChild = true;
            }
            return isFinalChild;
        }
    }


    /**
     * clearBooksTable catches and drops its SQLException, so a failed clear is not reported to the
     * caller.
     */
    public void clearData() {
        synchronized (DataBaseHelper.class) {
            databaseHelper.clearBooksTable();

        }
    }
}
