/*
 * Stand-in for the launcher core's application class, which this tree does not hold: at start it
 * hands the app's context to LauncherAppState, so every screen reaches the launcher core.
 */
package com.welrotor.android.inspirelauncher;

import android.app.Application;

public class LauncherApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        LauncherAppState.setApplicationContext(this);
    }
}
