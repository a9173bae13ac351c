/*
 * Exercises the settings screen end to end: each test starts a fresh SettingsActivity, opens a
 * category by clicking its row in the categories list, and acts on rows found by id. The helpers
 * turn row clicks into checks on the next started intent (opens, assertRequest), on stored
 * preferences (flips, pref), or on the purchase dialog (asksPurchase). Recorded purchases, the
 * all-apps switch and running animations are static state, so end() resets them after every test.
 * The main looper is idled after clicks that commit fragments or answer dialogs, because their
 * results only appear once queued work runs.
 */
package com.welrotor.android.inspirelauncher.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.welrotor.android.inspirelauncher.AppsCustomizePagedView;
import com.welrotor.android.inspirelauncher.Launcher;
import com.welrotor.android.inspirelauncher.LauncherModel;
import com.welrotor.android.inspirelauncher.R;
import com.welrotor.android.inspirelauncher.intelliui.IntelliConfiguration;
import com.welrotor.android.inspirelauncher.intelliui.IntelliUtils;
import com.welrotor.android.inspirelauncher.store.PurchaseService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private ActivityController<SettingsActivity> controller;
    private SettingsActivity activity;

    @Before
    public void start() {
        // setup() takes the activity through create, start and resume; the controller is kept so
        // the miOS test can pause, stop and destroy it later.
        controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void end() {
        // Static state outlives the activity; left set, a recorded purchase would hide the
        // purchase dialog in a later test.
        PurchaseService.clearPurchasesForTest();
        AppsCustomizePagedView.DISABLE_ALL_APPS = false;
        // Clears animations the screens left running so they do not carry over into the next test.
        com.nineoldandroids.animation.ValueAnimator.clearAllAnimations();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void paid() {
        PurchaseService.recordPurchaseForTest(SettingsProvider.PRIME_PRODUCT);
    }

    /** Clicks the category row at that place of the list; returns the fragment shown. */
    private Fragment open(int position) {
        ((ViewGroup) activity.findViewById(R.id.settings_categories_list)).getChildAt(position).performClick();
        // The click commits a fragment transaction, which runs asynchronously; without idling, the
        // frame lookup could still find nothing.
        idle();
        return activity.getFragmentManager().findFragmentById(R.id.settings_frame);
    }

    private SettingsLayout row(int id) {
        return (SettingsLayout) activity.findViewById(id);
    }

    private Intent next() {
        // Pops one started intent per call, so each check sees the intent from its own click, or
        // null if none was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    private boolean pref(String key) {
        // A key never written reads as false.
        return SettingsProvider.getBooleanCustomDefault(context, key, false);
    }

    private void assertRequest(int request) {
        Intent intent = next();
        assertEquals(SubSettingsActivity.class.getName(), intent.getComponent().getClassName());
        // -1 is the default, so a missing extra fails rather than matching request 0.
        assertEquals(request, intent.getIntExtra("request_settings", -1));
    }

    /** Each row, clicked, starts SubSettingsActivity with the request beside it. */
    private void opens(int... idAndRequest) {
        // Arguments come in pairs, row id then request code.
        for (int i = 0; i < idAndRequest.length; i += 2) {
            row(idAndRequest[i]).performClick();
            assertRequest(idAndRequest[i + 1]);
        }
    }

    /** Each switch row, flipped, stores its new state under its key and flags the change. */
    private void flips(Object... idAndKey) {
        for (int i = 0; i < idAndKey.length; i += 2) {
            // Clearing the flag first proves that this flip set it, not an earlier one.
            SettingsProvider.putBoolean(context, "settings_changed", false);
            SettingsLayout row = row((Integer) idAndKey[i]);
            boolean was = row.getEnabled();
            row.getSwitch().performClick();
            // The stored value is read with the old state as default, so a key that was never
            // written fails the check.
            assertEquals(!was, SettingsProvider.getBooleanCustomDefault(context, (String) idAndKey[i + 1], was));
            assertTrue(pref("settings_changed"));
        }
    }

    /** Each row, clicked, shows the purchase dialog and starts nothing. */
    private void asksPurchase(int... ids) {
        for (int id : ids) {
            row(id).performClick();
            // A locked row shows the prime-feature dialog, and the null from next() shows it
            // started nothing.
            assertEquals(context.getString(R.string.title_prime_feature),
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
            assertNull(next());
        }
    }

    private void clickDialog(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        // Idling lets the button's handler, and anything it posts, run before the checks.
        idle();
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // A bare package with no activities is enough for the screen's installed checks to find
        // it.
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    private void assertStore(String packageName) {
        // The addon rows send users to its store details link when the package is not installed.
        assertEquals("market://details?id=" + packageName, next().getDataString());
    }

    @Test
    public void categoriesOpenTheirFragmentsBackReturnsAndTheChangelogIsRequest499() {
        // The pages are listed in category-row order, so index i is both the list position and the
        // expected fragment class.
        Class<?>[] pages = {SettingsGeneral.class, SettingsHomescreen.class, SettingsDrawer.class,
                SettingsDock.class, SettingsFolders.class, SettingsTheme.class, SettingsAnimations.class,
                SettingsGestures.class, SettingsOverview.class, SettingsGenius.class,
                SettingsIntelliUi.class, SettingsAddons.class};
        View categories = activity.findViewById(R.id.settings_categories);
        for (int i = 0; i < pages.length; i++) {
            assertEquals(pages[i], open(i).getClass());
            // While a page shows, the categories list is gone; back removes the fragment and shows
            // the list again.
            assertEquals(View.GONE, categories.getVisibility());
            activity.onBackPressed();
            idle();
            assertNull(activity.getFragmentManager().findFragmentById(R.id.settings_frame));
            assertEquals(View.VISIBLE, categories.getVisibility());
        }
        // The list's thirteenth row is the changelog; position 12 of displayView is Counters.
        ViewGroup list = (ViewGroup) activity.findViewById(R.id.settings_categories_list);
        assertEquals(13, list.getChildCount());
        list.getChildAt(12).performClick();
        assertRequest(499);
        // Counters has no list row, so it is reached by position through displayView.
        activity.displayView(12);
        idle();
        assertEquals(SettingsCounters.class,
                activity.getFragmentManager().findFragmentById(R.id.settings_frame).getClass());
        activity.onBackPressed();
        idle();
        // With no fragment left, a second back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void generalHomescreenAndDrawerSwitchesPersistAndRowsOpenTheirRequests() {
        open(0);
        flips(R.id.prefs_auto_rotate, "ui_general_auto_rotate",
                R.id.prefs_translucent, "ui_general_transparent_statusbar");
        // One of the two flips leaves a warning as the latest alert dialog.
        assertEquals(context.getString(R.string.title_warning),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // Full screen stores an int, 1 when on, not a boolean, so it is checked outside flips.
        row(R.id.prefs_full_screen).getSwitch().performClick();
        assertEquals(1, SettingsProvider.getIntCustomDefault(context, "ui_general_full_screen", 0));

        activity.onBackPressed();
        open(1);
        flips(R.id.prefs_homescreen_wallpaperscroll, "ui_homescreen_scrolling_wallpaper_scroll",
                R.id.prefs_homescreen_widget_resize, "ui_general_widget_resize",
                R.id.prefs_homescreen_auto_shortcut, "ui_homescreen_auto_shortcut",
                R.id.prefs_homescreen_bounce_scroll, "ui_homescreen_bounce_loop",
                R.id.prefs_homescreen_page_outlines, "ui_homescreen_scrolling_page_outlines",
                R.id.prefs_homescreen_fade_adjacent, "ui_homescreen_scrolling_fade_adjacent",
                R.id.prefs_homescreen_page_indicator, "ui_homescreen_page_indicator",
                R.id.prefs_homescreen_thin_searchbar, "ui_homescreen_thin_search",
                R.id.prefs_homescreen_searchbar, "ui_homescreen_search");
        // The thin bar's switch follows the search bar.
        assertFalse(row(R.id.prefs_homescreen_thin_searchbar).getSwitch().isEnabled());
        // The background row starts HomeBackground directly rather than SubSettingsActivity.
        row(R.id.prefs_homescreen_background).performClick();
        assertEquals(HomeBackground.class.getName(), next().getComponent().getClassName());
        // Home screen request codes: grid size 3, transition 1, padding 2, text size 5.
        opens(R.id.prefs_homescreen_gridsize, 3, R.id.prefs_homescreen_transition, 1,
                R.id.prefs_homescreen_padding, 2, R.id.prefs_homescreen_text_size, 5);

        activity.onBackPressed();
        open(2);
        flips(R.id.prefs_drawer_savepage, "ui_drawer_save_page",
                R.id.prefs_drawer_bounce_loop, "ui_drawer_bounce_loop",
                R.id.prefs_drawer_fade_adjacent, "ui_drawer_scrolling_fade_adjacent",
                R.id.prefs_drawer_page_indicator, "ui_drawer_page_indicator",
                R.id.prefs_drawer_show_allapps, "ui_drawer_show_allapps");
        opens(R.id.prefs_drawer_background, 6, R.id.prefs_drawer_background_opacity, 7,
                R.id.prefs_drawer_disableapps, 8, R.id.prefs_drawer_gridsize, 10,
                R.id.prefs_drawer_transition, 11, R.id.prefs_drawer_sorting, 12,
                R.id.prefs_drawer_text_size, 14);
    }

    @Test
    public void primeRowsAskForThePurchaseUntilPaidThenShowTextTurnsTheTextRowsOff() {
        open(1);
        // While unpaid, the show-text switch cannot be used.
        assertFalse(row(R.id.prefs_homescreen_text).getSwitch().isEnabled());
        asksPurchase(R.id.prefs_homescreen_text_color);
        activity.onBackPressed();
        open(2);
        asksPurchase(R.id.prefs_drawer_passapps, R.id.prefs_drawer_text_color);

        paid();
        // Going back and reopening rebuilds the page, so it reads the new purchase state.
        activity.onBackPressed();
        open(2);
        opens(R.id.prefs_drawer_passapps, 9, R.id.prefs_drawer_text_color, 13);
        flips(R.id.prefs_drawer_text, "ui_drawer_text");
        // Once show text is flipped, the drawer's text colour and size rows stop taking clicks.
        assertFalse(row(R.id.prefs_drawer_text_color).isClickable());
        assertFalse(row(R.id.prefs_drawer_text_size).isClickable());
        activity.onBackPressed();
        open(1);
        opens(R.id.prefs_homescreen_text_color, 4);
        flips(R.id.prefs_homescreen_text, "ui_homescreen_text");
        assertFalse(row(R.id.prefs_homescreen_text_color).isClickable());
        assertFalse(row(R.id.prefs_homescreen_text_size).isClickable());
        // Unpaid again: the page opens with show text turned off.
        PurchaseService.clearPurchasesForTest();
        activity.onBackPressed();
        open(1);
        // Reopened while unpaid, the page stores show text as off, and its text size row takes
        // clicks again.
        assertFalse(pref("ui_homescreen_text"));
        assertTrue(row(R.id.prefs_homescreen_text_size).isClickable());
    }

    @Test
    public void dockOverviewAndCountersSwitchesTurnTheirDependentRows() {
        open(3);
        opens(R.id.prefs_dock_icons_count, 16, R.id.prefs_dock_opacity, 19);
        row(R.id.prefs_dock_background).performClick();
        // The dock background row starts DockBackground directly, not SubSettingsActivity.
        assertEquals(DockBackground.class.getName(), next().getComponent().getClassName());
        flips(R.id.prefs_dock_show, "ui_dock_show");
        // After the dock show flip, all three dependent rows stop taking clicks.
        for (int id : new int[] {R.id.prefs_dock_icons_count, R.id.prefs_dock_background, R.id.prefs_dock_opacity}) {
            assertFalse(row(id).isClickable());
        }

        activity.onBackPressed();
        open(8);
        // The date colour row stays off until the date switch is flipped, and the weekday colour
        // row follows the same switch.
        assertFalse(row(R.id.prefs_overview_date_color).isClickable());
        flips(R.id.prefs_overview_date, "ui_overview_date");
        assertTrue(row(R.id.prefs_overview_date_color).isClickable());
        assertTrue(row(R.id.prefs_overview_weekday_color).isClickable());
        opens(R.id.prefs_overview_weekday_color, 41, R.id.prefs_overview_date_color, 42);

        activity.displayView(12);
        idle();
        // The SMS row is off until counters are enabled.
        assertFalse(row(R.id.prefs_counters_sms).isClickable());
        flips(R.id.prefs_enable_counters, "ui_enable_counters");
        opens(R.id.prefs_counters_sms, 47, R.id.prefs_counters_call, 48);
    }

    @Test
    public void foldersThemeAnimationsAndGesturesOpenTheirRequests() {
        open(4);
        // The folder background is locked until paid, while the flashlight switch works either
        // way.
        asksPurchase(R.id.prefs_folder_background);
        flips(R.id.prefs_folder_flashlight, "ui_folder_flashlight");
        paid();
        activity.onBackPressed();
        open(4);
        opens(R.id.prefs_folder_background, 36, R.id.prefs_folder_background_opacity, 37,
                R.id.prefs_folder_text_color, 38, R.id.prefs_folder_items_text_color, 39);

        activity.onBackPressed();
        open(5);
        opens(R.id.prefs_inspire_themer, 44, R.id.prefs_icons_iconspack, 20,
                R.id.prefs_pageindicator_style, 43, R.id.prefs_drawer_allapps_style, 15,
                R.id.prefs_folder_icon_style, 40, R.id.prefs_geniustoggles_style, 45,
                R.id.prefs_icons_size, 21, R.id.prefs_icons_folder_size, 22);
        flips(R.id.prefs_icons_size_unified, "ui_general_icons_size_unified");
        // A foreign icon pack is seeded so that the Inspire colours switch has something to back
        // up.
        SettingsProvider.putString(context, "ui_general_iconpack", "com.example.icons");
        // On: the pack becomes this app's own package, the old one moves to
        // ui_general_iconpack_back, and the folder icon style becomes 6.
        row(R.id.prefs_icons_inspire_colors).getSwitch().performClick();
        assertEquals(context.getPackageName(), SettingsProvider.getStringCustomDefault(context, "ui_general_iconpack", ""));
        assertEquals("com.example.icons", SettingsProvider.getStringCustomDefault(context, "ui_general_iconpack_back", ""));
        assertEquals(6, SettingsProvider.getIntCustomDefault(context, "ui_folder_icon_style", 0));
        // Off: the backed-up pack comes back, and the all-apps style becomes 0, read with default
        // 6 so an unwritten key fails.
        row(R.id.prefs_icons_inspire_colors).getSwitch().performClick();
        assertEquals("com.example.icons", SettingsProvider.getStringCustomDefault(context, "ui_general_iconpack", ""));
        assertEquals(0, SettingsProvider.getIntCustomDefault(context, "ui_drawer_allapps_style", 6));

        activity.onBackPressed();
        open(6);
        opens(R.id.prefs_animations_launch, 23, R.id.prefs_animations_close, 24);
        activity.onBackPressed();
        open(7);
        opens(R.id.prefs_gestures_doubletap, 25, R.id.prefs_gestures_swipe_up, 26,
                R.id.prefs_gestures_swipe_down, 27, R.id.prefs_gestures_pinch_in, 28,
                R.id.prefs_gestures_pinch_out, 29, R.id.prefs_gestures_pinch_in_3, 30,
                R.id.prefs_gestures_pinch_out_3, 31, R.id.prefs_gestures_pinch_in_4, 32,
                R.id.prefs_gestures_pinch_out_4, 33, R.id.prefs_gestures_pinch_in_5, 34,
                R.id.prefs_gestures_pinch_out_5, 35, R.id.prefs_gestures_shake, 50);
    }

    @Test
    public void geniusSwitchesExcludeEachOtherButMayBothBeOff() {
        open(9);
        // Turning Google Now on leaves the genius page off; turning the genius page on turns
        // Google Now off, both in storage and on its row; turning the page off again does not
        // bring Google Now back.
        flips(R.id.prefs_genius_google_now, "ui_genius_page_google_now");
        assertFalse(pref("ui_genius_page"));
        flips(R.id.prefs_genius_page, "ui_genius_page");
        assertFalse(pref("ui_genius_page_google_now"));
        assertFalse(row(R.id.prefs_genius_google_now).getEnabled());
        flips(R.id.prefs_genius_page, "ui_genius_page");
        assertFalse(row(R.id.prefs_genius_google_now).getEnabled());
    }

    @Test
    public void goodMorningAsksForTheTimeWithALocationAndForTheConfigurationWithout() {
        paid();
        open(10);
        row(R.id.prefs_intelliui_configure).performClick();
        assertEquals(IntelliConfiguration.class.getName(), next().getComponent().getClassName());
        flips(R.id.prefs_intelliui_background, "ui_intelliui_background");

        // With no location, switching good morning on asks for configuration first and leaves both
        // the switch and the setting off.
        row(R.id.prefs_intelliui_goodmorning).getSwitch().performClick();
        assertEquals(context.getString(R.string.intelliui_configure_msg),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertFalse(row(R.id.prefs_intelliui_goodmorning).getEnabled());
        assertFalse(IntelliUtils.getIntelliUiGoodMorningEnabled(context));
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(IntelliConfiguration.class.getName(), next().getComponent().getClassName());

        // With a location set, the same switch opens a time picker instead.
        SettingsProvider.putString(context, "ui_intelliui_location_custom", "Rome");
        row(R.id.prefs_intelliui_goodmorning).getSwitch().performClick();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Cancelling the picker leaves good morning off.
        dialog.cancel();
        idle();
        assertFalse(row(R.id.prefs_intelliui_goodmorning).getEnabled());
        assertFalse(IntelliUtils.getIntelliUiGoodMorningEnabled(context));
        row(R.id.prefs_intelliui_goodmorning).getSwitch().performClick();
        // The next click shows the same dialog object again.
        assertTrue(dialog.isShowing());
        // Choosing 7:30 stores the hour and minute, enables good morning and schedules a daily
        // alarm carrying the GOODMORNING request.
        dialog.updateTime(7, 30);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(7, IntelliUtils.getIntelliUiGoodMorningHour(context));
        assertEquals(30, IntelliUtils.getIntelliUiGoodMorningMinute(context));
        assertTrue(IntelliUtils.getIntelliUiGoodMorningEnabled(context));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        assertEquals(IntelliUtils.GOODMORNING, shadowOf(alarm.operation).getSavedIntent()
                .getIntExtra(IntelliUtils.REQUEST_INTELLIUI_ACTION, 0));
    }

    @Test
    public void addonsOpenWhenInstalledAndOfferTheStoreWhenNot() {
        open(11);
        // Without the addon installed, the miOS dialog's positive button, and each other addon
        // row, lead to that addon's store page.
        row(R.id.prefs_mios_mode).performClick();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertStore(SettingsAddons.MIOS_PACKAGE);
        row(R.id.prefs_counters).performClick();
        assertStore(SettingsAddons.COUNTERS_PACKAGE);
        row(R.id.prefs_torch).performClick();
        assertStore(SettingsAddons.TORCH_PACKAGE);
        row(R.id.prefs_pastello).performClick();
        assertStore(SettingsAddons.PASTELLO_PACKAGE);

        // Once installed, torch starts its own activity, pastello opens request 44, and counters
        // opens the Counters page inside this activity.
        install(SettingsAddons.TORCH_PACKAGE);
        install(SettingsAddons.PASTELLO_PACKAGE);
        install(SettingsAddons.COUNTERS_PACKAGE);
        row(R.id.prefs_torch).performClick();
        assertEquals("com.welrotor.android.inspire.torch.TorchActivity", next().getComponent().getClassName());
        opens(R.id.prefs_pastello, 44);
        row(R.id.prefs_counters).performClick();
        idle();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.settings_frame) instanceof SettingsCounters);
    }

    /** Flips the miOS switch, answers its dialog and waits for the launcher's restart. */
    private void mios(int answer, long seconds) {
        row(R.id.prefs_mios_mode).getSwitch().performClick();
        clickDialog(answer);
        // Waiting that many seconds lets the delayed restart run; the launcher must be started and
        // the dialog closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        assertEquals(Launcher.class.getName(), next().getComponent().getClassName());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private boolean allAppsShortcutLoaded(LauncherModel model) {
        // Looks through the model's loaded items for one whose type is the all-apps shortcut.
        for (ContentValues item : model.mItems) {
            if (item.getAsInteger("itemType") == LauncherModel.ITEM_TYPE_ALLAPPS) return true;
        }
        return false;
    }

    @Test
    public void miosModeBacksUpRestoresAndRestartsTheLauncher() {
        // With miOS installed, the switch applies the mode instead of offering the store.
        install(SettingsAddons.MIOS_PACKAGE);
        open(11);
        // The model is fetched once, and after each restart the same object is checked again.
        LauncherModel model = Launcher.getModel();
        // On, restoring: there is no miOS backup yet, so the home screen stays without all-apps.
        mios(DialogInterface.BUTTON_POSITIVE, 5);
        assertTrue(AppsCustomizePagedView.DISABLE_ALL_APPS);
        assertTrue(pref("ui_addons_mios"));
        assertFalse(pref("ui_drawer_show_allapps"));
        assertFalse(allAppsShortcutLoaded(model));
        // Off, restoring: the stock home screen, all-apps shortcut included, comes back.
        mios(DialogInterface.BUTTON_POSITIVE, 2);
        assertFalse(AppsCustomizePagedView.DISABLE_ALL_APPS);
        assertTrue(pref("ui_drawer_show_allapps"));
        assertTrue(allAppsShortcutLoaded(model));
        // On, keeping the screen; then off without restoring empties it.
        mios(DialogInterface.BUTTON_NEGATIVE, 5);
        assertTrue(allAppsShortcutLoaded(model));
        assertTrue(pref("ui_addons_mios"));
        mios(DialogInterface.BUTTON_NEGATIVE, 2);
        assertFalse(pref("ui_addons_mios"));
        assertTrue(model.mItems.isEmpty());
        // The screen goes away while the mode applies: the launcher still starts.
        row(R.id.prefs_mios_mode).getSwitch().performClick();
        clickDialog(DialogInterface.BUTTON_NEGATIVE);
        // The activity is destroyed before the posted restart runs, yet the launcher must still be
        // started.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(Launcher.class.getName(), next().getComponent().getClassName());
    }
}
