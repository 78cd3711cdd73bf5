/*
 * Keeps one user setting, a checkbox state stored as text, in the UserSettings table of
 * Settings.DB. insert adds a 'false' row, update overwrites the checkbox column of every row,
 * getValue reads one row's value or null when empty, and delete clears the table. With several
 * rows, update changes them all and getValue returns whichever row the cursor gives first.
 */
package com.fenmenia;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SettingSQLite extends SQLiteOpenHelper {


    // User Setting Table
    public static final String TABLE_NAME = "UserSettings";
    public static final String _ID = "id";
    public static final String CHECKBOX = "checkbox";


    static final String DB_NAME = "Settings.DB";

    static final int DB_VERSION = 1;

    // Create table SQL query
    private static final String CREATE_TABLE = "create table " + TABLE_NAME + "(" + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + CHECKBOX + " TEXT" + ");";


    /**
     * insert, update and delete each reassign this from getWritableDatabase and leave it open.
     */
    SQLiteDatabase database;

    /**
     * Constructor
     */
    public SettingSQLite(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    /**
     * Adds the default row with 'false'; update changes that one row whatever id it got.
     */
    public void insert() {
        database = this.getWritableDatabase();
        ContentValues contentValue = new ContentValues();
        contentValue.put(CHECKBOX, "false");
        database.insert(TABLE_NAME, null, contentValue);
    }
    public int update(String value) {
        database = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(CHECKBOX, value);
        // Returns the number of rows changed, 0 when the table is empty.
        return database.update(TABLE_NAME, contentValues, null, null);
    }
    public String getValue() {
        SQLiteDatabase db = this.getReadableDatabase();

        // There is no WHERE or ORDER BY, so which row comes first is not fixed when several exist.
        Cursor cursor = db.rawQuery("SELECT checkbox  FROM " + TABLE_NAME, null);

        String value = null;
        // An empty table yields null rather than 'false', so callers must handle null.
        if (cursor.getCount() > 0) {
            // Moving from the cursor's start position lands on the first row.
            cursor.moveToNext();
            value = cursor.getString(0);
        }
        cursor.close();
        db.close();
        return value;
    }
    public void delete(){
        database = this.getWritableDatabase();
        // After this, update changes nothing and getValue returns null until insert runs again.
        database.execSQL("delete from " + TABLE_NAME);
    }
}
