/*
 * Carries the data for one row of a settings list, with mSettingsType holding one of the constants
 * below to say which kind of row it is. Each constructor fills only the fields that its kind of
 * row uses, so every other field keeps its Java default of 0, null or false. Callers read the
 * values back through the getters, and only the title and the enabled flag can change after
 * construction. Listeners are stored and handed back as they are, so whoever builds the item
 * decides what happens when a picker, seek bar or checkbox changes.
 */
package com.welrotor.android.inspirelauncher.settings;

import android.graphics.drawable.Drawable;
import android.widget.CompoundButton;
import android.widget.NumberPicker;
import android.widget.SeekBar;

// Settings item container
public class SettingsItem {

	/**
	 * The twelve values 0 to 11 are distinct, but no constructor checks that the type passed in is
	 * one of them; any int is stored as given.
	 */
	public static final int HEADER_TEXT_ONLY = 0;
    public static final int HEADER_TEXT_IMG = 1;
    public static final int PREFS_WITH_SELECTION_IMG = 2;
    public static final int COLOR_PREF = 3;
    public static final int PREFS_WITH_SEEKBAR = 4;
    public static final int PREFS_WITH_INT_ICON_AND_SELECTION_IMG = 5;
    public static final int PREFS_WITH_DRAWABLE_ICON_AND_SELECTION_IMG = 6;
    public static final int HEADER_TEXT_ONLY_NOBOLD = 7;
    public static final int PREFS_WITH_ONE_NUMBER_PICKER = 8;
    public static final int PREFS_WITH_TWO_NUMBER_PICKER = 9;
    public static final int PREFS_WITH_INPUT_TEXT = 10;
    public static final int PREFS_WITH_DRAWABLE_ICON_AND_CHECKBOX = 11;
    private String mTitle;
    /**
     * Stays false for the constructors that take no enabled argument, so an item built with only a
     * title and type reports isEnabled() false.
     */
    private boolean enabled;
    private int mIcon;
    private Drawable mIconDrawable;
    private int mNumberPicker1Title;
    private int mNumberPicker2Title;
    private int mNumberPicker1Min;
    private int mNumberPicker2Min;
    private int mNumberPicker1Max;
    private int mNumberPicker2Max;
    private int mNumberPicker1Default;
    private int mNumberPicker2Default;
    private int mSettingsType;
    private int mColorPreview;
    private String mSeekBarInitialText;
    private int mSeekBarMax;
    private int mSeekBarCurrentValue;
    private String mPackName;
    private NumberPicker.OnValueChangeListener mNumberPicker1OnValueChange;
    private NumberPicker.OnValueChangeListener mNumberPicker2OnValueChange;
    private SeekBar.OnSeekBarChangeListener mSeekbarListener;
    private CompoundButton.OnCheckedChangeListener mCheckBoxListener;
    /**
     * Only the four-argument constructor and the Drawable constructor that takes needprimebool can
     * set this; every other item reports false from getPrimeRquired.
     */
    private boolean needprime =false;
  
    // Constructors
    public SettingsItem() {
	}

    // Two number pickers
    public SettingsItem(int type, int numberpicker1default, int numberpicker2default, int numberpicker1title, int numberpicker2title, int numberpicker1min, int numberpicker2min, int numberpicker1max, int numberpicker2max, NumberPicker.OnValueChangeListener onValueChangeListener1, NumberPicker.OnValueChangeListener onValueChangeListener2) {
    	// Defaults, minimums and maximums are stored without any check on their order; default 15
    	// with min 1 and max 10 is kept exactly as passed.
    	this.mSettingsType = type;
    	this.mNumberPicker1Default = numberpicker1default;
    	this.mNumberPicker2Default = numberpicker2default;
    	this.mNumberPicker1Title = numberpicker1title;
    	this.mNumberPicker2Title = numberpicker2title;
    	this.mNumberPicker1Min = numberpicker1min;
    	this.mNumberPicker2Min = numberpicker2min;
    	this.mNumberPicker1Max = numberpicker1max;
    	this.mNumberPicker2Max = numberpicker2max;
    	this.mNumberPicker1OnValueChange = onValueChangeListener1;
    	this.mNumberPicker2OnValueChange = onValueChangeListener2;
    }
    
    // One number picker
    public SettingsItem(int type, int numberpicker1default, int numberpicker1title, int numberpicker1min, int numberpicker1max, NumberPicker.OnValueChangeListener onValueChangeListener1) {
    	// Only the first picker's fields are filled, so the picker-2 getters return 0 for the ints
    	// and null for the listener.
    	this.mSettingsType = type;
    	this.mNumberPicker1Default = numberpicker1default;
    	this.mNumberPicker1Title = numberpicker1title;
    	this.mNumberPicker1Min = numberpicker1min;
    	this.mNumberPicker1Max = numberpicker1max;
    	this.mNumberPicker1OnValueChange = onValueChangeListener1;
    }
    
