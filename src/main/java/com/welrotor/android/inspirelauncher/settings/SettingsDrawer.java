/*
 * Builds the app drawer settings page, where each row is either a switch bound to a boolean
 * preference or an entry that opens a SubSettingsActivity sub-page. Every switch starts from its
 * stored value with a fallback default, and each toggle writes the new value under the same key
 * and then sets "settings_changed" to true. The one link between rows is "ui_drawer_text": its
 * switch decides whether the text color and text size rows are enabled. It works inversely,
 * enabling them while the switch is off.
 */
package com.welrotor.android.inspirelauncher.settings;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.welrotor.android.inspirelauncher.R;

public class SettingsDrawer extends Fragment {

    /**
     * Rows are kept as fields; the text switch's listener relies on this to reach the color and
     * size rows that are built after it.
     */
    private SettingsLayout mDrawerBg, mDrawerTransition, mDrawerPageIndicator,
            mDrawerTransitionFadeAdjacent, mDrawerBgOpacity, mDisableApps,
            mDrawerText, mDrawerTextColor, mDrawerTextSize, mDrawerShowAllApps,
            mDrawerSorting, mPassword, mDrawerGridSize, mDrawerBounceLoop, mDrawerSavePage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View settingsView = inflater.inflate(R.layout.settings_drawer, container, false);

        mDrawerBg = (SettingsLayout) settingsView.findViewById(R.id.prefs_drawer_background);
        mDrawerBg.setTitle(getString(R.string.title_background));
        mDrawerBg.setIcon(R.drawable.ic_settings_drawer);
        // Background and opacity are separate entries here, and nothing on this page links their
        // enabled state.
        mDrawerBg.setOnClickIntent(getActivity(), SubSettingsActivity.SETTINGS_DRAWER_BACKGROUND);

