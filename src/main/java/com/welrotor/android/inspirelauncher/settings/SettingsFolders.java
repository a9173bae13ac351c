/*
 * Builds the folder settings page. Four rows open SubSettingsActivity sub-pages for the
 * background, its opacity, the folder title color and the item text color, and one switch stores
 * "ui_folder_flashlight". The switch starts from the stored value, or true when nothing is stored,
 * and every toggle writes the new value and then sets "settings_changed" to true. No row enables
 * or disables another here, so each row can be changed on its own.
 */
package com.welrotor.android.inspirelauncher.settings;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.welrotor.android.inspirelauncher.R;

public class SettingsFolders extends Fragment {

    /**
     * Only mFolderFlashLight gets a listener; the other rows are kept as fields but used only
     * during onCreateView.
     */
    private SettingsLayout mFolderBackground, mFolderBackgroundOpacity, mFolderTextColor, mFolderItemsColor, mFolderFlashLight;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View settingsView = inflater.inflate(R.layout.settings_folders, container, false);

        // Background
        mFolderBackground = (SettingsLayout) settingsView.findViewById(R.id.prefs_folder_background);
        mFolderBackground.setTitle(getString(R.string.title_background));
        mFolderBackground.setIcon(R.drawable.ic_settings_folders);
        mFolderBackground.setOnClickIntent(getActivity(), SubSettingsActivity.SETTINGS_FOLDER_BACKGROUND);
        // Each of the four sub-page rows, this one included, is passed through thisIsPrime after
        // its click target is set; the flashlight switch is not.
        mFolderBackground.thisIsPrime();

        // Background transparency
        mFolderBackgroundOpacity = (SettingsLayout) settingsView.findViewById(R.id.prefs_folder_background_opacity);
        mFolderBackgroundOpacity.setTitle(getString(R.string.color_opacity));
        mFolderBackgroundOpacity.setIcon(R.drawable.ic_settings_folders);
        mFolderBackgroundOpacity.setOnClickIntent(getActivity(), SubSettingsActivity.SETTINGS_FOLDER_BACKGROUND_OPACITY);
        mFolderBackgroundOpacity.thisIsPrime();

        // folder title text
        mFolderTextColor = (SettingsLayout) settingsView.findViewById(R.id.prefs_folder_text_color);
        mFolderTextColor.setTitle(getString(R.string.title_folder_title_color));
        mFolderTextColor.setIcon(R.drawable.ic_settings_folders);
        mFolderTextColor.setOnClickIntent(getActivity(), SubSettingsActivity.SETTINGS_FOLDER_TEXT_COLOR);
        mFolderTextColor.thisIsPrime();

        // folder items text
        mFolderItemsColor = (SettingsLayout) settingsView.findViewById(R.id.prefs_folder_items_text_color);
        mFolderItemsColor.setTitle(getString(R.string.title_folder_items_color));
        mFolderItemsColor.setIcon(R.drawable.ic_settings_folders);
        mFolderItemsColor.setOnClickIntent(getActivity(), SubSettingsActivity.SETTINGS_FOLDER_ITEMS_TEXT_COLOR);
        mFolderItemsColor.thisIsPrime();

        // folder flashlight
        mFolderFlashLight = (SettingsLayout) settingsView.findViewById(R.id.prefs_folder_flashlight);
        mFolderFlashLight.setTitle(getString(R.string.title_folder_flashlight));
        mFolderFlashLight.setIcon(R.drawable.ic_settings_folders);
        // With no stored key the switch shows on, since true is the fallback here.
        mFolderFlashLight.setSwitchDefault(SettingsProvider.getBooleanCustomDefault(getActivity(),
            "ui_folder_flashlight", true
        ));
        mFolderFlashLight.setSwitchListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean enabled) {
                SettingsProvider.putBoolean(getActivity(), "ui_folder_flashlight", enabled);
                SettingsProvider.putBoolean(getActivity(), "settings_changed", true);
            }
        });

        // The view goes back to the fragment framework with the listener attached; nothing is
        // saved until the switch is toggled.
        return settingsView;

    }

}
