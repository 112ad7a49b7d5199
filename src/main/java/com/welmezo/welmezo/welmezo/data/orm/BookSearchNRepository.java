/*
 * Read-only shared access to ArticleDataBase rows through a DataBaseNHelper. getAll returns rows
 * whose BODY is not null, and getById returns one row by primary key. Both lock
 * DataBaseHelper.class, the monitor shared with the other repositories, even though the helper
 * here is a different class.
 */
package com.welmezo.welmezo.welmezo.data.orm;

import android.content.Context;

import com.welmezo.welmezo.welmezo.data.model.ArticleDataBase;

import java.sql.SQLException;
import java.util.List;

public class BookSearchNRepository {
    private static final String TAG = BookSearchNRepository.class.getSimpleName();

    private static BookSearchNRepository instance = null;

    private DataBaseNHelper databaseHelper = null;

    private BookSearchNRepository(Context context) {
        // open the db when needed

        databaseHelper = new DataBaseNHelper(context);
    }

    public static BookSearchNRepository getInstance(Context context) {
        if (instance == null) {
            instance = new BookSearchNRepository(context);
        }

        return instance;
    }

    /**
     * isNotNull keeps rows whose BODY is an empty string, while the getByBookId methods elsewhere
     * treat an empty body as absent.
     */
    public List<ArticleDataBase> getAll() throws SQLException {
        synchronized (DataBaseHelper.class) {
            List<ArticleDataBase> articleDataBase = databaseHelper.getBookDao().queryBuilder()
                    .where()
                    .isNotNull("BODY")
                    .query();
            return articleDataBase;
        }
    }

    /**
     * queryForId returns null when no row has this id.
     */
    public ArticleDataBase getById(int id) throws SQLException {
        synchronized (DataBaseHelper.class) {
            ArticleDataBase articleDataBase = databaseHelper.getBookDao().queryForId(id);
            return articleDataBase;
        }
    }

}
