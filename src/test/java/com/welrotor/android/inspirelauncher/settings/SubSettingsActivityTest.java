/*
 * Drives SubSettingsActivity under Robolectric, one screen per request number passed as the
 * "request_settings" extra: it clicks list rows, slides bars, turns pickers and answers dialogs,
 * then reads back what SettingsProvider stored or which activity was started. open builds and sets
 * up a fresh activity and idles the main looper before fetching the ListView; click and type idle
 * after acting too, so posted work has run before the asserts. @Before runs AsyncTasks inline so
 * the app lists are filled, and @After drops recorded purchases and running animations so no test
 * leaks state into the next. getInt and getString return -1 and null for a key never written,
 * which is how tests show that a click stored nothing.
 */
package com.welrotor.android.inspirelauncher.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nineoldandroids.animation.ValueAnimator;
import com.welrotor.android.inspirelauncher.Launcher;
import com.welrotor.android.inspirelauncher.R;
import com.welrotor.android.inspirelauncher.intelliui.IntelliUtils;
import com.welrotor.android.inspirelauncher.store.PurchaseService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;

/** Each SubSettingsActivity request as SettingsLayout.setOnClickIntent starts it. */
@RunWith(RobolectricTestRunner.class)
public class SubSettingsActivityTest {
    /**
     * Package of the mail app that installApp adds; the disable and protect screens also use it as
     * the preference key for that app's mark.
     */
    private static final String APP = "com.example.mail";
    private final Context ctx = RuntimeEnvironment.getApplication();
    private SubSettingsActivity activity;
    private ListView list;

    @Before
    public void runAppListsInline() {
        // Under the paused looper AsyncTasks would run on a background executor; running them
        // inline lets the app and icon-pack lists finish inside open's idle.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
    }

    @After
    public void tearDown() {
        // Undoes recordPurchaseForTest so later tests start unpaid, and stops any animators a
        // screen left running.
        PurchaseService.clearPurchasesForTest();
        ValueAnimator.clearAllAnimations();
    }

    /**
     * Each call replaces the activity field with a new activity and leaves the earlier one
     * unfinished; the list is looked up only after idling, so rows added by the inline tasks or by
     * posted work are present.
     */
    private void open(int request) {
        Intent intent = new Intent(ctx, SubSettingsActivity.class).putExtra("request_settings", request);
        activity = Robolectric.buildActivity(SubSettingsActivity.class, intent).setup().get();
        idle();
        list = (ListView) activity.findViewById(R.id.settings_listview);
    }

    private static void idle() {
        // Runs the main-looper tasks that fall due within three seconds, which covers posted
        // finishes and animation steps; anything delayed longer does not run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private void click(int position) {
        // An item click needs no view here; the position doubles as the row id.
        list.performItemClick(null, position, position);
        idle();
    }

    private SettingsItem item(int position) {
        return (SettingsItem) list.getAdapter().getItem(position);
    }

