/*
 * Opens each background screen, clicks its image choice and its colour choice, and checks the
 * intent each click starts. clickAndGetStarted pops the next started intent from the activity's
 * shadow, so each check sees exactly the intent caused by its own click. The home image choice
 * goes to the wallpaper picker with the set-wallpaper action. The dock instead sends both choices
 * through SubSettingsActivity, with request codes 17 and 18, and the home colour choice uses
 * request 0.
 */
package com.welrotor.android.inspirelauncher.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.welrotor.android.inspirelauncher.R;
import com.welrotor.android.inspirelauncher.WallpaperPickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** S15: HomeBackground and DockBackground open their image and colour choices. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundScreensTest {

    private static Intent clickAndGetStarted(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Each call consumes one intent; a click that started nothing returns null here.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void homeAndDockBackgroundsOpenTheirChoices() {
        Activity home = Robolectric.setupActivity(HomeBackground.class);
        Intent image = clickAndGetStarted(home, R.id.choose_image);
        assertEquals(Intent.ACTION_SET_WALLPAPER, image.getAction());
        assertEquals(WallpaperPickerActivity.class.getName(), image.getComponent().getClassName());
        // -1 is the default, so a missing extra fails instead of passing as request 0.
        assertEquals(0, clickAndGetStarted(home, R.id.choose_color).getIntExtra("request_settings", -1));

        Activity dock = Robolectric.setupActivity(DockBackground.class);
        Intent dockImage = clickAndGetStarted(dock, R.id.choose_image);
        assertEquals(SubSettingsActivity.class.getName(), dockImage.getComponent().getClassName());
        assertEquals(17, dockImage.getIntExtra("request_settings", -1));
        assertEquals(18, clickAndGetStarted(dock, R.id.choose_color).getIntExtra("request_settings", -1));
    }
}
