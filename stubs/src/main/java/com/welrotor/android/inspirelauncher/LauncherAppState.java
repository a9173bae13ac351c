/*
 * Stand-in for the launcher core's LauncherAppState (the app-wide holder of the icon cache, the
 * model and the device profile), which this tree does not hold.
 */
package com.welrotor.android.inspirelauncher;

import android.content.Context;
import android.content.SharedPreferences;

import com.welrotor.android.inspirelauncher.settings.SettingsProvider;

public class LauncherAppState {
    /** The app's context, handed over by LauncherApplication at start. */
    static Context sContext;
    private static LauncherAppState sInstance;
    private final IconCache mIconCache = new IconCache(sContext);
    private final LauncherModel mModel = new LauncherModel();

    /**
     * Called by the application at start, before any screen, so getInstance works also when the
     * Launcher never ran. Like the launcher's device profile, it stores the dock icon count and
     * the home screen and drawer grid sizes that are not stored yet. Each start gets its own icon
     * cache and model.
     */
    public static void setApplicationContext(Context context) {
        sContext = context.getApplicationContext();
        sInstance = null;
        boolean tablet = context.getResources().getBoolean(R.bool.is_tablet)
                || context.getResources().getBoolean(R.bool.is_large_tablet);
        SharedPreferences prefs = SettingsProvider.get(context);
        SharedPreferences.Editor editor = prefs.edit();
        String[] keys = {"ui_dock_icons_count", "ui_homescreen_grid_rows", "ui_homescreen_grid_columns",
                "ui_drawer_grid_rows", "ui_drawer_grid_columns"};
        int[] values = tablet ? new int[] {7, 6, 6, 6, 6}
                : new int[] {SettingsProvider.DEFAULT_DOCK_ICONS_COUNT, 4, 4, 5, 4};
        for (int i = 0; i < keys.length; i++) {
            if (!prefs.contains(keys[i])) {
                editor.putInt(keys[i], values[i]);
            }
        }
        editor.commit();
    }

    public static LauncherAppState getInstance() {
        if (sInstance == null) {
            sInstance = new LauncherAppState();
        }
        return sInstance;
    }

    public IconCache getIconCache() {
        return mIconCache;
    }

    public LauncherModel getModel() {
        return mModel;
    }
}
