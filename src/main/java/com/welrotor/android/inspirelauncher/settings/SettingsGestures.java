/*
 * Builds the gestures settings page as a list of navigation rows rather than switches: each row
 * gets a title, the shared gestures icon and a click target that opens SubSettingsActivity with a
 * constant naming one gesture. No preference is read or written here; the choice for each gesture
 * is made on the screen its row opens. The numbered pinch rows and the shake row are also flagged
 * with thisIsPrime, and the shake row is shown only when the activity returns a SensorManager.
 */
package com.welrotor.android.inspirelauncher.settings;

import android.app.Activity;
import android.app.Fragment;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrotor.android.inspirelauncher.R;

public class SettingsGestures extends Fragment {
    /**
     * Rows are kept as fields but used only while onCreateView configures them.
     */
    private SettingsLayout mGesturesDoubleTap, mGesturesSwipeUp, mGesturesSwipeDown,
            mGesturesPinchIn, mGesturesPinchOut, mGesturesPinchIn3,
            mGesturesPinchOut3, mGesturesPinchIn4, mGesturesPinchOut4,
            mGesturesPinchIn5, mGesturesPinchOut5, mShake;
    /**
     * Looked up only to decide whether the shake row is shown; no sensor listener is registered
     * here.
     */
    private SensorManager mSensorManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself; container only supplies layout parameters.
        final View settingsView = inflater.inflate(R.layout.settings_gestures, container, false);

        // Each block below keeps the same steps: find the row by id, set its title and icon, then
        // bind the SubSettingsActivity constant that its click passes on, so a new gesture row
        // needs a layout id, a title string and a constant.
        mGesturesDoubleTap = (SettingsLayout) settingsView.findViewById(R.id.prefs_gestures_doubletap);
        mGesturesDoubleTap.setTitle(getString(R.string.title_gestures_double_tap_title));
        mGesturesDoubleTap.setIcon(R.drawable.ic_settings_gestures);
        mGesturesDoubleTap.setOnClickIntent(getActivity(), SubSettingsActivity.SETTINGS_GESTURES_DOUBLE_TAP);

        mGesturesSwipeUp = (SettingsLayout) settingsView.findViewById(R.id.prefs_gestures_swipe_up);
        mGesturesSwipeUp.setTitle(getString(R.string.title_gestures_swipe_up_title));
        mGesturesSwipeUp.setIcon(R.drawable.ic_settings_gestures);
        mGesturesSwipeUp.setOnClickIntent(getActivity(), SubSettingsActivity.SETTINGS_GESTURES_SWIPE_UP);

        mGesturesSwipeDown = (SettingsLayout) settingsView.findViewById(R.id.prefs_gestures_swipe_down);
        mGesturesSwipeDown.setTitle(getString(R.string.title_gestures_swipe_down_title));
        mGesturesSwipeDown.setIcon(R.drawable.ic_settings_gestures);
        mGesturesSwipeDown.setOnClickIntent(getActivity(), SubSettingsActivity.SETTINGS_GESTURES_SWIPE_DOWN);

        mGesturesPinchIn = (SettingsLayout) settingsView.findViewById(R.id.prefs_gestures_pinch_in);
        mGesturesPinchIn.setTitle(getString(R.string.title_gestures_pinch_in_title));
        mGesturesPinchIn.setIcon(R.drawable.ic_settings_gestures);
        mGesturesPinchIn.setOnClickIntent(getActivity(), SubSettingsActivity.SETTINGS_GESTURES_PINCH_IN);

        mGesturesPinchOut = (SettingsLayout) settingsView.findViewById(R.id.prefs_gestures_pinch_out);
        mGesturesPinchOut.setTitle(getString(R.string.title_gestures_pinch_out_title));
        mGesturesPinchOut.setIcon(R.drawable.ic_settings_gestures);
        mGesturesPinchOut.setOnClickIntent(getActivity(), SubSettingsActivity.SETTINGS_GESTURES_PINCH_OUT);

