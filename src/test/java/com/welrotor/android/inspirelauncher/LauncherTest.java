/*
 * Drives the Launcher activity under Robolectric and checks the genius page. It covers which left
 * page the settings build, and how dragging the workspace fades the search bar and hides the
 * system bars. It also covers what the clock, toggles, calendar and events cards show, and how the
 * long-press overview enables and reorders cards across a rebuild. Each test starts the Launcher
 * through start, which sets up a new activity and runs the main looper for three seconds. drag,
 * touch and longPress feed synthetic motion events and then idle, so animations settle. Settings
 * and calendar events are written before start, so the Launcher reads them while building its
 * pages.
 */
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
import com.welrotor.android.inspirelauncher.weather.stub.WeatherServiceStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
// Robolectric draws a window visible (TextClock ticks only then) in native graphics only.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherTest {
    /**
     * The two flags the Launcher sets while the genius page is fully shown. Tests AND this mask
     * with the drag layer's visibility, so other flags do not affect the result.
     */
    private static final int HIDE_BARS = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Holds the activity from the last start, so tests can recreate it or move it through its
     * lifecycle.
     */
    private ActivityController<Launcher> controller;

    @Before
    public void nameNetworks() {
        DeviceStandIns.nameNetworks();
    }

    /**
     * The nineoldandroids animators are cleared after each test so animations from one test do not
     * continue in the next.
     */
    @After
    public void clearAnimations() {
        com.nineoldandroids.animation.ValueAnimator.clearAllAnimations();
    }

    private Launcher start() {
        // setup runs create, start, resume and makes the window visible. The three-second idle
        // lets posted work and entry animations finish before any assert.
        controller = Robolectric.buildActivity(Launcher.class).setup();
        idle(3000);
        return controller.get();
    }

    private static void idle(long millis) {
        // Robolectric's main looper is paused. idleFor advances its clock and runs everything that
        // falls due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void touch(Workspace workspace, int action, int x) {
        long t = SystemClock.uptimeMillis();
        // Down and event times are equal and y is fixed at 100; only x varies because the
        // workspace scrolls sideways.
        workspace.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, 100, 0));
    }

    /** Moves a finger across the workspace from one x to another, lifting it at the end if told. */
    private static void drag(Workspace workspace, int fromX, int toX, boolean lift) {
        // Without lift the finger stays down, so a test can check the page's state part-way
        // through a drag.
        touch(workspace, MotionEvent.ACTION_DOWN, fromX);
        touch(workspace, MotionEvent.ACTION_MOVE, toX);
        if (lift) {
            touch(workspace, MotionEvent.ACTION_UP, toX);
            idle(1000);
        }
    }

    private static ListView list(Launcher launcher) {
        return (ListView) launcher.findViewById(R.id.list);
    }

    /**
     * Returns the first adapter item of the given class, or null when the list holds none, as when
     * there is no events card.
     */
    private static GeniusWidget card(Launcher launcher, Class<? extends GeniusWidget> type) {
        ListView list = list(launcher);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (type.isInstance(list.getAdapter().getItem(i))) {
                return (GeniusWidget) list.getAdapter().getItem(i);
            }
        }
        return null;
    }

    /** Holds a finger on the list's first card for a second. */
    private static void longPress(Launcher launcher) {
        long t = SystemClock.uptimeMillis();
        // The point 50,50 lies in the first row. Idling one second before the up at t+1000 makes
        // the gesture a long press.
        list(launcher).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        idle(1000);
        list(launcher).dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 50, 50, 0));
        idle(1000);
    }

    @Test
    public void startsWithTheGeniusPageTheGooglePageOrNone() {
        Launcher launcher = start();
        Workspace workspace = launcher.mWorkspace;
        assertEquals(View.VISIBLE, launcher.getSearchBar().getVisibility());
        assertEquals(2, workspace.getChildCount());
        assertEquals("genius_page", workspace.getChildAt(0).getContentDescription());
        // A scroll of one width means the home screen is screen 1, with the left page at screen 0.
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

        // A quarter-width move gives progress 0.25, and the bar's alpha is 1 - 0.25 = 0.75; for a
        // 480 px width that is a 120 px move.
        drag(workspace, 10, 10 + width / 4, false);
        assertEquals(0.75f, bar.getAlpha(), 0.01f);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // A full drag that lifts lands on screen 0. The bar is gone, the system bars are hidden,
        // and the first-run overlay shows over a list dimmed to 0.05.
        drag(workspace, 10, width - 10, true);
        assertEquals(0, workspace.getScrollX());
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(HIDE_BARS, launcher.mDragLayer.getSystemUiVisibility() & HIDE_BARS);
        assertEquals(View.VISIBLE, firstRun.getVisibility());
        assertEquals(0.05f, list(launcher).getAlpha(), 0.001f);

        // The overlay's button dismisses it and brings the list back to full alpha. A long press
        // then opens the overview, which shows the settings row of each card.
        launcher.findViewById(R.id.first_run_button).performClick();
        idle(1000);
        assertEquals(View.GONE, firstRun.getVisibility());
        assertEquals(1f, list(launcher).getAlpha(), 0.001f);
        longPress(launcher);
        View settingsRow = card(launcher, GeniusCalendar.class).findViewWithTag("settings");
        assertEquals(View.VISIBLE, settingsRow.getVisibility());

        // Leaving the page restores the bar and the system bars and closes the overview.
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

    @Test
    public void cardsShowTheirContent() {
        // One event an hour ahead and one an hour ago; the events card should list only the coming
        // one.
        long now = System.currentTimeMillis();
        DeviceStandIns.registerCalendar("Dentist", now + 3600000L, "Old party", now - 3600000L);
        // Toggles style 1 selects the toggle2_ drawables checked below. Turning off the clock date
        // hides the date view.
        SettingsProvider.putInt(context, "ui_general_genius_toggles_style", 1);
        SettingsProvider.putBoolean(context, "ui_genius_clock_date", false);
        Launcher launcher = start();

        GeniusWidget clock = card(launcher, GeniusClockHeader.class);
        assertTrue(((TextView) clock.findViewById(R.id.clock_time)).getText().length() > 0);
        assertEquals(View.GONE, clock.findViewById(R.id.clock_date).getVisibility());
        assertEquals(View.GONE, clock.findViewById(R.id.weather_info).getVisibility());
        clock.findViewById(R.id.edit).performClick();
        assertEquals(GeniusWeatherAndClock.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());

        ImageView wifi = (ImageView) card(launcher, GeniusTogglesWidget.class).findViewById(R.id.toggle_wifi);
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // The Wi-Fi icon follows the current state. A click flips both the state and the icon.
        boolean on = wifiManager.isWifiEnabled();
        assertEquals(on ? R.drawable.toggle2_wifi_on : R.drawable.toggle2_wifi_off, shadowOf(wifi.getDrawable()).getCreatedFromResId());
        wifi.performClick();
        assertEquals(!on, wifiManager.isWifiEnabled());
        assertEquals(on ? R.drawable.toggle2_wifi_off : R.drawable.toggle2_wifi_on, shadowOf(wifi.getDrawable()).getCreatedFromResId());

        GeniusWidget calendar = card(launcher, GeniusCalendar.class);
        Calendar today = Calendar.getInstance();
        assertEquals(DateFormat.format("MMMM yyyy", today).toString(),
                ((TextView) calendar.findViewById(R.id.calendar_month)).getText().toString());
        ViewGroup days = (ViewGroup) calendar.findViewById(R.id.calendar_days);
        int marked = 0;
        // Row 0 of the days grid is the weekday header, so the scan starts at row 1. Only today's
        // cell has a background, so exactly one cell is marked.
        for (int week = 1; week < days.getChildCount(); week++) {
            for (int i = 0; i < 7; i++) {
                TextView day = (TextView) ((ViewGroup) days.getChildAt(week)).getChildAt(i);
                if (day.getBackground() != null) {
                    marked++;
                    assertEquals(String.valueOf(today.get(Calendar.DAY_OF_MONTH)), day.getText().toString());
                }
            }
        }
        assertEquals(1, marked);
        // Showing the page rebuilds the calendar, so the header row read before the move is no
        // longer the one in the grid.
        View weekdays = days.getChildAt(0);
        launcher.mWorkspace.moveToScreen(0, false);
        idle(100);
        assertTrue(weekdays != days.getChildAt(0));

        GeniusEvents events = (GeniusEvents) card(launcher, GeniusEvents.class);
        // Only the coming event is kept. Its entry ends with the title, after whatever text the
        // card puts in front of it.
        assertEquals(1, events.events.size());
        assertTrue(events.events.get(0).endsWith("Dentist"));
        assertEquals(1, ((ViewGroup) events.findViewById(R.id.events_list)).getChildCount());
    }

    @Test
    public void overviewPersistsEnablingAndOrderAcrossARebuild() {
        // The default order is clock, toggles, calendar. Disabling toggles and moving the clock
        // down gives toggles, clock, calendar. After the rebuild the disabled card is left out of
        // the page, leaving two cards. It comes back in the overview at its saved row, with its
        // enable button dimmed to 0.3.
        Launcher launcher = start();
        longPress(launcher);
        assertEquals(3, list(launcher).getAdapter().getCount());
        GeniusWidget clock = card(launcher, GeniusClockHeader.class), toggles = card(launcher, GeniusTogglesWidget.class);
        toggles.findViewById(R.id.enable).performClick();
        clock.findViewById(R.id.swap_down).performClick();
        idle(1000);
        assertTrue(toggles == list(launcher).getAdapter().getItem(0));
        assertTrue(clock == list(launcher).getAdapter().getItem(1));

        controller.recreate();
        idle(3000);
        launcher = controller.get();
        assertEquals(2, list(launcher).getAdapter().getCount());
        assertTrue(list(launcher).getAdapter().getItem(0) instanceof GeniusClockHeader);
        longPress(launcher);
        assertEquals(3, list(launcher).getAdapter().getCount());
        toggles = (GeniusWidget) list(launcher).getAdapter().getItem(0);
        assertTrue(toggles instanceof GeniusTogglesWidget);
        assertEquals(0.3f, toggles.findViewById(R.id.enable).getAlpha(), 0.001f);
        // Swapping still works with a disabled card in the rows.
        card(launcher, GeniusCalendar.class).findViewById(R.id.swap_up).performClick();
        idle(1000);
        assertTrue(list(launcher).getAdapter().getItem(1) instanceof GeniusCalendar);
        assertTrue(list(launcher).getAdapter().getItem(2) instanceof GeniusClockHeader);
        assertEquals(2, card(launcher, GeniusClockHeader.class).position);
    }

    @Test
    public void overviewSwapsStopAtBothEnds() {
        Launcher launcher = start();
        longPress(launcher);
        GeniusWidget first = (GeniusWidget) list(launcher).getAdapter().getItem(0);
        GeniusWidget last = (GeniusWidget) list(launcher).getAdapter().getItem(2);
        // The first card cannot move up and the last cannot move down. performClick calls the
        // listener even on a disabled view, so the two clicks check that the handlers themselves
        // keep both ends in place.
        assertFalse(first.findViewById(R.id.swap_up).isEnabled());
        assertTrue(first.findViewById(R.id.swap_down).isEnabled());
        assertTrue(last.findViewById(R.id.swap_up).isEnabled());
        assertFalse(last.findViewById(R.id.swap_down).isEnabled());
        first.findViewById(R.id.swap_up).performClick();
        last.findViewById(R.id.swap_down).performClick();
        idle(1000);
        assertTrue(first == list(launcher).getAdapter().getItem(0));
        assertTrue(last == list(launcher).getAdapter().getItem(2));
        assertEquals(0, first.position);
        assertEquals(2, last.position);

        // With the events card the last row is the fourth.
        DeviceStandIns.registerCalendar("Dentist", System.currentTimeMillis() + 3600000L);
        launcher = start();
        longPress(launcher);
        assertTrue(((View) list(launcher).getAdapter().getItem(2)).findViewById(R.id.swap_down).isEnabled());
        assertFalse(((View) list(launcher).getAdapter().getItem(3)).findViewById(R.id.swap_down).isEnabled());
    }

    @Test
    public void eventsCardOnlyWhenThereAreComingEvents() {
        // No calendar provider, then one with a past event only.
        assertNull(card(start(), GeniusEvents.class));
        // The first start has no calendar provider at all; this one has only a past event, and
        // neither gives an events card.
        DeviceStandIns.registerCalendar("Old party", System.currentTimeMillis() - 3600000L);
        Launcher launcher = start();
        assertNull(card(launcher, GeniusEvents.class));
        // Back on the home screen, the page reads the calendar again.
        DeviceStandIns.registerCalendar("New party", System.currentTimeMillis() + 3600000L);
        // Going through stop and restart to resume, as when returning home, makes the same
        // Launcher read the calendar again and add the card.
        controller.pause().stop().restart().start().resume();
        idle(3000);
        assertNotNull(card(launcher, GeniusEvents.class));
    }

    @Test
    public void progressIsOneOnlyFullyShownAndZeroOnlyFullyHidden() {
        // A drag one pixel short of the width keeps progress below 1, so the bar stays visible and
        // the system bars stay shown. The last pixel brings progress to 1 and hides them.
        Launcher launcher = start();
        Workspace workspace = launcher.mWorkspace;
        int width = workspace.getWidth();
        View bar = launcher.getSearchBar();
        drag(workspace, 10, 10 + width - 1, false);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertTrue(bar.getAlpha() > 0f);
        assertEquals(0, launcher.mDragLayer.getSystemUiVisibility() & HIDE_BARS);
        touch(workspace, MotionEvent.ACTION_MOVE, 10 + width);
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(HIDE_BARS, launcher.mDragLayer.getSystemUiVisibility() & HIDE_BARS);
        touch(workspace, MotionEvent.ACTION_UP, 10 + width);
        idle(1000);

        // Dragging back from the genius page keeps the system bars hidden until the page is fully
        // hidden at x 0, where progress reaches 0.
        drag(workspace, width, 1, false);
        assertEquals(HIDE_BARS, launcher.mDragLayer.getSystemUiVisibility() & HIDE_BARS);
        touch(workspace, MotionEvent.ACTION_MOVE, 0);
        assertEquals(0, launcher.mDragLayer.getSystemUiVisibility() & HIDE_BARS);
    }

    @Test
    public void googlePageLaunchesTheSearchAppThenReturnsHome() {
        // Registers a launcher activity for the search app so that the page has something to
        // start. Dragging onto the page starts it, leaves the scroll at 0 at first, and returns to
        // the home screen after the idle.
        ComponentName search = new ComponentName("com.google.android.googlequicksearchbox", "com.google.android.googlequicksearchbox.SearchActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(search);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(search, filter);
        SettingsProvider.putBoolean(context, "ui_genius_page", false);
        SettingsProvider.putBoolean(context, "ui_genius_page_google_now", true);
        Launcher launcher = start();
        Workspace workspace = launcher.mWorkspace;

        drag(workspace, 10, workspace.getWidth() - 10, true);
        assertEquals(search, shadowOf(launcher).getNextStartedActivity().getComponent());
        assertEquals(0, workspace.getScrollX());
        idle(1000);
        assertEquals(workspace.getWidth(), workspace.getScrollX());
    }

    @Test
    public void weatherSettingsChangeAppliesOnResume() throws Exception {
        // Starts the local weather service on the stub observations file and points YahooWeather
        // at it through the system property. The finally block undoes both.
        HttpServer server = WeatherServiceStandIn.start("stubs/weather-observations.tsv", 0);
        System.setProperty(YahooWeather.SERVICE_URL_PROPERTY, WeatherServiceStandIn.url(server));
        try {
            Launcher launcher = start();
            card(launcher, GeniusClockHeader.class).findViewById(R.id.edit).performClick();
            GeniusWeatherAndClock screen = Robolectric.buildActivity(GeniusWeatherAndClock.class,
                    shadowOf(launcher).getNextStartedActivity()).setup().get();
            ((EditText) screen.findViewById(R.id.intelliui_custom_location)).setText("Rome");
            ((CheckBox) screen.findViewById(R.id.intelliui_use_fahrenheit_check)).setChecked(true);
            ((Switch) screen.findViewById(R.id.genius_date_clock_switch)).setChecked(false);
            // The settings screen's views write their values as soon as they change, before the
            // Launcher resumes.
            assertEquals("Rome", SettingsProvider.getStringCustomDefault(context, "ui_genius_weather_city", ""));
            assertTrue(SettingsProvider.getBooleanCustomDefault(context, "ui_genius_weather_fah", false));
            assertFalse(SettingsProvider.getBooleanCustomDefault(context, "ui_genius_clock_date", true));

            // The changed settings make the Launcher rebuild on resume, so a new activity instance
            // appears and the settings_changed flag is reset to false.
            controller.pause().resume();
            idle(3000);
            assertTrue(launcher != controller.get());
            assertFalse(SettingsProvider.getBooleanCustomDefault(context, "settings_changed", true));
            GeniusWidget clock = card(controller.get(), GeniusClockHeader.class);
            assertEquals(View.GONE, clock.findViewById(R.id.clock_date).getVisibility());
            // The weather answer comes from YahooWeather's worker thread. The loop waits real
            // time, up to 100 × 50 ms = 5 s, and idles the looper to run the posted callback.
            for (int i = 0; i < 100 && clock.findViewById(R.id.weather_info).getVisibility() != View.VISIBLE; i++) {
                Thread.sleep(50);
                idle(0);
            }
            assertEquals("Rome, Italy", ((TextView) clock.findViewById(R.id.city_country)).getText().toString());
            // Fahrenheit comes from the Celsius value through getCurrentTempF; for example, 21
            // gives round(21 × 9 / 5 + 32) = round(69.8) = 70.
            assertEquals("70°F", ((TextView) clock.findViewById(R.id.temp)).getText().toString());
            assertEquals(R.drawable.kk_32, shadowOf(((ImageView) clock.findViewById(R.id.weather_icon)).getDrawable()).getCreatedFromResId());
        } finally {
            // Runs even when an assert fails, so later tests use the default address and no server
            // stays open.
            System.clearProperty(YahooWeather.SERVICE_URL_PROPERTY);
            server.stop(0);
        }
    }
}
