/*
 * Stores one row per hidden image in a single SQLite table and reads them all back in id order.
 * SQLiteOpenHelper calls onCreate when the database file is first made and onUpgrade when
 * DATABASE_VERSION rises. addContact and getAllContacts each open a connection and close it before
 * returning, so callers hold no open handle between calls.
 */
package com.midevex.piclocker.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.midevex.piclocker.utils.HiddenImageRecord;

import java.util.ArrayList;
import java.util.List;

/** The hidden images: each one's id, original path and hidden path. */
public class ContactDatabase extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "hiddenImages";
    /**
     * Raising this number makes the helper call onUpgrade on the next open.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_IMAGES = "images";
    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "name";
    private static final String KEY_IMAGE = "image";

    public ContactDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The id column is an INTEGER PRIMARY KEY, so SQLite assigns it on insert when no id is
        // given.
        db.execSQL("CREATE TABLE " + TABLE_IMAGES + " (" + KEY_ID + " INTEGER PRIMARY KEY, "
                + KEY_NAME + " TEXT, " + KEY_IMAGE + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops the table with every stored row and then recreates it empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_IMAGES);
        onCreate(db);
    }

    /**
     * The record's id is never written, so SQLite numbers each row itself; the same paths added
     * twice make two rows.
     */
    public void addContact(HiddenImageRecord record) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_NAME, record.getName());
        values.put(KEY_IMAGE, record.getImage());
        db.insert(TABLE_IMAGES, null, values);
        db.close();
    }

    /**
     * The rows come back ordered by id ascending, so the oldest insert comes first. An empty table
     * gives an empty list, never null.
     */
    public List<HiddenImageRecord> getAllContacts() {
        List<HiddenImageRecord> records = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(TABLE_IMAGES, new String[]{KEY_ID, KEY_NAME, KEY_IMAGE}, null, null, null, null, KEY_ID);
        while (cursor.moveToNext()) {
            // The indices 0, 1 and 2 follow the projection order id, name, image, so that array
            // and these reads must change together.
            records.add(new HiddenImageRecord(cursor.getInt(0), cursor.getString(1), cursor.getString(2)));
        }
        cursor.close();
        db.close();
        return records;
    }
}
