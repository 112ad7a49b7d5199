/*
 * Keeps one shared repository that reads and writes Parent records through the DAO returned by the
 * DataBaseHelper's getOpenAllDao. Each data method locks on the DataBaseHelper class object, so
 * DAO calls from different threads run one at a time, together with any other code that locks the
 * same class. The first Context passed to getInstance builds the helper, and later calls reuse
 * that instance.
 */
package com.welmezo.welmezo.welmezo.data.orm;

import android.content.Context;

import com.welmezo.welmezo.welmezo.data.model.Parent;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

public class OpenAllRepository {

    private static final String TAG = OpenAllRepository.class.getSimpleName();
    private DataBaseHelper databaseHelper = null;

    private static OpenAllRepository instance = null;

    private OpenAllRepository(Context context) {
        databaseHelper = new DataBaseHelper(context);
    }

    public static OpenAllRepository getInstance(Context context) {
        // The instance is built lazily from the first Context given; any Context passed on later
        // calls is ignored.
        if (instance == null) instance = new OpenAllRepository(context);
        return instance;
    }

    public void create(Parent child) {
        synchronized (DataBaseHelper.class) {
            try {
                // This inserts only when no row with the same id exists; a SQLException is printed
                // and swallowed, so the caller is never told of a failure.
                databaseHelper.getOpenAllDao().createIfNotExists(child);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * A null collection does nothing, and an empty one runs an empty batch.
     */
    public void create(final Collection<Parent> childList) throws SQLException,Exception{
        synchronized (DataBaseHelper.class) {
            if (childList != null) {
                // All the writes go through one callBatchTasks call; an exception thrown for one
                // item stops the loop and propagates to the caller.
                databaseHelper.getOpenAllDao().callBatchTasks(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        for (Parent child : childList) {
                            // createOrUpdate updates rows whose id already exists and inserts the
                            // rest.
                            databaseHelper.getOpenAllDao().createOrUpdate(child);
                        }
                        return null;
                    }
                });
            }
        }
    }


    public void update(Parent child) throws Exception {
        synchronized (DataBaseHelper.class) {
            databaseHelper.getOpenAllDao().update(child);;
        }
    }


    public void delete(int id) throws SQLException {
        synchronized (DataBaseHelper.class) {
            databaseHelper.getOpenAllDao().deleteById(id);
        }
    }
    public Parent get(int id) throws SQLException {
        synchronized (DataBaseHelper.class) {
            return databaseHelper.getOpenAllDao().queryForId(id);
        }
    }

    public List<Parent> getAll() throws SQLException {
        synchronized (DataBaseHelper.class) {
            return databaseHelper.getOpenAllDao().queryForAll();
        }
    }

    public List<Parent> getAllByParentId(int parentId) throws SQLException {
        synchronized (DataBaseHelper.class) {
            // Matches rows whose PARENT column equals parentId; with no matches, the result is an
            // empty list.
            return databaseHelper.getOpenAllDao().queryBuilder().where().eq("PARENT", parentId).query();
        }
    }

    public List<Parent> getAllByBookId(int bookId) throws SQLException {
        synchronized (DataBaseHelper.class) {
            // Same as getAllByParentId, but filters on the BOOKID column.
            return databaseHelper.getOpenAllDao().queryBuilder().where().eq("BOOKID", bookId).query();
        }
    }



    public void clearData(){

        synchronized (DataBaseHelper.class) {
            // Held under the same lock, so clearing cannot interleave with the other repository
            // calls.
            databaseHelper.clearParentTable();
        }
    }
}