    /**
     * Returns -1 when no row carries the package, so asserting row > 0 also shows that row 0 is
     * not an app row.
     */
    private int rowOf(String pkg) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (pkg.equals(item(i).getPackName())) return i;
        }
        return -1;
    }

    private int getInt(String key) {
        // -1 is both the default for a missing key and what an app toggled back off reads as.
        return SettingsProvider.getIntCustomDefault(ctx, key, -1);
    }

    private String getString(String key) {
        return SettingsProvider.getStringCustomDefault(ctx, key, null);
    }

    private void slide(int row, int progress) {
        SeekBar bar = (SeekBar) list.getChildAt(row).findViewById(R.id.seekbar);
        bar.setProgress(progress);
        // setProgress alone saves nothing; the screens store on stop-tracking, so the listener is
        // called by hand. getChildAt counts laid-out children, which matches positions here
        // because the lists sit at scroll top.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    private String barLabel(int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.seekbar_value)).getText().toString();
    }

    private NumberPicker picker(int id) {
        // Every picker screen used here has its pickers in row 1.
        return (NumberPicker) list.getChildAt(1).findViewById(id);
    }

    private void pick(int id, int value) {
        NumberPicker p = picker(id);
        // Calls the listener with old and new values but leaves the picker's own value unchanged,
        // so picker(id).getValue() still reads the old value afterwards.
        shadowOf(p).getOnValueChangeListener().onValueChange(p, p.getValue(), value);
    }

    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void type(AlertDialog dialog, String text) {
        ((EditText) shadowOf(dialog).getView()).setText(text);
        // The dialog's view must be the EditText itself; after OK the dialog may stay open, as the
        // wrong-password case shows.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Installs a package whose activity answers the action (and category) in the device's stand-in. */
    static void install(Context ctx, String pkg, String label, String action, String category) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        ShadowPackageManager pm = shadowOf(ctx.getPackageManager());
        pm.installPackage(info);
        // Gives the package an icon so code that loads app icons for the list rows gets a
        // drawable.
        pm.setApplicationIcon(pkg, new ColorDrawable());
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        // The activity shares the package's applicationInfo, so its label and package name resolve
        // when the activity is queried.
        pm.addActivityIfNotPresent(main).applicationInfo = info.applicationInfo;
        IntentFilter filter = new IntentFilter(action);
        // A null category leaves a filter on the action alone, as the icon-pack and theme installs
        // use.
        if (category != null) filter.addCategory(category);
        pm.addIntentFilterForActivity(main, filter);
    }

    private void installApp(String pkg) {
        install(ctx, pkg, "Mail", Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER);
    }

    @Test
    public void colourListsStoreTheRowsColour() {
        int saffron = ctx.getResources().getColor(R.color.flat_saffron);
        IntelliUtils.setIntelliUiBackgroundEnabled(ctx, true);
        // Request 0 applies the colour to the wallpaper: row 1 is saffron, it turns off the
        // IntelliUI background and finishes the screen.
        open(0);
        click(1);
        // A saffron pixel at (0, 0) shows a solid-colour bitmap was set as the system wallpaper.
        assertEquals(saffron, wallpaper().getPixel(0, 0));
        assertFalse(IntelliUtils.getIntelliUiBackgroundEnabled(ctx));
        assertTrue(activity.isFinishing());

        int[] requests = {4, 13, 36, 38, 39, 41, 42};
        String[] keys = {"ui_homescreen_text_color", "ui_drawer_text_color", "ui_folder_background",
                "ui_folder_text_color", "ui_folder_items_text_color", "ui_overview_weekday_color",
                "ui_overview_date_color"};
        // The seven colour lists put saffron at row 2 and each stores into its own key.
        for (int i = 0; i < requests.length; i++) {
            open(requests[i]);
            click(2);
            assertEquals(keys[i], saffron, getInt(keys[i]));
        }

        // The drawer background and dock lists put a clearing row at 1, so saffron moves to row 3;
        // clearing leaves the drawer key at -1 and the dock resource at 0.
        open(6);
        click(3);
        assertEquals(saffron, getInt("ui_drawer_bg_color"));
        open(6);
        click(1);
        assertEquals(-1, getInt("ui_drawer_bg_color"));

        open(18);
        click(3);
        assertEquals(saffron, SettingsProvider.getDockResource(ctx));
        open(18);
        click(1);
        assertEquals(0, SettingsProvider.getDockResource(ctx));
        assertEquals(1, SettingsProvider.isDockColorOrImage(ctx));
    }

    @Test
    public void transitionsStoreTheEffectValue() {
        open(1);
        // isEnabled marks the current choice; with nothing stored yet, row 1 is the one marked.
        assertTrue(item(1).isEnabled());
        click(3);
        assertEquals("zoom-in", getString("ui_homescreen_scrolling_transition_effect"));
        // Choosing an effect also sets the settings_changed flag.
        assertTrue(SettingsProvider.getBooleanCustomDefault(ctx, "settings_changed", false));
        open(11);
        click(14);
        assertEquals("carousel", getString("ui_drawer_scrolling_transition_effect"));
        // Reopening marks the stored choice at the same row.
        open(11);
        assertTrue(item(14).isEnabled());
    }

    @Test
    public void paddingAndOpacityBarsConvertPercentToAlpha() {
        open(2);
        // Padding bars store the raw progress.
        slide(1, 20);
        slide(2, 35);
        assertEquals(20, SettingsProvider.getVerticalPadding(ctx));
        assertEquals(35, SettingsProvider.getHorizontalPadding(ctx));

        open(7);
        // The drawer opacity label starts at 50% when nothing is stored.
        assertEquals("Color opacity 50%", barLabel(1));
        slide(1, 40);
        assertEquals("Color opacity 40%", barLabel(1));
        // Opacity is stored as alpha with integer division: 40 × 255 / 100 = 102, and likewise 50
        // gives 127 and 100 gives 255 below.
        assertEquals(102, getInt("ui_drawer_bg_alpha"));
        open(7);
        assertEquals("Color opacity 40%", barLabel(1));

        open(19);
        // Dock opacity starts at 100% when nothing is stored.
        assertEquals("Color opacity 100%", barLabel(1));
        slide(1, 50);
        assertEquals(127, getInt("ui_dock_background_opacity"));
        open(37);
        slide(1, 100);
        assertEquals(255, getInt("ui_folder_background_opacity"));
    }

    @Test
    public void gridPickersStartFromTheDeviceProfile() {
        open(3);
        // Home rows range 3 to 7; columns start at 4, the phone value
        // LauncherAppState.setApplicationContext stores, and cannot go below 4 while the dock
        // shows.
        assertEquals(3, picker(R.id.numberpicker1).getMinValue());
        assertEquals(7, picker(R.id.numberpicker1).getMaxValue());
        assertEquals(4, picker(R.id.numberpicker2).getMinValue());
        assertEquals(4, picker(R.id.numberpicker2).getValue());
        pick(R.id.numberpicker1, 6);
        assertEquals(6, getInt("ui_homescreen_grid_rows"));
        // Hiding the dock lowers the home column minimum to 3.
        SettingsProvider.putBoolean(ctx, "ui_dock_show", false);
        open(3);
        assertEquals(3, picker(R.id.numberpicker2).getMinValue());

        open(10);
        // Drawer rows start at 5, again the phone value stored at start.
        assertEquals(5, picker(R.id.numberpicker1).getValue());
        assertEquals(3, picker(R.id.numberpicker2).getMinValue());
        pick(R.id.numberpicker2, 7);
        assertEquals(7, getInt("ui_drawer_grid_columns"));
    }

    @Test
    public void textSizesStoreRowMinusOne() {
        open(5);
        assertTrue(item(1).isEnabled());
        // Row 4 stores 3: the header takes row 0, so the stored size is the row minus one.
        click(4);
        assertEquals(3, getInt("ui_homescreen_text_size"));
        open(14);
        click(6);
        assertEquals(5, getInt("ui_drawer_text_size"));
        // Choosing a size finishes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void disableAndProtectAppsToggleTheAppsMark() {
        installApp(APP);
        open(8);
        int row = rowOf(APP);
        assertTrue(row > 0);
        // Request 8 marks the app with 1 under its package key; a second click brings it back to
        // -1, and the screen stays open for more toggles.
        click(row);
        assertEquals(1, getInt(APP));
        assertTrue(item(row).isEnabled());
        click(row);
        assertEquals(-1, getInt(APP));
        assertFalse(activity.isFinishing());

        open(9);
        // The protect list has the password row at 1 before the apps, so APP sits one row lower,
        // and protecting stores 2.
        assertEquals(row + 1, rowOf(APP));
        click(row + 1);
        assertEquals(2, getInt(APP));
    }

    @Test
    public void protectAppsPasswordDialogsAskForTheOldPasswordFirst() {
        open(9);
        click(1);
        // The entered password is trimmed before it is saved.
        type(dialog(), " 1234 ");
        assertEquals("1234", getString("ui_drawer_apps_protect"));

        // With a password set, row 1 first asks for the old one; a wrong entry keeps the dialog
        // open with an error on the field.
        click(1);
        AlertDialog edit = dialog();
        type(edit, "4321");
        assertTrue(edit.isShowing());
        assertNotNull(((EditText) shadowOf(edit).getView()).getError());
        // The right password closes this dialog and opens a second one for the new password.
        type(edit, "1234");
        assertFalse(edit.isShowing());
        type(dialog(), "5678");
        assertEquals("5678", getString("ui_drawer_apps_protect"));
    }

    @Test
    public void sortStoresTheMode() {
        open(12);
        // Row 3 stores mode 2, the row minus one, and finishes.
        click(3);
        assertEquals(2, getInt("ui_drawer_sort_mode"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void stylesBehindThePurchaseCheckStoreNothingWhileUnpaid() {
        int[] requests = {15, 17, 40, 43, 45};
        String[] keys = {"ui_drawer_allapps_style", "ui_dock_background_resource", "ui_folder_icon_style",
                "ui_general_pageindicator_style", "ui_general_genius_toggles_style"};
        // Each index pairs a request, its key, a row that needs the prime purchase and a free row;
        // freeRows is one shorter because request 45 comes last and skips the free click via
        // continue.
        int[] primeRows = {3, 4, 2, 2, 2};
        int[] freeRows = {7, 2, 5, 1};
        for (int i = 0; i < requests.length; i++) {
            open(requests[i]);
            click(primeRows[i]);
            // While unpaid, a prime row stores nothing and keeps the screen open.
            assertEquals(keys[i], -1, getInt(keys[i]));
            assertFalse(activity.isFinishing());
            if (requests[i] == 45) {
                // The toggles style shows no dialog: the screen only stays open.
                assertFalse(dialog().isShowing());
                continue;
            }
            // Every other style screen answers a prime row with a dialog titled
            // title_prime_feature.
            assertEquals(ctx.getString(R.string.title_prime_feature), shadowOf(dialog()).getTitle());
            dialog().dismiss();
            click(freeRows[i]);
            // Free rows store the row minus one.
            assertEquals(keys[i], freeRows[i] - 1, getInt(keys[i]));
        }
        // A screen opened in the loop started the Launcher; the intent is read only after the
        // loop.
        Intent launcher = shadowOf(activity).getNextStartedActivity();
        assertEquals(Launcher.class.getName(), launcher.getComponent().getClassName());

        PurchaseService.recordPurchaseForTest(SettingsProvider.PRIME_PRODUCT);
        // Once the purchase is recorded, the same prime rows store the row minus one.
        for (int i = 0; i < requests.length; i++) {
            open(requests[i]);
            click(primeRows[i]);
            assertEquals(keys[i], primeRows[i] - 1, getInt(keys[i]));
        }
    }

    @Test
    public void dockCountPickerStoresTheCount() {
        open(16);
        // The count picker starts at 5 and goes up to 7.
        assertEquals(5, picker(R.id.numberpicker1).getValue());
        assertEquals(7, picker(R.id.numberpicker1).getMaxValue());
        pick(R.id.numberpicker1, 6);
        assertEquals(6, SettingsProvider.getDockIconsCount(ctx));
    }

    @Test
    public void iconPackListShowsTheInstalledPacks() {
        String stock = ctx.getString(R.string.title_icons_stock_icon_pack);
        open(20);
        // With no packs installed the list holds two rows, row 1 being the stock pack.
        assertEquals(2, list.getAdapter().getCount());
        install(ctx, "com.example.pack", "Pack", "org.adw.launcher.THEMES", null);
        // A pack is found either by the THEMES action alone or by MAIN with the THEME category;
        // each adds one row.
        install(ctx, "com.example.apex", "Apex pack", Intent.ACTION_MAIN, "com.anddoes.launcher.THEME");
        open(20);
        assertEquals(4, list.getAdapter().getCount());
        int row = rowOf("com.example.pack");
        assertEquals("Pack", item(row).getTitle());
        click(row);
        // A pack choice stores its package name, while the stock row stores the stock pack's title
        // string.
        assertEquals("com.example.pack", getString("ui_general_iconpack"));
        open(20);
        assertTrue(item(row).isEnabled());
        click(1);
        assertEquals(stock, getString("ui_general_iconpack"));
    }

    @Test
    public void iconAndFolderSizesAreShownAsPercentOfThePaddedMaximum() {
        open(21);
        assertEquals("73%", barLabel(1));
        slide(1, 50);
        // The bar's progress is a percentage, but the stored value is a size: 50% stores 41 for
        // icons and 30 for folders.
        assertEquals(41, SettingsProvider.getCurrentIconSize(ctx));
        open(22);
        assertEquals("66%", barLabel(1));
        slide(1, 50);
        assertEquals(30, SettingsProvider.getCurrentFoldersSize(ctx));
    }

    @Test
    public void animationsStoreTheRowPosition() {
        open(23);
        assertTrue(item(1).isEnabled());
        click(3);
        // Animation screens store the row position itself, not the row minus one as sizes and sort
        // do.
        assertEquals(3, SettingsProvider.getCurrentLaunchAnimation(ctx));
        open(24);
        click(6);
        assertEquals(6, SettingsProvider.getCurrentCloseAnimation(ctx));
    }

    @Test
    public void gesturesStoreTheActionTheAppAndTheTorch() throws Exception {
        open(25);
        click(2);
        // Request 25 row 2 stores action 1 into gesture slot 0.
        assertEquals(1, SettingsProvider.getCurrentGestures(ctx, 0));

        installApp(APP);
        open(26);
        // Row 5 switches the list to an app picker headed title_header_app; picking APP then
        // stores action 4 and an intent URI for APP's package.
        click(5);
        assertEquals(ctx.getString(R.string.title_header_app), item(0).getTitle());
        click(rowOf(APP));
        assertEquals(4, SettingsProvider.getCurrentGestures(ctx, 1));
        assertEquals(APP, Intent.parseUri(getString("ui_gestures_swipe_up_gesture_app"), 0).getPackage());

        open(50);
        // For shake (slot 11) row 10 is the torch; without its package nothing is stored and a
        // dialog offers it, whose OK button starts a market link.
        click(10);
        assertEquals(-1, getInt("ui_gestures_shake"));
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("market://details?id=com.welrotor.android.inspire.torch",
                shadowOf(activity).getNextStartedActivity().getDataString());
        installApp(SettingsAddons.TORCH_PACKAGE);
        open(50);
        click(10);
        // Once the torch package is installed the same row stores action 9.
        assertEquals(9, SettingsProvider.getCurrentGestures(ctx, 11));
    }

    @Test
    public void inspireThemesListTheInstalledThemesOrTheDownload() {
        open(44);
        // With no theme installed the list holds one row, and clicking it starts a market search
        // without finishing.
        assertEquals(1, list.getAdapter().getCount());
        click(0);
        assertEquals("market://search?q=Inspire theme", shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(activity.isFinishing());

        install(ctx, "com.example.theme", "Theme", "com.welrotor.android.inspirelauncher.THEME", null);
        open(44);
        // An app answering the THEME action adds a row at 2, after the stock theme at 1; choosing
        // it stores its package.
        click(2);
        assertEquals("com.example.theme", getString("ui_current_inspire_theme"));
        open(44);
        assertTrue(item(2).isEnabled());
        click(1);
        assertEquals(ctx.getString(R.string.title_stock_inspire_theme), getString("ui_current_inspire_theme"));
    }

    @Test
    public void counterAppListsStoreThePackageOrNone() {
        installApp(APP);
        open(47);
        // Row 1 is the None choice.
        assertEquals(ctx.getString(R.string.title_folder_none), item(1).getTitle());
        click(rowOf(APP));
        assertEquals(APP, getString("ui_counters_sms_app"));
        assertTrue(activity.isFinishing());
        SettingsProvider.putString(ctx, "ui_counters_calls_app", APP);
        open(48);
        assertTrue(item(rowOf(APP)).isEnabled());
        click(1);
        // None stores an empty string rather than removing the key, and leaves the screen open.
        assertEquals("", getString("ui_counters_calls_app"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void changelogOnlyShowsTheVersions() {
        open(499);
        assertEquals("16.3.0", item(0).getTitle());
        assertEquals(SettingsItem.HEADER_TEXT_ONLY_NOBOLD, item(1).getSettingsType());
        // performItemClick returns false, so no item click listener is set on this list.
        assertFalse(list.performItemClick(null, 0, 0));
    }

    @Test
    public void headerRowsStoreNothing() {
        for (int request : new int[] {0, 1, 5, 17, 20, 23, 25, 36}) {
            open(request);
            // Row 0 is a header on each screen: clicking it stores nothing and does not finish.
            click(0);
            assertFalse("request " + request, activity.isFinishing());
        }
        open(4);
        // On request 4 the header click still stores nothing, yet it finishes the screen.
        click(0);
        assertEquals(-1, getInt("ui_homescreen_text_color"));
        assertTrue(activity.isFinishing());
        open(12);
        click(0);
        assertEquals(-1, getInt("ui_drawer_sort_mode"));
        // No wallpaper was set by any of these header clicks, request 0's included.
        assertNull(wallpaper());
    }

    @Test
    public void recycledRowsShowOnlyTheirOwnParts() {
        // Feeds SettingsAdapter convertViews from other row types to check that each rebound row
        // resets its own parts.
        final int[] fired = {0};
        CompoundButton.OnCheckedChangeListener count = (box, checked) -> fired[0]++;
        ArrayList<SettingsItem> items = new ArrayList<>();
        items.add(new SettingsItem("Header", 0));
        items.add(new SettingsItem(4, 200, 150, "150", null));
        items.add(new SettingsItem(9, 4, 5, R.string.opacity, R.string.opacity, 3, 3, 7, 7, null, null));
        items.add(new SettingsItem(8, 5, R.string.opacity, 3, 7, null));
        items.add(new SettingsItem("On", 11, new ColorDrawable(), true, APP, count));
        items.add(new SettingsItem("Off", 11, new ColorDrawable(), false, APP, count));
        SettingsAdapter adapter = new SettingsAdapter(ctx, items);

        View bar = adapter.getView(1, null, null);
        assertEquals(150, ((SeekBar) bar.findViewById(R.id.seekbar)).getProgress());
        // A view that showed a seekbar, rebound as a header, shows its title container again.
        View header = adapter.getView(0, bar, null);
        assertEquals(View.VISIBLE, header.findViewById(R.id.settings_title_container).getVisibility());
        View single = adapter.getView(3, adapter.getView(2, null, null), null);
        // A two-picker view reused for a one-picker item hides the second picker.
        assertEquals(View.GONE, single.findViewById(R.id.numberpicker2_container).getVisibility());
        adapter.getView(5, adapter.getView(4, null, null), null);
        // fired stays 0: setting the recycled checkbox's state calls neither row's listener.
        assertEquals(0, fired[0]);
    }

    private static Bitmap wallpaper() {
        // The system wallpaper bitmap as Robolectric's WallpaperManager shadow holds it, null when
        // none was set.
        return shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication()))
                .getBitmap(WallpaperManager.FLAG_SYSTEM);
    }
}
