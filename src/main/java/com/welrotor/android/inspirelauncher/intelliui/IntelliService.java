/*
 * Background service that, each time it receives an intent, can repaint the wallpaper with a solid
 * color picked by the hour and can post a good-morning notification. onHandleIntent first calls
 * setBackground when that option is on. It then checks a three-minute window around the stored
 * greeting time; inside it, the service either starts a weather lookup by custom place name or
 * posts the greeting without weather at once. A weather lookup finishes in gotWeatherInfo, which
 * posts the weather version. Both notification versions share one id, and all options are read
 * through SettingsProvider and IntelliUtils.
 */
package com.welrotor.android.inspirelauncher.intelliui;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

import com.welrotor.android.inspirelauncher.R;
import com.welrotor.android.inspirelauncher.settings.SettingsProvider;
import com.welrotor.android.inspirelauncher.weather.WeatherInfo;
import com.welrotor.android.inspirelauncher.weather.YahooWeather;
import com.welrotor.android.inspirelauncher.weather.YahooWeatherInfoListener;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class IntelliService extends IntentService implements YahooWeatherInfoListener {

    /**
     * Id shared by both notification versions, so a newer greeting replaces one still showing
     * instead of stacking beside it.
     */
    private static final int GOODMORNING_NOTIFICATION_REQUEST = 517;
    /**
     * Weather client; searchByPlaceName sets it up on each query and passes this service as
     * listener, so results arrive in gotWeatherInfo.
     */
    private YahooWeather mYahooWeather = YahooWeather.getInstance(5000, 5000);

    public IntelliService() {
        super("IntelliService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // The intent's extras are not read: every delivery runs the background check, and
        // setBackground itself skips the work when the color has not changed.
        if (IntelliUtils.getIntelliUiBackgroundEnabled(this))
            setBackground();

        if (isGoodMorningTime()) {

            //good morning
            if (IntelliUtils.getIntelliUiGoodMorningEnabled(this)) {
                // A stored custom place name leads to a weather query whose answer posts the
                // notification later; with no name, the greeting is posted at once without
                // weather.
                if (IntelliUtils.isIntelliUiLocationOk(this)) {
                    String custom = SettingsProvider.getStringCustomDefault(this, "ui_intelliui_location_custom", "");
                    if (!custom.equals("")) {
                        searchByPlaceName(SettingsProvider.getStringCustomDefault(this, "ui_intelliui_location_custom", ""));
                    } else {
                        showGoodMorningNotification();
                    }
                } else {
                    showGoodMorningNotification();
                }
            }

        }

    }

    /**
     * Maps the current hour to one of eight color-name strings in three-hour bands; for example,
     * hour 14 falls in 12..14 and gives color_cascade. HOUR_OF_DAY ranges over 0..23 and the bands
     * cover all of it, so one branch always sets the result.
     */
    public String getStringColor() {

        //take hour
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

        String color = null;
        if (hour >= 0 && hour <= 2) {
            //ebony clay on midnight
            color = getString(R.string.color_ebony_clay);
        } else if (hour >= 3 && hour <= 5) {
            //midnight blue on night
            color = getString(R.string.color_midnight_blue);
        } else if (hour >= 6 && hour <= 8) {
            //steel blue on morning
            color = getString(R.string.color_steelblue);
        } else if (hour >= 9 && hour <= 11) {
            //peter river on forenoon
            color = getString(R.string.color_peter_river);
        } else if (hour >= 12 && hour <= 14) {
            //cascade on noon
            color = getString(R.string.color_cascade);
        } else if (hour >= 15 && hour <= 17) {
            //new york pink on afternoon
            color = getString(R.string.color_new_york_pink);
        } else if (hour >= 18 && hour <= 20) {
            //pomegranate on evening
            color = getString(R.string.color_pomegranate);
        } else if (hour >= 21 && hour <= 23) {
            //casablanca on night
            color = getString(R.string.color_casablanca);
        }

        return color;
    }

    /**
     * Writes the wallpaper only when the color name differs from the one stored last, so repeated
     * calls within one three-hour band cost only a settings read.
     */
    public void setBackground() {

        //get current color
        String color = getStringColor();

        //set if change
        if (!color.equals(IntelliUtils.getIntelliUiLastBackground(this))) {
            //Create and set bitmap
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            // The bitmap is sized to the default display, e.g. 1080x1920, and filled with a single
            // color.
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);

            // using it to generate a single color image.
            Bitmap newWall = Bitmap.createBitmap(size.x, size.y, Bitmap.Config.ARGB_8888);
            // The stored name is turned into a color resource by getColorFromName, and parseColor
            // then resolves it to an actual color value.
            newWall.eraseColor(parseColor(SettingsProvider.getColorFromName(this, color)));

            WallpaperManager myWallpaperManager
                    = WallpaperManager.getInstance(this);
            try {
                myWallpaperManager.setBitmap(newWall);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Stored after the attempt whether or not setBitmap succeeded, so the next write
            // happens only when the band changes.
            IntelliUtils.setIntelliUiLastBackground(this, color);

        }

    }

    /**
     * A 0 from getColorFromName is replaced by the flat_belize_hole color; any other value is used
     * as a color resource id.
     */
    private int parseColor(int color) {
        if (color == 0) {
            return this.getResources().getColor(R.color.flat_belize_hole);
        } else {
            return this.getResources().getColor(color);
        }
    }

    /**
     * True when the hour equals the stored hour and the stored minute is within one of the current
     * minute: a stored 7:30 matches at 7:29, 7:30 and 7:31. The hour must match exactly, so a
     * stored 7:00 is not matched at 6:59. Unset values default to 0, which means midnight.
     */
    private boolean isGoodMorningTime() {

        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int minute = Calendar.getInstance().get(Calendar.MINUTE);

        return SettingsProvider.getIntCustomDefault(this, "ui_intelliui_goodmorning_hour", 0) == hour &&
                (SettingsProvider.getIntCustomDefault(this, "ui_intelliui_goodmorning_minute", 0) == minute
                //minute + 1
                || SettingsProvider.getIntCustomDefault(this, "ui_intelliui_goodmorning_minute", 0) == minute + 1
                //minute - 1
                || SettingsProvider.getIntCustomDefault(this, "ui_intelliui_goodmorning_minute", 0) == minute - 1)
                ;
    }

    /**
     * Sets the client up for place-name search with icon download, then queries with the
     * application context; the result comes back later through gotWeatherInfo rather than as a
     * return value.
     */
    private void searchByPlaceName(final String location) {
        mYahooWeather.setNeedDownloadIcons(true);
        mYahooWeather.setSearchMode(YahooWeather.SEARCH_MODE.PLACE_NAME);
        mYahooWeather.queryYahooWeatherByPlaceName(getApplicationContext(), location, IntelliService.this);
    }

    @Override
    public void gotWeatherInfo(final WeatherInfo weatherInfo) {
        // A null result (no weather for the place) posts the version without weather.
        if (weatherInfo != null) {
            // The icon is found by name: code 32 looks up drawable kk_32, and getIdentifier
            // returns 0 when no such drawable exists.
            int weatherCode = weatherInfo.getCurrentCode();
            int resourceId = getResources().getIdentifier(
                    "kk_" + weatherCode, "drawable", this.getPackageName());
            int weatherTemp;
            if (!isFah())
                weatherTemp = weatherInfo.getCurrentTempC();
            else weatherTemp = weatherInfo.getCurrentTempF();

            showGoodMorningNotification(resourceId, weatherCode, weatherTemp);

        } else showGoodMorningNotification();
    }

    /**
     * Weather version: the drawable resolved from the code serves as both the small icon and the
     * decoded large icon, and the same message fills the collapsed text and the expanded
     * BigTextStyle.
     */
    private void showGoodMorningNotification(int icon, int weathercode, int temp) {

        Bitmap bIcon = BitmapFactory.decodeResource(getResources(), icon);

        //show notification
        Notification notification = new Notification.Builder(this)
                .setContentTitle(getString(R.string.interactions_goodmorning) + " " + IntelliUtils.getName(this))
                .setTicker(getString(R.string.interactions_goodmorning) + " " + IntelliUtils.getName(this))
                .setContentText(getNotificationMessage(weathercode, temp))
                .setPriority(Notification.PRIORITY_MAX)
                .setSmallIcon(icon)
                .setLargeIcon(bIcon)
                .setStyle(new Notification.BigTextStyle().bigText(getNotificationMessage(weathercode, temp)))
                .setAutoCancel(true)
                .build();
        NotificationManager notificationManager =
                (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        notificationManager.notify(GOODMORNING_NOTIFICATION_REQUEST, notification);

    }

    /**
     * Version posted when no place name is stored or the lookup returned null: launcher icon,
     * today's date and the no-weather text.
     */
    private void showGoodMorningNotification() {

        //show notification
        Notification notification = new Notification.Builder(this)
                .setContentTitle(getString(R.string.interactions_goodmorning) + " " + IntelliUtils.getName(this))
                .setTicker(getString(R.string.interactions_goodmorning) + " " + IntelliUtils.getName(this))
                .setContentText(getDate() + "\n\n" + getString(R.string.interaction_no_weather))
                .setPriority(Notification.PRIORITY_MAX)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setStyle(new Notification.BigTextStyle().bigText(getDate() + "\n\n" + getString(R.string.interaction_no_weather)))
                .setAutoCancel(true)
                .build();
        NotificationManager notificationManager =
                (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        notificationManager.notify(GOODMORNING_NOTIFICATION_REQUEST, notification);

    }

    /**
     * Reads the condition text at index weathercode in intelliui_weather_interactions, so that
     * array's order must follow the weather codes; the TypedArray is recycled right after the
     * read. The result is the date, a period and a blank line, then the temperature label, a value
     * such as 21 with its unit, and the condition.
     */
    private String getNotificationMessage(int weathercode, int temp) {
        TypedArray conditions =
                getResources().obtainTypedArray(R.array.intelliui_weather_interactions);
        String weatherCond = conditions.getString(weathercode);
        conditions.recycle();
        String temperature = getString(R.string.interaction_temperature) + " " + temp;
        String s;

        if (isFah())
            s = " F";
        else s = " C" + (char) 0x00B0;

        return getDate() + ".\n\n" + temperature + s + " " + weatherCond;

    }

    /**
     * Puts the interactions_today string before the full weekday name, two-digit day and short
     * month name, formatted in the default locale.
     */
    private String getDate() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("EEEE dd MMM");
        return getString(R.string.interactions_today) + " " + df.format(c.getTime());
    }

    /**
     * One setting decides both which temperature gotWeatherInfo reads and which unit suffix the
     * message shows, keeping the two consistent.
     */
    private boolean isFah() {
        return SettingsProvider.getBooleanCustomDefault(this, "ui_intelliui_location_fahrenheit", false);
    }
}
