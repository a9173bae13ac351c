package com.welrotor.android.inspirelauncher.intelliui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.welrotor.android.inspirelauncher.R;
import com.welrotor.android.inspirelauncher.settings.SettingsProvider;
import com.welrotor.android.inspirelauncher.weather.YahooWeather;
import com.welrotor.android.inspirelauncher.weather.stub.WeatherServiceStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class IntelliServiceTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final TimeZone zone = TimeZone.getDefault();
    private final AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    private final NotificationManager notifications =
            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    private HttpServer weather;

    @Before
    public void startWeatherService() throws Exception {
        File data = File.createTempFile("weather", ".tsv");
        data.deleteOnExit();
        Files.write(data.toPath(), "Rome\tItaly\t32\t21\n".getBytes(StandardCharsets.UTF_8));
        // Port 0 asks the system for any free port, so runs never clash on a fixed one.
        weather = WeatherServiceStandIn.start(data.getPath(), 0);
        System.setProperty(YahooWeather.SERVICE_URL_PROPERTY, WeatherServiceStandIn.url(weather));
    }

    @After
    public void stopWeatherService() {
        weather.stop(0);
        // Clearing the property and restoring the zone keeps one test's service address and faked
        // clock out of the next test.
        System.clearProperty(YahooWeather.SERVICE_URL_PROPERTY);
        TimeZone.setDefault(zone);
    }

    /** Makes the local time hour:minute now, through the default time zone. */
    private static void at(int hour, int minute) throws InterruptedException {
        // Waiting out the last seconds of a minute keeps the minute from rolling over between
        // computing the offset and the service reading the clock, which would shift the faked time
        // one minute late.
        while (Calendar.getInstance().get(Calendar.SECOND) > 55) {
            Thread.sleep(500);
        }
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Target minutes of the day minus current UTC minutes, wrapped into 0..1439: to get 7:30
        // at 22:10 UTC, 450 - 1330 = -880, floorMod gives 560, so GMT+09:20, under which 22:10 UTC
        // reads as 07:30.
        int offset = Math.floorMod(hour * 60 + minute
                - utc.get(Calendar.HOUR_OF_DAY) * 60 - utc.get(Calendar.MINUTE), 1440);
        // Only hour and minute are faked, and only with eastward offsets from GMT+00:00 to
        // GMT+23:59.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT+%02d:%02d", offset / 60, offset % 60)));
    }

    /** Runs IntelliService on the intent of the alarm set for req, as the alarm delivers it. */
    private void fire(int req) {
        // Every scheduled alarm whose saved intent carries req runs, in the shadow's order; if
        // none matches, the service never runs.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (intent.getIntExtra(IntelliUtils.REQUEST_INTELLIUI_ACTION, 0) == req) {
                // The service's intent handling is called directly with the alarm's own saved
                // intent, so its extras reach the service as they would on a real delivery.
                Robolectric.buildIntentService(IntelliService.class, intent).create().handleIntent();
            }
        }
    }

    /** The text of the good-morning notification, waiting for the weather answer. */
    private String notificationText() throws InterruptedException {
        // Polls up to 100 times at 50 ms, about five seconds, idling the main looper on each pass
        // so that work posted there after the weather reply gets to post the notification.
        for (int i = 0; i < 100 && shadowOf(notifications).size() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // 517 is the id the greeting is read under; a missing one turns into readable text for the
        // assertion message instead of a NullPointerException.
        Notification n = shadowOf(notifications).getNotification(517);
        return n == null ? "no notification" : n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    private int color(int id) {
        return context.getResources().getColor(id);
    }

    private Bitmap wallpaper() {
        // The bitmap the shadow last recorded for the system wallpaper; assertSame on it tells
        // whether the service set a new one.
        return shadowOf(WallpaperManager.getInstance(context)).getBitmap(WallpaperManager.FLAG_SYSTEM);
    }

    @Test
    public void backgroundAlarmPaintsTheHourBucketColourOncePerBucket() throws Exception {
        IntelliUtils.setIntelliUiBackgroundEnabled(context, true);
        IntelliUtils.SetAlarm(context, IntelliUtils.UPDATE_BACKGROUND, AlarmManager.INTERVAL_HALF_HOUR);
        // 12:00 and 14:59 fall in the same three-hour bucket (hours 12 to 14), and 15:00 starts
        // the next one.
        at(12, 0);
        fire(IntelliUtils.UPDATE_BACKGROUND);
        Bitmap noon = wallpaper();
        assertEquals(color(R.color.flat_cascade), noon.getPixel(0, 0));
        at(14, 59);
        fire(IntelliUtils.UPDATE_BACKGROUND);
        // Identity, not pixels: within one bucket the service must not set the wallpaper again.
        assertSame(noon, wallpaper());
        at(15, 0);
        fire(IntelliUtils.UPDATE_BACKGROUND);
        assertEquals(color(R.color.flat_new_york_pink), wallpaper().getPixel(0, 0));
    }

    @Test
    public void goodMorningAlarmGreetsWithThePlaceWeatherElseTheNoWeatherText() throws Exception {
        SettingsProvider.putString(context, "ui_intelliui_name", "Ada");
        SettingsProvider.putString(context, "ui_intelliui_location_custom", "Rome");
        IntelliUtils.setIntelliUiGoodMorningTime(context, 7, 30);
        IntelliUtils.setIntelliUiGoodMorningEnabled(context, true);
        IntelliUtils.SetAlarm(context, IntelliUtils.GOODMORNING, 7, 30, 0);
        // The clock is moved to exactly the configured 7:30 before the alarm fires.
        at(7, 30);
        fire(IntelliUtils.GOODMORNING);
        String text = notificationText();
        Notification n = shadowOf(notifications).getNotification(517);
        assertEquals("Good morning Ada", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(R.drawable.kk_32, n.getSmallIcon().getResId());
        // The opening part depends on the date, so only the fixed start and the weather ending are
        // checked.
        assertTrue(text, text.startsWith("Today is ") && text.endsWith("The temperature is 21 C\u00b0 with sunshine."));
        for (String place : new String[] {"Atlantis", ""}) {
            // Cancelling first makes notificationText wait for the new greeting instead of reading
            // the previous one.
            notifications.cancelAll();
            SettingsProvider.putString(context, "ui_intelliui_location_custom", place);
            fire(IntelliUtils.GOODMORNING);
            text = notificationText();
            assertTrue(place + ": " + text, text.endsWith("\n\nNo weather information available."));
        }
    }

    @Test
    public void hourBucketsSplitTheDayInThreeHours() throws Exception {
        // Eight colours, one per three-hour bucket, picked by hour / 3: hour 14 gives index 4,
        // cascade, and hour 23 gives index 7, casablanca.
        int[] buckets = {R.string.color_ebony_clay, R.string.color_midnight_blue, R.string.color_steelblue,
                R.string.color_peter_river, R.string.color_cascade, R.string.color_new_york_pink,
                R.string.color_pomegranate, R.string.color_casablanca};
        // The service is only created, with no intent handled, so getStringColor is read straight
        // after each clock change.
        IntelliService service = Robolectric.buildIntentService(IntelliService.class).create().get();
        for (int hour = 0; hour < 24; hour++) {
            at(hour, 30);
            assertEquals("hour " + hour, context.getString(buckets[hour / 3]), service.getStringColor());
        }
    }

    @Test
    public void goodMorningComesWithinAMinuteOfTheSetTimeInTheSameHour() throws Exception {
        IntelliUtils.setIntelliUiGoodMorningEnabled(context, true);
        IntelliService service = Robolectric.buildIntentService(IntelliService.class).create().get();
        // Each row is set hour, set minute, clock hour, clock minute and expected notification
        // count: one minute either side of 7:30 greets, two minutes after or an hour later does
        // not, and 6:59 does not greet for a 7:00 setting.
        int[][] cases = {{7, 30, 7, 29, 1}, {7, 30, 7, 31, 1}, {7, 30, 7, 32, 0}, {7, 30, 8, 30, 0},
                {7, 0, 7, 0, 1}, {7, 0, 6, 59, 0}};
        for (int[] c : cases) {
            // Resetting the count lets each case be judged on its own.
            notifications.cancelAll();
            IntelliUtils.setIntelliUiGoodMorningTime(context, c[0], c[1]);
            at(c[2], c[3]);
            // A plain intent without a request extra, so the good-morning check runs from the time
            // alone.
            service.onHandleIntent(new Intent(context, IntelliService.class));
            assertEquals(c[0] + ":" + c[1] + " at " + c[2] + ":" + c[3], c[4], shadowOf(notifications).size());
        }
    }

    @Test
    public void fahrenheitShowsTheTemperatureInF() throws Exception {
        SettingsProvider.putBoolean(context, "ui_intelliui_location_fahrenheit", true);
        SettingsProvider.putString(context, "ui_intelliui_location_custom", "rome");
        IntelliUtils.setIntelliUiGoodMorningEnabled(context, true);
        IntelliUtils.setIntelliUiGoodMorningTime(context, 6, 0);
        at(6, 0);
        Robolectric.buildIntentService(IntelliService.class).create().get()
                .onHandleIntent(new Intent(context, IntelliService.class));
        String text = notificationText();
        // The 21 C the good-morning test expects is 69.8 F, expected here as 70.
        assertTrue(text, text.endsWith("The temperature is 70 F with sunshine."));
    }

    @Test
    public void cancelAlarmCancelsOnlyItsOwnAlarm() {
        IntelliUtils.SetAlarm(context, IntelliUtils.UPDATE_BACKGROUND, AlarmManager.INTERVAL_HOUR);
        IntelliUtils.SetAlarm(context, IntelliUtils.GOODMORNING, 7, 30, 0);
        // Two alarms for two different requests; cancelling one must leave only the other.
        assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());
        IntelliUtils.CancelAlarm(context, IntelliUtils.GOODMORNING);
        List<ShadowAlarmManager.ScheduledAlarm> left = shadowOf(alarms).getScheduledAlarms();
        assertEquals(1, left.size());
        // The one left is identified both by its hourly interval and by its request extra.
        assertEquals(AlarmManager.INTERVAL_HOUR, left.get(0).interval);
        assertEquals(IntelliUtils.UPDATE_BACKGROUND, shadowOf(left.get(0).operation).getSavedIntent()
                .getIntExtra(IntelliUtils.REQUEST_INTELLIUI_ACTION, 0));
        IntelliUtils.CancelAlarm(context, IntelliUtils.UPDATE_BACKGROUND);
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
    }
}
