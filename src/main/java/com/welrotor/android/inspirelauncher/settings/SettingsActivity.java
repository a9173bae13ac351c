package com.welrotor.android.inspirelauncher.settings;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TimePicker;

import com.welrotor.android.inspirelauncher.R;
import com.welrotor.android.inspirelauncher.intelliui.IntelliUtils;

/**
 * The settings start: lists the categories, each opening its fragment with displayView, and the
 * changelog. Position 12, Counters, is not listed: SettingsAddons opens it when the counters add-on
 * is installed. Back from a fragment returns to the categories.
 */
public class SettingsActivity extends Activity {

    /** Titles and icons by position; the first twelve are the listed categories. */
    private static final int[] TITLES = {
            R.string.title_category_general, R.string.title_category_homescreen,
            R.string.title_category_drawer, R.string.title_category_dock,
            R.string.title_category_folders, R.string.title_category_theme,
            R.string.title_category_animations, R.string.title_category_gestures,
            R.string.title_category_overview, R.string.title_category_genius,
            R.string.title_category_intelliui, R.string.title_category_addons,
            R.string.title_addons_counters};
    private static final int[] ICONS = {
            R.drawable.ic_settings_general, R.drawable.ic_settings_home,
            R.drawable.ic_settings_drawer, R.drawable.ic_settings_dock,
            R.drawable.ic_settings_folders, R.drawable.ic_settings_theme,
            R.drawable.ic_settings_animations, R.drawable.ic_settings_gestures,
            R.drawable.ic_settings_overview, R.drawable.ic_settings_genius,
            R.drawable.ic_settings_intelliui, R.drawable.ic_dialog_store};
    /** The dialog that SettingsIntelliUi shows to set the good-morning time. */
    public static final int DIALOG_GOODMORNING_TIME = 0;

    private View mCategories;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        mCategories = findViewById(R.id.settings_categories);
        ViewGroup list = (ViewGroup) findViewById(R.id.settings_categories_list);

        for (int i = 0; i < ICONS.length; i++) {
            final int position = i;
            SettingsLayout category = new SettingsLayout(this);
            category.setTitle(getString(TITLES[i]));
            category.setIcon(ICONS[i]);
            category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    displayView(position);
                }
            });
            list.addView(category);
        }

        SettingsLayout changelog = new SettingsLayout(this);
        changelog.setTitle(getString(R.string.title_category_changelog));
        changelog.setIcon(R.drawable.ic_launcher_info_normal_holo);
        changelog.setOnClickIntent(this, SubSettingsActivity.SETTINGS_CHANGELOG);
        list.addView(changelog);

        // A fragment brought back after a restart keeps the categories hidden.
        mCategories.setVisibility(getFragmentManager().findFragmentById(R.id.settings_frame) == null
                ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the fragment of a position (0 General to 11 Addons, 12 Counters) in place of the
     * categories.
     */
    public void displayView(int position) {
        Fragment fragment;
        switch (position) {
            case 0: fragment = new SettingsGeneral(); break;
            case 1: fragment = new SettingsHomescreen(); break;
            case 2: fragment = new SettingsDrawer(); break;
            case 3: fragment = new SettingsDock(); break;
            case 4: fragment = new SettingsFolders(); break;
            case 5: fragment = new SettingsTheme(); break;
            case 6: fragment = new SettingsAnimations(); break;
            case 7: fragment = new SettingsGestures(); break;
            case 8: fragment = new SettingsOverview(); break;
            case 9: fragment = new SettingsGenius(); break;
            case 10: fragment = new SettingsIntelliUi(); break;
            case 11: fragment = new SettingsAddons(); break;
            case 12: fragment = new SettingsCounters(); break;
            default: return;
        }
        getFragmentManager().beginTransaction().replace(R.id.settings_frame, fragment).commit();
        mCategories.setVisibility(View.GONE);
        setTitle(TITLES[position]);
    }

    @Override
    public void onBackPressed() {
        Fragment current = getFragmentManager().findFragmentById(R.id.settings_frame);
        if (current == null) {
            super.onBackPressed();
            return;
        }
        getFragmentManager().beginTransaction().remove(current).commit();
        mCategories.setVisibility(View.VISIBLE);
        setTitle(R.string.title_settings);
    }

    /**
     * Dialog 0 picks the good-morning time: setting it stores the time, turns good morning on and
     * sets its daily alarm. Cancelling it turns the page's switch back off; the switch's listener
     * then stores false and cancels the alarm.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        if (id != DIALOG_GOODMORNING_TIME) {
            return super.onCreateDialog(id);
        }
        TimePickerDialog dialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                IntelliUtils.setIntelliUiGoodMorningTime(SettingsActivity.this, hourOfDay, minute);
                IntelliUtils.setIntelliUiGoodMorningEnabled(SettingsActivity.this, true);
                IntelliUtils.SetAlarm(SettingsActivity.this, IntelliUtils.GOODMORNING, hourOfDay, minute, 0);
            }
        }, IntelliUtils.getIntelliUiGoodMorningHour(this), IntelliUtils.getIntelliUiGoodMorningMinute(this),
                DateFormat.is24HourFormat(this));
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface cancelled) {
                ((SettingsLayout) findViewById(R.id.prefs_intelliui_goodmorning)).setSwitchDefault(false);
            }
        });
        return dialog;
    }
}
