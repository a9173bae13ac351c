/*
 * Builds the counters settings page from a master switch backed by the "ui_enable_counters"
 * preference and two rows that open the SMS and call sub-pages. The stored value, or false when
 * unset, sets the switch and, through setTextEnabled, the enabled state of both rows. Each later
 * toggle writes the preference, sets "settings_changed" to true and passes the new value to both
 * rows, so the rows follow the switch.
 */
package com.welrotor.android.inspirelauncher.settings;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.welrotor.android.inspirelauncher.R;

public class SettingsCounters extends Fragment {

    private SettingsLayout mEnabledCounters, mSMSApp, mCallApp;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View settingsView = inflater.inflate(R.layout.settings_counters, container, false);

        // Add-ons counters
        mEnabledCounters = (SettingsLayout) settingsView.findViewById(R.id.prefs_enable_counters);
        mEnabledCounters.setTitle(getString(R.string.title_addons_counters));
        mEnabledCounters.setIcon(R.drawable.ic_settings_counter);
        mEnabledCounters.setSwitchDefault(SettingsProvider.getBooleanCustomDefault(getActivity(),
            "ui_enable_counters", false
        ));
        // The listener reaches mSMSApp and mCallApp, which are looked up further down; both are
        // assigned before onCreateView returns.
        mEnabledCounters.setSwitchListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean enabled) {
                SettingsProvider.putBoolean(getActivity(), "ui_enable_counters", enabled);
                SettingsProvider.putBoolean(getActivity(), "settings_changed", true);
                mSMSApp.setTextEnabled(enabled);
                mCallApp.setTextEnabled(enabled);
            }
        });

        // sms app
        mSMSApp = (SettingsLayout) settingsView.findViewById(R.id.prefs_counters_sms);
        mSMSApp.setTitle(getString(R.string.title_counters_sms));
        mSMSApp.setIcon(R.drawable.ic_settings_counter);
        mSMSApp.setOnClickIntent(getActivity(), SubSettingsActivity.SETTINGS_COUNTERS_SMS);
        // The state is read back from the switch row rather than from the preference, so this step
        // depends on setSwitchDefault having run above.
        mSMSApp.setTextEnabled(mEnabledCounters.getEnabled());

        // Call app
        mCallApp = (SettingsLayout) settingsView.findViewById(R.id.prefs_counters_call);
        mCallApp.setTitle(getString(R.string.title_counters_calls));
        mCallApp.setIcon(R.drawable.ic_settings_counter);
        mCallApp.setOnClickIntent(getActivity(), SubSettingsActivity.SETTINGS_COUNTERS_CALLS);
        mCallApp.setTextEnabled(mEnabledCounters.getEnabled());

        return settingsView;

    }

}
