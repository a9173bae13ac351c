/*
 * Checks that the IntelliUI configuration screen stores what is entered into it and shows it again
 * when reopened. One activity instance gets a name, a custom location, a birth date through its
 * three number pickers and the Fahrenheit check. The stored values are then read back through
 * IntelliUtils and SettingsProvider. A second, freshly built instance must show the same values,
 * which proves they came from storage and not from the first instance's views.
 */
package com.welrotor.android.inspirelauncher.intelliui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.welrotor.android.inspirelauncher.R;
import com.welrotor.android.inspirelauncher.settings.SettingsProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IntelliConfigurationTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void nameBirthDateLocationAndFahrenheitPersist() {
        IntelliConfiguration activity = Robolectric.buildActivity(IntelliConfiguration.class).setup().get();
        ((EditText) activity.findViewById(R.id.intelliui_name)).setText("Ada");
        ((EditText) activity.findViewById(R.id.intelliui_custom_location)).setText("Rome");
        // The two arrays pair up by index: month 12, day 10, year 1990.
        int[] pickers = {R.id.intelliui_age_month, R.id.intelliui_age_day, R.id.intelliui_age_year};
        int[] values = {12, 10, 1990};
        for (int i = 0; i < 3; i++) {
            NumberPicker picker = activity.findViewById(pickers[i]);
            // Calling the picker's registered listener directly, with the current value as old and
            // the wanted value as new, stands in for a user scroll; NumberPicker.setValue alone
            // does not notify the listener, so nothing would be stored.
            shadowOf(picker).getOnValueChangeListener().onValueChange(picker, picker.getValue(), values[i]);
        }
        activity.findViewById(R.id.intelliui_use_fahrenheit_check).performClick();
        assertEquals("Ada", IntelliUtils.getName(context));
        assertTrue(IntelliUtils.isIntelliUiLocationOk(context));
        // The edits must also raise the shared settings_changed flag, read with false as default
        // so an unset flag fails.
        assertTrue(SettingsProvider.getBooleanCustomDefault(context, "settings_changed", false));

        // A new activity, built after the first one's edits, reads everything from storage.
        activity = Robolectric.buildActivity(IntelliConfiguration.class).setup().get();
        assertEquals("Ada", ((EditText) activity.findViewById(R.id.intelliui_name)).getText().toString());
        assertEquals("Rome", ((EditText) activity.findViewById(R.id.intelliui_custom_location)).getText().toString());
        for (int i = 0; i < 3; i++) {
            assertEquals(values[i], ((NumberPicker) activity.findViewById(pickers[i])).getValue());
        }
        assertTrue(((CheckBox) activity.findViewById(R.id.intelliui_use_fahrenheit_check)).isChecked());
    }
}