    public SettingsItem(int type, int seekbarmax, int seekcurrentvalue, String seekbarInitialText, SeekBar.OnSeekBarChangeListener onSeekBarChangeListener) {
		// The current value is not clamped to the maximum; a current value of 120 with a max of
		// 100 is stored unchanged.
		this.mSettingsType = type;
    	this.mSeekBarInitialText = seekbarInitialText;
    	this.mSeekbarListener = onSeekBarChangeListener;
    	this.mSeekBarMax = seekbarmax;
    	this.mSeekBarCurrentValue = seekcurrentvalue;
    }
    
    public SettingsItem(String text_title, int type) {
    	// Leaves the icon, color preview and listeners at 0 or null, and enabled and needprime at
    	// false.
    	this.mTitle = text_title;
    	this.mSettingsType = type;
	}
    
    public SettingsItem(String text_title, int type, boolean enabled, boolean needprimebool) {
    	this.mTitle = text_title;
    	this.mSettingsType = type;
    	this.enabled = enabled;
    	this.needprime = needprimebool;
	}
    
    public SettingsItem(String text_title, int type, int icon) {
		this.mTitle = text_title;
    	this.mSettingsType = type;
    	// With any other type the int is dropped and both getIcon and getColorPreview return 0.
    	// For example, COLOR_PREF with 0xFF00FF00 stores a color preview, and getIcon returns 0.
    	switch (type){
    	case HEADER_TEXT_IMG:
    		this.mIcon = icon;
    		break;
    	case COLOR_PREF:
    		this.mColorPreview = icon;
    		break;
    	}
	}
    
    // Setting
    public SettingsItem(String text_title, int type, int icon, boolean enabled) {
		// Unlike the three-argument constructor, the icon goes into mIcon for every type, and the
		// color preview stays 0.
		this.mTitle = text_title;
    	this.mSettingsType = type;
    	this.mIcon = icon;
    	this.enabled = enabled;
	}

    // Icon
    public SettingsItem(String text_title, int type, Drawable icon, boolean enabled, String package_name, boolean needprimebool) {
    	// The checkbox listener stays null here, so getCheckBoxListener returns null for items
    	// built this way.
    	this.mTitle = text_title;
    	this.mSettingsType = type;
    	this.mIconDrawable = icon;
    	this.enabled = enabled;
    	this.mPackName = package_name;
    	this.needprime = needprimebool;
    }
    
    // Icon with checkbox
    public SettingsItem(String text_title, int type, Drawable icon, boolean enabled, String package_name, CompoundButton.OnCheckedChangeListener checkBoxListener) {
    	// needprime is left false, so an item built with a checkbox listener never reports that
    	// prime is required.
    	this.mTitle = text_title;
    	this.mSettingsType = type;
    	this.mIconDrawable = icon;
    	this.enabled = enabled;
    	this.mPackName = package_name;
    	this.mCheckBoxListener = checkBoxListener;
    }
    
	// Utils - Getters & Setters
    public String getTitle() {
    	return mTitle;
    }
    
    // Check for prime
    public boolean getPrimeRquired() {
    	// True only when the item was built with needprimebool set to true.
    	return needprime;
    }
    
    public void setTitle(String text_title) {
    	this.mTitle = text_title;
    }
    
    /**
     * Changes only the stored flag; no view is updated by this call.
     */
    public void setEnabled(boolean enabled) {
    	this.enabled = enabled;
    }
    
    public int getSettingsType() {
    	return mSettingsType;
    }
    
    public int getColorPreview() {
		return mColorPreview;
    }

	public int getIcon() {
		return mIcon;
	}

	public boolean isEnabled() {
		return enabled;
	}

	// Get the Seekbar listener
	public SeekBar.OnSeekBarChangeListener getSeekBarListener() {
		return mSeekbarListener;
	}

	public String getSeekBarInitialText() {
		return mSeekBarInitialText;
	}

	public int getSeekBarMax() {
		return mSeekBarMax;
	}

	public int getSeekBarCurrentValue() {
		return mSeekBarCurrentValue;
	}

	public Drawable getIconDrawable() {
		return mIconDrawable;
	}

	public String getPackName() {
		return mPackName;
	}

	public int getmNumberPicker1Title() {
		return mNumberPicker1Title;
	}

	public int getmNumberPicker2Title() {
		return mNumberPicker2Title;
	}

	public int getmNumberPicker1Default() {
		return mNumberPicker1Default;
	}

	public int getmNumberPicker2Default() {
		return mNumberPicker2Default;
	}

	public int getmNumberPicker1Min() {
		return mNumberPicker1Min;
	}

	public int getmNumberPicker2Min() {
		return mNumberPicker2Min;
	}

	public int getmNumberPicker1Max() {
		return mNumberPicker1Max;
	}

	public int getmNumberPicker2Max() {
		return mNumberPicker2Max;
	}

	public NumberPicker.OnValueChangeListener getmNumberPicker1OnValueChange() {
		return mNumberPicker1OnValueChange;
	}

	public NumberPicker.OnValueChangeListener getmNumberPicker2OnValueChange() {
		return mNumberPicker2OnValueChange;
	}

	public CompoundButton.OnCheckedChangeListener getCheckBoxListener() {
		return mCheckBoxListener;
	}
}
