package com.welrotor.android.inspirelauncher;

import android.app.Activity;
import android.view.View;

/**
 * The launcher's main screen.
 * SKELETON: completed by the Launcher issue.
 */
public class Launcher extends Activity {

    public static boolean mPausedForLaunch = false;

    public Workspace mWorkspace;
    public View mDragLayer;
    public AppsCustomizePagedView mAppsCustomizeContent;

    /** The custom content page's callbacks, called by the Workspace. */
    public interface CustomContentCallbacks {
        void onShow();

        void onHide();

        void onScrollProgressChanged(float progress);
    }

    public static LauncherModel getModel() {
        return LauncherAppState.getInstance().getModel();
    }

    public View getSearchBar() {
        return null;
    }

    public boolean isAllAppsVisible() {
        return false;
    }
}
