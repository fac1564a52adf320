/*
 * Wraps one SQLite table of per-app rows, each holding a display name, a package name, a usage
 * text and a time-setting text. The constructor builds the helper and opens a writable database at
 * once, so every method works right after construction; after close, open must run again before
 * further use. Lookups and updates match rows by package name and bind values as ? arguments.
 * getAllApps walks every row, re-reads each one's usage text by package, and turns the rows it
 * keeps into AppItems through cursorToModel.
 */
package com.albetor.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.albetor.database.UtilsDatabase.TimeUsingApp;
import com.albetor.time.usingapp.BaseActivity;
import com.albetor.utils.AppItem;
import com.albetor.utils.LogUtils;

import java.util.ArrayList;

/**
 * Class : DataSource - All Controller data table
 */
public class TimeUsingDataSource {

    // Fields
    private Context context;
    private SQLiteDatabase sqLiteDatabase;
    private SQLiteOpenHelper sqLiteOpenHelper;


    public TimeUsingDataSource(Context context) {
        this.context = context;
        sqLiteOpenHelper = new TimeUsingSQLiteHelper(this.context);
        // Opening here spares callers an open call before their first query; a failure to open
        // surfaces as SQLiteException from this constructor.
        open();
    }

    // Open connect SQLite
    public void open() throws SQLiteException {
        // On a new database file this runs the helper's onCreate, which builds the table first.
        sqLiteDatabase = sqLiteOpenHelper.getWritableDatabase();
    }

    // Close connect SQLite
    public void close() {
        // Closing the helper also closes the database held in sqLiteDatabase, so later queries
        // need open first.
        sqLiteOpenHelper.close();
    }

    /**
     * For Table TimeUsingApp ................................................
     */
    public void addNewItem(String name, String name_package, String times_using, String times_setting) {
        // No check for an existing row is made, so adding the same package twice gives two rows;
        // checkisEmmty can be used first. Every column is NOT NULL, so a null argument makes
        // insert return -1 and add nothing.
        ContentValues contents = new ContentValues();
        contents.put(TimeUsingApp.COLUMN_NAME, name);
        contents.put(TimeUsingApp.COLUMN_NAME_PACKAGE, name_package);
        contents.put(TimeUsingApp.COLUMN_TIMES_USING, times_using);
        contents.put(TimeUsingApp.COLUMN_TIMES_SETTING, times_setting);
        sqLiteDatabase.insert(TimeUsingApp.TABLE_NAME, null, contents);
    }

    public void deleteItemAppName(String app_name) {
        // Removes every row with this name, not just the first; the log line runs whether or not
        // anything matched.
        sqLiteDatabase.delete(TimeUsingApp.TABLE_NAME, TimeUsingApp.COLUMN_NAME + " = ?",
                new String[]{String.valueOf(app_name)});
        LogUtils.logInfo("Alex Error Delete Success");
    }

    public void deleteItemAppPackageName(String app_package_name) {
        // String.valueOf turns a null argument into the text null, so a null package matches only
        // rows storing that text.
        sqLiteDatabase.delete(TimeUsingApp.TABLE_NAME, TimeUsingApp.COLUMN_NAME_PACKAGE + " = ?",
                new String[]{String.valueOf(app_package_name)});
    }

    public void deleteAll() {
        // Empties the table but keeps it; because id is AUTOINCREMENT, new ids continue after the
        // highest one ever used.
        String deleteAll = "DELETE FROM " + TimeUsingApp.TABLE_NAME + ";";
        sqLiteDatabase.execSQL(deleteAll);
    }

