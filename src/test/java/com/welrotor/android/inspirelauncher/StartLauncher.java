package com.welrotor.android.inspirelauncher;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrotor.android.inspirelauncher.settings.SettingsProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * Starts the Launcher under Robolectric, prints its window's view tree and draws it into
 * target/launcher.png. Not a test (surefire skips it); run it with
 * mvn -B -o test -Dtest=StartLauncher -Dsurefire.failIfNoSpecifiedTests=false
 * and optionally -Dinspirelauncher.weather.url=URL -Dweather.city=CITY (the clock card's weather)
 * and -Dlauncher.genius=true (moves to screen 0, the genius page, and presses the first-run OK).
 * The device's calendar is a stand-in holding two coming events.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartLauncher {

    @Test
    public void start() throws Exception {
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

        View decor = launcher.getWindow().getDecorView();
        print(decor, "");
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The wallpaper shows through the window; Robolectric has none, so a solid colour stands in.
        canvas.drawColor(launcher.getResources().getColor(R.color.flat_peter_river));
        decor.draw(canvas);
        try (OutputStream out = new FileOutputStream("target/launcher.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote target/launcher.png (" + decor.getWidth() + "x" + decor.getHeight() + ")");
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void print(View view, String indent) {
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            // Cards take their list position as id; resource ids carry a package byte.
            line.append(" #").append((view.getId() >>> 24) == 0 ? String.valueOf(view.getId())
                    : view.getResources().getResourceEntryName(view.getId()));
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view.getContentDescription() != null) {
            line.append(" [").append(view.getContentDescription()).append(']');
        }
        if (view.getVisibility() != View.VISIBLE) {
            line.append(view.getVisibility() == View.GONE ? " (gone)" : " (invisible)");
        }
        System.out.println(line);
        if (view instanceof ViewGroup && view.getVisibility() != View.GONE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
