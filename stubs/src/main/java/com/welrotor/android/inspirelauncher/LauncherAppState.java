/*
 * Stand-in for the launcher core's LauncherAppState, which this tree does not hold.
 * SKELETON: completed by the settings issue.
 */
package com.welrotor.android.inspirelauncher;

import android.content.Context;

public class LauncherAppState {
    private static LauncherAppState sInstance;
    /** The app's context, handed over by LauncherApplication at start. */
    static Context sContext;
    private final IconCache mIconCache = new IconCache();
    private final LauncherModel mModel = new LauncherModel();

    public static void setApplicationContext(Context context) {
        sContext = context.getApplicationContext();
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
