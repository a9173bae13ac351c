/*
 * Stand-in for the launcher core's wallpaper picker, which this tree does not hold.
 * SKELETON: completed by the settings issue.
 */
package com.welrotor.android.inspirelauncher;

import android.app.Activity;

public class WallpaperPickerActivity extends Activity {
}
