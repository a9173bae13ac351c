package com.welrotor.android.inspirelauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.welrotor.android.inspirelauncher.genius.page.widgets.GeniusCalendar;
import com.welrotor.android.inspirelauncher.genius.page.widgets.GeniusClockHeader;
import com.welrotor.android.inspirelauncher.genius.page.widgets.GeniusEvents;
import com.welrotor.android.inspirelauncher.genius.page.widgets.GeniusTogglesWidget;
import com.welrotor.android.inspirelauncher.genius.page.widgets.GeniusWidget;
import com.welrotor.android.inspirelauncher.geniuspage.GeniusWeatherAndClock;
import com.welrotor.android.inspirelauncher.settings.SettingsProvider;
import com.welrotor.android.inspirelauncher.weather.YahooWeather;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    private static final int HIDE_BARS = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
    private final Context context = RuntimeEnvironment.getApplication();
    private ActivityController<Launcher> controller;

    @Before
    public void nameNetworks() {
        DeviceStandIns.nameNetworks();
    }

    @After
    public void clearAnimations() {
        com.nineoldandroids.animation.ValueAnimator.clearAllAnimations();
    }

    private Launcher start() {
        controller = Robolectric.buildActivity(Launcher.class).setup();
        idle(3000);
        return controller.get();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Moves a finger across the workspace from one x to another, lifting it at the end if told. */
    private static void drag(Workspace workspace, int fromX, int toX, boolean lift) {
        long t = SystemClock.uptimeMillis();
        workspace.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        workspace.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
        workspace.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, toX, 100, 0));
        if (lift) {
            workspace.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, toX, 100, 0));
            idle(1000);
        }
    }

    private static ListView list(Launcher launcher) {
        return (ListView) launcher.findViewById(R.id.list);
    }

    private static GeniusWidget card(Launcher launcher, Class<? extends GeniusWidget> type) {
        ListView list = list(launcher);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (type.isInstance(list.getAdapter().getItem(i))) {
                return (GeniusWidget) list.getAdapter().getItem(i);
            }
        }
        return null;
    }

    private static void longPress(Launcher launcher) {
        ListView list = list(launcher);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        idle(1000);
    }

    @Test
    public void startsWithTheGeniusPageTheGooglePageOrNone() {
        Launcher launcher = start();
        Workspace workspace = launcher.mWorkspace;
        assertEquals(View.VISIBLE, launcher.getSearchBar().getVisibility());
        assertEquals(2, workspace.getChildCount());
        assertEquals("genius_page", workspace.getChildAt(0).getContentDescription());
        assertEquals(workspace.getWidth(), workspace.getScrollX());
        assertTrue(workspace.getWidth() > 0);
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());

        SettingsProvider.putBoolean(context, "ui_genius_page", false);
        SettingsProvider.putBoolean(context, "ui_genius_page_google_now", true);
        SettingsProvider.putBoolean(context, "ui_intelliui_background", true);
        launcher = start();
        assertEquals("google_now_page", launcher.mWorkspace.getChildAt(0).getContentDescription());
        assertNull(launcher.findViewById(R.id.list));
        assertEquals(AlarmManager.INTERVAL_FIFTEEN_MINUTES, shadowOf(alarms).getScheduledAlarms().get(0).getIntervalMs());

        SettingsProvider.putBoolean(context, "ui_genius_page_google_now", false);
        launcher = start();
        assertEquals(1, launcher.mWorkspace.getChildCount());
        assertEquals(0, launcher.mWorkspace.getScrollX());
    }

    @Test
    public void showingAndLeavingTheGeniusPage() {
        Launcher launcher = start();
        Workspace workspace = launcher.mWorkspace;
        int width = workspace.getWidth();
        View bar = launcher.getSearchBar();
        View firstRun = launcher.findViewById(R.id.first_run);

        drag(workspace, 10, 10 + width / 4, false);
        assertEquals(0.75f, bar.getAlpha(), 0.01f);
        assertEquals(View.VISIBLE, bar.getVisibility());
        drag(workspace, 10, width - 10, true);
        assertEquals(0, workspace.getScrollX());
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(HIDE_BARS, launcher.mDragLayer.getSystemUiVisibility() & HIDE_BARS);
        assertEquals(View.VISIBLE, firstRun.getVisibility());
        assertEquals(0.05f, list(launcher).getAlpha(), 0.001f);

        launcher.findViewById(R.id.first_run_button).performClick();
        idle(1000);
        assertEquals(View.GONE, firstRun.getVisibility());
        assertEquals(1f, list(launcher).getAlpha(), 0.001f);
        longPress(launcher);
        View settingsRow = card(launcher, GeniusCalendar.class).findViewWithTag("settings");
        assertEquals(View.VISIBLE, settingsRow.getVisibility());

        drag(workspace, width - 10, 10, true);
        assertEquals(width, workspace.getScrollX());
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(1f, bar.getAlpha(), 0f);
        assertEquals(0, launcher.mDragLayer.getSystemUiVisibility() & HIDE_BARS);
        assertEquals(View.GONE, settingsRow.getVisibility());

        // The overlay shows once.
        workspace.moveToScreen(0, false);
        idle(1000);
        assertEquals(View.GONE, firstRun.getVisibility());
        assertEquals(1f, list(launcher).getAlpha(), 0.001f);
    }
}
