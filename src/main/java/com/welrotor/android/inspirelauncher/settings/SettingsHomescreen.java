/*
 * Builds the homescreen settings screen: onCreateView inflates one layout, finds each
 * SettingsLayout row by id, and gives it a title, the same home icon, and either a click target or
 * a switch. Each switch row starts from a value read through SettingsProvider. When toggled, it
 * writes its own key and then sets "settings_changed" to true. Two links tie rows together: the
 * thin search bar row is enabled only while the search bar switch is on, and the text colour and
 * text size rows have their text enabled only while the text switch is off. The listeners read row
 * fields, so they depend on the order in which onCreateView assigns those fields.
 */
package com.welrotor.android.inspirelauncher.settings;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.welrotor.android.inspirelauncher.R;

/**
 * Settings Homescreen Fragment
 * 
 */

public class SettingsHomescreen extends Fragment {
    /**
     * Each row field is assigned from the freshly inflated view every time onCreateView runs, so
     * the fields, and the listeners that read them, always refer to the rows of the most recent
     * view.
     */
    private SettingsLayout mHomeScreenBg;
    private SettingsLayout mHomeScreenWallScroll;
    private SettingsLayout mHomeScreenSearch;
    private SettingsLayout mHomeScreenThinSearch;
    private SettingsLayout mHomeScreenAutoShortcut;
    private SettingsLayout mHomeScreenBounce;
    private SettingsLayout mHomeScreenGridSize;
    private SettingsLayout mHomeScreenTransition;
    private SettingsLayout mHomeScreenTransitionPageOutLines;
    private SettingsLayout mHomeScreenTransitionFadeAdjacent;
    private SettingsLayout mHomeScreenPadding;
    private SettingsLayout mHomeScreenPageIndicator;
    private SettingsLayout mHomeScreenText;
    private SettingsLayout mHomeScreenTextColor;
    private SettingsLayout mHomeScreenTextSize;
    private SettingsLayout mHomeScreenWidgetResize;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns this view and the framework adds it
        // to container itself; adding it here as well would give the view a second parent and
        // fail.
        View view = inflater.inflate(R.layout.settings_homescreen, container, false);
        // Requests a fresh dispatch of system window insets to the inflated hierarchy.
        view.requestFitSystemWindows();

        mHomeScreenBg = (SettingsLayout) view.findViewById(R.id.prefs_homescreen_background);
        mHomeScreenBg.setTitle(getString(R.string.title_background));
        mHomeScreenBg.setIcon(R.drawable.ic_settings_home);
        // This row only opens another screen: it has no switch and writes no setting in this
        // fragment.
        mHomeScreenBg.setOnClickIntent(getActivity(), HomeBackground.class);

