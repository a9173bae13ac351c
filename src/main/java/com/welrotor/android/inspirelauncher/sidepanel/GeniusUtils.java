/*
 * Reads the side panel's on/off flags for each genius category from the launcher settings, with
 * one static method per category. Each method hands the context, a preference key and a default
 * value to SettingsProvider and returns the boolean it gives back. No state is held between calls.
 */
package com.welrotor.android.inspirelauncher.sidepanel;

import android.content.Context;

import com.welrotor.android.inspirelauncher.settings.SettingsProvider;

public class GeniusUtils {
	
	public static boolean getGeniusAppsEnabled(final Context context) {
		return SettingsProvider.getBooleanCustomDefault(context,
				"ui_genius_applications", true);
	}

	public static boolean getGeniusContactsEnabled(final Context context) {
		return SettingsProvider.getBooleanCustomDefault(context,
				"ui_genius_contacts", true);
	}
	
	public static boolean getGeniusMusicEnabled(final Context context) {
		return SettingsProvider.getBooleanCustomDefault(context,
				"ui_genius_contacts", true);
	}

	public static boolean getGeniusGoogleImagesEnabled(Context context) {
		return SettingsProvider.getBooleanCustomDefault(context,
				"ui_genius_maps", true);
	}
	
	/**
	 * Passes false as the default, unlike most flags here.
	 */
	public static boolean getGeniusMapsEnabled(Context context) {
		return SettingsProvider.getBooleanCustomDefault(context,
				"ui_genius_maps", false);
	}

	public static boolean getGeniusYoutubeEnabled(Context context) {
		return SettingsProvider.getBooleanCustomDefault(context, "ui_genius_youtube", true);
	}
	
	public static boolean getGeniusStoreEnabled(Context mContext) {
		return SettingsProvider.getBooleanCustomDefault(mContext, "ui_genius_store", true);
	}
	
	/**
	 * Passes false as its default, like the maps flag above.
	 */
	public static boolean getGeniusWikiEnabled(Context mContext) {
		return SettingsProvider.getBooleanCustomDefault(mContext, "ui_genius_wiki", false);
	}

}
