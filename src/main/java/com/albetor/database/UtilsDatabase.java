/*
 * Holds the table and column names and the schema shared by the data source and the helper.
 */
package com.albetor.database;

public class UtilsDatabase {

    /**
     * Order matters: cursorToModel reads name at index 1 and package at index 2 of a query that
     * uses this array.
     */
    public static String[] allColums = {
            TimeUsingApp.COLUMN_ID, TimeUsingApp.COLUMN_NAME,
            TimeUsingApp.COLUMN_NAME_PACKAGE, TimeUsingApp.COLUMN_TIMES_USING, TimeUsingApp.COLUMN_TIMES_SETTING};


    /**
     * Every data column is text not null, so times are stored as strings such as hours:minutes and
     * nulls are rejected; package_name has no unique constraint.
     */
    public static final String CREATE_DATABASE = "CREATE TABLE "+ TimeUsingApp.TABLE_NAME
            +"("+ TimeUsingApp.COLUMN_ID +" INTEGER PRIMARY KEY autoincrement, "+
            TimeUsingApp.COLUMN_NAME +" text not null, "+
            TimeUsingApp.COLUMN_NAME_PACKAGE +" text not null, " +
            TimeUsingApp.COLUMN_TIMES_USING + " text not null, " +
            TimeUsingApp.COLUMN_TIMES_SETTING + " text not null);";

    /**
     * Table Time Using Apps
     */
    public class TimeUsingApp {
        public static final String TABLE_NAME = "timeusingapp";
        public static final String COLUMN_ID = "id";
        public static final String COLUMN_NAME = "name";
        public static final String COLUMN_NAME_PACKAGE = "package_name";
        public static final String COLUMN_TIMES_USING = "times_using";
        public static final String COLUMN_TIMES_SETTING = "times_using_setting";
    }
}
