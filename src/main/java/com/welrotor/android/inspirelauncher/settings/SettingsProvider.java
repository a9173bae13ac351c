package com.welrotor.android.inspirelauncher.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;

import com.welrotor.android.inspirelauncher.R;
import com.welrotor.android.inspirelauncher.store.PurchaseService;

/**
 * Static helpers over the app's one preferences file. Every settings screen, the genius page and
 * IntelliUi read and write their keys through here.
 */
public final class SettingsProvider {
    public static final String SETTINGS_KEY = "com.welrotor.android.inspirelauncher_preferences";

    /** The store product that unlocks the prime features. */
    public static final String PRIME_PRODUCT = "inspirelauncher_prime";

    /** Icon sizes in dp; the settings screens show the current size as a share of these. */
    public static final int MAX_ICONS_SIZE = 72;
    public static final int MAX_FOLDER_ICONS_SIZE = 50;
    public static final int DEFAULT_DOCK_ICONS_COUNT = 5;

    /** The gesture keys, in the order of the gesture types that SubSettingsActivity passes. */
    private static final String[] GESTURES = {
            "ui_gestures_double_tap_gesture", "ui_gestures_swipe_up_gesture",
            "ui_gestures_swipe_down_gesture", "ui_gestures_pinch_in_gesture",
            "ui_gestures_pinch_out_gesture", "ui_gestures_pinch_in_gesture_3",
            "ui_gestures_pinch_out_gesture_3", "ui_gestures_pinch_in_gesture_4",
            "ui_gestures_pinch_out_gesture_4", "ui_gestures_pinch_in_gesture_5",
            "ui_gestures_pinch_out_gesture_5", "ui_gestures_shake"};

    /** Colour row titles and their colours; each title string pairs with the colour beside it. */
    private static final int[][] COLORS = {
            {R.string.color_white_pearl, R.color.pearl},
            {R.string.color_acquamarine, R.color.flat_acquamarine},
            {R.string.color_alizarin, R.color.flat_alizarin},
            {R.string.color_amethyst, R.color.flat_amethyst},
            {R.string.color_belize_hole, R.color.flat_belize_hole},
            {R.string.color_carrot, R.color.flat_carrot},
            {R.string.color_casablanca, R.color.flat_casablanca},
            {R.string.color_cascade, R.color.flat_cascade},
            {R.string.color_chambray, R.color.flat_chambray},
            {R.string.color_ebony_clay, R.color.flat_ebony_clay},
            {R.string.color_emerald, R.color.flat_emerald},
            {R.string.color_green_haze, R.color.flat_green_haze},
            {R.string.color_green_sea, R.color.flat_green_sea},
            {R.string.color_jackson_purple, R.color.flat_jackson_purple},
            {R.string.color_midnight_black, R.color.flat_midnight_black},
            {R.string.color_midnight_blue, R.color.flat_midnight_blue},
            {R.string.color_monza, R.color.flat_monza},
            {R.string.color_nephritis, R.color.flat_nephritis},
            {R.string.color_new_york_pink, R.color.flat_new_york_pink},
            {R.string.color_old_brick, R.color.flat_old_brick},
            {R.string.color_peter_river, R.color.flat_peter_river},
            {R.string.color_plum, R.color.flat_plum},
            {R.string.color_pomegranate, R.color.flat_pomegranate},
            {R.string.color_pumpkin, R.color.flat_pumpkin},
            {R.string.color_saffron, R.color.flat_saffron},
            {R.string.color_steelblue, R.color.flat_steelblue},
            {R.string.color_sunglo, R.color.flat_sunglo},
            {R.string.color_turquoise, R.color.flat_turquoise},
            {R.string.color_wet_asphalt, R.color.flat_wet_asphalt},
            {R.string.color_wisteria, R.color.flat_wisteria}};

    private SettingsProvider() {
    }

    public static SharedPreferences get(Context context) {
        return context.getSharedPreferences(SETTINGS_KEY, Context.MODE_MULTI_PROCESS);
    }

    public static boolean getBooleanCustomDefault(Context context, String key, boolean def) {
        return get(context).getBoolean(key, def);
    }