        mHomeScreenWallScroll = (SettingsLayout) view.findViewById(R.id.prefs_homescreen_wallpaperscroll);
        mHomeScreenWallScroll.setTitle(getString(R.string.wallpaper_scroll));
        mHomeScreenWallScroll.setIcon(R.drawable.ic_settings_home);
        // The stored flag, with true as the given fallback, sets the switch's starting position.
        // The listener is registered only afterwards, so this listener never handles that starting
        // value.
        mHomeScreenWallScroll.setSwitchDefault(SettingsProvider.getBooleanCustomDefault(getActivity(), "ui_homescreen_scrolling_wallpaper_scroll", true));
        mHomeScreenWallScroll.setSwitchListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingsProvider.putBoolean(getActivity(), "ui_homescreen_scrolling_wallpaper_scroll", isChecked);
                SettingsProvider.putBoolean(getActivity(), "settings_changed", true);
            }
            
        });

        mHomeScreenSearch = (SettingsLayout) view.findViewById(R.id.prefs_homescreen_searchbar);
        mHomeScreenSearch.setTitle(getString(R.string.preferences_interface_homescreen_search_title));
        mHomeScreenSearch.setIcon(R.drawable.ic_settings_home);
        mHomeScreenSearch.setSwitchDefault(SettingsProvider.getBooleanCustomDefault(getActivity(), "ui_homescreen_search", true));
        mHomeScreenSearch.setSwitchListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingsProvider.putBoolean(getActivity(), "ui_homescreen_search", isChecked);
                SettingsProvider.putBoolean(getActivity(), "settings_changed", true);
                // The thin search field is assigned further down in this method, so this line
                // assumes no toggle of the search switch arrives before that assignment.
                mHomeScreenThinSearch.setEnabled(isChecked);
            }

        });
        mHomeScreenThinSearch = (SettingsLayout) view.findViewById(R.id.prefs_homescreen_thin_searchbar);
        mHomeScreenThinSearch.setTitle(getString(R.string.title_homescreen_thin_search_bar));
        mHomeScreenThinSearch.setIcon(R.drawable.ic_settings_home);
        mHomeScreenThinSearch.setSwitchDefault(SettingsProvider.getBooleanCustomDefault(getActivity(), "ui_homescreen_thin_search", false));
        mHomeScreenThinSearch.setSwitchListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingsProvider.putBoolean(getActivity(), "ui_homescreen_thin_search", isChecked);
                SettingsProvider.putBoolean(getActivity(), "settings_changed", true);
            }

        });
        // Uses the same key and the same fallback of true as the search switch, so the thin search
        // row starts in step with it. For example, with nothing stored, the search switch starts
        // on and this row starts enabled.
        mHomeScreenThinSearch.setEnabled(SettingsProvider.getBooleanCustomDefault(getActivity(), "ui_homescreen_search", true));

        mHomeScreenWidgetResize = (SettingsLayout) view.findViewById(R.id.prefs_homescreen_widget_resize);
        mHomeScreenWidgetResize.setTitle(getString(R.string.title_homescreen_resize_widgets));
        mHomeScreenWidgetResize.setIcon(R.drawable.ic_settings_home);
        // Unlike the other switches here, this one reads and writes a key under the ui_general_
        // prefix, so renaming it changes a setting outside the ui_homescreen_ group.
        mHomeScreenWidgetResize.setSwitchDefault(SettingsProvider.getBooleanCustomDefault(getActivity(), "ui_general_widget_resize", true));
        mHomeScreenWidgetResize.setSwitchListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingsProvider.putBoolean(getActivity(), "ui_general_widget_resize", isChecked);
                SettingsProvider.putBoolean(getActivity(), "settings_changed", true);
            }

        });

        mHomeScreenAutoShortcut = (SettingsLayout) view.findViewById(R.id.prefs_homescreen_auto_shortcut);
        mHomeScreenAutoShortcut.setTitle(getString(R.string.title_homescreen_auto_shortcut));
        mHomeScreenAutoShortcut.setIcon(R.drawable.ic_settings_home);
        mHomeScreenAutoShortcut.setSwitchDefault(SettingsProvider.getBooleanCustomDefault(getActivity(), "ui_homescreen_auto_shortcut", true));
        mHomeScreenAutoShortcut.setSwitchListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingsProvider.putBoolean(getActivity(), "ui_homescreen_auto_shortcut", isChecked);
                SettingsProvider.putBoolean(getActivity(), "settings_changed", true);
            }
        });

        mHomeScreenBounce = (SettingsLayout) view.findViewById(R.id.prefs_homescreen_bounce_scroll);
        mHomeScreenBounce.setTitle(getString(R.string.title_homescreen_bounce_loop));
        mHomeScreenBounce.setIcon(R.drawable.ic_settings_home);
        mHomeScreenBounce.setSwitchDefault(SettingsProvider.getBooleanCustomDefault(getActivity(), "ui_homescreen_bounce_loop", false));
        mHomeScreenBounce.setSwitchListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingsProvider.putBoolean(getActivity(), "ui_homescreen_bounce_loop", isChecked);
                SettingsProvider.putBoolean(getActivity(), "settings_changed", true);
            }
            
        });

        mHomeScreenGridSize = (SettingsLayout) view.findViewById(R.id.prefs_homescreen_gridsize);
        mHomeScreenGridSize.setTitle(getString(R.string.title_homescreen_gridsize));
        mHomeScreenGridSize.setIcon(R.drawable.ic_settings_home);
        // Passes a SubSettingsActivity constant instead of an activity class. The transition,
        // padding, text colour and text size rows use the same form, each with its own constant.
        mHomeScreenGridSize.setOnClickIntent(getActivity(), SubSettingsActivity.SETTINGS_HOMESCREEN_GRIDSIZE);

        mHomeScreenTransition = (SettingsLayout) view.findViewById(R.id.prefs_homescreen_transition);
        mHomeScreenTransition.setTitle(getString(R.string.title_homescreen_transition_settings));
        mHomeScreenTransition.setIcon(R.drawable.ic_settings_home);
        mHomeScreenTransition.setOnClickIntent(getActivity(), SubSettingsActivity.SETTINGS_HOMESCREEN_TRANSITION);

        mHomeScreenTransitionPageOutLines = (SettingsLayout) view.findViewById(R.id.prefs_homescreen_page_outlines);
        mHomeScreenTransitionPageOutLines.setTitle(getString(R.string.scrolling_page_outlines));
        mHomeScreenTransitionPageOutLines.setIcon(R.drawable.ic_settings_home);
        // The fallback here is a boolean resource id given to SettingsProvider.getBoolean rather
        // than a literal, so the default lives in resources. The fade adjacent switch below
        // follows the same pattern.
        mHomeScreenTransitionPageOutLines.setSwitchDefault(SettingsProvider.getBoolean(getActivity(), "ui_homescreen_scrolling_page_outlines", R.bool.preferences_interface_homescreen_scrolling_page_outlines_default));
        mHomeScreenTransitionPageOutLines.setSwitchListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingsProvider.putBoolean(getActivity(), "ui_homescreen_scrolling_page_outlines", isChecked);
                SettingsProvider.putBoolean(getActivity(), "settings_changed", true);
            }
            
        });

        mHomeScreenTransitionFadeAdjacent = (SettingsLayout) view.findViewById(R.id.prefs_homescreen_fade_adjacent);
        mHomeScreenTransitionFadeAdjacent.setTitle(getString(R.string.scrolling_fade_adjacent));
        mHomeScreenTransitionFadeAdjacent.setIcon(R.drawable.ic_settings_home);
        mHomeScreenTransitionFadeAdjacent.setSwitchDefault(SettingsProvider.getBoolean(getActivity(), "ui_homescreen_scrolling_fade_adjacent", R.bool.preferences_interface_homescreen_scrolling_fade_adjacent_default));
        mHomeScreenTransitionFadeAdjacent.setSwitchListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingsProvider.putBoolean(getActivity(), "ui_homescreen_scrolling_fade_adjacent", isChecked);
                SettingsProvider.putBoolean(getActivity(), "settings_changed", true);
            }
            
        });

        mHomeScreenPadding = (SettingsLayout) view.findViewById(R.id.prefs_homescreen_padding);
        mHomeScreenPadding.setTitle(getString(R.string.title_homescreen_padding));
        mHomeScreenPadding.setIcon(R.drawable.ic_settings_home);
        mHomeScreenPadding.setOnClickIntent(getActivity(), SubSettingsActivity.SETTINGS_HOMESCREEN_PADDING);

        mHomeScreenPageIndicator = (SettingsLayout) view.findViewById(R.id.prefs_homescreen_page_indicator);
        mHomeScreenPageIndicator.setTitle(getString(R.string.title_homescreen_page_indicator));
        mHomeScreenPageIndicator.setIcon(R.drawable.ic_settings_home);
        mHomeScreenPageIndicator.setSwitchDefault(SettingsProvider.getBooleanCustomDefault(getActivity(), "ui_homescreen_page_indicator", true));
        mHomeScreenPageIndicator.setSwitchListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingsProvider.putBoolean(getActivity(), "ui_homescreen_page_indicator", isChecked);
                SettingsProvider.putBoolean(getActivity(), "settings_changed", true);
            }
        });

        mHomeScreenText = (SettingsLayout) view.findViewById(R.id.prefs_homescreen_text);
        mHomeScreenText.setTitle(getString(R.string.title_drawer_show_text));
        mHomeScreenText.setIcon(R.drawable.ic_settings_home);
        // The fallback of false must match the false used when the colour and size rows set their
        // starting text state below. Otherwise those rows could start out of step with this switch
        // before any toggle.
        mHomeScreenText.setSwitchDefault(SettingsProvider.getBooleanCustomDefault(getActivity(), "ui_homescreen_text", false));
        mHomeScreenText.setSwitchListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The link is inverted: while "ui_homescreen_text" is on, the text colour and text
                // size rows have their text disabled, and while it is off they are enabled. Both
                // fields are assigned below, and thisIsPrime may fire this listener before that.
                if (mHomeScreenTextColor != null) mHomeScreenTextColor.setTextEnabled(!isChecked);
                if (mHomeScreenTextSize != null) mHomeScreenTextSize.setTextEnabled(!isChecked);
                SettingsProvider.putBoolean(getActivity(), "ui_homescreen_text", isChecked);
                SettingsProvider.putBoolean(getActivity(), "settings_changed", true);
            }
            
        });
        mHomeScreenText.thisIsPrime();

        mHomeScreenTextColor = (SettingsLayout) view.findViewById(R.id.prefs_homescreen_text_color);
        mHomeScreenTextColor.setTitle(getString(R.string.title_drawer_text_color));
        mHomeScreenTextColor.setIcon(R.drawable.ic_settings_home);
        // Inverts the text switch. With nothing stored, the flag reads false, so
        // setTextEnabled(true) runs and the colour row's text starts enabled. Once true has been
        // stored, the text starts disabled.
        mHomeScreenTextColor.setTextEnabled(!SettingsProvider.getBooleanCustomDefault(getActivity(), "ui_homescreen_text", false));
        mHomeScreenTextColor.setOnClickIntent(getActivity(), SubSettingsActivity.SETTINGS_HOMESCREEN_TEXT_COLOR);
        mHomeScreenTextColor.thisIsPrime();

        mHomeScreenTextSize = (SettingsLayout) view.findViewById(R.id.prefs_homescreen_text_size);
        mHomeScreenTextSize.setTitle(getString(R.string.title_drawer_text_size));
        mHomeScreenTextSize.setIcon(R.drawable.ic_settings_home);
        // Follows the same inverted rule as the colour row. Both rows need the same key and
        // fallback as the text switch so that the listener's later updates keep all three
        // consistent.
        mHomeScreenTextSize.setTextEnabled(!SettingsProvider.getBooleanCustomDefault(getActivity(), "ui_homescreen_text", false));
        mHomeScreenTextSize.setOnClickIntent(getActivity(), SubSettingsActivity.SETTINGS_HOMESCREEN_TEXT_SIZE);

        // Every row is now set up. savedInstanceState is not consulted, because each starting
        // value is read back from SettingsProvider instead.
        return view;
    }

}
