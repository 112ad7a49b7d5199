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
 * Open helper for FEKHDB.db at version 1. It owns four tables: ArticleDataBase, EjmaatDataBase,
 * ArticleSearchDataBase and Parent. Several repositories each build their own instance and
 * coordinate through the DataBaseHelper class lock.
 */
public class DataBaseHelper extends OrmLiteSqliteOpenHelper {
    private static final String TAG = DataBaseHelper.class.getSimpleName();
    // name of the database file
    private static final String DATABASE_NAME = "FEKHDB.db";
    // any time you make changes to the database you may have to increment the database version
    private static final int DATABASE_VERSION = 1;

    private static String DB_PATH = "/data/data/com.welmezo.welmezo.welmezo/databases/";

    private static String DB_NAME = "FEKHDB.db";
    // context and cached DAO objects
    private Context myContext;
    private Dao<ArticleDataBase, Integer> articleDao = null;
    private Dao<EjmaatDataBase, Integer> ejmaatDao = null;
    private Dao<ArticleSearchDataBase, Integer> articleSearchDao = null;
    private Dao<Parent, Integer> openAllDao = null;

    public DataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        myContext = context;
    }

    /**
     * This is called when the database is first created. Usually you should call createTable statements here to create
     * the tables that will store your data.
     */
    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        // All four tables are created inside one try. If one fails, the error is rethrown, so the
        // database is not marked created without its tables.
        try {

            TableUtils.createTable(connectionSource, ArticleDataBase.class);
            TableUtils.createTable(connectionSource, EjmaatDataBase.class);
            TableUtils.createTable(connectionSource, ArticleSearchDataBase.class);
            TableUtils.createTable(connectionSource, Parent.class);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Opens the file read-only. A missing file surfaces as Android's runtime SQLiteException.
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
        // An upgrade drops all four tables before onCreate rebuilds them, so every stored row is
        // lost. A failure is rethrown as RuntimeException, and the remaining drops and the
        // recreate are skipped.
        try {
            TableUtils.dropTable(connectionSource, ArticleDataBase.class, true);
            TableUtils.dropTable(connectionSource, EjmaatDataBase.class, true);
            TableUtils.dropTable(connectionSource, ArticleSearchDataBase.class, true);
            TableUtils.dropTable(connectionSource, Parent.class, true);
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
        // Each DAO getter creates its DAO on first use and caches it until close.
        if (articleDao == null) {
            articleDao = getDao(ArticleDataBase.class);
        }
        return articleDao;
    }

    Dao<Parent, Integer> getOpenAllDao() throws SQLException {
        if (openAllDao == null) {
            openAllDao = getDao(Parent.class);
        }
        return openAllDao;
    }

    Dao<ArticleSearchDataBase, Integer> getArticleSearchDao() throws SQLException {
        if (articleSearchDao == null) {
            articleSearchDao = getDao(ArticleSearchDataBase.class);
        }
        return articleSearchDao;
    }

    Dao<EjmaatDataBase, Integer> getEjmaatDao() throws SQLException {
        if (ejmaatDao == null) {
            ejmaatDao = getDao(EjmaatDataBase.class);
        }
        return ejmaatDao;
    }

    /**
     * * Close the database connections and clear any cached DAOs.
     */
    @Override
    public void close() {
        // The parent closes first. The caches are then reset so each getter calls getDao again
        // after reopening.
        super.close();
        articleDao = null;
        ejmaatDao = null;
        articleSearchDao = null;
        openAllDao = null;
    }

    /**
     * Each clear method swallows its own error.
     */
    void clearBooksTable() {
        try {
            TableUtils.clearTable(connectionSource, ArticleDataBase.class);
        } catch (SQLException e) {
        }
    }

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
     * Clears all four tables in this order. Because each clear swallows its own error, one failure
     * does not stop the others.
     */
    public void clearAll() {
        clearBooksTable();
        clearArticleSearchTable();
        clearEjmaatTable();
        clearParentTable();
    }
}
