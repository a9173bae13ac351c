/*
 * Static helpers that keep the IntelliUI options under fixed SettingsProvider keys and schedule
 * IntelliService through AlarmManager. The getters return false, an empty string or 0 when a key
 * is unset. Toggling either feature also sets the settings_changed flag, while storing the
 * greeting time or the last background does not. Each alarm is keyed by req, which both SetAlarm
 * overloads and CancelAlarm use as the PendingIntent request code, so all three refer to the same
 * registration.
 */
package com.welrotor.android.inspirelauncher.intelliui;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.welrotor.android.inspirelauncher.settings.SettingsProvider;

import java.util.Calendar;

public class IntelliUtils {

    /**
     * Extra key carrying req on every intent these helpers send; IntelliService.onHandleIntent
     * does not read it, so any alarm runs both the background check and the good-morning check.
     */
    public static final String REQUEST_INTELLIUI_ACTION = "intelliui_action";
    public static final int UPDATE_BACKGROUND = 1;
    public static final int GOODMORNING = 2;

    public static boolean getIntelliUiBackgroundEnabled(Context context) {
        return SettingsProvider.getBooleanCustomDefault(context, "ui_intelliui_background", false);
    }

    public static void setIntelliUiBackgroundEnabled(Context context, boolean enable) {
        SettingsProvider.putBoolean(context, "ui_intelliui_background", enable);
        SettingsProvider.putBoolean(context, "settings_changed", true);
    }

    public static String getIntelliUiLastBackground(Context context) {
        return SettingsProvider.getStringCustomDefault(context, "ui_intelliui_last_background", "");
    }

    public static void setIntelliUiLastBackground(Context context, String color) {
        SettingsProvider.putString(context, "ui_intelliui_last_background", color);
    }

    public static boolean getIntelliUiGoodMorningEnabled(Context context) {
        return SettingsProvider.getBooleanCustomDefault(context, "ui_intelliui_goodmorning", false);
    }

    public static void setIntelliUiGoodMorningEnabled(Context context, boolean enable) {
        SettingsProvider.putBoolean(context, "ui_intelliui_goodmorning", enable);
        SettingsProvider.putBoolean(context, "settings_changed", true);
    }

    public static int getIntelliUiGoodMorningHour(Context context) {
        // The default 00 is the int zero, so an unset time reads as hour 0, minute 0.
        return SettingsProvider.getIntCustomDefault(context, "ui_intelliui_goodmorning_hour", 00);
    }

    public static int getIntelliUiGoodMorningMinute(Context context) {
        return SettingsProvider.getIntCustomDefault(context, "ui_intelliui_goodmorning_minute", 00);
    }

    public static void setIntelliUiGoodMorningTime(Context context, int hour, int minute) {
        SettingsProvider.putInt(context, "ui_intelliui_goodmorning_hour", hour);
        SettingsProvider.putInt(context, "ui_intelliui_goodmorning_minute", minute);
    }

    public static boolean isIntelliUiLocationOk(Context context) {
        // Any non-empty custom place name counts; the name itself is not checked here, and
        // onHandleIntent applies the same non-empty test.
        return !SettingsProvider.getStringCustomDefault(context, "ui_intelliui_location_custom", "").equals("");
    }

    public static String getName(Context context) {
        return SettingsProvider.getStringCustomDefault(context, "ui_intelliui_name", "");
    }

    /* *****
     *
     * GENERIC METHODS
     *
     * ***** */
    public static void SetAlarm(Context context, int req, long interval) {
        // Repeats every interval milliseconds, starting now. The PendingIntent is registered under
        // req, as CancelAlarm looks it up, so each request keeps an alarm of its own; setRepeating
        // for the same req replaces its previous schedule.
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, IntelliService.class);
        intent.putExtra(REQUEST_INTELLIUI_ACTION, req);
        PendingIntent pi = PendingIntent.getService(context, req, intent, 0);
        am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
                interval, pi);
    }

    /**
     * Repeats daily from today's hour, minute and second, while the milliseconds keep their
     * current value. Called at 9:00 with 7, 30, 0, the start is 7:30 today, which has already
     * passed, and AlarmManager fires an alarm whose start lies in the past right away before it
     * settles into the daily cycle.
     */
    public static void SetAlarm(Context context, int req, int hour, int minute, int second) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, IntelliService.class);
        intent.putExtra(REQUEST_INTELLIUI_ACTION, req);
        PendingIntent pi = PendingIntent.getService(context, req, intent, 0);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        long startUp = calendar.getTimeInMillis();
        am.setRepeating(AlarmManager.RTC_WAKEUP, startUp,
                AlarmManager.INTERVAL_DAY, pi);
    }

    /**
     * Rebuilds a PendingIntent with the same service component and request code. Extras play no
     * part in PendingIntent matching, so it equals the one either SetAlarm overload registered,
     * and cancel removes that schedule.
     */
    public static void CancelAlarm(Context context, int req) {
        Intent intent = new Intent(context, IntelliService.class);
        intent.putExtra(REQUEST_INTELLIUI_ACTION, req);
        PendingIntent sender = PendingIntent.getService(context, req, intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(sender);
    }


}
