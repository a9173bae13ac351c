package com.welrotor.android.inspirelauncher;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.welrotor.android.inspirelauncher.settings.SettingsProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/**
 * Starts the Launcher under Robolectric, prints its window's view tree and draws it into
 * target/launcher.png. Not a test (surefire skips it); run it with
 * mvn -B -o test -Dtest=StartLauncher -Dsurefire.failIfNoSpecifiedTests=false
 * and optionally -Dweather.city=CITY (the clock card's weather, from the weather service stand-in
 * that it starts on stubs/weather-observations.tsv unless -Dinspirelauncher.weather.url=URL is given)
 * and -Dlauncher.genius=true (moves to screen 0, the genius page, and presses the first-run OK).
 * The device's calendar is a stand-in holding two coming events.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartLauncher {

    @Test
    public void start() throws Exception {
        WindowDump.startWeatherService();
        Context context = RuntimeEnvironment.getApplication();
        String city = System.getProperty("weather.city");
        if (city != null) {
            SettingsProvider.putString(context, "ui_genius_weather_city", city);
        }
        long now = System.currentTimeMillis();
        DeviceStandIns.nameNetworks();
        DeviceStandIns.registerCalendar("Team meeting", now + 2 * 3600000L, "Dinner with Anna", now + 26 * 3600000L);

        // The framework's clocks (TextClock) read Robolectric's clock, which starts in 1970.
        SystemClock.setCurrentTimeMillis(now);
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        idle(1000);
        if (Boolean.getBoolean("launcher.genius")) {
            launcher.mWorkspace.moveToScreen(0, false);
            idle(1000);
            View ok = launcher.findViewById(R.id.first_run_button);
            if (ok != null && ok.isShown()) {
                ok.performClick();
            }
        }
        // The weather answer comes from another thread.
        View weather = launcher.findViewById(R.id.weather_info);
        for (int i = 0; city != null && weather != null && i < 100 && weather.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(100);
            idle(0);
        }
        idle(3000);

        // The wallpaper shows through the window; Robolectric has none, so a solid colour stands in.
        WindowDump.show(launcher, "target/launcher.png", launcher.getResources().getColor(R.color.flat_peter_river));
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
