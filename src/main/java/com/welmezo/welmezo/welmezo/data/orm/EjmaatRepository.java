/*
 * Keeps one shared instance that stores and reads EjmaatDataBase rows through the Ejmaat DAO of a
 * DataBaseHelper: single and batch inserts, update, delete, lookups by id, BOOKID or PARENT, and
 * clearing the table. getInstance builds the helper once from the first Context it gets, and later
 * Contexts are ignored. Each method locks DataBaseHelper.class, the same monitor the book
 * repositories use, so work through them is serialized.
 */
package com.welmezo.welmezo.welmezo.data.orm;

import android.content.Context;

import com.welmezo.welmezo.welmezo.data.model.EjmaatDataBase;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

public class EjmaatRepository {
    private static final String TAG = EjmaatRepository.class.getSimpleName();

    /**
     * Created on the first getInstance call and never reset here.
     */
    private static EjmaatRepository instance = null;

    private DataBaseHelper databaseHelper = null;

    private EjmaatRepository(Context context) {
        // open the db when needed
        databaseHelper = new DataBaseHelper(context);

    }

    public static EjmaatRepository getInstance(Context context) {
        if (instance == null) {
            instance = new EjmaatRepository(context);
        }

        return instance;
    }

    /**
     * An existing id is looked up first and left as stored, not overwritten.
     */
    public void create(final EjmaatDataBase child) throws java.sql.SQLException, Exception {
        synchronized (DataBaseHelper.class) {
            databaseHelper.getEjmaatDao().createIfNotExists(child);
        }
    }

    /**
     * A null collection does nothing. Otherwise every element is upserted inside one
     * callBatchTasks batch, so new ids are inserted and existing ones updated.
     */
    public void create(final Collection<EjmaatDataBase> childList) throws java.sql.SQLException, Exception {
        synchronized (DataBaseHelper.class) {
            if (null != childList) {
                databaseHelper.getEjmaatDao().callBatchTasks(new Callable<Void>() {

                    public Void call() throws Exception {
                        for (EjmaatDataBase child : childList) {
                            databaseHelper.getEjmaatDao().createOrUpdate(child);
                        }
                        return null;
                    }
                });
            }
        }
    }

    public void update(final EjmaatDataBase child) throws Exception {
        synchronized (DataBaseHelper.class) {
            databaseHelper.getEjmaatDao().update(child);
        }
    }

    /**
     * Deleting an absent id removes nothing.
     */
    public void delete(int id) throws java.sql.SQLException {
        synchronized (DataBaseHelper.class) {
            databaseHelper.getEjmaatDao().deleteById(id);
        }
    }

    /**
     * Returns null when no row has this id.
     */
    public EjmaatDataBase get(int id) throws SQLException {
        synchronized (DataBaseHelper.class) {
            return databaseHelper.getEjmaatDao().queryForId(id);
        }
    }

    /**
     * True if any row with this BOOKID has a non-empty, non-null BODY. Bodies null and "" give
     * false, and one body "x" makes it true. No matching rows gives false.
     */
    public boolean getByBookId(int isFinal_ID) throws SQLException {
        synchronized (DataBaseHelper.class) {
            List<EjmaatDataBase> articleDataBaseList = databaseHelper.getEjmaatDao().queryBuilder().where().eq("BOOKID", isFinal_ID).query();
            boolean isFinalChild = false;
            for (int i = 0; i < articleDataBaseList.size(); i++) {
                if (articleDataBaseList.get(i).getBODY() != null && !articleDataBaseList.get(i).getBODY().isEmpty())
                    isFinalChild = true;
            }
            return isFinalChild;
        }
    }

    public List<EjmaatDataBase> getAll() throws SQLException {
        synchronized (DataBaseHelper.class) {
            return databaseHelper.getEjmaatDao().queryForAll();
        }
    }

    /**
     * "PARENT" must be the column name mapped on EjmaatDataBase.
     */
    public List<EjmaatDataBase> getAllByParentId(int parentId) throws SQLException {
        synchronized (DataBaseHelper.class) {
            return databaseHelper.getEjmaatDao().queryBuilder().where().eq("PARENT", parentId).query();

        }
    }

    /**
     * clearEjmaatTable swallows its SQLException, so the caller cannot tell whether the clear
     * succeeded.
     */
    public void clearData() {
        synchronized (DataBaseHelper.class) {
            databaseHelper.clearEjmaatTable();

        }

    }
}
