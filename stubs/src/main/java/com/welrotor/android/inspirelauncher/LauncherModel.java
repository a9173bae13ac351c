/*
 * Stand-in for the launcher core's LauncherModel, which this tree does not hold.
 * SKELETON: completed by the settings issue.
 */
package com.welrotor.android.inspirelauncher;

import android.content.Context;

import java.io.IOException;

public class LauncherModel {

    public static void backupDb(String name) {
    }

    public static void restoreDb(String name) throws IOException {
    }

    public static void clearDb() {
    }

    public static void delelteAllAppsShortcut(Context context) {
    }

    public void startLoader(boolean isLaunching, int synchronousBindPage) {
    }

    public void forceReload() {
    }
}
