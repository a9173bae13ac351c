/*
 * Declares an empty class with no fields or methods.
 */
package com.welrotor.android.inspirelauncher.livefolders;

public class LiveFolders {
}
