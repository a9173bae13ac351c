/*
 * Builds the dock settings page around the "ui_dock_show" preference, read once into dockEnabled
 * with true as the value when unset. That value sets the show switch and the enabled state of the
 * icon count, background and opacity rows. Toggling the switch stores the new value, sets
 * "settings_changed" to true and updates all three rows the same way. The icon count and opacity
 * rows open SubSettingsActivity sub-pages, while the background row is given the DockBackground
 * class instead.
 */
package com.welrotor.android.inspirelauncher.settings;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.welrotor.android.inspirelauncher.R;

public class SettingsDock extends Fragment {

    private SettingsLayout mDockShow, mDockBgOpacity, mDockIconsCount, mDockBg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View settingsView = inflater.inflate(R.layout.settings_dock, container, false);
        // Read once so that the switch and every dependent row start from the same value; for
        // example, with no stored key the switch shows on and all three rows start enabled.
        boolean dockEnabled = SettingsProvider.getBooleanCustomDefault(getActivity(), "ui_dock_show", true);

        mDockShow = (SettingsLayout) settingsView.findViewById(R.id.prefs_dock_show);
        mDockShow.setTitle(getString(R.string.title_dock_show));
        mDockShow.setIcon(R.drawable.ic_settings_dock);
        mDockShow.setSwitchDefault(dockEnabled);
        // The listener touches the three dependent rows, which are assigned below before
        // onCreateView returns.
        mDockShow.setSwitchListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean enabled) {
                SettingsProvider.putBoolean(getActivity(), "ui_dock_show", enabled);
                SettingsProvider.putBoolean(getActivity(), "settings_changed", true);
                mDockIconsCount.setTextEnabled(enabled);
                mDockBg.setTextEnabled(enabled);
                mDockBgOpacity.setTextEnabled(enabled);
            }
        });

        mDockIconsCount = (SettingsLayout) settingsView.findViewById(R.id.prefs_dock_icons_count);
        mDockIconsCount.setTitle(getString(R.string.title_dock_icons_count));
        mDockIconsCount.setIcon(R.drawable.ic_settings_dock);
        mDockIconsCount.setOnClickIntent(getActivity(), SubSettingsActivity.SETTINGS_DOCK_ICONS_COUNT);
        mDockIconsCount.setTextEnabled(dockEnabled);

        mDockBg = (SettingsLayout) settingsView.findViewById(R.id.prefs_dock_background);
        mDockBg.setTitle(getString(R.string.title_background));
        mDockBg.setIcon(R.drawable.ic_settings_dock);
        mDockBg.setOnClickIntent(getActivity(), DockBackground.class);
        mDockBg.setTextEnabled(dockEnabled);

        mDockBgOpacity = (SettingsLayout) settingsView.findViewById(R.id.prefs_dock_opacity);
        mDockBgOpacity.setTitle(getString(R.string.color_opacity));
        mDockBgOpacity.setIcon(R.drawable.ic_settings_dock);
        mDockBgOpacity.setOnClickIntent(getActivity(), SubSettingsActivity.SETTINGS_DOCK_BACKGROUND_OPACITY);
        mDockBgOpacity.setTextEnabled(SettingsProvider.isDockColorOrImage(getActivity()) != 0);
        mDockBgOpacity.setTextEnabled(dockEnabled);

        return settingsView;
    }

}
