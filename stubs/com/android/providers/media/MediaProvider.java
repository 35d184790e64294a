// Stand-in for the device's media provider (authority "media"), which Robolectric does not serve:
// the MediaStore.Images rows (_id, _data, date_added) in an in-memory SQLite table. Deleting a row
// also deletes its file, as the device's provider does. Tests register it under "media".
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.io.File;

public class MediaProvider extends ContentProvider {

    private static final String TABLE = "images";
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, date_added INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert(TABLE, null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Only the row whose id ends the URI is deleted, and selection is ignored; the device's
        // provider also deletes by selection on a collection URI.
        String[] id = {String.valueOf(ContentUris.parseId(uri))};
        Cursor cursor = db.query(TABLE, new String[]{"_data"}, "_id = ?", id, null, null, null);
        while (cursor.moveToNext()) {
            new File(cursor.getString(0)).delete();
        }
        cursor.close();
        return db.delete(TABLE, "_id = ?", id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(TABLE, values, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // Gives null, while the device's provider reports an image MIME type.
        return null;
    }
}
