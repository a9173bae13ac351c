/*
 * Builds and runs a launcher side page that holds a search box, quick toggles for Wi-Fi, mobile
 * data, Bluetooth and sync, and an optional weather-and-clock panel. When that page is off, it
 * builds a blank page that opens another app instead. Setup inflates the views and registers page
 * callbacks, and a background task loads installed apps, contacts and music once. Each edit of the
 * search text starts a task that filters those lists and fills result grids paged through a
 * ViewPager. Weather arrives through the YahooWeather listener callback, which sets the text, an
 * icon and a background chosen from the condition code. A clock thread ticks while the page is
 * fully shown and is stopped when it hides.
 */
package com.welrotor.android.inspirelauncher.geniuspage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welrotor.android.inspirelauncher.IconCache;
import com.welrotor.android.inspirelauncher.Launcher;
import com.welrotor.android.inspirelauncher.PagedView;
import com.welrotor.android.inspirelauncher.R;
import com.welrotor.android.inspirelauncher.Workspace;
import com.welrotor.android.inspirelauncher.settings.SettingsProvider;
import com.welrotor.android.inspirelauncher.sidepanel.GeniusItems;
import com.welrotor.android.inspirelauncher.sidepanel.GeniusUtils;
import com.welrotor.android.inspirelauncher.weather.WeatherInfo;
import com.welrotor.android.inspirelauncher.weather.YahooWeather;
import com.welrotor.android.inspirelauncher.weather.YahooWeatherInfoListener;
import com.welrotor.android.inspirelauncher.widget.VerticalViewPager;
import com.welrotor.android.inspirelauncher.widget.ui.viewpagerindicator.CirclePageIndicator;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance holds the page's views and the loaded search data. Its fields are filled by
 * setupGeniusPage and by the background tasks, so most methods assume setup has already run.
 */
public class GeniusSearch implements YahooWeatherInfoListener {
    private Resources mResources;
    private ContentResolver mContentResolver;
    private PackageManager mPackageManager;
    private IconCache mIconCache;

    private Launcher mLauncher;
    private GeniusPagerAdapter mAdapter;
    private Workspace mWorkspace;

    public LinearLayout mGeniusMasterContainer;
    private VerticalViewPager verticalPager;
    private ViewPager mPager;
    private CirclePageIndicator pageIndicator;
    private ProgressBar progressBar;
    public GridView mAppResults, mContactResults, mMusicResults, mGeneralResults;
    /**
     * mAppsInfo and the contact lists are replaced as a whole by getContactsInfo and
     * updateContacts rather than edited, and updateFinderList reads them on a worker thread.
     * cNames, cIcons and cIds share one index per contact, while cNumbers gains one entry per
     * phone row.
     */
    public ArrayList<ApplicationInfo> mAppsInfo;
    public ArrayList<String> cNames, cIcons, cIds, cNumbers;
    /**
     * Keyed by track title with the file path as value, so two tracks with the same title keep
     * only the path read last.
     */
    public HashMap<String, String> mMusicList;
    /**
     * Holds the most recent search task so the next keystroke can cancel it before starting its
     * own.
     */
    public updateFinderList mUpdateFinderList;

    public EditText mGeniusPageSearch;
    /**
     * Set when the first query after a reset fades the progress bar in, and cleared only when an
     * empty query clears the results; while it is true, later queries skip that fade-in.
     */
    private boolean mIsSearching = false;
    private boolean registered = false;
    /**
     * Set when the first weather background task finishes, so the weather-based background is
     * applied at most once per instance.
     */
    private boolean isBackgroundApplied = false;

    public Intent googleNowIntent;
    /**
     * Set while the blank page built by setupGooglePage is showing; other code reads it through
     * isPausedForGenius and may set it through setPausedForGenius.
     */
    private boolean pausedForGenius;

    /**
     * Read once in the constructor, so a changed setting takes effect only for a new instance.
     * Each flag gates one source or one shortcut row in updateFinderList.
     */
    private boolean mGeniusApps, mGeniusContacts, mGeniusMusic, mGeniusGoogleImages, mGeniusMaps,
            mGeniusYoutube, mGeniusStore, mGeniusWiki, geniusEnabled, googleNowEnabled;

    /**
     * Created in the constructor, but it receives broadcasts only between setupReceiver and
     * killReceiver.
     */
    public geniusReceiver mGeniusReceiver;

    /**
     * Only reads services and settings here; no views exist until setupGeniusPage or
     * setupGooglePage runs.
     */
    public GeniusSearch(Launcher launcher, Workspace workspace, IconCache iconCache) {
        mLauncher = launcher;
        mWorkspace = workspace;
        mIconCache = iconCache;
        mResources = launcher.getResources();
        mPackageManager = launcher.getPackageManager();
        mContentResolver = launcher.getContentResolver();

        mGeniusApps = GeniusUtils.getGeniusAppsEnabled(launcher);
        mGeniusContacts = GeniusUtils.getGeniusContactsEnabled(launcher);
        mGeniusMusic = GeniusUtils.getGeniusMusicEnabled(launcher);
        mGeniusGoogleImages = GeniusUtils.getGeniusGoogleImagesEnabled(launcher);
        mGeniusMaps = GeniusUtils.getGeniusMapsEnabled(launcher);
        mGeniusYoutube = GeniusUtils.getGeniusYoutubeEnabled(launcher);
        mGeniusStore = GeniusUtils.getGeniusStoreEnabled(launcher);
        mGeniusWiki = GeniusUtils.getGeniusWikiEnabled(launcher);

        // The search page defaults to on when the setting has never been written.
        geniusEnabled = SettingsProvider.getBooleanCustomDefault(launcher, "ui_genius_page", true);
        // The two page kinds exclude each other. With the search page on, googleNowEnabled is
        // false whatever its own setting says; it is true only when its setting is true and the
        // search page is off.
        googleNowEnabled = SettingsProvider.getBooleanCustomDefault(launcher, "ui_genius_page_google_now", false) && !geniusEnabled;

        mGeniusReceiver = new geniusReceiver();

        // These two flags decide, in setupGeniusPage and in the page callbacks, whether the
        // weather panel and its clock views are looked up and used at all.
        isWeatherAndClockEnabled = SettingsProvider.getBooleanCustomDefault(mLauncher,
                "ui_genius_weather_and_clock", true);
        isClockAndDateEnabled =  SettingsProvider.getBooleanCustomDefault(mLauncher,
                "ui_genius_clock_date", true);
    }

    private LinearLayout mGenius;
    private ImageView mGeniusBg;

    private LinearLayout mWeatherAndClock;
    private ImageView mBluetoothToggle, mWifiToggle, mDataToggle, mSyncToggle;
    public BluetoothAdapter mBluetoothAdapter;
    public WifiManager wifiManager;

