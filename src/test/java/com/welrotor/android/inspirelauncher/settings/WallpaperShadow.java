package com.welrotor.android.inspirelauncher.settings;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.InputStream;

/**
 * Records the wallpaper in place of Robolectric 4.18.1's own WallpaperManager shadow, which names
 * an API 36 class (WallpaperDescription) and so fails to load on SDK 35.
 */
@Implements(WallpaperManager.class)
public class WallpaperShadow {
    public static Bitmap wallpaper;

    @Implementation
    protected int setBitmap(Bitmap bitmap, Rect visibleCropHint, boolean allowBackup, int which) {
        wallpaper = bitmap;
        return 1;
    }

    @Implementation
    protected int setStream(InputStream in, Rect visibleCropHint, boolean allowBackup, int which) {
        wallpaper = BitmapFactory.decodeStream(in);
        return 1;
    }
}
