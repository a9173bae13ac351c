package com.welrotor.android.inspirelauncher.themer;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;

import com.welrotor.android.inspirelauncher.LauncherAppState;
import com.welrotor.android.inspirelauncher.R;
import com.welrotor.android.inspirelauncher.settings.SettingsProvider;

import java.util.HashMap;

/**
 * Finds the installed icon packs and Inspire themes, and switches the current Inspire theme.
 */
public final class InspireThemer {

    /** The action an Inspire theme's activity answers. */
    public static final String ACTION_INSPIRE_THEME = "com.welrotor.android.inspirelauncher.THEME";

    /** The actions icon packs answer for the common launchers. */
    private static final String[] ICON_PACK_ACTIONS = {
            "org.adw.launcher.THEMES", "com.gau.go.launcherex.theme", "com.novalauncher.THEME"};
    /** The category icon packs answer with ACTION_MAIN. */
    private static final String ICON_PACK_CATEGORY = "com.anddoes.launcher.THEME";

    private InspireThemer() {
    }

    /** Label to package of every installed icon pack; a pack answering several intents shows once. */
    public static HashMap<CharSequence, String> getSupportedPackages(Context context) {
        HashMap<CharSequence, String> packs = new HashMap<CharSequence, String>();
        for (String action : ICON_PACK_ACTIONS) {
            addPackages(context, new Intent(action), packs);
        }
        addPackages(context, new Intent(Intent.ACTION_MAIN).addCategory(ICON_PACK_CATEGORY), packs);
        return packs;
    }

    /** Label to package of every installed Inspire theme. */
    public static HashMap<CharSequence, String> getSupportedThemes(Context context) {
        HashMap<CharSequence, String> themes = new HashMap<CharSequence, String>();
        addPackages(context, new Intent(ACTION_INSPIRE_THEME), themes);
        return themes;
    }

    /** The resources of a theme package, or null when it is not installed. */
    public static Resources getInspireThemeResources(Context context, String packageName) {
        try {
            return context.getPackageManager().getResourcesForApplication(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Makes the theme package the current theme and reloads the icons; a theme whose resources
     * cannot be had leaves the stock theme in place.
     */
    public static void setInspireTheme(Context context, String packageName, Resources resources) {
        if (resources == null) {
            unloadTheme(context);
            return;
        }
        SettingsProvider.putString(context, "ui_current_inspire_theme", packageName);
        reloadIcons();
    }

    /** Back to the stock theme. */
    public static void unloadTheme(Context context) {
        SettingsProvider.putString(context, "ui_current_inspire_theme",
                context.getString(R.string.title_stock_inspire_theme));
        reloadIcons();
    }

    private static void addPackages(Context context, Intent intent, HashMap<CharSequence, String> found) {
        PackageManager pm = context.getPackageManager();
        for (ResolveInfo info : pm.queryIntentActivities(intent, 0)) {
            String packageName = info.activityInfo.packageName;
            if (!found.containsValue(packageName)) {
                found.put(info.activityInfo.applicationInfo.loadLabel(pm), packageName);
            }
        }
    }

    private static void reloadIcons() {
        LauncherAppState.getInstance().getIconCache().flush();
        LauncherAppState.getInstance().getModel().forceReload();
    }
}
