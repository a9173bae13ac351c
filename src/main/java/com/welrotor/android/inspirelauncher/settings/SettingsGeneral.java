/*
 * Builds the general settings page by inflating its layout, binding three switch rows to stored
 * preferences and writing each toggle back at once through SettingsProvider. Every listener stores
 * its own value and then sets "settings_changed" to true, so any change on this page raises that
 * flag. The translucent row is shown only below KitKat, and switching it on pops a warning dialog
 * that does not stop the value from being saved.
 */
package com.welrotor.android.inspirelauncher.settings;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.welrotor.android.inspirelauncher.R;

public class SettingsGeneral extends Fragment {
    /**
     * Row views assigned in onCreateView and used only there and by their listeners.
     */
    private SettingsLayout mFullScreen, mAutoRotate, mTranslucent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View settingsView = inflater.inflate(R.layout.settings_general, container, false);

        mFullScreen = (SettingsLayout) settingsView.findViewById(R.id.prefs_full_screen);
        mFullScreen.setTitle(getString(R.string.title_fullscreen));
        mFullScreen.setIcon(R.drawable.ic_settings_general);
        // Full screen is stored as an int rather than a boolean: 0 means off and any other value
        // on, and a missing key reads as 0, so the switch starts off.
        mFullScreen.setSwitchDefault(SettingsProvider.getIntCustomDefault(getActivity(), "ui_general_full_screen", 0) != 0);
        mFullScreen.setSwitchListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Writes 1 or 0 to match the int encoding read above.
                SettingsProvider.putInt(getActivity(), "ui_general_full_screen", b ? 1 : 0);
                SettingsProvider.putBoolean(getActivity(), "settings_changed", true);
            }
        });

        mAutoRotate = (SettingsLayout) settingsView.findViewById(R.id.prefs_auto_rotate);
        mAutoRotate.setTitle(getString(R.string.title_orientation));
        mAutoRotate.setIcon(R.drawable.ic_settings_general);
        // The third argument is the resource id R.bool.allow_rotation, passed as is; how it
        // becomes the default value is decided inside SettingsProvider.
        mAutoRotate.setSwitchDefault(SettingsProvider.getBoolean(getActivity(), "ui_general_auto_rotate", R.bool.allow_rotation));
        mAutoRotate.setSwitchListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                SettingsProvider.putBoolean(getActivity(), "ui_general_auto_rotate", b);
                SettingsProvider.putBoolean(getActivity(), "settings_changed", true);
            }
        });

        // hide translucent option on 4.4 and later
        mTranslucent = (SettingsLayout) settingsView.findViewById(R.id.prefs_translucent);
        // SDK_INT below KITKAT (API 19) keeps the row VISIBLE and 19 or later makes it GONE, but
        // the row is still configured below either way, so its listener and stored default exist
        // even while hidden.
        mTranslucent.setVisibility((android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) ? View.VISIBLE : View.GONE);
        mTranslucent.setTitle(getString(R.string.title_translucent));
        mTranslucent.setIcon(R.drawable.ic_settings_general);
        mTranslucent.setSwitchDefault(SettingsProvider.getBooleanCustomDefault(getActivity(), "ui_general_transparent_statusbar", false));
        mTranslucent.setSwitchListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean b) {
                // The warning appears only when switching on, and the value is stored right after
                // whatever the user does in the dialog.
                if(b) showUnsupportedDialog();
                SettingsProvider.putBoolean(getActivity(), "ui_general_transparent_statusbar", b);
                SettingsProvider.putBoolean(getActivity(), "settings_changed", true);
            }
        });

        return settingsView;
    }

    /**
     * Shows a modal warning about translucent bar compatibility with one OK button; it only
     * informs and changes no setting.
     */
    private void showUnsupportedDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        // set title
        alertDialogBuilder.setTitle(getString(R.string.title_warning));

        // set dialog message
        alertDialogBuilder
                .setMessage(getString(R.string.title_translucent_compatibility))
                .setCancelable(false)
                .setNegativeButton(getString(android.R.string.ok),new DialogInterface.OnClickListener() {
                    // Because the dialog is not cancelable, back presses and outside taps do
                    // nothing, so this button is the only way to close it.
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.cancel();
                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }
}
