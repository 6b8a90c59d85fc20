package com.quavatra.dailyplan.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The local tables' access: query builders, all rows, and save-or-update by a where map.
 */
public class CommDao {

    private static DatabaseHelper helper;

    /** Called once at start with the application context. */
    public static void init(Context context) {
        helper = new DatabaseHelper(context);
    }

    @SuppressWarnings("unchecked")
    private static <T> Dao<T, Integer> dao(Class<T> type) throws SQLException {
        return (Dao<T, Integer>) helper.getDao(type);
    }

    public static <T> QueryBuilder<T, Integer> getQueryBuilder(Class<T> type) {
        try {
            return dao(type).queryBuilder();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Every row of the table; empty when it can't be read. */
    public static <T> List<T> queryAll(Class<T> type) {
        try {
            return dao(type).queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Updates the row whose columns equal the where map's values, or inserts the model when no row
     * does.
     */
    @SuppressWarnings("unchecked")
    public static <T extends BaseOrmModel> void saveOrUpdate(T model, Map<String, Object> where) {
        try {
            Dao<T, Integer> dao = (Dao<T, Integer>) dao(model.getClass());
            List<T> rows = dao.queryForFieldValuesArgs(where);
            if (rows.isEmpty()) {
                dao.create(model);
            } else {
                model.id = rows.get(0).id;
                dao.update(model);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