    /**
     * Returns the number of rows holding this package: 0 means absent, and more than 1 means
     * duplicates from repeated addNewItem calls.
     */
    public int checkisEmmty(String package_name){
        String checkisEmmty = "SELECT " +
                TimeUsingApp.COLUMN_NAME_PACKAGE + " FROM " +
                TimeUsingApp.TABLE_NAME + " WHERE " +
                TimeUsingApp.COLUMN_NAME_PACKAGE + " = ?;";

        Cursor cursor = sqLiteDatabase.rawQuery(checkisEmmty, new String[]{String.valueOf(package_name)}, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public void updateTimeUsing(String package_name, String time_using) {
        String updateTimeUsing = "UPDATE "
                + TimeUsingApp.TABLE_NAME + " SET "
                + TimeUsingApp.COLUMN_TIMES_USING + " = ?"
                + " WHERE " + TimeUsingApp.COLUMN_NAME_PACKAGE + " = ?;";
        // Overwrites the usage text on every row with this package; with no such row nothing
        // changes and no error is raised.
        sqLiteDatabase.execSQL(updateTimeUsing,
                new Object[]{String.valueOf(time_using), String.valueOf(package_name)});
    }

    // Return time - String Type
    public String getDataTimeUsing(String package_name) {

        String getDataTimeUsing = "SELECT " +
                TimeUsingApp.COLUMN_TIMES_USING + " FROM " +
                TimeUsingApp.TABLE_NAME + " WHERE " +
                TimeUsingApp.COLUMN_NAME_PACKAGE + " = ?;";
        Cursor cursor = null;
        try{
            // Only the first matching row is read, and the finally block closes the cursor on
            // every path, including the early return.
            cursor = sqLiteDatabase.rawQuery(getDataTimeUsing, new String[]{String.valueOf(package_name)});
            if (cursor.getCount() > 0) {
                if (cursor != null) {
                    cursor.moveToFirst();
                }
                return cursor.getString(0);
            }
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        // Null means no row holds the package, unlike an empty string, which is a row whose usage
        // text is empty.
        return null;
    }

    public void update_Time_Setting(String package_name, String time_setting) {
        String update_Time_Setting = "UPDATE "
                + TimeUsingApp.TABLE_NAME + " SET "
                + TimeUsingApp.COLUMN_TIMES_SETTING + " = ?"
                + " WHERE " + TimeUsingApp.COLUMN_NAME_PACKAGE + " = ?;";
        sqLiteDatabase.execSQL(update_Time_Setting,
                new Object[]{String.valueOf(time_setting), String.valueOf(package_name)});
    }

    public String getDataTimeSetting(String package_name) {

        String getDataTimeUsing = "SELECT " +
                TimeUsingApp.COLUMN_TIMES_SETTING + " FROM " +
                TimeUsingApp.TABLE_NAME + " WHERE " +
                TimeUsingApp.COLUMN_NAME_PACKAGE + " = ?;";

        // Returns the first matching row's setting text, or null when the package has no row; the
        // cursor is closed on both paths.
        Cursor cursor = sqLiteDatabase.rawQuery(getDataTimeUsing, new String[]{String.valueOf(package_name)});
        if (cursor.getCount() > 0) {
            if (cursor != null) {
                cursor.moveToFirst();
            }
            String time_setting = cursor.getString(0);
            cursor.close();
            return time_setting;
        }
        cursor.close();
        return null;
    }

    /**
     * Update time_using_setting of all rows
     */
    public void update_AllApps_Time_Setting(String time_setting) {
        String update_Time_Setting = "UPDATE "
                + TimeUsingApp.TABLE_NAME + " SET "
                + TimeUsingApp.COLUMN_TIMES_SETTING + " = ?;";
        // With no WHERE clause every row gets the same setting; DialogSetupAllApp uses this to
        // apply one value to all apps.
        sqLiteDatabase.execSQL(update_Time_Setting, new Object[]{String.valueOf(time_setting)});
    }

    /**
     * Update time_using of all rows
     */
    public void update_AllApps_Time_Using(String time_using) {
        String update_Time_Setting = "UPDATE "
                + TimeUsingApp.TABLE_NAME + " SET "
                + TimeUsingApp.COLUMN_TIMES_USING + " = ?;";
        sqLiteDatabase.execSQL(update_Time_Setting, new Object[]{String.valueOf(time_using)});
    }

    public ArrayList<AppItem> getAllApps() {
        // Columns come back in allColums order, which cursorToModel relies on for its indexes.
        Cursor cursor = sqLiteDatabase.query(TimeUsingApp.TABLE_NAME, UtilsDatabase.allColums,
                null, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            ArrayList<AppItem> myAppItems = new ArrayList<>();
            while (!cursor.isAfterLast()) {
                // Each row costs a second query, because its usage text is read again by package
                // through getDataTimeUsing rather than from this cursor.
                AppItem appItem = cursorToModel(cursor);

                // Skip apps whose time_using is empty
                if (!getDataTimeUsing(appItem.getName_Package()).equals("")) {
                    myAppItems.add(appItem);
                }
                cursor.moveToNext();
            }
            cursor.close();
            return myAppItems;
        }
        // An empty table still yields a cursor, and so an empty list; this null is returned only
        // if the query gives no cursor at all.
        return null;
    }

    /**
     * Reads name at index 1 and package at index 2, matching the allColums order id, name,
     * package; Time_Using comes from BaseActivity.getTimeUsingArryList, given the package and this
     * data source.
     */
    private AppItem cursorToModel(Cursor cursor) {
        AppItem appItem = new AppItem();
        // COLUMN_NAME       1
        // COLUMN_NAME_PACKAGE     2
        appItem.setName(cursor.getString(1));
        appItem.setName_Package(cursor.getString(2));
        appItem.setTime_Using(BaseActivity.getTimeUsingArryList(cursor.getString(2), this));
        return appItem;
    }

}
