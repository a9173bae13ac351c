/*
 * Stand-in for the launcher core's application class, which this tree does not hold.
 * SKELETON: completed by the settings issue.
 */
package com.welrotor.android.inspirelauncher;

import android.app.Application;

public class LauncherApplication extends Application {
}
