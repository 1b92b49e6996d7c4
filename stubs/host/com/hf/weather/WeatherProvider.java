/*
 * Keeps rows in an in-memory SQLite table, _id plus WeatherColumns.WEATHER_QUERY_COLUMNS after its
 * first entry, answers every Uri from it and notifies the Uri's observers after each insert,
 * update or delete.
 */
package com.hf.weather;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.talletia.appwidget.hfweather.WeatherColumns;

/**
 * Stand-in for the weather app's provider behind content://hf.weather/weather: one SQLite table
 * with the columns of WeatherColumns.WEATHER_QUERY_COLUMNS; each change notifies observers.
 */
public class WeatherProvider extends ContentProvider {
    private static final String TABLE = "weather";
    private SQLiteDatabase mDb;

    @Override
    public boolean onCreate() {
        mDb = SQLiteDatabase.create(null);
        StringBuilder sql = new StringBuilder("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY");
        for (int i = 1; i < WeatherColumns.WEATHER_QUERY_COLUMNS.length; i++) {
            sql.append(", ").append(WeatherColumns.WEATHER_QUERY_COLUMNS[i]);
        }
        mDb.execSQL(sql.append(")").toString());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return mDb.query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = mDb.insert(TABLE, null, values);
        notifyChange(uri, 0);
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return notifyChange(uri, mDb.update(TABLE, values, selection, selectionArgs));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return notifyChange(uri, mDb.delete(TABLE, selection, selectionArgs));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    private int notifyChange(Uri uri, int count) {
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
