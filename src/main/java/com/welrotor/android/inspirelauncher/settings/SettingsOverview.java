/*
 * Builds the overview settings screen from settings_overview: a date switch and two rows that open
 * the weekday and date color pages. The color rows are greyed out while the date switch is off,
 * both when the view is built and on every toggle. The switch's stored value is applied before its
 * listener is attached, so loading the screen writes nothing back.
 */
package com.welrotor.android.inspirelauncher.settings;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.welrotor.android.inspirelauncher.R;

public class SettingsOverview extends Fragment {
	
	private SettingsLayout mOverviewDate;
	private SettingsLayout mOverviewDateColor;
	private SettingsLayout mOverviewWeekdayColor;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        
    	View settingsView = inflater.inflate(R.layout.settings_overview, container, false);
        
        // Show date
        mOverviewDate = (SettingsLayout) settingsView.findViewById(R.id.prefs_overview_date);
        mOverviewDate.setTitle(getString(R.string.title_show_date));
        mOverviewDate.setIcon(R.drawable.ic_settings_overview);
        // Falls back to false when ui_overview_date has never been stored.
        mOverviewDate.setSwitchDefault(SettingsProvider.getBooleanCustomDefault(getActivity(), "ui_overview_date", false));
        mOverviewDate.setSwitchListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
				SettingsProvider.putBoolean(getActivity(), "ui_overview_date", checked);
				// Every toggle also sets settings_changed to true, alongside the date flag itself.
				SettingsProvider.putBoolean(getActivity(), "settings_changed", true);
				// These two fields are assigned further down in onCreateView, which has already
				// finished before a user can toggle the switch.
				mOverviewWeekdayColor.setTextEnabled(checked);
				mOverviewDateColor.setTextEnabled(checked);
			}
		});
    	
        // Show weekday color
        mOverviewWeekdayColor = (SettingsLayout) settingsView.findViewById(R.id.prefs_overview_weekday_color);
        mOverviewWeekdayColor.setTitle(getString(R.string.title_weekday_color));
        mOverviewWeekdayColor.setIcon(R.drawable.ic_settings_overview);
        mOverviewWeekdayColor.setOnClickIntent(getActivity(), SubSettingsActivity.SETTINGS_OVERVIEW_WEEKDAY_COLOR);
        // Reads the switch state that setSwitchDefault just loaded, so the color row starts greyed
        // out exactly when the date is hidden.
        mOverviewWeekdayColor.setTextEnabled(mOverviewDate.getSwitch().isChecked());
        
        // Show date color
        mOverviewDateColor = (SettingsLayout) settingsView.findViewById(R.id.prefs_overview_date_color);
        mOverviewDateColor.setTitle(getString(R.string.title_date_color));
        mOverviewDateColor.setIcon(R.drawable.ic_settings_overview);
        mOverviewDateColor.setOnClickIntent(getActivity(), SubSettingsActivity.SETTINGS_OVERVIEW_DATE_COLOR);
        mOverviewDateColor.setTextEnabled(mOverviewDate.getSwitch().isChecked());
        
        return settingsView;
	}
}
