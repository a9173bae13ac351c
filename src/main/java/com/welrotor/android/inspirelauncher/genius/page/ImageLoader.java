package com.welrotor.android.inspirelauncher.genius.page;

import com.welrotor.android.inspirelauncher.Launcher;

/**
 * Loads the images of the genius page's cards. The page only creates it: none of its cards
 * loads an image yet.
 */
public class ImageLoader {

    public ImageLoader(Launcher launcher) {
    }
}