        // Drawer save current page
        mDrawerSavePage = (SettingsLayout) settingsView.findViewById(R.id.prefs_drawer_savepage);
        mDrawerSavePage.setTitle(getString(R.string.title_drawer_save_page));
        mDrawerSavePage.setIcon(R.drawable.ic_settings_drawer);
        // Falls back to false when "ui_drawer_save_page" has never been stored, so the switch
        // starts off.
        mDrawerSavePage.setSwitchDefault(SettingsProvider.getBooleanCustomDefault(getActivity(),
            "ui_drawer_save_page", false
        ));
        mDrawerSavePage.setSwitchListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean enabled) {
                SettingsProvider.putBoolean(getActivity(), "ui_drawer_save_page", enabled);
                // Every switch on this page makes the same two writes in this order: the setting's
                // own key first, then "settings_changed" set to true.
                SettingsProvider.putBoolean(getActivity(), "settings_changed", true);
            }
        });

        mDrawerBgOpacity = (SettingsLayout) settingsView.findViewById(R.id.prefs_drawer_background_opacity);
        mDrawerBgOpacity.setTitle(getString(R.string.color_opacity));
        mDrawerBgOpacity.setIcon(R.drawable.ic_settings_drawer);
        mDrawerBgOpacity.setOnClickIntent(getActivity(), SubSettingsActivity.SETTINGS_DRAWER_BACKGROUND_OPACITY);

        // Drawer disable apps
        mDisableApps = (SettingsLayout) settingsView.findViewById(R.id.prefs_drawer_disableapps);
        mDisableApps.setTitle(getString(R.string.title_drawer_disable_apps));
        mDisableApps.setIcon(R.drawable.ic_settings_drawer);
        mDisableApps.setOnClickIntent(getActivity(), SubSettingsActivity.SETTINGS_DRAWER_DISABLEAPPS);

        // Drawer passapps
        mPassword = (SettingsLayout) settingsView.findViewById(R.id.prefs_drawer_passapps);
        mPassword.setTitle(getString(R.string.title_drawer_protect_apps));
        mPassword.setIcon(R.drawable.ic_settings_drawer);
        mPassword.setOnClickIntent(getActivity(), SubSettingsActivity.SETTINGS_DRAWER_PROTECT_APPS);
        // thisIsPrime is applied to this row and to the text switch and text color rows, but not
        // to the text size row.
        mPassword.thisIsPrime();

        // Drawer bounce loop
        mDrawerBounceLoop = (SettingsLayout) settingsView.findViewById(R.id.prefs_drawer_bounce_loop);
        mDrawerBounceLoop.setTitle(getString(R.string.title_homescreen_bounce_loop));
        mDrawerBounceLoop.setIcon(R.drawable.ic_settings_drawer);
        // Bounce loop and grid size reuse the home screen title strings while storing under drawer
        // keys, so editing those strings changes the titles here too.
        mDrawerBounceLoop.setSwitchDefault(SettingsProvider.getBooleanCustomDefault(getActivity(),
            "ui_drawer_bounce_loop", false
        ));
        mDrawerBounceLoop.setSwitchListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean enabled) {
                SettingsProvider.putBoolean(getActivity(), "ui_drawer_bounce_loop", enabled);
                SettingsProvider.putBoolean(getActivity(), "settings_changed", true);
            }
        });

        // Drawer grid size
        mDrawerGridSize = (SettingsLayout) settingsView.findViewById(R.id.prefs_drawer_gridsize);
        mDrawerGridSize.setTitle(getString(R.string.title_homescreen_gridsize));
        mDrawerGridSize.setIcon(R.drawable.ic_settings_drawer);
        // Grid size, transition and sorting rows only open their sub-pages; no switch on this page
        // ever disables them.
        mDrawerGridSize.setOnClickIntent(getActivity(), SubSettingsActivity.SETTINGS_DRAWER_GRIDSIZE);

        // Drawer transitions
        mDrawerTransition = (SettingsLayout) settingsView.findViewById(R.id.prefs_drawer_transition);
        mDrawerTransition.setTitle(getString(R.string.title_drawer_transition_settings));
        mDrawerTransition.setIcon(R.drawable.ic_settings_drawer);
        mDrawerTransition.setOnClickIntent(getActivity(), SubSettingsActivity.SETTINGS_DRAWER_TRANSITION);

        // Drawer transitions - fade adjacent screens
        mDrawerTransitionFadeAdjacent = (SettingsLayout) settingsView.findViewById(R.id.prefs_drawer_fade_adjacent);
        mDrawerTransitionFadeAdjacent.setTitle(getString(R.string.scrolling_fade_adjacent));
        mDrawerTransitionFadeAdjacent.setIcon(R.drawable.ic_settings_drawer);
        // Unlike its neighbours, this default comes from a bool resource id passed to getBoolean
        // rather than from a literal, so the starting state can change in resources without
        // touching this class.
        mDrawerTransitionFadeAdjacent.setSwitchDefault(SettingsProvider.getBoolean(getActivity(),
            "ui_drawer_scrolling_fade_adjacent", R.bool.preferences_interface_drawer_scrolling_fade_adjacent_default
        ));
        mDrawerTransitionFadeAdjacent.setSwitchListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean enabled) {
                SettingsProvider.putBoolean(getActivity(), "ui_drawer_scrolling_fade_adjacent", enabled);
                SettingsProvider.putBoolean(getActivity(), "settings_changed", true);
            }
        });

        // Drawer app sorting
        mDrawerSorting = (SettingsLayout) settingsView.findViewById(R.id.prefs_drawer_sorting);
        mDrawerSorting.setTitle(getString(R.string.title_drawer_sorting));
        mDrawerSorting.setIcon(R.drawable.ic_settings_drawer);
        mDrawerSorting.setOnClickIntent(getActivity(), SubSettingsActivity.SETTINGS_DRAWER_SORT);

        // Drawer page indicator
        mDrawerPageIndicator = (SettingsLayout) settingsView.findViewById(R.id.prefs_drawer_page_indicator);
        mDrawerPageIndicator.setTitle(getString(R.string.title_homescreen_page_indicator));
        mDrawerPageIndicator.setIcon(R.drawable.ic_settings_drawer);
        // The page indicator and show-all-apps switches fall back to true; the save page, bounce
        // loop and text switches fall back to false.
        mDrawerPageIndicator.setSwitchDefault(SettingsProvider.getBooleanCustomDefault(getActivity(),
            "ui_drawer_page_indicator", true
        ));
        mDrawerPageIndicator.setSwitchListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean enabled) {
                SettingsProvider.putBoolean(getActivity(), "ui_drawer_page_indicator", enabled);
                SettingsProvider.putBoolean(getActivity(), "settings_changed", true);
            }
        });

        // Drawer show text - toggles the text color and size entries
        mDrawerText = (SettingsLayout) settingsView.findViewById(R.id.prefs_drawer_text);
        mDrawerText.setTitle(getString(R.string.title_drawer_show_text));
        mDrawerText.setIcon(R.drawable.ic_settings_drawer);
        mDrawerText.setSwitchDefault(SettingsProvider.getBooleanCustomDefault(getActivity(), "ui_drawer_text", false));
        mDrawerText.setSwitchListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean on) {
                // The null checks cover a call made before the color and size rows below have been
                // looked up. Once those rows exist, turning text on disables both rows and turning
                // it off enables them.
                if (mDrawerTextColor != null) mDrawerTextColor.setTextEnabled(!on);
                if (mDrawerTextSize != null) mDrawerTextSize.setTextEnabled(!on);
                SettingsProvider.putBoolean(getActivity(), "ui_drawer_text", on);
                SettingsProvider.putBoolean(getActivity(), "settings_changed", true);
            }
        });
        mDrawerText.thisIsPrime();

        // Drawer text color - enabled only while the above text setting is off
        mDrawerTextColor = (SettingsLayout) settingsView.findViewById(R.id.prefs_drawer_text_color);
        mDrawerTextColor.setTitle(getString(R.string.title_drawer_text_color));
        mDrawerTextColor.setIcon(R.drawable.ic_settings_drawer);
        // Reads "ui_drawer_text" with the same false fallback as the switch, so with nothing
        // stored the switch starts off and this row starts enabled; the value is negated to match
        // the listener's !on.
        mDrawerTextColor.setTextEnabled(!SettingsProvider.getBooleanCustomDefault(getActivity(), "ui_drawer_text", false));
        mDrawerTextColor.setOnClickIntent(getActivity(), SubSettingsActivity.SETTINGS_DRAWER_TEXT_COLOR);
        mDrawerTextColor.thisIsPrime();

        // Drawer text size - enabled only while the above text setting is off
        mDrawerTextSize = (SettingsLayout) settingsView.findViewById(R.id.prefs_drawer_text_size);
        mDrawerTextSize.setTitle(getString(R.string.title_drawer_text_size));
        mDrawerTextSize.setIcon(R.drawable.ic_settings_drawer);
        // Follows the same rule as the color row: a stored true leaves the switch on and this row
        // disabled.
        mDrawerTextSize.setTextEnabled(!SettingsProvider.getBooleanCustomDefault(getActivity(), "ui_drawer_text", false));
        mDrawerTextSize.setOnClickIntent(getActivity(), SubSettingsActivity.SETTINGS_DRAWER_TEXT_SIZE);

        // Drawer show all apps
        mDrawerShowAllApps = (SettingsLayout) settingsView.findViewById(R.id.prefs_drawer_show_allapps);
        mDrawerShowAllApps.setTitle(getString(R.string.title_drawer_show_allapps));
        mDrawerShowAllApps.setIcon(R.drawable.ic_settings_drawer);
        mDrawerShowAllApps.setSwitchDefault(SettingsProvider.getBooleanCustomDefault(getActivity(),
            "ui_drawer_show_allapps", true
        ));
        // Written as soon as the switch changes, under the same key that was read above with true
        // as its fallback.
        mDrawerShowAllApps.setSwitchListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean enabled) {
                SettingsProvider.putBoolean(getActivity(), "ui_drawer_show_allapps", enabled);
                SettingsProvider.putBoolean(getActivity(), "settings_changed", true);
            }
        });

        // The returned view carries every row with its listener already attached; preferences are
        // written only when a switch changes.
        return settingsView;

    }

}
