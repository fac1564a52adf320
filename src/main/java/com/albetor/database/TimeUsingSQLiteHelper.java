/*
 * Creates and versions the SQLite file behind TimeUsingDataSource, building its single table from
 * UtilsDatabase.CREATE_DATABASE.
 */
package com.albetor.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.albetor.database.UtilsDatabase.TimeUsingApp;

/**
 * Class Helper Database Create
 */
public class TimeUsingSQLiteHelper extends SQLiteOpenHelper {

    // Fields
    public static final String DATABASE_NAME = "timeusingapp.db";
    public static final int DATABASE_VERSION = 1;

    public TimeUsingSQLiteHelper(Context context ) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Create table timeusingapp
        db.execSQL(UtilsDatabase.CREATE_DATABASE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs when DATABASE_VERSION is raised above the file's stored version; dropping the table
        // discards every saved row before onCreate rebuilds it empty.
        db.execSQL("DROP TABLE IF EXISTS " + TimeUsingApp.TABLE_NAME);
        onCreate(db);
    }
}
