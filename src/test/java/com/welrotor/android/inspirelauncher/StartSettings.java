package com.welrotor.android.inspirelauncher;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;

import com.welrotor.android.inspirelauncher.settings.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/**
 * Starts Settings under Robolectric, with the weather service stand-in running, prints its window as a view tree and draws it to
 * target/settings.png. Not a test (mvn test skips it):
 * mvn -B -o test -Dtest=StartSettings -Dsurefire.failIfNoSpecifiedTests=false [-Dsettings.position=N]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartSettings {

    @Test
    public void start() throws Exception {
        WindowDump.startWeatherService();
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        String position = System.getProperty("settings.position");
        if (position != null && !position.isEmpty()) {
            activity.displayView(Integer.parseInt(position));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        WindowDump.show(activity, "target/settings.png", Color.BLACK);
    }
}
