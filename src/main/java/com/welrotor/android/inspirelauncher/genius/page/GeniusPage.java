/*
 * Builds the launcher's custom content page. It is either a list of cards (clock, toggles,
 * calendar and events) or a blank page that opens the Google search app. Each card's on/off state
 * and order come from GeniusUtils preferences. mWidgets is the single list of cards, and every
 * refresh wraps it in a new GeniusListAdapter. Workspace callbacks drive the search bar fade, the
 * system bar flags, the one-time first-run notice and leaving overview. setupGeniusPage must run
 * before the overview runnables or the refresh methods, since they use the views and adapter it
 * creates. startThread lets only one network task run at a time, using the lockThread flag.
 */
package com.welrotor.android.inspirelauncher.genius.page;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrotor.android.inspirelauncher.Launcher;
import com.welrotor.android.inspirelauncher.R;
import com.welrotor.android.inspirelauncher.Workspace;
import com.welrotor.android.inspirelauncher.genius.GeniusUtils;
import com.welrotor.android.inspirelauncher.genius.page.widgets.GeniusCalendar;
import com.welrotor.android.inspirelauncher.genius.page.widgets.GeniusClockHeader;
import com.welrotor.android.inspirelauncher.genius.page.widgets.GeniusEvents;
import com.welrotor.android.inspirelauncher.genius.page.widgets.GeniusTogglesWidget;
import com.welrotor.android.inspirelauncher.genius.page.widgets.GeniusWidget;
import com.welrotor.android.inspirelauncher.settings.SettingsProvider;
import com.welrotor.android.inspirelauncher.weather.WeatherInfo;
import com.welrotor.android.inspirelauncher.weather.YahooWeatherInfoListener;
import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;

import java.util.ArrayList;

public class GeniusPage implements YahooWeatherInfoListener {
    /**
     * GeniusListAdapter.setAllItems reads this to choose between every card and only the activated
     * ones.
     */
    public boolean isInOverview = false;
    public Runnable enterOverview = new Runnable() {
        @Override
        public void run() {
            // Overview is entered only once the first-run notice is GONE. fadeOut sets GONE only
            // when its 500 ms fade ends, so a long press during that fade does nothing.
            if (mFirstRunLayout.getVisibility() == View.GONE) {
                // This is the field, which refreshAdapter replaces, so the call reaches the
                // adapter currently set on the list.
                geniusListAdapter.enterOverview();
                isInOverview = true;
            }
        }
    };
    public Runnable exitOverview = new Runnable() {
        @Override
        public void run() {
            if (mFirstRunLayout.getVisibility() == View.GONE) {
                geniusListAdapter.exitOverview();
                isInOverview = false;
            }
        }
    };
    private Launcher mLauncher;
    private Workspace mWorkspace;
    private FrameLayout mGenius;
    private ListView widgetListView;
    private ArrayList<GeniusWidget> mWidgets;
    private boolean isFirstRun;
    private RelativeLayout mFirstRunLayout;
    private TextView mFirstRunTextView;
    private Button mFirstOk;
    private boolean geniusEnabled;
    public GeniusClockHeader geniusClockHeader;
    private GeniusTogglesWidget geniusTogglesWidget;
    private GeniusCalendar geniusCalendar;
    private GeniusEvents geniusEvents;
    private boolean pausedForGenius;
    public Intent googleNowIntent;
    private boolean googleNowEnabled;
    private ImageLoader imageLoader;
    private GeniusUtils geniusUtils;

    private GeniusListAdapter geniusListAdapter;

    public GeniusPage(Launcher launcher, Workspace workspace){
        mLauncher = launcher;
        mWorkspace = workspace;
        geniusEnabled = SettingsProvider.getBooleanCustomDefault(launcher, "ui_genius_page", true);
        // The Google page is enabled only when its own setting is on and the card page is off, so
        // the two flags are never both true.
        googleNowEnabled = SettingsProvider.getBooleanCustomDefault(launcher, "ui_genius_page_google_now", false) && geniusEnabled == false;
        imageLoader = new ImageLoader(launcher);
        geniusUtils = new GeniusUtils(launcher);
    }

