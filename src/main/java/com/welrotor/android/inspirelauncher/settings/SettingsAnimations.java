/*
 * Builds the animations settings page by inflating its layout and configuring two rows, one for
 * the launch animation and one for the close animation. Each row gets a title, the same icon and a
 * click target keyed by a SubSettingsActivity constant, so tapping it opens the matching sub-page.
 * Both rows are also passed through thisIsPrime, and no preference is read or written here.
 */
package com.welrotor.android.inspirelauncher.settings;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrotor.android.inspirelauncher.R;

public class SettingsAnimations extends Fragment {

    /**
     * Both rows are kept as fields, though only onCreateView touches them.
     */
    private SettingsLayout mAnimationsLaunch, mAnimationsClose;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View settingsView = inflater.inflate(R.layout.settings_animations, container, false);

        // Launch animation
        mAnimationsLaunch = (SettingsLayout) settingsView.findViewById(R.id.prefs_animations_launch);
        mAnimationsLaunch.setTitle(getString(R.string.title_animations_launch));
        mAnimationsLaunch.setIcon(R.drawable.ic_settings_animations);
        mAnimationsLaunch.setOnClickIntent(getActivity(), SubSettingsActivity.SETTINGS_ANIMATIONS_LAUNCH);
        mAnimationsLaunch.thisIsPrime();

        // Close animation
        mAnimationsClose = (SettingsLayout) settingsView.findViewById(R.id.prefs_animations_close);
        mAnimationsClose.setTitle(getString(R.string.title_animations_close));
        mAnimationsClose.setIcon(R.drawable.ic_settings_animations);
        mAnimationsClose.setOnClickIntent(getActivity(), SubSettingsActivity.SETTINGS_ANIMATIONS_CLOSE);
        mAnimationsClose.thisIsPrime();

        return settingsView;

    }

}
