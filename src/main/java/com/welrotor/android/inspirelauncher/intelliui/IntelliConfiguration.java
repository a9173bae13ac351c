/*
 * Lets the user edit profile settings: a name, a birth date picked as month, day and year, a
 * Fahrenheit toggle and a custom location. Each widget is filled from SettingsProvider first and
 * only then given a listener, so loading the stored values writes nothing back. Every later change
 * is saved at once. Name, location and date saves also set the settings_changed flag, while the
 * Fahrenheit toggle writes only its own key.
 */
package com.welrotor.android.inspirelauncher.intelliui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.welrotor.android.inspirelauncher.R;
import com.welrotor.android.inspirelauncher.settings.SettingsProvider;

import java.util.Calendar;

public class IntelliConfiguration extends Activity {

	private Context context;

	private EditText mName, mLocation;

	private NumberPicker mMonth, mDay, mYear;

	private CheckBox mFahrenheit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.semi_transparent));
		// Kept as a field so the anonymous listeners can pass it to SettingsProvider.
		context = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.intelliui_configurations);
		
		mName = (EditText)findViewById(R.id.intelliui_name);
		mLocation = (EditText)findViewById(R.id.intelliui_custom_location);
		
		mMonth = (NumberPicker)findViewById(R.id.intelliui_age_month);
		mDay = (NumberPicker)findViewById(R.id.intelliui_age_day);
		mYear = (NumberPicker)findViewById(R.id.intelliui_age_year);
		
		mFahrenheit = (CheckBox)findViewById(R.id.intelliui_use_fahrenheit_check);
		
		mName.setText(getStringPrefs("ui_intelliui_name", getString(R.string.title_empty)));
		// Saves after every edit, so typing a five-letter name makes five writes.
		mName.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				savePrefs("ui_intelliui_name", s.toString());
			}
		});
		
		mMonth.setMinValue(1);
		mMonth.setMaxValue(12);
		// Defaults to 1 when no month is stored.
		mMonth.setValue(getIntPrefs("ui_intelliui_date_month", 1));
		// Wrapping is off, so scrolling stops at 12 instead of going back to 1.
		mMonth.setWrapSelectorWheel(false);
		mMonth.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				savePrefs("ui_intelliui_date_month", newVal);	
			}
		});

		mDay.setMinValue(1);
		// The range is 1 to 31 whatever the month, and the pickers are not checked against each
		// other, so day 31 with month 2 is stored as given.
		mDay.setMaxValue(31);
		mDay.setValue(getIntPrefs("ui_intelliui_date_day", 1));
		mDay.setWrapSelectorWheel(false);
		mDay.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				savePrefs("ui_intelliui_date_day", newVal);
			}
		});
		
		mYear.setMinValue(1900);
		// The upper bound is the current year, read when the screen is created, and the same value
		// is the default when no year is stored.
		mYear.setMaxValue(Calendar.getInstance().get(Calendar.YEAR));
		mYear.setValue(getIntPrefs("ui_intelliui_date_year", Calendar.getInstance().get(Calendar.YEAR)));
		mYear.setWrapSelectorWheel(false);
		mYear.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				savePrefs("ui_intelliui_date_year", newVal);				
			}
		});
		
		// Unchecked unless a true value has been stored.
		mFahrenheit.setChecked(SettingsProvider.getBooleanCustomDefault(context, "ui_intelliui_location_fahrenheit", false));
		mFahrenheit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Writes only this key and, unlike savePrefs, does not raise settings_changed.
				SettingsProvider.putBoolean(context, "ui_intelliui_location_fahrenheit", isChecked);
			}
		});
		
		mLocation.setText(getStringPrefs("ui_intelliui_location_custom", getString(R.string.title_empty)));
		mLocation.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				savePrefs("ui_intelliui_location_custom", s.toString());
			}
		});
	}
	
	private String getStringPrefs(String title, String def){
		return SettingsProvider.getStringCustomDefault(context, title, def);
	}
	
	private int getIntPrefs(String title, int def){
		return SettingsProvider.getIntCustomDefault(context, title, def);
	}
	
	/**
	 * Used by the name and location watchers; each write also sets settings_changed to true.
	 */
	private void savePrefs(String pref, String value){
		SettingsProvider.putString(context, pref, value);
		SettingsProvider.putBoolean(context, "settings_changed", true);
	}
	
	/**
	 * Used by the three date pickers, and sets the same settings_changed flag.
	 */
	private void savePrefs(String pref, int value){
		SettingsProvider.putInt(context, pref, value);
		SettingsProvider.putBoolean(context, "settings_changed", true);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs right after super finishes the activity, so the exit plays the in_from_left and
		// out_to_right animations instead of the default.
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}
	
}
