package com.welmezo.welmezo.welmezo.data.orm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.welmezo.welmezo.welmezo.data.model.ArticleDataBase;
import com.welmezo.welmezo.welmezo.data.model.ArticleSearchDataBase;
import com.welmezo.welmezo.welmezo.data.model.EjmaatDataBase;
import com.welmezo.welmezo.welmezo.data.model.Parent;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * The file this helper opens comes from DATABASE_NAME, which is FEKHDB.db, the same name
 * DataBaseHelper uses. DB_NAME, BOOKSN.db, is read only by openDataBase.
 */
public class DataBaseNHelper extends OrmLiteSqliteOpenHelper {

    private static final String TAG = DataBaseNHelper.class.getSimpleName();
    // name of the database file
    private static final String DATABASE_NAME = "FEKHDB.db";
    // any time you make changes to the database you may have to increment the database version
    private static final int DATABASE_VERSION = 1;

    private static String DB_PATH = "/data/data/com.welmezo.welmezo.welmezo/databases/";

    /**
     * Used only to build the path in openDataBase.
     */
    private static String DB_NAME = "BOOKSN.db";
    // context and cached DAO object
    private Context myContext;
    private Dao<ArticleDataBase, Integer> articleDao = null;


    public DataBaseNHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        myContext = context;
    }

    /**
     * This is called when the database is first created. Usually you should call createTable statements here to create
     * the tables that will store your data.
     */
    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        try {

            // Creates only the ArticleDataBase table. onCreate runs only when the file does not
            // exist yet.
            TableUtils.createTable(connectionSource, ArticleDataBase.class);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Opens DB_PATH + DB_NAME read-only. A missing file surfaces as Android's runtime
     * SQLiteException.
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
            // An upgrade drops the ArticleDataBase table and loses its rows. ignoreErrors is true,
            // so a missing table is tolerated.
            TableUtils.dropTable(connectionSource, ArticleDataBase.class, true);
            onCreate(db, connectionSource);
        } catch (SQLException e) {
            // we catch the exception and rethrow it
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the Database Access Object (DAO) for the ArticleDataBase class. It will create it or just give the cached
     * value.
     */
    Dao<ArticleDataBase, Integer> getBookDao() throws SQLException {
        // Created on first use and cached until close.
        if (articleDao == null) {
            articleDao = getDao(ArticleDataBase.class);
        }
        return articleDao;
    }


    /**
     * * Close the database connections and clear any cached DAOs.
     */
    @Override
    public void close() {
        super.close();
        articleDao = null;
    }

    void clearBooksTable() {
        try {
            TableUtils.clearTable(connectionSource, ArticleDataBase.class);
        } catch (SQLException e) {
        }
    }

    /**
     * Clears a table this helper never creates. An error, including one for a missing table, is
     * swallowed.
     */
    void clearParentTable() {
        try {
            TableUtils.clearTable(connectionSource, Parent.class);
        } catch (SQLException e) {
        }
    }

    void clearEjmaatTable() {
        try {
            TableUtils.clearTable(connectionSource, EjmaatDataBase.class);
        } catch (SQLException e) {
        }
    }

    void clearArticleSearchTable() {
        try {
            TableUtils.clearTable(connectionSource, ArticleSearchDataBase.class);
        } catch (SQLException e) {
        }
    }

    /**
     * Clears only the ArticleDataBase table; the other clear methods are not called here.
     */
    public void clearAll() {
        clearBooksTable();
    }
}
