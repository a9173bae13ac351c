/*
 * Builds the theme settings screen from settings_themes. Most rows open a SubSettingsActivity page
 * chosen by a settings id, and two switches write preferences directly. The Inspire colors switch
 * changes the icon pack to the launcher's own package and sets the drawer and folder styles,
 * keeping the previous pack under ui_general_iconpack_back so that turning the switch off restores
 * it. It then flushes the icon cache and forces a model reload, while the unified-size switch only
 * stores its value and sets settings_changed.
 */
package com.welrotor.android.inspirelauncher.settings;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.welrotor.android.inspirelauncher.LauncherAppState;
import com.welrotor.android.inspirelauncher.R;

public class SettingsTheme extends Fragment {
	
	private SettingsLayout mInspireThemer;
	private SettingsLayout mInspireColors;
	private SettingsLayout mIconsPack;
	private SettingsLayout mPageIndicatorStyle;
	private SettingsLayout mDrawerIconStyle;
	private SettingsLayout mFolderIconStyle;
	private SettingsLayout mGeniusTogglesStyle;
	private SettingsLayout mIconsSize;
	private SettingsLayout mFoldersSize;
	private SettingsLayout mIconsSizeUnified;

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        
    	View settingsView = inflater.inflate(R.layout.settings_themes, container, false);
        
        // Inspire Themer
    	mInspireThemer = (SettingsLayout) settingsView.findViewById(R.id.prefs_inspire_themer);
    	mInspireThemer.setTitle(getString(R.string.title_inspire_themer));
    	mInspireThemer.setIcon(R.drawable.ic_settings_theme);
    	mInspireThemer.setOnClickIntent(getActivity(), SubSettingsActivity.SETTINGS_INSPIRE_THEME);
    	
    	// Inspire Colors
    	mInspireColors = (SettingsLayout) settingsView.findViewById(R.id.prefs_icons_inspire_colors);
    	mInspireColors.setTitle(getString(R.string.title_inspire_colors));
    	mInspireColors.setIcon(R.drawable.ic_settings_theme);
    	mInspireColors.setSwitchDefault(SettingsProvider.getBooleanCustomDefault(getActivity(), "ui_general_inspire_colors", false));
    	mInspireColors.setSwitchListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
				// Gets the current icon pack, or the stock icon pack title when none is stored.
				String previousIcons = SettingsProvider.getStringCustomDefault(getActivity(), "ui_general_iconpack", getString(R.string.title_icons_stock_icon_pack));
				// If the launcher's own package is already the pack, the stock title is used
				// instead, so the backup saved below never points at the launcher's own package;
				// for example, turning the switch on twice still keeps a real previous pack.
				if (previousIcons.equals("com.welrotor.android.inspirelauncher"))
					previousIcons = getString(R.string.title_icons_stock_icon_pack);
				SettingsProvider.putBoolean(getActivity(), "ui_general_inspire_colors", checked);
				
				if (checked) {
					// The backup is written before ui_general_iconpack is overwritten on the next
					// line.
					SettingsProvider.putString(getActivity(), "ui_general_iconpack_back", previousIcons);
				    SettingsProvider.putString(getActivity(), "ui_general_iconpack", "com.welrotor.android.inspirelauncher");
				    // Both styles become 6 on enable and 0 on disable, so any style the user
				    // picked earlier is not kept across a toggle.
				    SettingsProvider.putInt(getActivity(), "ui_drawer_allapps_style", 6);
				    SettingsProvider.putInt(getActivity(), "ui_folder_icon_style", 6);
				} else {
					// On disable, the pack kept on enable comes back; previousIcons, the stock label
					// here, stands in when no pack was kept.
					SettingsProvider.putString(getActivity(), "ui_general_iconpack", SettingsProvider.getStringCustomDefault(getActivity(), "ui_general_iconpack_back", previousIcons));
					SettingsProvider.putInt(getActivity(), "ui_drawer_allapps_style", 0);
				    SettingsProvider.putInt(getActivity(), "ui_folder_icon_style", 0);
				}
				
