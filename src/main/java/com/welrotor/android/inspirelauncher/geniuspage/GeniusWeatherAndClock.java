/*
 * Lets the user set the weather and clock section in a translucent activity, binding two switches,
 * a Fahrenheit check box and a city field to SettingsProvider keys. Each change is written as soon
 * as it happens. Switch and city changes also set "settings_changed" to true; the Fahrenheit box
 * writes only its own key. Going back plays a slide-out animation.
 */
package com.welrotor.android.inspirelauncher.geniuspage;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.Switch;

import com.welrotor.android.inspirelauncher.R;
import com.welrotor.android.inspirelauncher.settings.SettingsProvider;

public class GeniusWeatherAndClock extends Activity{
	private Context context;
	private Switch mWeatherAndClock;
	private Switch mClockAndDate;
	private EditText mLocation;
	private CheckBox mFahrenheit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.semi_transparent));
		// Assigned before any listener or helper that reads it is attached.
		context = this;	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.genius_weather_and_clock);
			
		// Both settings count as on when they were never saved.
		boolean isWeatherAndClockEnabled = SettingsProvider.getBooleanCustomDefault(this, "ui_genius_weather_and_clock", true);
		boolean isClockAndDateEnabled = SettingsProvider.getBooleanCustomDefault(this, "ui_genius_clock_date", true);
		
		mWeatherAndClock = (Switch) findViewById(R.id.genius_weather_and_clock);
		// Set before the listener is attached, so loading the saved state writes nothing back.
		mWeatherAndClock.setChecked(isWeatherAndClockEnabled);
		mWeatherAndClock.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				SettingsProvider.putBoolean(GeniusWeatherAndClock.this, "ui_genius_weather_and_clock", isChecked);
				SettingsProvider.putBoolean(GeniusWeatherAndClock.this, "settings_changed", true);
			}
		});
		
		mClockAndDate = (Switch) findViewById(R.id.genius_date_clock_switch);
		mClockAndDate.setChecked(isClockAndDateEnabled);
		mClockAndDate.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				SettingsProvider.putBoolean(GeniusWeatherAndClock.this, "ui_genius_clock_date", isChecked);
				SettingsProvider.putBoolean(GeniusWeatherAndClock.this, "settings_changed", true);		
			}
		});
		
	    mLocation = (EditText)findViewById(R.id.intelliui_custom_location);
	    mFahrenheit = (CheckBox)findViewById(R.id.intelliui_use_fahrenheit_check);

		// Defaults to off. Its listener, unlike the switches, does not set "settings_changed".
		mFahrenheit.setChecked(SettingsProvider.getBooleanCustomDefault(context, "ui_genius_weather_fah", false));
		mFahrenheit.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				SettingsProvider.putBoolean(context, "ui_genius_weather_fah", isChecked);
			}
		});
	
		// Falls back to the title_empty string when no city is saved. The text is set before the
		// watcher is added, so filling the field does not save it again.
		mLocation.setText(getStringPrefs("ui_genius_weather_city", getString(R.string.title_empty)));
		mLocation.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}			
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}		
		
			@Override
			public void afterTextChanged(Editable s) {
				// Saves after every edit, so each typed character is written at once.
				savePrefs("ui_genius_weather_city", s.toString());
			}
		});	
	}
	
	private String getStringPrefs(String title, String def){
		return SettingsProvider.getStringCustomDefault(context, title, def);
	}
	
	/**
	 * Writes the value and also raises the "settings_changed" flag.
	 */
	private void savePrefs(String pref, String value){
		SettingsProvider.putString(context, pref, value);
		SettingsProvider.putBoolean(context, "settings_changed", true);
	}
	
	  @Override
	    public void onBackPressed() {
	        super.onBackPressed();
	        // Called after super.onBackPressed so the exit uses the left-to-right slide instead of
	        // the default transition.
	        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	    } 
}
