package com.welrotor.android.inspirelauncher.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.welrotor.android.inspirelauncher.R;
import com.welrotor.android.inspirelauncher.WallpaperPickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

/** S15: HomeBackground and DockBackground, and the wallpaper picker HomeBackground's image opens. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundScreensTest {

    private static Intent clickAndGetStarted(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void homeAndDockBackgroundsOpenTheirChoices() {
        Activity home = Robolectric.setupActivity(HomeBackground.class);
        Intent image = clickAndGetStarted(home, R.id.choose_image);
        assertEquals(Intent.ACTION_SET_WALLPAPER, image.getAction());
        assertEquals(WallpaperPickerActivity.class.getName(), image.getComponent().getClassName());
        assertEquals(0, clickAndGetStarted(home, R.id.choose_color).getIntExtra("request_settings", -1));

        Activity dock = Robolectric.setupActivity(DockBackground.class);
        Intent dockImage = clickAndGetStarted(dock, R.id.choose_image);
        assertEquals(SubSettingsActivity.class.getName(), dockImage.getComponent().getClassName());
        assertEquals(17, dockImage.getIntExtra("request_settings", -1));
        assertEquals(18, clickAndGetStarted(dock, R.id.choose_color).getIntExtra("request_settings", -1));
    }

    @Test
    public void wallpaperPickerSetsThePickedImage() throws Exception {
        Activity picker = Robolectric.setupActivity(WallpaperPickerActivity.class);
        Intent pick = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", png);
        Uri image = Uri.parse("content://media/external/images/1");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(image, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(picker).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        assertEquals(4, wallpaper().getWidth());
        assertTrue(picker.isFinishing());
    }

    private static Bitmap wallpaper() {
        return shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication()))
                .getBitmap(WallpaperManager.FLAG_SYSTEM);
    }
}
