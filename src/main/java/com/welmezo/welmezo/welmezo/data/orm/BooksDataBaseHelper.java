package com.welmezo.welmezo.welmezo.data.orm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.welmezo.welmezo.welmezo.data.model.ArticleSearchDataBase;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * OrmLite open helper for BOOKSDB.db at version 1. Its only cached DAO is for
 * ArticleSearchDataBase.
 */
public class BooksDataBaseHelper extends OrmLiteSqliteOpenHelper {
    private static final String TAG = BooksDataBaseHelper.class.getSimpleName();
    // name of the database file
    private static final String DATABASE_NAME = "BOOKSDB.db";
    // any time you make changes to the database you may have to increment the database version
    private static final int DATABASE_VERSION = 1;

    private static String DB_PATH = "/data/data/com.welmezo.welmezo.welmezo/databases/";

    private static String DB_NAME = "BOOKSDB.db";
    // context and cached DAO object
    private Context myContext;
    private Dao<ArticleSearchDataBase, Integer> articleDao = null;

    public BooksDataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        myContext = context;
    }

    /**
     * This is called when the database is first created. Usually you should call createTable statements here to create
     * the tables that will store your data.
     */
    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        // A creation error is rethrown, so the database is not marked created without the table.
        try {

            TableUtils.createTable(connectionSource, ArticleSearchDataBase.class);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Opens DB_PATH + DB_NAME read-only. A missing or unreadable file surfaces as Android's
     * runtime SQLiteException, not as the declared SQLException.
     */
    public void openDataBase() throws SQLException {
        String myPath = DB_PATH + DB_NAME;
        SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY).close();
    }

    /**
     * This is called when your application is upgraded and it has a higher version number.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // ignoreErrors is true, so a missing table does not abort the upgrade. Any rows in the
            // dropped table are lost.
            TableUtils.dropTable(connectionSource, ArticleSearchDataBase.class, true);
            onCreate(db, connectionSource);
        } catch (SQLException e) {
            // we catch the exception and rethrow it
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the Database Access Object (DAO) for the ArticleSearchDataBase class. It will create it or just give the cached
     * value.
     */
    Dao<ArticleSearchDataBase, Integer> getBookDao() throws SQLException {
        // Created on first use and cached until close.
        if (articleDao == null) {
            articleDao = getDao(ArticleSearchDataBase.class);
        }
        return articleDao;
    }

    /** * Close the database connections and clear any cached DAOs. */
    @Override
    public void close() {
        super.close();
        // Reset so the next getBookDao after reopening fetches a fresh DAO.
        articleDao = null;
    }

    /**
     * Errors are swallowed, so clearAll cannot report a failure.
     */
    void clearBooksTable() {
        try {
            TableUtils.clearTable(connectionSource, ArticleSearchDataBase.class);
        } catch (SQLException e) {
        }
    }

    public void clearAll() {
        clearBooksTable();
    }
}