    public static int getIntCustomDefault(Context context, String key, int def) {
        return get(context).getInt(key, def);
    }

    public static String getStringCustomDefault(Context context, String key, String def) {
        return get(context).getString(key, def);
    }

    /** The default is the bool resource def. */
    public static boolean getBoolean(Context context, String key, int def) {
        return get(context).getBoolean(key, context.getResources().getBoolean(def));
    }

    public static void putBoolean(Context context, String key, boolean value) {
        get(context).edit().putBoolean(key, value).commit();
    }

    public static void putInt(Context context, String key, int value) {
        get(context).edit().putInt(key, value).commit();
    }

    public static void putString(Context context, String key, String value) {
        get(context).edit().putString(key, value).commit();
    }

    /** The purchase check: true only when the store reports the prime product as bought. */
    public static boolean isPrime(Context context) {
        return PurchaseService.isPurchased(PRIME_PRODUCT);
    }

    /**
     * The toggle drawable for a state name such as "wifi_on", in the stored toggles style:
     * 0 toggle_, 1 toggle2_, 2 toggle3_.
     */
    public static Drawable getGeniusToggleStyle(Context context, String name) {
        int style = getIntCustomDefault(context, "ui_general_genius_toggles_style", 0);
        String prefix = style == 0 ? "toggle_" : "toggle" + (style + 1) + "_";
        int id = context.getResources().getIdentifier(prefix + name, "drawable", context.getPackageName());
        return context.getResources().getDrawable(id);
    }

    /** 0 for an image, 1 for a colour. */
    public static int isDockColorOrImage(Context context) {
        return getIntCustomDefault(context, "ui_dock_background", 0);
    }

    /** The dock image number, or the colour value when the dock has a colour. */
    public static int getDockResource(Context context) {
        return getIntCustomDefault(context, "ui_dock_background_resource", 0);
    }

    /** The action of a gesture type, 0 (double tap) to 11 (shake); 0 is no action. */
    public static int getCurrentGestures(Context context, int type) {
        return getIntCustomDefault(context, GESTURES[type], 0);
    }

    /** The colour value of a colour row's title, 0 when the title is unknown. */
    public static int getIntColorFromName(Context context, String name) {
        int color = getColorFromName(context, name);
        return color == 0 ? 0 : context.getResources().getColor(color);
    }

    /** The colour resource of a colour row's title, 0 when the title is unknown. */
    public static int getColorFromName(Context context, String name) {
        for (int[] pair : COLORS) {
            if (context.getString(pair[0]).equals(name)) {
                return pair[1];
            }
        }
        return 0;
    }

    public static int getCurrentLaunchAnimation(Context context) {
        return getIntCustomDefault(context, "ui_animations_launch", 1);
    }

    public static int getCurrentCloseAnimation(Context context) {
        return getIntCustomDefault(context, "ui_animations_close", 1);
    }

    public static int getMaxIconsSize(Context context) {
        return MAX_ICONS_SIZE;
    }

    public static int getMaxFolderIconsSize(Context context) {
        return MAX_FOLDER_ICONS_SIZE;
    }

    public static int getCurrentIconSize(Context context) {
        return getIntCustomDefault(context, "ui_general_icons_size", MAX_ICONS_SIZE * 5 / 6);
    }

    public static int getCurrentFoldersSize(Context context) {
        return getIntCustomDefault(context, "ui_general_icons_folder_size", MAX_FOLDER_ICONS_SIZE * 4 / 5);
    }

    public static int getDockIconsCount(Context context) {
        return getIntCustomDefault(context, "ui_dock_icons_count", DEFAULT_DOCK_ICONS_COUNT);
    }

    public static void setDockIconsCount(Context context, int count) {
        putInt(context, "ui_dock_icons_count", count);
    }

    public static int getVerticalPadding(Context context) {
        return getIntCustomDefault(context, "ui_homescreen_vertical_padding", 0);
    }

    public static int getHorizontalPadding(Context context) {
        return getIntCustomDefault(context, "ui_homescreen_horizontal_padding", 0);
    }
}
