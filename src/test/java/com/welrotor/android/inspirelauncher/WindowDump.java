package com.welrotor.android.inspirelauncher;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.welrotor.android.inspirelauncher.weather.YahooWeather;
import com.welrotor.android.inspirelauncher.weather.stub.WeatherServiceStandIn;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * What the starters share: the weather stand-in they run with, and what they show of a window,
 * its view tree as indented text and a PNG of it.
 */
final class WindowDump {

    private WindowDump() {
    }

    /**
     * Starts the weather service stand-in on the sample observations and points the app at it,
     * unless -Dinspirelauncher.weather.url already names a running one.
     */
    static void startWeatherService() throws IOException {
        if (System.getProperty(YahooWeather.SERVICE_URL_PROPERTY) == null) {
            HttpServer server = WeatherServiceStandIn.start("stubs/weather-observations.tsv", 0);
            System.setProperty(YahooWeather.SERVICE_URL_PROPERTY, WeatherServiceStandIn.url(server));
        }
        System.out.println("Weather service: " + System.getProperty(YahooWeather.SERVICE_URL_PROPERTY));
    }

    /** Prints the window's view tree and draws it over background into the PNG file. */
    static void show(Activity activity, String png, int background) throws IOException {
        View decor = activity.getWindow().getDecorView();
        print(decor, "");
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(background);
        decor.draw(canvas);
        File file = new File(png);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("PNG: " + file.getAbsolutePath() + " (" + decor.getWidth() + "x" + decor.getHeight() + ")");
    }

    /** One line a view: class, id name, text, switch state, description; gone views are left out. */
    private static void print(View view, String indent) {
        if (view.getVisibility() == View.GONE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            // Cards take their list position as id; resource ids carry a package byte.
            line.append(" #").append((view.getId() >>> 24) == 0 ? String.valueOf(view.getId())
                    : view.getResources().getResourceEntryName(view.getId()));
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view instanceof CompoundButton) {
            line.append(((CompoundButton) view).isChecked() ? " [on]" : " [off]");
        }
        if (view.getContentDescription() != null) {
            line.append(" [").append(view.getContentDescription()).append(']');
        }
        if (view.getVisibility() == View.INVISIBLE) {
            line.append(" (invisible)");
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
