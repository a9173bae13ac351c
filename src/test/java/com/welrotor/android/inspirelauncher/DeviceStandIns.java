/*
 * Sets up device parts the tests rely on inside Robolectric. One is an in-memory calendar content
 * provider filled with events. The other gives type names and connection state to the mobile and
 * Wi-Fi networks. Both helpers are static and act on the shared Robolectric application. Tests and
 * the Launcher starter call them before the Launcher reads the calendar or the networks.
 */
package com.welrotor.android.inspirelauncher;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.CalendarContract;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stand-ins of the device parts that Robolectric lacks, for the tests and the Launcher starter.
 */
public final class DeviceStandIns {

    /**
     * Registers a stand-in of the device's calendar provider ("com.android.calendar") holding an
     * event of each title at each start.
     */
    public static void registerCalendar(Object... titlesAndStarts) {
        // create(authority) registers the provider under the calendar authority, so the Launcher's
        // resolver queries reach this instance.
        CalendarProvider provider = Robolectric.buildContentProvider(CalendarProvider.class)
                .create(CalendarContract.AUTHORITY).get();
        // Arguments come in pairs: a String title, then a Long start in milliseconds. A bare int
        // such as 3600000 boxes to Integer and fails the cast, which is why callers write
        // 3600000L. An odd count fails on the last title.
        for (int i = 0; i < titlesAndStarts.length; i += 2) {
            ContentValues event = new ContentValues();
            event.put(CalendarContract.Events.TITLE, (String) titlesAndStarts[i]);
            event.put(CalendarContract.Events.DTSTART, (Long) titlesAndStarts[i + 1]);
            provider.insert(CalendarContract.Events.CONTENT_URI, event);
        }
    }

    /**
     * Gives the mobile (connected) and Wi-Fi (not connected) networks the type names a device
     * reports; Robolectric's have none.
     */
    public static void nameNetworks() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Array indexes match the type constants: TYPE_MOBILE is 0 and TYPE_WIFI is 1.
        String[] names = {"MOBILE", "WIFI"};
        for (int type = 0; type < 2; type++) {
            NetworkInfo info = cm.getNetworkInfo(type);
            shadowOf(info).setConnectionStatus(type == ConnectivityManager.TYPE_MOBILE);
            // NetworkInfo has no setter for its type name, so the private field is written by
            // reflection.
            ReflectionHelpers.setField(info, "mTypeName", names[type]);
        }
    }

    /** The device's calendar provider: its events table, in memory. */
    public static class CalendarProvider extends ContentProvider {
        /**
         * Set in onCreate, which create() runs before any query or insert.
         */
        private SQLiteDatabase mDb;

        @Override
        public boolean onCreate() {
            // A null path gives an in-memory database, which lives only as long as this provider.
            mDb = SQLiteDatabase.create(null);
            // The column names equal CalendarContract.Events.TITLE and DTSTART, so
            // registerCalendar's values and the Launcher's projections map onto them directly.
            mDb.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, title TEXT, dtstart INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The URI is ignored; every query reads the events table, with no grouping.
            return mDb.query("events", projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // SQLite's new row id, or -1 when the insert fails, is appended to the given URI.
            return ContentUris.withAppendedId(uri, mDb.insert("events", null, values));
        }

        /**
         * Events are only added through insert; update and delete change nothing and report 0
         * rows.
         */
        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }
}
