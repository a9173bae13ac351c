/*
 * Quick-settings card with Wi-Fi, mobile data, Bluetooth and master-sync toggles. setup inflates
 * the layout and sets each icon from the current system state, using drawables from
 * SettingsProvider. It then wires click listeners that switch the state and swap the icon at once.
 * Mobile data is switched by calling setMobileDataEnabled on ConnectivityManager through
 * reflection. A receiver for connectivity changes is registered at the end of setup and removed by
 * killReceiver. It repaints the Wi-Fi and data icons whenever the system reports a change.
 */
package com.welrotor.android.inspirelauncher.genius.page.widgets;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welrotor.android.inspirelauncher.Launcher;
import com.welrotor.android.inspirelauncher.R;
import com.welrotor.android.inspirelauncher.genius.page.GeniusListAdapter;
import com.welrotor.android.inspirelauncher.settings.SettingsProvider;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class GeniusTogglesWidget extends GeniusWidget {

    private ImageView mWifiToggle, mDataToggle, mBluetoothToggle, mSyncToggle;
    private Launcher mLauncher;
    private LinearLayout mContainer;
    public WifiManager wifiManager;
    public BluetoothAdapter mBluetoothAdapter;
    public geniusReceiver mGeniusReceiver;
    /**
     * Set to true by setupReceiver.
     */
    private boolean registered = false;

    public GeniusTogglesWidget(Launcher launcher, GeniusListAdapter adapter, boolean active, int position) {
        super(launcher, adapter, active, position, false);
        mLauncher = launcher;
        setPreferences(utils.TOGGLES_CARD, utils.TOGGLES_CARD_POSITION);
        // the receiver must exist before setup() registers it
        mGeniusReceiver = new geniusReceiver();
        setup();
    }

    private void setup() {
        mContainer = (LinearLayout) mLauncher.getLayoutInflater().
                inflate(R.layout.genius_toggles, this, false);
        // setMargins takes pixels, so the margin is 10 px on each side whatever the screen
        // density.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(10, 10, 10, 10);
        mContainer.setLayoutParams(params);

        // A one-element array so the anonymous listener can change the captured value. It holds
        // the sync state read at setup and is then updated only by this widget's own taps.
        final boolean[] syncEnabled = {ContentResolver.getMasterSyncAutomatically()};

        wifiManager = (WifiManager) mLauncher.getSystemService(Context.WIFI_SERVICE);
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        mWifiToggle = (ImageView) mContainer.findViewById(R.id.toggle_wifi);
        mDataToggle = (ImageView) mContainer.findViewById(R.id.toggle_data);
        mBluetoothToggle = (ImageView) mContainer.findViewById(R.id.toggle_bluetooth);
        mSyncToggle = (ImageView) mContainer.findViewById(R.id.sync_toggle);

        mWifiToggle.setImageDrawable(wifiManager.isWifiEnabled() ? SettingsProvider.getGeniusToggleStyle(mLauncher, "wifi_on") : SettingsProvider.getGeniusToggleStyle(mLauncher, "wifi_off"));
        mWifiToggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The live Wi-Fi state is read on each tap, so a change made elsewhere is
                // respected. The icon is swapped right away rather than when the switch completes.
                if (wifiManager.isWifiEnabled()) {
                    wifiManager.setWifiEnabled(false);
                    mWifiToggle.setImageDrawable(SettingsProvider.getGeniusToggleStyle(mLauncher, "wifi_off"));
                } else {
                    wifiManager.setWifiEnabled(true);
                    mWifiToggle.setImageDrawable(SettingsProvider.getGeniusToggleStyle(mLauncher, "wifi_on"));
                }
            }});
        // The data icon reflects whether a mobile network is connected, not the mobile-data
        // setting itself, so data switched on without coverage shows as off.
        mDataToggle.setImageDrawable(haveNetworkConnection(mLauncher) ? SettingsProvider.getGeniusToggleStyle(mLauncher, "data_on") : SettingsProvider.getGeniusToggleStyle(mLauncher, "data_off"));
        mDataToggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!haveNetworkConnection(mLauncher)) {
                    // The icon changes only after the reflective call succeeds. If that call
                    // throws, the exception is only printed and the icon keeps its old state.
                    try {
                        // setMobileDataEnabled is called first, so the icon is swapped only after
                        // the reflective call returns without throwing.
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
            }});

        // getDefaultAdapter returns null on devices without Bluetooth. The toggle then shows off
        // and gets no listener.
        if (mBluetoothAdapter != null) {
            mBluetoothToggle.setImageDrawable(mBluetoothAdapter.isEnabled() ? SettingsProvider.getGeniusToggleStyle(mLauncher, "bluetooth_on") : SettingsProvider.getGeniusToggleStyle(mLauncher, "bluetooth_off"));
            mBluetoothToggle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // enable and disable start the change and return. The icon is set immediately,
                    // without waiting for the adapter's new state.
                    if (mBluetoothAdapter.isEnabled()) {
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

        mSyncToggle.setImageDrawable(syncEnabled[0] ? SettingsProvider.getGeniusToggleStyle(mLauncher, "sync_on") : SettingsProvider.getGeniusToggleStyle(mLauncher, "sync_off"));
        mSyncToggle.setOnClickListener(new OnClickListener() {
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
            }});

        setupReceiver();
        addView(mContainer);

    }

    private void setMobileDataEnabled(Context context) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        ConnectivityManager dataManager;
        dataManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The method is looked up by name among ConnectivityManager's declared methods. If the
        // platform has no such method, NoSuchMethodException propagates to the click handler,
        // which leaves the icon unchanged.
        Method dataMtd = ConnectivityManager.class.getDeclaredMethod("setMobileDataEnabled", boolean.class);
        dataMtd.setAccessible(true);
        dataMtd.invoke(dataManager, true);
    }

    /**
     * Same reflective lookup as setMobileDataEnabled, but invoked with false.
     */
    private void setMobileDataDisabled(Context context) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        ConnectivityManager dataManager;
        dataManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Method dataMtd = ConnectivityManager.class.getDeclaredMethod("setMobileDataEnabled", boolean.class);
        dataMtd.setAccessible(false);
        dataMtd.invoke(dataManager, false);
    }

    private boolean haveNetworkConnection(Context context) {
        boolean haveConnectedMobile = false;

        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The result is true only if some network whose type name equals MOBILE, ignoring case, is
        // connected. A Wi-Fi connection alone gives false.
        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
        for (NetworkInfo ni : netInfo) {
            if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
                if (ni.isConnected())
                    haveConnectedMobile = true;
        }
        return haveConnectedMobile;
    }

    /**
     * Registers on the Launcher context, so the receiver stays registered with the Launcher until
     * killReceiver is called, independent of this view.
     */
    public void setupReceiver() {
        IntentFilter filters = new IntentFilter();
        filters.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        mLauncher.registerReceiver(mGeniusReceiver, filters);
        registered = true;
    }

    public void killReceiver() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException. Each
        // call must therefore follow a setupReceiver call and must not be repeated.
        mLauncher.unregisterReceiver(mGeniusReceiver);
    }

    /**
     * Repaints only the Wi-Fi and data icons, since Bluetooth and sync changes are not tracked.
     * isConnectedOrConnecting makes a network that is still connecting show as on.
     */
    public class geniusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connMgr;
            NetworkInfo wifi = null;
            NetworkInfo mobile = null;
            connMgr = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connMgr != null) {
                wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            }
            // getNetworkInfo returns null for a network type the device lacks. That icon is then
            // left untouched.
            if (wifi != null) {
                if ((wifi != null) && wifi.isConnectedOrConnecting()) {
                    if (mWifiToggle != null) {
                        mWifiToggle.setImageDrawable(SettingsProvider.getGeniusToggleStyle(mLauncher, "wifi_on"));
                    }
                } else {
                    if (mWifiToggle != null) {
                        mWifiToggle.setImageDrawable(SettingsProvider.getGeniusToggleStyle(mLauncher, "wifi_off"));
                    }
                }
            }
            if (mobile != null) {
                if ((mobile != null) && mobile.isConnectedOrConnecting()) {
                    if (mDataToggle != null) {
                        mDataToggle.setImageDrawable(SettingsProvider.getGeniusToggleStyle(mLauncher, "data_on"));
                    }
                } else {
                    if (mDataToggle != null) {
                        mDataToggle.setImageDrawable(SettingsProvider.getGeniusToggleStyle(mLauncher, "data_off"));
                    }
                }
            }
        }
    }
}
