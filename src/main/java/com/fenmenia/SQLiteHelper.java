/*
 * Stores reminders (name, mobile, date, time) in the reminder table of the cableTv SQLite
 * database. addReminder inserts one row, delete empties the table, and getAllReminders reads every
 * row back into Reminder objects by column position. Each method opens a writable connection and
 * closes it before returning. onUpgrade drops and rebuilds the table, losing stored reminders when
 * the version rises.
 */
package com.fenmenia;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fenmenia.Model.Reminder;

import java.util.ArrayList;

public class SQLiteHelper extends SQLiteOpenHelper {


    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 1;
    // Database Name
    private static final String DATABASE_NAME = "cableTv";
    // Reminder table name
    private static final String TABLE_REMINDER = "reminder";
    // Reminder table column names
    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "name";
    private static final String KEY_MOBILE = "mobile";
    private static final String KEY_DATE = "date";
    private static final String KEY_TIME = "time";

    //Constructor
    public SQLiteHelper(Context context) {
        // Constructing the helper opens nothing; the file and table are created on the first
        // getWritableDatabase call.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {

        // Column order here fixes the cursor indexes read in getAllReminders; date and time are
        // free text.
        String CREATE_REMINDER_TABLE = "CREATE TABLE " + TABLE_REMINDER + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_NAME + " VARCHAR," + KEY_MOBILE + " VARCHAR,"+ KEY_DATE +" VARCHAR," + KEY_TIME + " VARCHAR" + ")";
        db.execSQL(CREATE_REMINDER_TABLE);
    }
    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_REMINDER);

        // Create tables again
        onCreate(db);
    }

   /**
    * The id is left out of the values, so the INTEGER PRIMARY KEY column takes SQLite's next
    * rowid.
    */
   public void addReminder(Reminder reminder) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put(KEY_NAME, reminder.getName());
        values.put(KEY_MOBILE, reminder.getMobile());
        values.put(KEY_DATE, reminder.getDate());
       values.put(KEY_TIME, reminder.getTime());

        db.insert(TABLE_REMINDER, null, values);
        db.close(); // Closing database connection

    }

    public void delete() {

        SQLiteDatabase db = this.getWritableDatabase();

        // This removes every row but keeps the table. Since the key has no AUTOINCREMENT, later
        // inserts may reuse ids from 1.
        db.execSQL("delete from "+ TABLE_REMINDER);

        db.close();
    }

    public ArrayList<Reminder> getAllReminders() {

        ArrayList<Reminder> reminderList = new ArrayList<Reminder>();

        // The query has no ORDER BY, so rows come back in no guaranteed order.
        String selectQuery = "SELECT  * FROM " + TABLE_REMINDER;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // An empty table makes moveToFirst return false, so an empty list is returned.
        if (cursor.moveToFirst()) {
            do {
                Reminder reminder = new Reminder();
                // Column 0 is the integer id, read as text and parsed back to an int.
                reminder.setId(Integer.parseInt(cursor.getString(0)));
                reminder.setName(cursor.getString(1));
                reminder.setMobile(cursor.getString(2));
                reminder.setDate(cursor.getString(3));
                reminder.setTime(cursor.getString(4));

                reminderList.add(reminder);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return reminderList;
    }

}
