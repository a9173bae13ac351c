/*
 * Stand-in for the launcher core's IconCache, which this tree does not hold.
 * SKELETON: completed by the settings issue.
 */
package com.welrotor.android.inspirelauncher;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;

public class IconCache {

    public void flush() {
    }

    public Drawable getFullResIcon(ActivityInfo info) {
        return null;
    }
}