    public void setupGeniusPage() {
        mWorkspace.createCustomContentPage();
        mGenius = (FrameLayout) mLauncher.getLayoutInflater().inflate(R.layout.genius, null);
        widgetListView = (ListView) mGenius.findViewById(R.id.list);
        AdapterView.OnItemLongClickListener l = new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                enterOverview.run();
                return true;
            }
        };
        widgetListView.setOnItemLongClickListener(l);

        // A fresh install has no stored value, so the notice is due on first display.
        isFirstRun = geniusUtils.getBoolean(geniusUtils.FIRST_RUN, true);
        mFirstRunLayout = (RelativeLayout) mGenius.findViewById(R.id.first_run);
        mFirstRunTextView = (TextView) mGenius.findViewById(R.id.first_run_text);
        mFirstOk = (Button)mGenius.findViewById(R.id.first_run_button);
        mFirstOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GeniusUtils.fadeOut(mFirstRunLayout);
                // Tapping OK hides the notice and brings the list back from 0.05 alpha to full
                // over 500 ms.
                widgetListView.animate().alpha(1f).setDuration(500);
            }
        });

        // setupWidgets ends in refreshAdapter, which sets the adapter on widgetListView, so it
        // must run after the list view is found.
        setupWidgets();

        Launcher.CustomContentCallbacks customContentCallbacks =
                new Launcher.CustomContentCallbacks() {
                    // showed makes onHide act only once for each onShow, so the search bar and
                    // overview are restored once per visit.
                    boolean showed = false;
                    @Override
                    public void onShow() {
                        showed = true;
                        if(geniusCalendar != null){
                            mLauncher.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The calendar card is set up again on every show, and the
                                    // call is posted to the UI thread.
                                    geniusCalendar.setup();
                                }
                            });
                        }
                    }

                    @Override
                    public void onHide() {
                        if(showed) {
                            mLauncher.getSearchBar().setVisibility(View.VISIBLE);
                            if (isInOverview){
                                // Leaving the page always leaves overview, so the page is next
                                // shown with only activated cards.
                                exitOverview.run();
                            }
                            showed=false;
                        }
                    }

                    @Override
                    public void onScrollProgressChanged(float progress) {
                        // The search bar fades against scroll progress, so progress 0.25 gives
                        // alpha 0.75.
                        mLauncher.getSearchBar().setAlpha(1.0f - progress);

                        // Only the exact end values act: at 1 the search bar also leaves the
                        // layout and the system bars are hidden, and at 0 they return. Values in
                        // between only change the alpha.
                        if(progress == 1)
                        {
                            mLauncher.getSearchBar().setVisibility(View.GONE);

                            hideSystemUI();

                            if (isFirstRun) {
                                GeniusUtils.fadeIn(mFirstRunLayout);
                                widgetListView.setAlpha(0.05f);
                                // The flag is stored as false the moment the notice appears, so it
                                // is not shown again even if OK is never tapped.
                                geniusUtils.putBoolean(geniusUtils.FIRST_RUN, false);
                                isFirstRun = false;
                            }
                        }
                        else if(progress == 0.0f)
                        {
                            showSystemUI();
                        }
                    }
                };
        // The page is attached through the launcher's mWorkspace field, not the workspace passed
        // to the constructor, and only when that field is set.
        if(mLauncher.mWorkspace != null) {
            mLauncher.mWorkspace.addToCustomContentPage(mGenius, customContentCallbacks, "genius_page");
        }
    }

    private void setupWidgets(){
        mWidgets = new ArrayList<>();
        // Each card is built with this first adapter, while refreshAdapter below puts a different
        // adapter on the list.
        geniusListAdapter = new GeniusListAdapter(mLauncher, this);

        // The clock card is always built as enabled and defaults to position 0; the other cards
        // read their on/off keys, which default to on.
        geniusClockHeader = new GeniusClockHeader(mLauncher, this, geniusListAdapter, true, geniusUtils.getInt(geniusUtils.CLOCK_CARD_POSITION, 0));
        geniusTogglesWidget = new GeniusTogglesWidget(mLauncher, geniusListAdapter, geniusUtils.getBoolean(geniusUtils.TOGGLES_CARD, true), geniusUtils.getInt(geniusUtils.TOGGLES_CARD_POSITION, 1));
        geniusCalendar = new GeniusCalendar(mLauncher, geniusListAdapter, geniusUtils.getBoolean(geniusUtils.CALENDAR_CARD, true), geniusUtils.getInt(geniusUtils.CALENDAR_CARD_POSITION, 2));
        geniusEvents = new GeniusEvents(mLauncher, this, geniusListAdapter, geniusUtils.getBoolean(geniusUtils.EVENTS_CARD, true), geniusUtils.getInt(geniusUtils.EVENTS_CARD_POSITION, 3));

        mWidgets.add(geniusClockHeader);
        mWidgets.add(geniusTogglesWidget);
        mWidgets.add(geniusCalendar);

        // This path skips readCalendarEvent, so it uses whatever events the events card holds
        // right after it was built.
        checkEvents();

        // Sorts mWidgets in place by each card's position.
        geniusListAdapter.setAllItems(mWidgets);

        // The first display is animated and starts no background update.
        refreshAdapter(true, false);
    }

    private void checkEvents(){
        checkEvents(false);
    }

    private void checkEvents(boolean invalidate){
        checkEvents(true, invalidate);
    }

    private void checkEvents(boolean firstRun, boolean invalidate){
        // Only a call with firstRun false rereads the calendar; the background updater uses that
        // path.
        if (!firstRun){
            geniusEvents.readCalendarEvent();
        }
        // The contains check stops the events card from being added twice.
        if (!geniusEvents.events.isEmpty() && !mWidgets.contains(geniusEvents)){
            // The card goes in at its stored position as a list index: position 3 with three cards
            // appends it at the end, while a position past the list size makes ArrayList.add throw
            // IndexOutOfBoundsException.
            mWidgets.add(geniusEvents.position, geniusEvents);
            if (invalidate){
                geniusListAdapter.setAllItems(mWidgets);
            }
        }
    }

    public void refreshAdapter(boolean animated, boolean update){
        if (update){
            new WidgetUpdater().execute();
        }
        // Each refresh makes a new adapter over the same mWidgets, and the cards keep a reference
        // to the adapter they were built with.
        geniusListAdapter = new GeniusListAdapter(mLauncher, this);
        geniusListAdapter.setAllItems(mWidgets);
        // The animation wrapper is built on every call but is set on the list only when animated
        // is true.
        SwingBottomInAnimationAdapter adapter = new SwingBottomInAnimationAdapter(geniusListAdapter);
        adapter.setAbsListView(widgetListView);
        adapter.setAnimationDurationMillis(250);
        widgetListView.setAdapter(!animated ? geniusListAdapter : adapter);
    }

    /**
     * newPos is the index the swap started from, which the adapter passes in.
     */
    public void itemSwappedCallback(int newPos){
        refreshAdapter(false, false);
        widgetListView.smoothScrollToPosition(newPos);
    }

    public void addItemCallback(GeniusWidget widget){
        // These callbacks reach the adapter currently on the list, not the one the cards were
        // built with.
        geniusListAdapter.addItem(widget);
    }

    public void removeItemCallback(GeniusWidget widget){
        geniusListAdapter.removeItem(widget);
    }

    public class WidgetUpdater extends AsyncTask<Void, Void, Void>{
        @Override
        protected Void doInBackground(Void... params) {
            // The background thread only posts this block, so the weather refresh and the calendar
            // reread both run on the UI thread, where card views and the adapter are changed.
            mLauncher.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    geniusClockHeader.refreshWeather();
                    // firstRun false rereads the calendar, and invalidate true hands a newly added
                    // events card to the adapter.
                    checkEvents(false, true);
                }
            });
            return null;
        }
    }

    public void setupGooglePage() {
        mWorkspace.createCustomContentPage();
        LinearLayout googlePage = (LinearLayout) mLauncher.getLayoutInflater().inflate(R.layout.clean_layout, null);
        Launcher.CustomContentCallbacks customContentCallbacks =
                new Launcher.CustomContentCallbacks() {
                    @Override
                    public void onShow() {
                        // Set while the page is shown and cleared in onHide; Launcher can read it
                        // through isPausedForGenius.
                        pausedForGenius = true;
                        try {
                            googleNowIntent = mLauncher.getPackageManager().getLaunchIntentForPackage("com.google.android.googlequicksearchbox");
                            // When the package has no launch intent the exception is caught at
                            // once, leaving googleNowIntent null.
                            if(googleNowIntent == null){
                                throw new PackageManager.NameNotFoundException();
                            }
                            googleNowIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                        } catch(PackageManager.NameNotFoundException ignored) {

                        }
                        // 200 ms after the page shows, the search app starts with slow fades; 1200
                        // ms after that, the workspace jumps to screen 1 without animation, about
                        // 1.4 s after onShow.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mLauncher.startActivity(googleNowIntent);
                                mLauncher.overridePendingTransition(R.anim.fadein_slow, R.anim.fadeout_slow);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(mLauncher.mWorkspace!= null){
                                            mLauncher.mWorkspace.moveToScreen(1, false);
                                        }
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

    @Override
    public void gotWeatherInfo(WeatherInfo weatherInfo) {

    }

    public boolean isGeniusEnabled() {
        return geniusEnabled;
    }

    public boolean isGoogleNowEnabled() {
        return googleNowEnabled;
    }

    public boolean isPausedForGenius() {
        return pausedForGenius;
    }

    public void setPausedForGenius(boolean paused) {
        pausedForGenius = paused;
    }

    /**
     * Set when a task starts, and only unlockThread clears it.
     */
    boolean lockThread = false;
    public void unlockThread(){
        lockThread = false;
    }
    public void startThread(final AsyncTask<String, Void, Void> task){
        // While offline the task is dropped, and that includes a retry that finds the connection
        // gone.
        if(isConnected()){
            if(!lockThread){
                lockThread = true;
                task.execute();
            }else{
                // While the lock is held the call retries every 2000 ms until it clears. new
                // Handler() binds to the calling thread's Looper, so startThread must be called
                // from a thread that has one.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startThread(task);
                    }
                }, 2000);
            }
        }
    }

    public void hideSystemUI(){
        // IMMERSIVE hides the status and navigation bars and keeps them hidden until the user
        // swipes in from a screen edge.
        mLauncher.mDragLayer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    public void showSystemUI(){
        // The three layout flags are kept, so the content is laid out the same way when the bars
        // return and does not resize between the two calls.
        mLauncher.mDragLayer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }

    private boolean isConnected(){
        ConnectivityManager cm = (ConnectivityManager) mLauncher.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network, which counts as not
        // connected.
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni == null){
            return false;
        } else {
            return ni.isConnected();
        }
    }
}