        mGesturesPinchIn3 = (SettingsLayout) settingsView.findViewById(R.id.prefs_gestures_pinch_in_3);
        mGesturesPinchIn3.setTitle(getString(R.string.title_gestures_pinch_in_3_title));
        mGesturesPinchIn3.setIcon(R.drawable.ic_settings_gestures);
        mGesturesPinchIn3.setOnClickIntent(getActivity(), SubSettingsActivity.SETTINGS_GESTURES_PINCH_IN_3);
        // Unlike the rows above, the numbered pinch rows and the shake row call thisIsPrime after
        // their click target is set.
        mGesturesPinchIn3.thisIsPrime();

        mGesturesPinchOut3 = (SettingsLayout) settingsView.findViewById(R.id.prefs_gestures_pinch_out_3);
        mGesturesPinchOut3.setTitle(getString(R.string.title_gestures_pinch_out_3_title));
        mGesturesPinchOut3.setIcon(R.drawable.ic_settings_gestures);
        mGesturesPinchOut3.setOnClickIntent(getActivity(), SubSettingsActivity.SETTINGS_GESTURES_PINCH_OUT_3);
        mGesturesPinchOut3.thisIsPrime();

        mGesturesPinchIn4 = (SettingsLayout) settingsView.findViewById(R.id.prefs_gestures_pinch_in_4);
        mGesturesPinchIn4.setTitle(getString(R.string.title_gestures_pinch_in_4_title));
        mGesturesPinchIn4.setIcon(R.drawable.ic_settings_gestures);
        mGesturesPinchIn4.setOnClickIntent(getActivity(), SubSettingsActivity.SETTINGS_GESTURES_PINCH_IN_4);
        mGesturesPinchIn4.thisIsPrime();

        mGesturesPinchOut4 = (SettingsLayout) settingsView.findViewById(R.id.prefs_gestures_pinch_out_4);
        mGesturesPinchOut4.setTitle(getString(R.string.title_gestures_pinch_out_4_title));
        mGesturesPinchOut4.setIcon(R.drawable.ic_settings_gestures);
        mGesturesPinchOut4.setOnClickIntent(getActivity(), SubSettingsActivity.SETTINGS_GESTURES_PINCH_OUT_4);
        mGesturesPinchOut4.thisIsPrime();

        mGesturesPinchIn5 = (SettingsLayout) settingsView.findViewById(R.id.prefs_gestures_pinch_in_5);
        mGesturesPinchIn5.setTitle(getString(R.string.title_gestures_pinch_in_5_title));
        mGesturesPinchIn5.setIcon(R.drawable.ic_settings_gestures);
        mGesturesPinchIn5.setOnClickIntent(getActivity(), SubSettingsActivity.SETTINGS_GESTURES_PINCH_IN_5);
        mGesturesPinchIn5.thisIsPrime();

        mGesturesPinchOut5 = (SettingsLayout) settingsView.findViewById(R.id.prefs_gestures_pinch_out_5);
        mGesturesPinchOut5.setTitle(getString(R.string.title_gestures_pinch_out_5_title));
        mGesturesPinchOut5.setIcon(R.drawable.ic_settings_gestures);
        mGesturesPinchOut5.setOnClickIntent(getActivity(), SubSettingsActivity.SETTINGS_GESTURES_PINCH_OUT_5);
        mGesturesPinchOut5.thisIsPrime();

        // getSystemService returns null when no such service exists; getActivity is attached here
        // because onCreateView runs while the fragment is added to an activity.
        mSensorManager = (SensorManager) getActivity().getSystemService(Activity.SENSOR_SERVICE);
        mShake = (SettingsLayout) settingsView.findViewById(R.id.prefs_gestures_shake);
        // Only the presence of a SensorManager is checked, not whether the device has any
        // particular sensor.
        if (mSensorManager != null) {
            mShake.setTitle(getString(R.string.title_gestures_shake));
            mShake.setIcon(R.drawable.ic_settings_gestures);
            mShake.setOnClickIntent(getActivity(), SubSettingsActivity.SETTINGS_GESTURES_SHAKE);
            mShake.thisIsPrime();
        } else {
            // Without a SensorManager the shake row is hidden and left unconfigured, so it gets no
            // title, icon or click target.
            mShake.setVisibility(View.GONE);
        }

        return settingsView;
    }
}
