/*
 * Gathers small helpers for the card page. The first group reads and writes typed values in one
 * preferences file, keyed by the public key strings below; GeniusPage uses them for the first-run
 * flag and each card's on/off state and order. The second group works on views and streams: it
 * copies bytes between streams, fades views in and out while switching their visibility, and maps
 * a weather condition code to a drawable id. The helpers share no state except the launcher held
 * for preferences access.
 */
package com.welrotor.android.inspirelauncher.genius;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.welrotor.android.inspirelauncher.Launcher;
import com.welrotor.android.inspirelauncher.R;

import java.io.InputStream;
import java.io.OutputStream;

public class GeniusUtils {
    /**
     * Every getter and putter below goes through get(), so all keys live in this one file; it is
     * private, so other code reaches the file only through get().
     */
    private String WIDGETS_SHARED = "inspirelauncher_widgets";
    /**
     * GeniusPage reads this with a default of true and writes false as soon as the first-run
     * notice has been shown once.
     */
    public String FIRST_RUN = "genius_page_first_run";
    public String SETTINGS_FIRST_RUN = "genius_page_settings_first_run";
    public String CLOCK_CARD = "clock_card";
    public String TOGGLES_CARD = "toggles_card";
    public String CALENDAR_CARD = "calendar_card";
    public String EVENTS_CARD = "events_card";
    /**
     * Each card's order in the list; GeniusPage falls back to 0, 1, 2 and 3 for clock, toggles,
     * calendar and events when a key has never been written.
     */
    public String CLOCK_CARD_POSITION = "clock_card_position";
    public String TOGGLES_CARD_POSITION = "toggles_card_position";
    public String CALENDAR_CARD_POSITION = "calendar_card_position";
    public String EVENTS_CARD_POSITION = "events_card_position";
    public String WEATHER_CITY = "weather_city";

    private Launcher mLauncher;

    public GeniusUtils(Launcher launcher){
        mLauncher = launcher;
    }

    /**
     * MODE_MULTI_PROCESS asks the platform to reload the file if another process has written it
     * since it was last read.
     */
    public SharedPreferences get(){
        return mLauncher.getSharedPreferences(WIDGETS_SHARED, Context.MODE_MULTI_PROCESS);
    }

    public boolean getBoolean(String name, boolean defaultValue){
        return get().getBoolean(name, defaultValue);
    }

    /**
     * commit writes to storage before returning, so a caller on the UI thread waits for the write;
     * the same holds for putString and putInt.
     */
    public void putBoolean(String name, boolean value){
        get().edit().putBoolean(name, value).commit();
    }

    public String getString(String name, String defaultValue){
        return get().getString(name, defaultValue);
    }

    public void putString(String name, String value){
        get().edit().putString(name, value).commit();
    }

    public int getInt(String name, int defaultValue){
        return get().getInt(name, defaultValue);
    }

    public void putInt(String name, int value){
        get().edit().putInt(name, value).commit();
    }

    /**
     * Neither stream is closed here, so the caller owns both. Any exception ends the copy without
     * a signal, leaving whatever bytes were already written.
     */
    public static void CopyStream(InputStream is, OutputStream os)
    {
        try {
            final int bufferSize=1024;
            byte[] bytes=new byte[bufferSize];
            for(;;) {
                // read may return fewer bytes than asked, so count limits each write; a 2500-byte
                // stream copies as 1024, 1024 and 452 bytes, then read returns -1.
                int count=is.read(bytes, 0, bufferSize);
                if(count==-1)
                    break;
                os.write(bytes, 0, count);
            }
        }
        catch(Exception ignored) {}
    }

    public static void fadeIn(final View view){
        // 500 ms is the default length for both fades.
        fadeIn(view, 500);
    }

    public static void fadeIn(final View view, long duration){
        // A view that is already VISIBLE is left alone even when its alpha is below 1, so fadeIn
        // does not raise the alpha of a shown but transparent view.
        if (view.getVisibility() != View.VISIBLE){
            view.animate().alpha(1f).setDuration(duration).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Visibility is switched when the animation starts, so the view appears at
                    // whatever alpha it had and rises to 1.
                    view.setVisibility(View.VISIBLE);
                    super.onAnimationStart(animation);
                }
            });
        }
    }

    public static void fadeOut(final View view){
        fadeOut(view, 500);
    }

    public static void fadeOut(final View view, long duration){
        // A view that is already GONE is skipped. Otherwise it stays laid out while it fades and
        // leaves the layout only at the end, which leaves its alpha at 0 for a later fadeIn to
        // start from.
        if (view.getVisibility() != View.GONE){
            view.animate().alpha(0f).setDuration(duration).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    view.setVisibility(View.GONE);
                    super.onAnimationEnd(animation);
                }
            });
        }
    }

    /** Maps a weather condition code to its icon; unknown codes give 0. */
    public static int getWeatherIcon(int weatherCondition) {
        // The cases cover the unbroken range 0 to 47 plus the single code 3200; a value between
        // them, such as 100, or a negative one falls through to the return below.
        switch(weatherCondition) {
            case 0 : return R.drawable.kk_0;
            case 1 : return R.drawable.kk_1;
            case 2 : return R.drawable.kk_2;
            case 3 : return R.drawable.kk_3;
            case 4 : return R.drawable.kk_4;
            case 5 : return R.drawable.kk_5;
            case 6 : return R.drawable.kk_6;
            case 7 : return R.drawable.kk_7;
            case 8 : return R.drawable.kk_8;
            case 9 : return R.drawable.kk_9;
            case 10 : return R.drawable.kk_10;
            case 11 : return R.drawable.kk_11;
            case 12 : return R.drawable.kk_12;
            case 13 : return R.drawable.kk_13;
            case 14 : return R.drawable.kk_14;
            case 15 : return R.drawable.kk_15;
            case 16 : return R.drawable.kk_16;
            case 17 : return R.drawable.kk_17;
            case 18 : return R.drawable.kk_18;
            case 19 : return R.drawable.kk_19;
            case 20 : return R.drawable.kk_20;
            case 21 : return R.drawable.kk_21;
            case 22 : return R.drawable.kk_22;
            case 23 : return R.drawable.kk_23;
            case 24 : return R.drawable.kk_24;
            case 25 : return R.drawable.kk_25;
            case 26 : return R.drawable.kk_26;
            case 27 : return R.drawable.kk_27;
            case 28 : return R.drawable.kk_28;
            case 29 : return R.drawable.kk_29;
            case 30 : return R.drawable.kk_30;
            case 31 : return R.drawable.kk_31;
            case 32 : return R.drawable.kk_32;
            case 33 : return R.drawable.kk_33;
            case 34 : return R.drawable.kk_34;
            case 35 : return R.drawable.kk_35;
            case 36 : return R.drawable.kk_36;
            case 37 : return R.drawable.kk_37;
            case 38 : return R.drawable.kk_38;
            case 39 : return R.drawable.kk_39;
            case 40 : return R.drawable.kk_40;
            case 41 : return R.drawable.kk_41;
            case 42 : return R.drawable.kk_42;
            case 43 : return R.drawable.kk_43;
            case 44 : return R.drawable.kk_44;
            case 45 : return R.drawable.kk_45;
            case 46 : return R.drawable.kk_46;
            case 47 : return R.drawable.kk_47;
            case 3200 : return R.drawable.kk_3200;
        }
        // Android never gives a resource id of 0, so a caller can test for 0 before setting an
        // image.
        return 0;
    }
}