                // The cache is flushed before the reload so that icons are redrawn from the new
                // pack rather than from cached bitmaps; this listener applies the change directly
                // instead of setting settings_changed.
                LauncherAppState.getInstance().getIconCache().flush();
				LauncherAppState.getInstance().getModel().forceReload();	
			}
		});
    	
        // Icons Pack
        mIconsPack = (SettingsLayout) settingsView.findViewById(R.id.prefs_icons_iconspack);
        mIconsPack.setTitle(getString(R.string.title_icons_pack));
        mIconsPack.setIcon(R.drawable.ic_settings_theme);
        mIconsPack.setOnClickIntent(getActivity(), SubSettingsActivity.SETTINGS_ICONS_THEME);
    	
    	// Page Indicator Style
    	mPageIndicatorStyle = (SettingsLayout) settingsView.findViewById(R.id.prefs_pageindicator_style);
    	mPageIndicatorStyle.setTitle(getString(R.string.title_pageindicator_style));
    	mPageIndicatorStyle.setIcon(R.drawable.ic_settings_theme);
    	mPageIndicatorStyle.setOnClickIntent(getActivity(), SubSettingsActivity.SETTINGS_PAGEINDICATOR_STYLE);
	    
	    // All Apps Style
		mDrawerIconStyle = (SettingsLayout) settingsView.findViewById(R.id.prefs_drawer_allapps_style);
		mDrawerIconStyle.setTitle(getString(R.string.title_drawer_allapps_style));
		mDrawerIconStyle.setIcon(R.drawable.ic_settings_theme);
		mDrawerIconStyle.setOnClickIntent(getActivity(), SubSettingsActivity.SETTINGS_DRAWER_ALLAPPS_STYLE);
		// The drawer style row is greyed out when ui_drawer_show_allapps is false, and it defaults
		// to enabled when that key is unset.
		mDrawerIconStyle.setTextEnabled(SettingsProvider.getBooleanCustomDefault(getActivity(), "ui_drawer_show_allapps", true));
	    
	    // Folder Icon Style
		mFolderIconStyle = (SettingsLayout) settingsView.findViewById(R.id.prefs_folder_icon_style);
		mFolderIconStyle.setTitle(getString(R.string.title_folder_style));
		mFolderIconStyle.setIcon(R.drawable.ic_settings_theme);
		mFolderIconStyle.setOnClickIntent(getActivity(), SubSettingsActivity.SETTINGS_FOLDER_ICON_STYLE);
		
		// Toggles Style
		mGeniusTogglesStyle = (SettingsLayout) settingsView.findViewById(R.id.prefs_geniustoggles_style);
		mGeniusTogglesStyle.setTitle(getString(R.string.title_genius_toggles_style));
		mGeniusTogglesStyle.setIcon(R.drawable.ic_settings_theme);
		mGeniusTogglesStyle.setOnClickIntent(getActivity(), SubSettingsActivity.SETTINGS_GENIUS_TOGGLES_STYLE);
	    
	    // Icons Size
	    mIconsSize = (SettingsLayout) settingsView.findViewById(R.id.prefs_icons_size);
	    mIconsSize.setTitle(getString(R.string.title_icons_size));
	    mIconsSize.setIcon(R.drawable.ic_settings_theme);
	    mIconsSize.setOnClickIntent(getActivity(), SubSettingsActivity.SETTINGS_ICONS_SIZE);
	    
	    // Icon Size Unified
	    mIconsSizeUnified = (SettingsLayout) settingsView.findViewById(R.id.prefs_icons_size_unified);
	    mIconsSizeUnified.setTitle(getString(R.string.title_icons_size_unified));
	    mIconsSizeUnified.setIcon(R.drawable.ic_settings_theme);
	    // Falls back to false when ui_general_icons_size_unified has never been stored.
	    mIconsSizeUnified.setSwitchDefault(SettingsProvider.getBooleanCustomDefault(getActivity(), "ui_general_icons_size_unified", false));
	    mIconsSizeUnified.setSwitchListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
				SettingsProvider.putBoolean(getActivity(), "ui_general_icons_size_unified", checked);
				// Unlike the Inspire colors switch, this one triggers no reload here and only sets
				// the settings_changed flag.
				SettingsProvider.putBoolean(getActivity(), "settings_changed", true);
			}
		});
	    
	    // Folder Icons Size
	    mFoldersSize = (SettingsLayout) settingsView.findViewById(R.id.prefs_icons_folder_size);
	    mFoldersSize.setTitle(getString(R.string.title_icons_folders_size));
	    mFoldersSize.setIcon(R.drawable.ic_settings_theme);
	    mFoldersSize.setOnClickIntent(getActivity(), SubSettingsActivity.SETTINGS_ICONS_FOLDERS_SIZE);
        
        return settingsView;
	}
}
