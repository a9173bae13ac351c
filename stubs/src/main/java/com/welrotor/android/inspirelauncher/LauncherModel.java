/*
 * Stand-in for the launcher core's LauncherModel, which this tree does not hold: the home-screen
 * items in an SQLite database (the all-apps shortcut among them), backups of that database, and
 * the loader that reads the items.
 */
package com.welrotor.android.inspirelauncher;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

public class LauncherModel {
    public static final String DATABASE_NAME = "launcher.db";
    public static final String TABLE_FAVORITES = "favorites";
    /** The item type of the all-apps shortcut. */
    public static final int ITEM_TYPE_ALLAPPS = 5;

    /** The items the last load read, one favorites row each. */
    public final ArrayList<ContentValues> mItems = new ArrayList<ContentValues>();

    /** The database; a new one holds the default home screen, the all-apps shortcut. */
    private static SQLiteDatabase openDb() {
        return new SQLiteOpenHelper(LauncherAppState.sContext, DATABASE_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE_FAVORITES
                        + " (_id INTEGER PRIMARY KEY, title TEXT, itemType INTEGER)");
                ContentValues allApps = new ContentValues();
                allApps.put("title", "All apps");
                allApps.put("itemType", ITEM_TYPE_ALLAPPS);
                db.insert(TABLE_FAVORITES, null, allApps);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    private static File dbFile(String name) {
        return LauncherAppState.sContext.getDatabasePath(name);
    }

    /** Copies the database file to the file of that name beside it. */
    public static void backupDb(String name) {
        openDb().close();
        try {
            Files.copy(dbFile(DATABASE_NAME).toPath(), dbFile(name).toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Copies the backup of that name over the database; throws when there is no such backup. */
    public static void restoreDb(String name) throws IOException {
        Files.copy(dbFile(name).toPath(), dbFile(DATABASE_NAME).toPath(),
                StandardCopyOption.REPLACE_EXISTING);
    }

    /** Removes every home-screen item. */
    public static void clearDb() {
        SQLiteDatabase db = openDb();
        db.delete(TABLE_FAVORITES, null, null);
        db.close();
    }

    public static void delelteAllAppsShortcut(Context context) {
        SQLiteDatabase db = openDb();
        db.delete(TABLE_FAVORITES, "itemType = ?", new String[] {String.valueOf(ITEM_TYPE_ALLAPPS)});
        db.close();
    }

    /** Reads the items from the database. */
    public void startLoader(boolean isLaunching, int synchronousBindPage) {
        mItems.clear();
        SQLiteDatabase db = openDb();
        Cursor c = db.query(TABLE_FAVORITES, null, null, null, null, null, "_id");
        while (c.moveToNext()) {
            ContentValues item = new ContentValues();
            DatabaseUtils.cursorRowToContentValues(c, item);
            mItems.add(item);
        }
        c.close();
        db.close();
    }

    /** Reads the items again, as after a change of icons. */
    public void forceReload() {
        startLoader(false, -1);
    }
}
