/*
 * Builds the genius settings page with two switch rows whose stored flags are kept mutually
 * exclusive: switching one on switches the other off through its switch. It also publishes the
 * page's cling view in a static field for other code and clears that field when the view is
 * destroyed.
 */
package com.welrotor.android.inspirelauncher.settings;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.welrotor.android.inspirelauncher.R;

public class SettingsGenius extends Fragment {
    /**
     * Both rows are needed by each other's listener, so they are fields rather than locals.
     */
    private SettingsLayout mGeniusPage, mGeniusGoogleNow;
    /**
     * This field is static, so it holds the cling from the most recent onCreateView until
     * onDestroyView lets it go.
     */
    public static RelativeLayout mGeniusCling;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View settingsView = inflater.inflate(R.layout.settings_genius, container, false);
        
        mGeniusCling = (RelativeLayout) settingsView.findViewById(R.id.genius_bar_cling);

        mGeniusPage = (SettingsLayout) settingsView.findViewById(R.id.prefs_genius_page);
        mGeniusPage.setTitle(getString(R.string.title_genius_page));
        mGeniusPage.setIcon(R.drawable.ic_settings_genius);
        // With nothing stored, the genius page switch starts on while the Google Now switch below
        // starts off.
        mGeniusPage.setSwitchDefault(SettingsProvider.getBooleanCustomDefault(getActivity(), "ui_genius_page", true));
        mGeniusPage.setSwitchListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                SettingsProvider.putBoolean(getActivity(), "ui_genius_page", b);
                SettingsProvider.putBoolean(getActivity(), "settings_changed", true);
                // This listener reads mGeniusGoogleNow, which is assigned only further down, so it
                // must not run with true before that assignment.
                if(b){
                    // The isChecked guard calls setChecked only when both switches are on, leaving
                    // an already-off switch untouched.
                    if(mGeniusGoogleNow.getSwitch().isChecked())
                        mGeniusGoogleNow.getSwitch().setChecked(false);
                }
            }
        });

        mGeniusGoogleNow = (SettingsLayout) settingsView.findViewById(R.id.prefs_genius_google_now);
        mGeniusGoogleNow.setTitle(getString(R.string.title_genius_google_now));
        mGeniusGoogleNow.setIcon(R.drawable.ic_dialog_web);
        mGeniusGoogleNow.setSwitchDefault(SettingsProvider.getBooleanCustomDefault(getActivity(), "ui_genius_page_google_now", false));
        mGeniusGoogleNow.setSwitchListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                SettingsProvider.putBoolean(getActivity(), "ui_genius_page_google_now", b);
                SettingsProvider.putBoolean(getActivity(), "settings_changed", true);
                if(b){
                    // Mirror of the rule in the genius page listener: turning Google Now on clears
                    // the genius page switch if it is on.
                    if(mGeniusPage.getSwitch().isChecked()) {
                        mGeniusPage.getSwitch().setChecked(false);
                    }
                }
            }
        });

        return settingsView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Code that reads mGeniusCling must expect null between this call and the next
        // onCreateView.
        mGeniusCling = null;
    }
}
