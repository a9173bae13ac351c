/*
 * Stand-in for the launcher core's IconCache, which this tree does not hold: it keeps the
 * activities' full-resolution icons until flush() (an icon pack or theme change) drops them.
 */
package com.welrotor.android.inspirelauncher;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;

import java.util.HashMap;

public class IconCache {
    private final Context mContext;
    private final HashMap<ComponentName, Drawable> mCache = new HashMap<ComponentName, Drawable>();

    public IconCache(Context context) {
        mContext = context;
    }

    public void flush() {
        mCache.clear();
    }

    /** The activity's icon, else its application's, else the system's default app icon. */
    public Drawable getFullResIcon(ActivityInfo info) {
        ComponentName component = new ComponentName(info.packageName, info.name);
        Drawable icon = mCache.get(component);
        if (icon == null) {
            icon = info.loadIcon(mContext.getPackageManager());
            mCache.put(component, icon);
        }
        return icon;
    }
}
