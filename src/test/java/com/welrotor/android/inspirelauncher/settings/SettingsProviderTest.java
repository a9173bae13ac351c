/*
 * Checks SettingsProvider's colour lookup by displayed title: getColorFromName turns a title read
 * from the string resources into its colour resource id, and getIntColorFromName turns it into the
 * resolved colour value. A title that matches no colour gives 0 from both.
 */
package com.welrotor.android.inspirelauncher.settings;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.welrotor.android.inspirelauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsProviderTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void colourTitlesMapToTheirColoursAndUnknownToZero() {
        assertEquals(R.color.pearl, SettingsProvider.getColorFromName(context, context.getString(R.string.color_white_pearl)));
        assertEquals(R.color.flat_cascade, SettingsProvider.getColorFromName(context, context.getString(R.string.color_cascade)));
        // 0 is the no-match result for resource ids and colour values alike, so a caller cannot
        // tell an unknown title from a colour whose value is 0.
        assertEquals(0, SettingsProvider.getColorFromName(context, "No such colour"));
        assertEquals(0, SettingsProvider.getIntColorFromName(context, "No such colour"));
        assertEquals(context.getResources().getColor(R.color.flat_turquoise),
                SettingsProvider.getIntColorFromName(context, context.getString(R.string.color_turquoise)));
    }
}
