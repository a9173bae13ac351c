package android.app.wallpaper;

/**
 * Test class path only: Robolectric 4.18.1's ShadowWallpaperManager names this API 36 class in its
 * methods, which android-all 35 lacks, so WallpaperManager cannot load without it.
 */
public final class WallpaperDescription {
}
