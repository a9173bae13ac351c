package com.welrotor.android.inspirelauncher;

import android.app.Activity;
import android.app.AlarmManager;
import android.os.Bundle;
import android.view.View;

import com.welrotor.android.inspirelauncher.genius.page.GeniusPage;
import com.welrotor.android.inspirelauncher.intelliui.IntelliUtils;
import com.welrotor.android.inspirelauncher.settings.SettingsProvider;

/**
 * The launcher's main screen: the workspace (home page and, on its left, the custom content page
 * that the genius page builds), the search bar and the drag layer that holds them.
 */
public class Launcher extends Activity {

    public static boolean mPausedForLaunch = false;

    public Workspace mWorkspace;
    public View mDragLayer;
    public AppsCustomizePagedView mAppsCustomizeContent;
    private View mSearchBar;
    private GeniusPage mGeniusPage;

    /** The custom content page's callbacks, called by the Workspace. */
    public interface CustomContentCallbacks {
        void onShow();

        void onHide();

        void onScrollProgressChanged(float progress);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launcher);
        mDragLayer = findViewById(R.id.drag_layer);
        mWorkspace = (Workspace) findViewById(R.id.workspace);
        mSearchBar = findViewById(R.id.search_bar);

        // The genius page and the launch page are exclusive; with both off there is no custom page.
        mGeniusPage = new GeniusPage(this, mWorkspace);
        if (mGeniusPage.isGeniusEnabled()) {
            mGeniusPage.setupGeniusPage();
        } else if (mGeniusPage.isGoogleNowEnabled()) {
            mGeniusPage.setupGooglePage();
        }

        if (IntelliUtils.getIntelliUiBackgroundEnabled(this)) {
            IntelliUtils.SetAlarm(this, IntelliUtils.UPDATE_BACKGROUND, AlarmManager.INTERVAL_FIFTEEN_MINUTES);
        }

        getModel().startLoader(true, -1);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back on the home screen: the genius page asks for the weather and reads the events again.
        if (mGeniusPage.isGeniusEnabled()) {
            mGeniusPage.refreshAdapter(true, true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The settings screens raise this flag on every change; rebuilding applies the change.
        if (SettingsProvider.getBooleanCustomDefault(this, "settings_changed", false)) {
            SettingsProvider.putBoolean(this, "settings_changed", false);
            recreate();
        }
    }

    public static LauncherModel getModel() {
        return LauncherAppState.getInstance().getModel();
    }

    public View getSearchBar() {
        return mSearchBar;
    }

    public boolean isAllAppsVisible() {
        return false;
    }
}
