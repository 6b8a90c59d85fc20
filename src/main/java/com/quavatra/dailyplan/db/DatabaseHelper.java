/*
 * Opens the local SQLite file through OrmLite and, when the file is first created, makes the three
 * tables for plans, their history entries and notes. A failure to create any table is rethrown
 * unchecked, so setup stops instead of running without that table.
 */
package com.quavatra.dailyplan.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.quavatra.dailyplan.model.SchemPlanModel;
import com.quavatra.dailyplan.model.SchemeHisModel;
import com.quavatra.dailyplan.note.DiaryNoteModel;

import java.sql.SQLException;

/**
 * The app's SQLite database: creates the tables of the plans, their history and the notes.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    public DatabaseHelper(Context context) {
        // Version 1; SQLiteOpenHelper calls onUpgrade when this number is raised above the stored
        // one.
        super(context, "dailyplan.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, SchemPlanModel.class);
            TableUtils.createTable(connectionSource, SchemeHisModel.class);
            TableUtils.createTable(connectionSource, DiaryNoteModel.class);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }
}