    /**
     * Must run after the constructor and before any search, because it creates the views that
     * every task and callback writes to. It opens a custom content page first and attaches the
     * inflated layout to it last, together with the show, hide and scroll callbacks.
     */
    public void setupGeniusPage() {
        mWorkspace.createCustomContentPage();
        mGenius = (LinearLayout) mLauncher.getLayoutInflater().inflate(R.layout.genius, null);
        mGenius.requestFitSystemWindows();

        mGeniusBg = (ImageView) mGenius.findViewById(R.id.genius_search_img_bg);
        verticalPager = (VerticalViewPager) mGenius.findViewById(R.id.vertical_pager);
        // Inflated separately from the page layout, and added to the vertical pager only when the
        // weather setting is on.
        mWeatherAndClock = (LinearLayout) mLauncher.getLayoutInflater().inflate(R.layout.genius_weather_and_clock_widget, null);

        final boolean keyboardEnabled = SettingsProvider.getBooleanCustomDefault(mLauncher,
                "ui_genius_keyboard", false);
        // A one-element array lets the click listener below change the captured value. The sync
        // state is read only once here, so a change made elsewhere shows only after the next tap.
        final boolean[] syncEnabled = {ContentResolver.getMasterSyncAutomatically()};

        wifiManager = (WifiManager) mLauncher.getSystemService(Context.WIFI_SERVICE);
        // Null on devices without Bluetooth; the Bluetooth toggle below handles that case.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        final ImageView mSearchBackground = (ImageView) mGenius.findViewById(R.id.genius_search_img_bg);
        mPager = (ViewPager) mGenius.findViewById(R.id.pager);
        pageIndicator = (CirclePageIndicator) mGenius.findViewById(R.id.indicator);
        // The four result grids are created once and reused; each query gives them a new adapter.
        mGeneralResults = new GridView(mLauncher);
        mAppResults = new GridView(mLauncher);
        mContactResults = new GridView(mLauncher);
        mMusicResults = new GridView(mLauncher);

        mGeniusPageSearch = (EditText) mGenius.findViewById(R.id.finder_search);
        mGeniusMasterContainer = (LinearLayout) mGenius.findViewById(R.id.intelliui_master_container);
        progressBar = (ProgressBar) mGenius.findViewById(R.id.progressBar);
        // Consumes only the keyboard's search action and hides the keyboard 200 ms later. Any
        // other action returns false, so the default handling still runs.
        mGeniusPageSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            final InputMethodManager imm = (InputMethodManager) mLauncher.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(mGeniusPageSearch.getWindowToken(), 0);
                        }
                    }, 200);
                    return true;
                }
                return false;
            }
        });

        mWifiToggle = (ImageView) mGenius.findViewById(R.id.toggle_wifi);
        mDataToggle = (ImageView) mGenius.findViewById(R.id.toggle_data);
        mBluetoothToggle = (ImageView) mGenius.findViewById(R.id.toggle_bluetooth);
        mSyncToggle = (ImageView) mGenius.findViewById(R.id.sync_toggle);

        // The Wi-Fi icon starts from the live adapter state, and each tap reads that state again,
        // so the toggle follows changes made outside the page.
        mWifiToggle.setImageDrawable((wifiManager.isWifiEnabled()) ?
                SettingsProvider.getGeniusToggleStyle(mLauncher, "wifi_on") :
                SettingsProvider.getGeniusToggleStyle(mLauncher, "wifi_off"));
        mWifiToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (wifiManager.isWifiEnabled()) {
                    wifiManager.setWifiEnabled(false);
                    mWifiToggle.setImageDrawable(SettingsProvider.getGeniusToggleStyle(mLauncher, "wifi_off"));
                } else {
                    wifiManager.setWifiEnabled(true);
                    mWifiToggle.setImageDrawable(SettingsProvider.getGeniusToggleStyle(mLauncher, "wifi_on"));
                }
            }
        });

        // The starting data icon shows on only when a mobile network is connected; a Wi-Fi
        // connection does not count, as haveNetworkConnection checks mobile entries alone.
        mDataToggle.setImageDrawable((haveNetworkConnection(mLauncher)) ?
                SettingsProvider.getGeniusToggleStyle(mLauncher, "data_on") :
                SettingsProvider.getGeniusToggleStyle(mLauncher, "data_off"));
        mDataToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Data is turned on only when no mobile network is connected and Wi-Fi is off. In
                // every other case, including Wi-Fi on, the toggle turns mobile data off. The icon
                // is set only after the reflective call succeeds, so it stays if that call throws.
                if (!haveNetworkConnection(mLauncher) && !wifiManager.isWifiEnabled()) {
                    try {
                        setMobileDataEnabled(mLauncher);
                        mDataToggle.setImageDrawable(SettingsProvider.getGeniusToggleStyle(mLauncher, "data_on"));
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        setMobileDataDisabled(mLauncher);
                        mDataToggle.setImageDrawable(SettingsProvider.getGeniusToggleStyle(mLauncher, "data_off"));
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Without an adapter the toggle shows the off icon and gets no click listener, so taps do
        // nothing.
        if (mBluetoothAdapter != null) {
            mBluetoothToggle.setImageDrawable((mBluetoothAdapter.isEnabled()) ?
                    SettingsProvider.getGeniusToggleStyle(mLauncher, "bluetooth_on") :
                    SettingsProvider.getGeniusToggleStyle(mLauncher, "bluetooth_off"));
            mBluetoothToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mBluetoothAdapter.isEnabled()) {
                        // The icon changes as soon as enable or disable is requested, while the
                        // adapter itself can take a moment to reach the new state.
                        mBluetoothAdapter.disable();
                        mBluetoothToggle.setImageDrawable(SettingsProvider.getGeniusToggleStyle(mLauncher, "bluetooth_off"));
                    } else {
                        mBluetoothAdapter.enable();
                        mBluetoothToggle.setImageDrawable(SettingsProvider.getGeniusToggleStyle(mLauncher, "bluetooth_on"));
                    }
                }
            });
        } else {
            mBluetoothToggle.setImageDrawable(SettingsProvider.getGeniusToggleStyle(mLauncher, "bluetooth_off"));
        }

        // The sync icon and every tap read the captured flag, not the live system value.
        mSyncToggle.setImageDrawable((syncEnabled[0]) ?
                SettingsProvider.getGeniusToggleStyle(mLauncher, "sync_on") :
                SettingsProvider.getGeniusToggleStyle(mLauncher, "sync_off"));
        mSyncToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (syncEnabled[0]) {
                    ContentResolver.setMasterSyncAutomatically(false);
                    syncEnabled[0] = false;
                    mSyncToggle.setImageDrawable(SettingsProvider.getGeniusToggleStyle(mLauncher, "sync_off"));
                } else {
                    ContentResolver.setMasterSyncAutomatically(true);
                    syncEnabled[0] = true;
                    mSyncToggle.setImageDrawable(SettingsProvider.getGeniusToggleStyle(mLauncher, "sync_on"));
                }
            }
        });

        // These callbacks run as the user reaches, leaves and scrolls toward the page. The showed
        // flag makes onHide act only after a matching onShow.
        Launcher.CustomContentCallbacks customContentCallbacks = new Launcher.CustomContentCallbacks() {
            boolean showed = false;

            @Override
            public void onShow() {
                // Fades the workspace background from transparent to semi-transparent using
                // animateBackground.
                animateBackground(mResources.getColor(android.R.color.transparent),
                        mResources.getColor(R.color.semi_transparent), mWorkspace);
                showed = true;
            }

            @Override
            public void onHide() {
                if (showed) {
                    // Brings back the launcher search bar that onScrollProgressChanged hid at full
                    // progress.
                    mLauncher.getSearchBar().setVisibility(View.VISIBLE);
                    if(mGeniusPageSearch != null) {
                        mGeniusPageSearch.clearFocus();

                        // The keyboard is hidden 200 ms later, after focus has been cleared from
                        // the search box.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                InputMethodManager in = (InputMethodManager) mLauncher.getSystemService(Context.INPUT_METHOD_SERVICE);
                                in.hideSoftInputFromWindow(mGeniusPageSearch.getWindowToken(), 0);
                            }
                        }, 200);
                    }

                    animateBackground(mResources.getColor(R.color.semi_transparent),
                            mResources.getColor(android.R.color.transparent), mWorkspace);

                    // The field is cleared before the interrupt. startClockTimer starts a thread
                    // only when the field is null, so it can start a fresh one the next time the
                    // page is fully shown. The interrupt ends the thread during its sleep or at
                    // its loop check.
                    if (updateTime != null) {
                        Thread t1 = updateTime;
                        updateTime = null;
                        t1.interrupt();
                    }

                    showed = false;
                }
            }

            @Override
            public void onScrollProgressChanged(float progress) {
                // Progress runs from 0 to 1 as the page slides in. The launcher search bar fades
                // out while the page's search box and background fade in; at 0.25 the bar has
                // alpha 0.75 and the box 0.25. A duration of 0 applies each value at once.
                mLauncher.getSearchBar().animate().alpha(1.0f - progress).setDuration(0);
                mGeniusPageSearch.animate().alpha(progress).setDuration(0);
                mSearchBackground.animate().alpha(progress).setDuration(0);
                // The rest runs only at exact full progress, and runs again each time that value
                // is reported.
                if (progress == 1) {
                    mLauncher.getSearchBar().setVisibility(View.GONE);

                    if (isWeatherAndClockEnabled) {
                        if (isClockAndDateEnabled) {
                            // Text fades in by pairs, each over 1000 ms: month and hour start at
                            // 500 ms, day and minute at 1000 ms, year and second at 1500 ms.
                            animateText(mMonth, 1000, 500);
                            animateText(mHour, 1000, 500);
                            animateText(mDay, 1000, 1000);
                            animateText(mMinute, 1000, 1000);
                            animateText(mYear, 1000, 1500);
                            animateText(mSecond, 1000, 1500);

                            // Hour, minute and second get their first values from the thread only
                            // after its first one-second sleep.
                            startClockTimer();

                            Calendar calendar = Calendar.getInstance();
                            Date date = calendar.getTime();
                            // The formatters use the device's default locale and time zone, giving
                            // a two-digit month and day and a four-digit year.
                            SimpleDateFormat monthFormat = new SimpleDateFormat("MM");
                            SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
                            SimpleDateFormat dayFormat = new SimpleDateFormat("dd");

                            mMonth.setText(monthFormat.format(date));
                            mDay.setText(dayFormat.format(date));
                            mYear.setText(yearFormat.format(date));
                        }

                        // mWeatherCity is read once in setupWeatherAndClock, while the query uses
                        // the setting's current value. So a query is made only if a city was set
                        // at setup time, but a later change of city is used.
                        if (!mWeatherCity.isEmpty()) {
                            searchByPlaceName(SettingsProvider.getStringCustomDefault(mLauncher, "ui_genius_weather_city", ""));
                        }
                    }

                    // With the keyboard setting on, the search box takes focus and the soft
                    // keyboard is toggled 200 ms later. The null check covers a missing input
                    // service.
                    if (keyboardEnabled) {
                        mGeniusPageSearch.requestFocus();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                InputMethodManager in = (InputMethodManager) mLauncher.getSystemService(Context.INPUT_METHOD_SERVICE);
                                if (in != null) {
                                    in.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
                                }
                            }
                        }, 200);
                    }
                }
            }
        };

        // Starts loading apps, contacts and music in the background. Its onPreExecute first gives
        // every list an empty value, so a query typed before loading ends finds empty lists
        // instead of null.
        new getContactsInfo().execute();
        final ArrayList<GeniusItems> mProgressItem = new ArrayList<GeniusItems>();
        mGeniusPageSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each non-empty change cancels the running search and starts a new one over the
                // whole text. AsyncTask does not call onPostExecute for a task cancelled before it
                // finishes, so results from a task cancelled in time never reach the grids.
                if (!s.toString().isEmpty()) {
                    if (mUpdateFinderList != null)
                        mUpdateFinderList.cancel(true);
                    mUpdateFinderList = new updateFinderList();
                    if (!mProgressItem.isEmpty()) {
                        mProgressItem.clear();
                    }
                    mUpdateFinderList.execute(mLauncher, s, 1);
                } else {
                    if (mUpdateFinderList != null)
                        mUpdateFinderList.cancel(true);
                    mUpdateFinderList = new updateFinderList();
                    // "emptyquery" tells the task to clear the results instead of searching
                    mUpdateFinderList.execute(mLauncher, "emptyquery", 1);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An emptied box also hides the keyboard 200 ms later.
                if (s.toString().isEmpty()) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            final InputMethodManager imm = (InputMethodManager) mLauncher.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(mGeniusPageSearch.getWindowToken(), 0);
                        }
                    }, 200);
                }
            }
        });

        // Starts with the clear-sky image for the current hour; a weather result may replace it
        // later.
        mGeniusBg.setImageResource(getGeniusBackground());

        // Must run before the page can reach full scroll, because the scroll callback reads the
        // views and the city that setupWeatherAndClock sets.
        if (isWeatherAndClockEnabled) {
            setupWeatherAndClock();
            verticalPager.addView(mWeatherAndClock);
        }


        // With the weather panel off, the pager has no children, so it is hidden and gets no
        // scroll listener.
        if (verticalPager.getChildCount() == 0) {
            verticalPager.setVisibility(View.GONE);
        } else {
            verticalPager.addOnScrollListener(new VerticalViewPager.OnScrollListener() {
                @Override
                public void onScroll(int scrollX) {

                }

                @Override
                public void onViewScrollFinished(int currentPage) {
                    // When a vertical page change finishes and the search box still has focus, the
                    // keyboard is hidden 200 ms later.
                    if (mGeniusPageSearch.isFocused()) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                final InputMethodManager imm = (InputMethodManager) mLauncher.getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(mGeniusPageSearch.getWindowToken(), 0);
                            }
                        }, 200);
                    }
                }
            });
        }

        // Attaching comes last, so the callbacks are registered with a fully built page under the
        // key genius_page.
        mLauncher.mWorkspace.addToCustomContentPage(mGenius, customContentCallbacks, "genius_page");
    }

    private TextView mTempText, mCityText, mCorF;
    private ImageView mConditionIcon;

    private TextView mHour, mMinute, mSecond, mMonth, mDay, mYear;

    /**
     * Needs mWeatherAndClock to be inflated, and is called only from setupGeniusPage when the
     * weather setting is on. Clock and date views are looked up only when their setting is on.
     * Otherwise their containers are hidden and those fields stay null.
     */
    private void setupWeatherAndClock() {
        mYahooWeather = YahooWeather.getInstance(5000, 5000);
        mWeatherCity = SettingsProvider.getStringCustomDefault(mLauncher, "ui_genius_weather_city","");

        mConditionIcon = (ImageView) mWeatherAndClock.findViewById(R.id.weather_icon);
        mCityText = (TextView) mWeatherAndClock.findViewById(R.id.city_country);
        mTempText = (TextView) mWeatherAndClock.findViewById(R.id.temp);
        mCorF = (TextView) mWeatherAndClock.findViewById(R.id.c_or_f);

        if (isClockAndDateEnabled) {
            mHour = (TextView) mWeatherAndClock.findViewById(R.id.hour);
            mMinute = (TextView) mWeatherAndClock.findViewById(R.id.minutes);
            mSecond = (TextView) mWeatherAndClock.findViewById(R.id.seconds);
            mMonth = (TextView) mWeatherAndClock.findViewById(R.id.month);
            mDay = (TextView) mWeatherAndClock.findViewById(R.id.day);
            mYear = (TextView) mWeatherAndClock.findViewById(R.id.year);

            applyTypeface(mHour, Typeface.create("sans-serif-light", Typeface.NORMAL));
            applyTypeface(mMinute, Typeface.create("sans-serif-light", Typeface.NORMAL));
            applyTypeface(mSecond, Typeface.create("sans-serif-light", Typeface.NORMAL));
            applyTypeface(mMonth, Typeface.create("sans-serif-light", Typeface.NORMAL));
            applyTypeface(mDay, Typeface.create("sans-serif-light", Typeface.NORMAL));
            applyTypeface(mYear, Typeface.create("sans-serif-light", Typeface.NORMAL));
            applyTypeface(mCityText, Typeface.create("sans-serif-light", Typeface.NORMAL));
            applyTypeface(mTempText, Typeface.create("sans-serif-light", Typeface.NORMAL));
        } else {
            mWeatherAndClock.findViewById(R.id.date_container).setVisibility(View.GONE);
            mWeatherAndClock.findViewById(R.id.clock_container).setVisibility(View.GONE);
        }

        // With no city set, the icon becomes a shortcut that opens GeniusWeatherAndClock and the
        // weather text is hidden. Otherwise a query is sent at once, and gotWeatherInfo fills the
        // panel when the result arrives.
        if (mWeatherCity.isEmpty()) {
            mConditionIcon.setAlpha(1f);
            mConditionIcon.setImageResource(R.drawable.weather_genius_setting);
            mConditionIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLauncher.startActivity(new Intent(mLauncher, GeniusWeatherAndClock.class));
                }
            });
            mWeatherAndClock.findViewById(R.id.weather_info).setVisibility(View.GONE);
        } else {
            searchByPlaceName(SettingsProvider.getStringCustomDefault(mLauncher, "ui_genius_weather_city",""));
        }
    }

    public Thread updateTime;

    /**
     * Needs the clock views, which exist only when both the weather setting and the clock setting
     * are on.
     */
    public void startClockTimer() {
        // A thread still running (the page reported full progress again) is kept, not doubled.
        if (updateTime == null && mHour != null && mMinute != null && mSecond != null) {
            // The worker sleeps first, reads the time, then posts the text to the UI thread, since
            // Android lets views change only there. Values are not zero-padded, so 9:05:03 shows
            // as 9, 5 and 3.
            updateTime = new Thread() {
                @Override
                public void run() {
                    try {
                        while (!isInterrupted()) {
                            Thread.sleep(1000);
                            final String hour = String.valueOf(getHour());
                            final String minute = String.valueOf(getMinute());
                            final String second = String.valueOf(getSecond());
                            mLauncher.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mHour.setText(hour);
                                    mMinute.setText(minute);
                                    mSecond.setText(second);
                                }
                            });
                        }
                    } catch (InterruptedException e) {
                    }
                }
            };
            updateTime.start();
        }
    }

    /**
     * HOUR_OF_DAY gives 0 to 23. Each call builds a fresh Calendar, so two calls made around a
     * change of hour can differ.
     */
    private int getHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    private int getMinute() {
        return Calendar.getInstance().get(Calendar.MINUTE);
    }

    private int getSecond() {
        return Calendar.getInstance().get(Calendar.SECOND);
    }

    /**
     * Waits timer milliseconds, then fades the view to alpha 1 over duration milliseconds. A view
     * already at alpha 1 shows no change. The listener adds no behaviour beyond the default.
     */
    private void animateText(final View text, final int duration, final int timer) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                text.animate().alpha(1f).setDuration(duration).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                    }
                }).start();
            }
        }, timer);
    }

    private String mWeatherCity;
    private YahooWeather mYahooWeather;

    /**
     * Chooses the clear-sky day image from 6:00 to 19:59 and the night image at other hours,
     * following isDay.
     */
    private int getGeniusBackground() {
        return (isDay()) ? R.drawable.genius_sereno_giorno : R.drawable.genius_sereno_notte;
    }

    /**
     * Icon download is turned off because the panel takes its icons from local drawables through
     * getWeatherIcon. The result arrives later in gotWeatherInfo on this object.
     */
    private void searchByPlaceName(String placeName) {
        mYahooWeather.setNeedDownloadIcons(false);
        mYahooWeather.setSearchMode(YahooWeather.SEARCH_MODE.PLACE_NAME);
        mYahooWeather.queryYahooWeatherByPlaceName(mLauncher, placeName, GeniusSearch.this);

    }

    /**
     * Used instead of setupGeniusPage when that page is off. It adds a blank page that, once
     * shown, launches another app and then sends the workspace back to screen 1.
     */
    public void setupGooglePage() {
        mWorkspace.createCustomContentPage();
        final LinearLayout googlePage = (LinearLayout)mLauncher.getLayoutInflater().inflate(R.layout.clean_layout, null);

        Launcher.CustomContentCallbacks customContentCallbacks = new Launcher.CustomContentCallbacks() {
            @Override
            public void onShow() {
                pausedForGenius = true;
                try {
                    // The lookup returns null when the package has no launcher entry. The
                    // exception thrown for that case is caught at once, which leaves
                    // googleNowIntent null.
                    googleNowIntent = mPackageManager.getLaunchIntentForPackage("com.google.android.googlequicksearchbox");
                    if (googleNowIntent == null){
                        throw new PackageManager.NameNotFoundException();
                    }
                    googleNowIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                } catch (PackageManager.NameNotFoundException e) {
                }
                // The app starts 200 ms after the page shows, with slow fade transitions. 1200 ms
                // after that, about 1400 ms after onShow, the workspace moves to screen 1 without
                // animation, leaving the blank page.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mLauncher.startActivity(googleNowIntent);
                        mLauncher.overridePendingTransition(R.anim.fadein_slow, R.anim.fadeout_slow);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mLauncher.mWorkspace.moveToScreen(1, false);
                            }
                        }, 1200);
                    }
                }, 200);
            }

            @Override
            public void onHide() {
                pausedForGenius = false;
            }

            @Override
            public void onScrollProgressChanged(float progress) {
            }
        };

        mWorkspace.addToCustomContentPage(googlePage, customContentCallbacks, "google_now_page");
    }

    /**
     * Updates the Wi-Fi and data icons from connectivity broadcasts, treating a connecting network
     * as on. The null checks cover a broadcast that arrives before setupGeniusPage has found the
     * views, and a device that lacks one of the two network types.
     */
    public class geniusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connMgr =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifi = null;
            NetworkInfo mobile = null;

            if (connMgr != null) {
                wifi = connMgr
                        .getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                mobile = connMgr
                        .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            }

            if (wifi != null) {
                if (wifi.isConnectedOrConnecting()) {
                    if (mWifiToggle != null)
                        mWifiToggle.setImageDrawable(SettingsProvider.getGeniusToggleStyle(mLauncher, "wifi_on"));
                } else {
                    if (mWifiToggle != null)
                        mWifiToggle.setImageDrawable(SettingsProvider.getGeniusToggleStyle(mLauncher, "wifi_off"));
                }
            }

            if (mobile != null) {
                if (mobile.isConnectedOrConnecting()) {
                    if (mDataToggle != null)
                        mDataToggle.setImageDrawable(SettingsProvider.getGeniusToggleStyle(mLauncher, "data_on"));
                } else {
                    if (mDataToggle != null)
                        mDataToggle.setImageDrawable(SettingsProvider.getGeniusToggleStyle(mLauncher, "data_off"));
                }
            }
        }
    }

    /**
     * registered backs isReceiverRegistered so callers can avoid registering twice.
     */
    public void setupReceiver() {
        IntentFilter filters = new IntentFilter();
        filters.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mLauncher.registerReceiver(mGeniusReceiver, filters);
        registered = true;
    }

    /**
     * unregisterReceiver throws IllegalArgumentException if the receiver is not registered. This
     * method leaves registered unchanged, so callers reset it with setReceiverRegistered.
     */
    public void killReceiver() {
        mLauncher.unregisterReceiver(mGeniusReceiver);
    }

    /**
     * Decodes a contact photo from its content URI. A missing file gives the launcher icon
     * instead. Any other I/O error returns whatever was decoded before it, which may be null.
     */
    private Drawable getContactIcon(Uri uri) {
        Drawable d = null;
        try {
            InputStream input = mContentResolver.openInputStream(uri);
            d = Drawable.createFromStream(input, uri.toString());
            input.close();
        } catch (FileNotFoundException e) {
            d = mResources.getDrawable(R.mipmap.ic_launcher);
        } catch (IOException ignored) {
        }
        return d;
    }

    /**
     * One search pass. onPreExecute, on the UI thread, shows progress, builds a fresh pager
     * adapter and fades the main container out. doInBackground filters the loaded lists by
     * case-insensitive substring. onPostExecute fills the grids or, for the empty-query marker,
     * hides the results.
     */
    private class updateFinderList extends AsyncTask<Object, Void, ArrayList<GeniusItems>> {

        private ArrayList<GeniusItems> mFinderSearch;
        private ArrayList<GeniusItems> mFinderApps;
        private ArrayList<GeniusItems> mFinderContacts;
        private ArrayList<GeniusItems> mFinderMusic;
        private Context context;
        private String search;

        @Override
        protected void onPreExecute() {
            // Only the first query after a reset fades the bar in. Setting it VISIBLE in
            // onAnimationStart makes the fade itself visible.
            if (!mIsSearching) {
                progressBar.animate().alpha(1f).setDuration(300).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        progressBar.setVisibility(View.VISIBLE);
                        super.onAnimationStart(animator);
                    }
                });
                mIsSearching = true;
            }

            // Each query replaces the shared mAdapter with a new one, so addView and the page
            // helpers act on the current query's pages.
            mAdapter = new GeniusPagerAdapter();
            mFinderSearch = new ArrayList<GeniusItems>();
            mFinderApps = new ArrayList<GeniusItems>();
            mFinderContacts = new ArrayList<GeniusItems>();
            mFinderMusic = new ArrayList<GeniusItems>();

            // The main container fades out over 300 ms and is set GONE at the end. onPostExecute
            // later checks that GONE state to decide whether to fade it back in.
            if (mGeniusMasterContainer != null) {
                mGeniusMasterContainer.animate().alpha(0f).setDuration(300).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        mGeniusMasterContainer.setVisibility(View.GONE);
                    }
                });
            }
        }

        @Override
        protected ArrayList<GeniusItems> doInBackground(Object... params) {
            // params[0] is a Context and params[1] the query as a CharSequence, as the text
            // watcher passes them.
            context = (Context) params[0];
            CharSequence searchChar = (CharSequence) params[1];
            search = searchChar.toString();

            if (!search.equals("emptyquery")) {
                if (mGeniusApps) {
                    // Matching uses the lower-cased label, so the query cam matches a label
                    // Camera. The package lookup serves only the icon: when it succeeds,
                    // IconCache's full-resolution icon of the first activity is used; when it
                    // fails, the application icon is used.
                    for (ApplicationInfo mApps : mAppsInfo) {
                        PackageInfo mPackageInfo = null;
                        try {
                            mPackageInfo = mLauncher.getPackageManager().getPackageInfo(mApps.packageName, PackageManager.GET_ACTIVITIES);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }

                        if (mApps.loadLabel(mPackageManager).toString().toLowerCase().contains(search.toString().toLowerCase())) {
                            mFinderApps.add(new GeniusItems(1, mApps.loadLabel(mPackageManager).toString(),
                                    (mPackageInfo == null) ? mApps.loadIcon(context.getPackageManager()) :
                                            mIconCache.getFullResIcon(mPackageInfo.activities[0]), mApps.packageName));
                        }
                    }
                }

                if (mGeniusContacts) {
                    if (cNames != null) {
                        // cNames, cIcons and cIds are read at the same index k. A null name is
                        // skipped, and a null photo URI gives the default contact image.
                        for (int k = 0; k < cNames.size(); k++) {
                            if (cNames.get(k) != null) {
                                if (cNames.get(k).toLowerCase().contains(search.toLowerCase())) {
                                    mFinderContacts.add(new GeniusItems(2, cNames.get(k),
                                            (cIcons.get(k) == null) ? mResources.getDrawable(R.drawable.ic_dialog_contact_nophoto)
                                                    : getContactIcon(Uri.parse(cIcons.get(k))), cIds.get(k)));
                                }
                            }
                        }
                    }
                }

                if (mGeniusMusic) {
                    if (mMusicList != null) {
                        // Each title that contains the query adds an item whose last value is that
                        // track's file path.
                        for (Map.Entry<String, String> entry : mMusicList.entrySet()) {
                            if (entry.getKey().toLowerCase().contains(search.toLowerCase())) {
                                mFinderMusic.add(new GeniusItems(7, entry.getKey(), mResources.getDrawable(R.drawable.ic_dialog_music), entry.getValue()));
                            }
                        }
                    }
                }

                // The web search entry is added first for every non-empty query. The optional
                // shortcuts follow in a fixed order, and each carries the query text.
                mFinderSearch.add(new GeniusItems(3, mLauncher.getString(R.string.title_genius_websearch),
                        mResources.getDrawable(R.drawable.ic_dialog_web), search));
                if (mGeniusGoogleImages) {
                    mFinderSearch.add(new GeniusItems(11, mLauncher.getString(R.string.title_genius_google_images),
                            mResources.getDrawable(R.drawable.ic_dialog_image), search));
                }
                if (mGeniusMaps) {
                    mFinderSearch.add(new GeniusItems(4, mLauncher.getString(R.string.title_genius_maps_search),
                            mResources.getDrawable(R.drawable.ic_dialog_maps), search));
                }
                if (mGeniusYoutube) {
                    mFinderSearch.add(new GeniusItems(5, mLauncher.getString(R.string.title_genius_youtube_search),
                            mResources.getDrawable(R.drawable.ic_dialog_youtube), search));
                }
                if (mGeniusStore) {
                    mFinderSearch.add(new GeniusItems(6, mLauncher.getString(R.string.title_genius_store_search),
                            mResources.getDrawable(R.drawable.ic_dialog_store), search));
                }
                if (mGeniusWiki) {
                    mFinderSearch.add(new GeniusItems(12, mLauncher.getString(R.string.title_genius_wiki_search),
                            mResources.getDrawable(R.drawable.ic_dialog_wiki), search));
                }

                // Summary entries come last, one for each source with matches, and their titles
                // include the count; three app matches give the apps title followed by (3). They
                // carry an empty string instead of the query.
                if (mFinderApps.size() != 0) {
                    mFinderSearch.add(new GeniusItems(8, mLauncher.getString(R.string.title_genius_apps) + " (" + mFinderApps.size() + ")",
                            mResources.getDrawable(R.drawable.ic_dialog_allapps), ""));
                }
                if (mFinderContacts.size() != 0) {
                    mFinderSearch.add(new GeniusItems(9, mLauncher.getString(R.string.title_genius_contacts) + " (" + mFinderContacts.size() + ")",
                            mResources.getDrawable(R.drawable.ic_dialog_contact), ""));
                }
                if (mFinderMusic.size() != 0) {
                    mFinderSearch.add(new GeniusItems(10, mLauncher.getString(R.string.title_genius_music) + " (" + mFinderMusic.size() + ")",
                            mResources.getDrawable(R.drawable.ic_dialog_music), ""));
                }
                // The per-source lists stay in this task's fields for onPostExecute to read.
                return mFinderSearch;
            }
            // The empty-query marker yields null, which onPostExecute treats as a request to clear
            // the results.
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<GeniusItems> arrayList) {
            super.onPostExecute(arrayList);
            // The progress bar is hidden when every task completes, while mIsSearching keeps its
            // value until a reset.
            progressBar.setVisibility(View.GONE);
            // For a null result, the pager and indicator fade out, the main container comes back
            // if it was hidden, PagedView touch is enabled again and the searching state ends.
            if (arrayList == null) {
                mPager.animate().alpha(0f).setDuration(300).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mPager.setVisibility(View.GONE);
                        pageIndicator.setVisibility(View.GONE);
                        super.onAnimationEnd(animation);
                    }
                });
                // Fades back only once onPreExecute's fade-out has finished and set GONE.
                // Visibility is set in onAnimationStart so the fade can be seen.
                if (mGeniusMasterContainer != null && mGeniusMasterContainer.getVisibility() == View.GONE) {
                    mGeniusMasterContainer.animate().alpha(1f).setDuration(300).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animator) {
                            mGeniusMasterContainer.setVisibility(View.VISIBLE);
                            super.onAnimationStart(animator);
                        }
                    });
                }
                // Clearing the results gives touch back to PagedView in case the result pager left
                // the flag set.
                if (PagedView.DISABLE_TOUCH_INTERACTION) {
                    PagedView.DISABLE_TOUCH_INTERACTION = false;
                }
                mIsSearching = false;

            } else {
                // The general list is always the first page. App, contact and music grids follow
                // only when they have matches, so there are between one and four pages.
                addGeniusGrid(arrayList, mGeneralResults);
                if (mFinderApps.size() != 0) {
                    addGeniusGrid(mFinderApps, mAppResults);
                }
                if (mFinderContacts.size() != 0) {
                    addGeniusGrid(mFinderContacts, mContactResults);
                }
                if (mFinderMusic.size() != 0) {
                    addGeniusGrid(mFinderMusic, mMusicResults);
                }
                pageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        // PagedView's static flag blocks its touch handling except on the last
                        // result page. With three pages, positions 0 and 1 set it true and
                        // position 2 sets it false.
                        PagedView.DISABLE_TOUCH_INTERACTION = !(position + 1 == getPageCount());
                    }

                    @Override
                    public void onPageSelected(int position) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });

                // The adapter is attached only after all pages have been added, and then the
                // indicator is bound to the pager.
                mPager.setAdapter(mAdapter);
                pageIndicator.setViewPager(mPager);
                mPager.animate().alpha(1f).setDuration(300).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        mPager.setVisibility(View.VISIBLE);
                        pageIndicator.setVisibility(View.VISIBLE);
                        super.onAnimationStart(animation);
                    }
                });
            }
        }

        /**
         * Gives the grid a new adapter over the list, auto-fit columns and 40-pixel row spacing,
         * then appends it as a pager page through addView. Any change of scroll state, including
         * the start of a drag, puts focus on the search box and hides the keyboard.
         */
        private void addGeniusGrid(ArrayList<GeniusItems> list, GridView view) {
            view.setAdapter(new GeniusGridAdapter(mLauncher, list));
            view.setNumColumns(GridView.AUTO_FIT);
            view.setOnScrollListener(new AbsListView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    InputMethodManager inputMethodManager = (InputMethodManager) mLauncher.getSystemService(Context.INPUT_METHOD_SERVICE);
                    mGeniusPageSearch.requestFocus();
                    if (inputMethodManager != null) {
                        inputMethodManager.hideSoftInputFromWindow(mGeniusPageSearch.getWindowToken(), 0);
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                }
            });
            view.setSelector(R.drawable.row_selector);
            view.setVerticalSpacing(40);
            addView(view);
        }
    }

    /**
     * Loads the searchable data once per setupGeniusPage. Each source loads only when enabled, and
     * a disabled source keeps the empty value set in onPreExecute.
     */
    private class getContactsInfo extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            // On the UI thread, new empty lists replace any earlier ones before loading;
            // doInBackground then assigns the loaded values.
            mAppsInfo = new ArrayList<ApplicationInfo>();
            cIds = new ArrayList<String>();
            cNames = new ArrayList<String>();
            cIcons = new ArrayList<String>();
            cNumbers = new ArrayList<String>();

            mMusicList = new HashMap<String, String>();
        }

        @Override
        protected Void doInBackground(Void... params) {

            if (mGeniusApps) {
                mAppsInfo = updateApps();
            }
            if (mGeniusContacts) {
                updateContacts();
            }
            if (mGeniusMusic) {
                mMusicList = updateMusic(mMusicList);
            }
            return null;
        }
    }

    /**
     * Rebuilds all four contact lists from the contacts provider. Numbers come from a second query
     * for each contact that reports at least one number, so cNumbers can hold several entries for
     * one contact, or none.
     */
    private void updateContacts() {
        ContentResolver cr = mContentResolver;
        Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
        cNames = new ArrayList<String>();
        cNumbers = new ArrayList<String>();
        cIcons = new ArrayList<String>();
        cIds = new ArrayList<String>();
        // A null or empty cursor leaves the lists empty.
        if (cur != null && cur.getCount() > 0) {
            while (cur.moveToNext()) {
                String cId = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
                cNames.add(cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)));
                cIcons.add(cur.getString(cur.getColumnIndex(ContactsContract.Contacts.PHOTO_THUMBNAIL_URI)));
                cIds.add(cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID)));
                // HAS_PHONE_NUMBER is read as a string and parsed; any value above 0 triggers the
                // phone query.
                if (Integer.parseInt(cur.getString(
                        cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
                    Cursor pCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                            new String[]{cId}, null);
                    while (pCur.moveToNext()) {
                        String number = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        cNumbers.add(number);
                    }
                    pCur.close();
                }
            }
        }
        if (cur != null) cur.close();
    }

    /**
     * Keeps only installed applications that have a launch intent, so packages without a launcher
     * entry are left out, and sorts them by display label.
     */
    public ArrayList updateApps() {
        PackageManager packageManager = mPackageManager;
        List<ApplicationInfo> apps = null;
        if (packageManager != null) {
            apps = packageManager.getInstalledApplications(0);
        }
        ArrayList<ApplicationInfo> applist = new ArrayList<ApplicationInfo>();
        if (apps != null) {
            for (ApplicationInfo info : apps) {
                if ((packageManager.getLaunchIntentForPackage(info.packageName) != null)) {
                    applist.add(info);
                }
            }
        }
        Collections.sort(applist, new ApplicationInfo.DisplayNameComparator(packageManager));
        return applist;
    }

    /**
     * Fills the given map with title-to-path pairs for every external audio row, queried in
     * case-insensitive title order. The map is returned so the caller can assign it. A null cursor
     * leaves the map unchanged.
     */
    public HashMap<String, String> updateMusic(HashMap<String, String> musicPaths) {
        Cursor mCursor = mContentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.AudioColumns.TITLE, MediaStore.Audio.AudioColumns.DATA},
                null, null, "LOWER(" + MediaStore.Audio.Media.TITLE + ") ASC");
        int count = 0;
        if (mCursor != null) {
            count = mCursor.getCount();
        }
        ArrayList<GeniusItems> musicList = new ArrayList<GeniusItems>();
        if (mCursor != null && mCursor.moveToFirst()) {
            do {
                musicPaths.put(mCursor.getString(mCursor.
                                getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.TITLE)),
                        mCursor.getString(mCursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DATA)));
            } while (mCursor.moveToNext());
        }
        if (mCursor != null) {
            mCursor.close();
        }
        return musicPaths;
    }

    /**
     * Needs mAdapter, which exists only after the first search task's onPreExecute. The pager then
     * moves to the new page with animation.
     */
    public void addView(View newPage) {
        int index = mAdapter.addView(newPage);
        mPager.setCurrentItem(index, true);
    }

    /**
     * If the removed page was the last one, the returned index equals the new count and is stepped
     * back by one. Removing page 2 of 3 leaves two pages and selects index 1.
     */
    public void removeView(View defunctPage) {
        int index = mAdapter.removeView(mPager, defunctPage);

        if (index == mAdapter.getCount())
            index--;
        mPager.setCurrentItem(index);
    }

    public View getCurrentPage() {
        return mAdapter.getView(mPager.getCurrentItem());
    }

    public View getPage(int position) {
        return mAdapter.getView(position);
    }

    public void setCurrentPage(View pageToShow) {
        mPager.setCurrentItem(mAdapter.getItemPosition(pageToShow), true);
    }

    /**
     * The page-change listener reads this to find the last page of results.
     */
    public int getPageCount() {
        return mAdapter.getCount();
    }

    public int getPagePosition() {
        return mPager.getCurrentItem();
    }

    /**
     * Both page flags are fixed in the constructor.
     */
    public boolean isGeniusEnabled() {
        return geniusEnabled;
    }

    public boolean isGoogleNowEnabled() {
        return googleNowEnabled;
    }

    public boolean isPausedForGenius() {
        return pausedForGenius;
    }

    /**
     * Becomes true in setupReceiver, and changes after that only through setReceiverRegistered.
     */
    public boolean isReceiverRegistered(){
        return registered;
    }

    public void setPausedForGenius(boolean paused) {
        pausedForGenius = paused;
    }

    public void setReceiverRegistered(boolean registered){
        this.registered = registered;
    }

    public EditText getGeniusSearch() {
        return mGeniusPageSearch;
    }

    // Toggles mobile data through the hidden ConnectivityManager method via reflection
    private void setMobileDataEnabled(Context context) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        final ConnectivityManager dataManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getDeclaredMethod throws NoSuchMethodException where the platform lacks this method, and
        // invoke wraps any error the method throws in InvocationTargetException. The data toggle
        // catches both and keeps its old icon.
        final Method dataMtd = ConnectivityManager.class.getDeclaredMethod("setMobileDataEnabled", boolean.class);
        dataMtd.setAccessible(true);
        dataMtd.invoke(dataManager, true);
    }

    private void setMobileDataDisabled(Context context) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        final ConnectivityManager dataManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final Method dataMtd = ConnectivityManager.class.getDeclaredMethod("setMobileDataEnabled", boolean.class);
        dataMtd.setAccessible(false);
        dataMtd.invoke(dataManager, false);

    }

    /**
     * Returns true only when a network whose type name is MOBILE, in any letter case, is
     * connected. Wi-Fi and connecting states do not count.
     */
    private boolean haveNetworkConnection(Context context) {
        boolean haveConnectedMobile = false;

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
        for (NetworkInfo ni : netInfo) {
            // Every network entry is checked; a single connected mobile entry is enough.
            if (ni.getTypeName().equalsIgnoreCase("MOBILE")) if (ni.isConnected()) haveConnectedMobile = true;
        }
        return haveConnectedMobile;
    }

    /**
     * Writing a system setting needs permission to modify system settings; without it the platform
     * refuses the write.
     */
    private void setBrightness(int brightness) {
        Settings.System.putInt(mContentResolver, Settings.System.SCREEN_BRIGHTNESS, brightness);
    }

    private void setBrightnessMode(int mode) {
        Settings.System.putInt(mContentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, mode);
    }

    /**
     * Throws when the brightness setting has no value, while getBrightnessMode falls back to 0 in
     * that case.
     */
    private int getBrightness() throws Settings.SettingNotFoundException {
        return Settings.System.getInt(mContentResolver, Settings.System.SCREEN_BRIGHTNESS);
    }

    private int getBrightnessMode() {
        int mode = 0;
        try {
            mode = Settings.System.getInt(mContentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE);
        } catch (Settings.SettingNotFoundException e) {
        }
        return mode;
    }

    /**
     * Interpolates each ARGB channel between the two colours and sets the view's background on
     * every frame, over ValueAnimator's default 300 ms. Halfway from fully transparent to an
     * opaque colour, the alpha is about half.
     */
    public void animateBackground(final int colorFrom,
                                  final int colorTo, final View view) {

        final ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(),
                colorFrom, colorTo);
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {

                // getAnimatedValue returns the boxed colour produced by ArgbEvaluator.
                view.setBackgroundColor((Integer) animator.getAnimatedValue());
            }
        });
        colorAnimation.start();
    }


    /**
     * Each range test calls getHour twice, reading the clock afresh each time. Inclusive ranges:
     * morning 6 to 12, afternoon 13 to 18, evening 19 to 23.
     */
    private boolean isMorning() {
        return (getHour() >= 6 && getHour() <= 12);
    }

    private boolean isAfternoon() {
        return (getHour() >= 13 && getHour() <= 18);
    }

    private boolean isEvening() {
        return (getHour() >= 19 && getHour() <= 23);
    }

    private boolean isNight() {
        return (getHour() >= 24 && getHour() <= 5);
    }

    /**
     * Day covers hours 6 through 19 inclusive, so 19:59 counts as day and 20:00 as night. Hour 19
     * also falls in isEvening's range.
     */
    private boolean isDay(){
        return (getHour() >= 6 && getHour() <= 19);
    }

    private boolean isWeatherAndClockEnabled;
    private boolean isClockAndDateEnabled;

    /**
     * Listener callback from YahooWeather with the query result, or null when none came. It sets
     * view text directly, which Android allows only on the UI thread.
     */
    @Override
    public void gotWeatherInfo(WeatherInfo weatherInfo) {
        if (weatherInfo != null) {
            // The one condition code decides both the icon and the background group.
            int mWeatherCode = weatherInfo.getCurrentCode();
            final int resourceId = getWeatherIcon(mWeatherCode);
            final int mWeatherTemp;
            // The unit setting is read on every result, so a change of unit shows after the next
            // query.
            boolean isFah = SettingsProvider.getBooleanCustomDefault(mLauncher, "ui_genius_weather_fah",false);
            if (isFah) {
                mWeatherTemp = weatherInfo.getCurrentTempF();
            } else {
                mWeatherTemp = weatherInfo.getCurrentTempC();
            }
            // Shows the city and country as the service sent them, joined by a comma.
            mCityText.setText(weatherInfo.getLocationCity() + ", " + weatherInfo.getLocationCountry());
            mTempText.setText(String.valueOf(mWeatherTemp));
            mCorF.setText((!isFah) ? "C°" : "F°");

            // City, temperature and unit fade in together, starting 1500 ms after the result.
            animateText(mCityText, 1000, 1500);
            animateText(mTempText, 1000, 1500);
            animateText(mCorF, 1000, 1500);

            // Icon swap timeline: after 500 ms the old icon fades out over 1000 ms, the new image
            // is set at about 1500 ms, and 200 ms later it fades in over 1000 ms, ending near 2700
            // ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mConditionIcon.animate().alpha(0).setDuration(1000).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            mConditionIcon.setImageResource(resourceId);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mConditionIcon.animate().alpha(1).setDuration(1000).start();
                                }
                            }, 200);
                            super.onAnimationEnd(animation);
                        }

                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                        }
                    }).start();
                }
            }, 500);
                // The flag is set only when a background task finishes, so results that arrive
                // while the first task is still running can start more tasks.
                if (!isBackgroundApplied)
                    new getGeniusWeatherBackground().execute(mWeatherCode);
        } else {
            // A null result puts back the settings image, but not the click listener, which
            // setupWeatherAndClock adds only when no city is set.
            mConditionIcon.setImageResource(R.drawable.weather_genius_setting);
        }
    }

    /**
     * A null typeface leaves the view's current typeface in place.
     */
    static void applyTypeface(TextView v, Typeface t) {
        if (t != null) v.setTypeface(t);
    }

    /**
     * Sorts a weather code into one of four background groups by scanning the lists in the order
     * sun, snow, cloudy, rain. The lists share no codes, so the order does not change the result.
     * A code in none of them, such as 13, 45 or 47, returns null.
     */
    private class getGeniusWeatherBackground extends AsyncTask<Object, Void, Integer> {

        @Override
        protected Integer doInBackground(Object... params) {
            Integer weatherCode = (Integer) params[0];

            int[] geniusSun = new int[]{19,20,21,22,23,24,25,31,32,33,34,36,3200};
            int[] geniusSnow = new int[]{5,6,7,14,15,16,17,18,41,42,43,46};
            int[] geniusCloudy = new int[]{26,27,28,29,30,44};
            int[] geniusRain = new int[]{0,1,2,3,4,8,9,10,11,12,35,37,38,39,40};


            for (int c : geniusSun){
                if (weatherCode == c) return 0;
            }
            for (int c : geniusSnow){
                if (weatherCode == c) return 1;
            }
            for (int c : geniusCloudy){
                if (weatherCode == c) return 2;
            }
            for (int c : geniusRain){
                if (weatherCode == c) return 3;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Null maps to -1, which matches no case, so the background stays as it was and
            // isBackgroundApplied is still set.
            switch (result == null ? -1 : result){
                case 0:
                    // Each case fades the image out over 500 ms, swaps it, and fades it back in
                    // over 500 ms. setListener(null) drops this listener, so the fade-in does not
                    // trigger another swap.
                    mGeniusBg.animate().alpha(0).setDuration(500).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The sun group chooses day or night by the hour at the moment of the
                            // swap, like getGeniusBackground.
                            mGeniusBg.setImageResource((isDay()) ? R.drawable.genius_sereno_giorno : R.drawable.genius_sereno_notte);
                            mGeniusBg.animate().alpha(1).setDuration(500).setListener(null);
                            super.onAnimationEnd(animation);
                        }
                    });
                    break;
                case 1:
                    mGeniusBg.animate().alpha(0).setDuration(500).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            mGeniusBg.setImageResource(R.drawable.genius_neve);
                            mGeniusBg.animate().alpha(1).setDuration(500).setListener(null);
                            super.onAnimationEnd(animation);
                        }
                    });
                    break;
                case 2:
                    mGeniusBg.animate().alpha(0).setDuration(500).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            mGeniusBg.setImageResource(R.drawable.genius_nuvoloso);
                            mGeniusBg.animate().alpha(1).setDuration(500).setListener(null);
                            super.onAnimationEnd(animation);
                        }
                    });
                    break;
                case 3:
                    mGeniusBg.animate().alpha(0).setDuration(500).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            mGeniusBg.setImageResource(R.drawable.genius_pioggia);
                            mGeniusBg.animate().alpha(1).setDuration(500).setListener(null);
                            super.onAnimationEnd(animation);
                        }
                    });
                    break;
            }
            // Set for every result, including a code that matched no group.
            isBackgroundApplied = true;
        }
    }

    /**
     * Maps a condition code to a drawable, with the day or night variant chosen by isDay at call
     * time. A code not listed returns 0. Codes 0 and 26 give the same day image at any hour, and
     * 3200 has a single image.
     */
    private int getWeatherIcon(final int weatherIconCode) {
        int weatherIcon = 0;
        switch (weatherIconCode) {
            case 0:
                weatherIcon = R.drawable.day_cloud;
                break;
            case 1:
                weatherIcon =  (isDay()) ? R.drawable.day_thunderstorm : R.drawable.night_thunderstorms;
                break;
            case 2:
                weatherIcon =  (isDay()) ? R.drawable.day_thunderstorm : R.drawable.night_thunderstorms;
                break;
            case 3:
                weatherIcon =  (isDay()) ? R.drawable.day_thunderstorm : R.drawable.night_thunderstorms;
                break;
            case 4:
                weatherIcon =  (isDay()) ? R.drawable.day_thunderstorm : R.drawable.night_thunderstorms;
                break;
            case 5:
                weatherIcon =  (isDay()) ? R.drawable.day_rain_and_snow : R.drawable.night_rain_and_snow;
                break;
            case 6:
                weatherIcon =  (isDay()) ? R.drawable.day_rain_and_snow : R.drawable.night_rain_and_snow;
                break;
            case 7:
                weatherIcon =  (isDay()) ? R.drawable.day_rain_and_snow : R.drawable.night_rain_and_snow;
                break;
            case 8:
                weatherIcon =  (isDay()) ? R.drawable.day_rain : R.drawable.night_rain;
                break;
            case 9:
                weatherIcon =  (isDay()) ? R.drawable.day_rain : R.drawable.night_rain;
                break;
            case 10:
                weatherIcon =  (isDay()) ? R.drawable.day_rain : R.drawable.night_rain;
                break;
            case 11:
                weatherIcon =  (isDay()) ? R.drawable.day_rain : R.drawable.night_rain;
                break;
            case 12:
                weatherIcon =  (isDay()) ? R.drawable.day_rain : R.drawable.night_rain;
                break;
            case 13:
                weatherIcon =  (isDay()) ? R.drawable.day_snow : R.drawable.night_snow;
                break;
            case 14:
                weatherIcon =  (isDay()) ? R.drawable.day_snow : R.drawable.night_snow;
                break;
            case 15:
                weatherIcon =  (isDay()) ? R.drawable.day_heavy_snow : R.drawable.night_heavy_snow;
                break;
            case 16:
                weatherIcon =  (isDay()) ? R.drawable.day_snow : R.drawable.night_snow;
                break;
            case 17:
                weatherIcon =  (isDay()) ? R.drawable.day_snow : R.drawable.night_snow;
                break;
            case 18:
                weatherIcon =  (isDay()) ? R.drawable.day_snow : R.drawable.night_snow;
                break;
            case 19:
                weatherIcon =  (isDay()) ? R.drawable.day_haze : R.drawable.night_haze;
                break;
            case 20:
                weatherIcon =  (isDay()) ? R.drawable.day_haze : R.drawable.night_haze;
                break;
            case 21:
                weatherIcon =  (isDay()) ? R.drawable.day_haze : R.drawable.night_haze;
                break;
            case 22:
                weatherIcon =  (isDay()) ? R.drawable.day_haze : R.drawable.night_haze;
                break;
            case 23:
                weatherIcon =  (isDay()) ? R.drawable.day_haze : R.drawable.night_haze;
                break;
            case 24:
                weatherIcon =  (isDay()) ? R.drawable.day_haze : R.drawable.night_haze;
                break;
            case 25:
                weatherIcon =  (isDay()) ? R.drawable.day_haze : R.drawable.night_haze;
                break;
            case 26:
                weatherIcon = (isDay()) ? R.drawable.day_cloud : R.drawable.day_cloud;
                break;
            case 27:
                weatherIcon = (isDay()) ? R.drawable.day_partly_cloudy : R.drawable.night_partly_cloudy;
                break;
            case 28:
                weatherIcon = (isDay()) ? R.drawable.day_partly_cloudy : R.drawable.night_partly_cloudy;
                break;
            case 29:
                weatherIcon = (isDay()) ? R.drawable.day_partly_cloudy : R.drawable.night_partly_cloudy;
                break;
            case 30:
                weatherIcon = (isDay()) ? R.drawable.day_partly_cloudy : R.drawable.night_partly_cloudy;
                break;
            case 31:
                weatherIcon =  (isDay()) ? R.drawable.day_sunny : R.drawable.night_sunny;
                break;
            case 32:
                weatherIcon =  (isDay()) ? R.drawable.day_sunny : R.drawable.night_sunny;
                break;
            case 33:
                weatherIcon =  (isDay()) ? R.drawable.day_sunny : R.drawable.night_sunny;
                break;
            case 34:
                weatherIcon =  (isDay()) ? R.drawable.day_sunny : R.drawable.night_sunny;
                break;
            case 35:
                weatherIcon =  (isDay()) ? R.drawable.day_rain : R.drawable.night_rain;
                break;
            case 36:
                weatherIcon =  (isDay()) ? R.drawable.day_sunny : R.drawable.night_sunny;
                break;
            case 37:
                weatherIcon =  (isDay()) ? R.drawable.day_thunderstorm : R.drawable.night_thunderstorms;
                break;
            case 38:
                weatherIcon =  (isDay()) ? R.drawable.day_thunderstorm : R.drawable.night_thunderstorms;
                break;
            case 39:
                weatherIcon =  (isDay()) ? R.drawable.day_thunderstorm : R.drawable.night_thunderstorms;
                break;
            case 40:
                weatherIcon =  (isDay()) ? R.drawable.day_rain : R.drawable.night_rain;
                break;
            case 41:
                weatherIcon =  (isDay()) ? R.drawable.day_heavy_snow : R.drawable.night_heavy_snow;
                break;
            case 42:
                weatherIcon =  (isDay()) ? R.drawable.day_rain_and_snow : R.drawable.night_rain_and_snow;
                break;
            case 43:
                weatherIcon =  (isDay()) ? R.drawable.day_heavy_snow : R.drawable.night_heavy_snow;
                break;
            case 44:
                weatherIcon = (isDay()) ? R.drawable.day_partly_cloudy : R.drawable.night_partly_cloudy;
                break;
            case 45:
                weatherIcon =  (isDay()) ? R.drawable.day_thunderstorm : R.drawable.night_thunderstorms;
                break;
            case 46:
                weatherIcon =  (isDay()) ? R.drawable.day_rain_and_snow : R.drawable.night_rain_and_snow;
                break;
            case 47:
                weatherIcon =  (isDay()) ? R.drawable.day_thunderstorm : R.drawable.night_thunderstorms;
                break;
            case 3200:
                weatherIcon = R.drawable.kk_3200;
                break;
        }
        return weatherIcon;
    }

    /**
     * Reports the setting read in the constructor.
     */
    public boolean isWeatherAndClockEnabled(){
        return isWeatherAndClockEnabled;
    }
}
