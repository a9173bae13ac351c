/*
 * Builds the add-ons settings screen from SettingsLayout rows in settings_addons and ties each row
 * to a companion package: mIOS mode, counters, torch and the pastello icon theme. Each row checks
 * isPackageInstalled, then either acts on the installed add-on or sends the user to its store page
 * through launchAppStore. When installed, the mIOS row is a switch. Toggling it saves the current
 * launcher database as one backup and asks whether to restore the other. It then flips the
 * all-apps and mios preferences, reloads the model and restarts the Launcher activity after a
 * delay. mIOS installation is checked once, when the view is created; the other rows check on each
 * click.
 */
package com.welrotor.android.inspirelauncher.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.welrotor.android.inspirelauncher.AppsCustomizePagedView;
import com.welrotor.android.inspirelauncher.Launcher;
import com.welrotor.android.inspirelauncher.LauncherModel;
import com.welrotor.android.inspirelauncher.R;

import java.io.IOException;

public class SettingsAddons extends Fragment {
	
	
	/**
	 * Rows of the layout, bound in onCreateView; the two category rows are headers with no action.
	 */
	private SettingsLayout mModsCategory, mIosMode, mCounters, mTorch, mThemesCategory, mPastello;
	
    /**
     * Package names checked with isPackageInstalled and passed to launchAppStore; TORCH_PACKAGE is
     * also the package of the component the torch row starts.
     */
    public static final String COUNTERS_PACKAGE = "com.welrotor.android.inspire.inspirecounter.inspirecounter";
    public static final String MIOS_PACKAGE = "com.welrotor.android.inspire.mios";
    public static final String TORCH_PACKAGE = "com.welrotor.android.inspire.torch";
    public static final String PASTELLO_PACKAGE = "com.welrotor.android.inspire.pastello.pastello";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View settingsView = inflater.inflate(R.layout.settings_addons, container, false);
		
		// Evaluated only here, so installing mIOS while this screen is open does not turn the
		// store row into a switch until the view is created again.
		boolean isMiOsModeInstalled = isPackageInstalled(getActivity(), MIOS_PACKAGE);
		
		mModsCategory = (SettingsLayout) settingsView.findViewById(R.id.prefs_mods_category);
		mModsCategory.setCategoryTitle();
		mModsCategory.setTitle(getString(R.string.title_addons_category_mods));
		
		mIosMode = (SettingsLayout) settingsView.findViewById(R.id.prefs_mios_mode);
		mIosMode.setTitle(getString(R.string.title_addons_mios));
		
		if(isMiOsModeInstalled){
			mIosMode.setIcon(R.drawable.mios_small);
			// The switch starts from the saved ui_addons_mios flag, or false when it was never
			// set.
			mIosMode.setSwitchDefault(SettingsProvider.getBooleanCustomDefault(getActivity(), "ui_addons_mios", false));
			mIosMode.setSwitchListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Taken now: the delayed launcher start below may run after the fragment has
					// left its activity (the screen rotated), when getActivity() is null.
					final Activity activity = getActivity();
					if(isChecked){
						
						 
						// Turning on saves the current layout as the stock backup before asking,
						// so turning the mode off later can restore it. The dialog cannot be
						// cancelled, so one of its two buttons always runs.
						LauncherModel.backupDb("backup_stock_db.db");
						
						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
						
						alertDialogBuilder.setTitle(getString(R.string.title_addons_mios));
						
						alertDialogBuilder
						.setMessage(getString(R.string.title_mios_restore))
						.setCancelable(false)
						
						.setPositiveButton(getString(android.R.string.yes),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int id) {
										
										try {
											// Yes brings back the layout saved when mIOS mode was
											// last turned off. On an IOException only the stack
											// trace is printed, and the preferences below are
											// still written.
											LauncherModel.restoreDb("backup_mios_db.db");
										} catch (IOException e) {
											e.printStackTrace();
										}
										
										// Static flag on AppsCustomizePagedView, set together with
										// the preferences before startLoader is called.
										AppsCustomizePagedView.DISABLE_ALL_APPS = true;
										SettingsProvider.putBoolean(getActivity(), "ui_addons_mios", true);
									
										SettingsProvider.putBoolean(getActivity(),
												"ui_drawer_show_allapps", false);
										
										// Only this Yes path removes the all-apps shortcut from
										// the database.
										LauncherModel.delelteAllAppsShortcut(getActivity());
										
										Launcher.getModel().startLoader(false, -1);
										
										SettingsProvider.putBoolean(getActivity(), "settings_changed", true);		
										
										// Cannot be cancelled. After the delay below it is
										// dismissed, while its window is still there, and the
										// launcher activity is started.
										final ProgressDialog progressDialog = new ProgressDialog(getActivity());
										progressDialog.setMessage(getString(R.string.title_addons_applying));
										progressDialog.setCancelable(false);
										progressDialog.show();
										
										Handler handler = new Handler();
										Runnable runnable = new Runnable() {

										    @Override
										    public void run() {
										        if (isAdded()) progressDialog.dismiss();
										        activity.startActivity(new Intent(activity, Launcher.class));
										    }
										};
										// Five seconds on the turn-on paths, against two seconds
										// when turning the mode off.
										handler.postDelayed(runnable, 5000);
										
										
									}
								})
								.setNegativeButton(getString(android.R.string.no),
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog,
													int id) {
												
												// No keeps the current layout: nothing is restored
												// and no shortcut is removed. Only the flags change,
												// and the model reloads.
												AppsCustomizePagedView.DISABLE_ALL_APPS = true;
												SettingsProvider.putBoolean(getActivity(), "ui_addons_mios", true);
												SettingsProvider.putBoolean(getActivity(),
														"ui_drawer_show_allapps", false);
											
												Launcher.getModel().startLoader(false, -1);
												
												SettingsProvider.putBoolean(getActivity(), "settings_changed", true);		
												
												final ProgressDialog progressDialog = new ProgressDialog(getActivity());
												progressDialog.setMessage(getString(R.string.title_addons_applying));
												progressDialog.setCancelable(false);
												progressDialog.show();
												
												Handler handler = new Handler();
												Runnable runnable = new Runnable() {

												    @Override
												    public void run() {
												        if (isAdded()) progressDialog.dismiss();
												        activity.startActivity(new Intent(activity, Launcher.class));
												    }
												};
												handler.postDelayed(runnable, 5000);
												
												
												
											}
										});
						
						AlertDialog alertDialog = alertDialogBuilder.create();
						
						alertDialog.show();					
						
					}else {
						// Turning off mirrors turning on: the current layout is saved as the mIOS
						// backup, which the Yes path of turning on restores.
						LauncherModel.backupDb("backup_mios_db.db");
						
						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
						
						alertDialogBuilder.setTitle(getString(R.string.title_addons_mios));
						
						alertDialogBuilder
						.setMessage(getString(R.string.title_mios_restore))
						.setCancelable(false)
						
						.setPositiveButton(getString(android.R.string.yes),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int id) {
										
										try {
											// Yes restores the stock layout saved when the mode
											// was turned on; on an IOException the flags are still
											// reset.
											LauncherModel.restoreDb("backup_stock_db.db");
										} catch (IOException e) {
											e.printStackTrace();
										}
										
										AppsCustomizePagedView.DISABLE_ALL_APPS = false;
										SettingsProvider.putBoolean(getActivity(), "ui_addons_mios", false);
										SettingsProvider.putBoolean(getActivity(),
										"ui_drawer_show_allapps", true);			
										
										SettingsProvider.putBoolean(getActivity(), "settings_changed", true);		
										
																	
										Launcher.getModel().startLoader(false, -1);
										
										
										final ProgressDialog progressDialog = new ProgressDialog(getActivity());
										progressDialog.setMessage(getString(R.string.title_addons_applying));
										progressDialog.setCancelable(false);
										progressDialog.show();
										
										Handler handler = new Handler();
										Runnable runnable = new Runnable() {

										    @Override
										    public void run() {
										        if (isAdded()) progressDialog.dismiss();
										        activity.startActivity(new Intent(activity, Launcher.class));
										    }
										};
										handler.postDelayed(runnable, 2000);
										
										
									}
								})
								.setNegativeButton(getString(android.R.string.no),
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog,
													int id) {
												
												// No calls clearDb instead of restoring the stock
												// backup.
												LauncherModel.clearDb();
												
												
												AppsCustomizePagedView.DISABLE_ALL_APPS = false;
												SettingsProvider.putBoolean(getActivity(), "ui_addons_mios", false);
												SettingsProvider.putBoolean(getActivity(),
														"ui_drawer_show_allapps", true);		
												SettingsProvider.putBoolean(getActivity(), "settings_changed", true);		
												
												Launcher.getModel().startLoader(false, -1);
												
												
												
												final ProgressDialog progressDialog = new ProgressDialog(getActivity());
												progressDialog.setMessage(getString(R.string.title_addons_applying));
												progressDialog.setCancelable(false);
												progressDialog.show();
												
												
												Handler handler = new Handler();
												Runnable runnable = new Runnable() {

												    @Override
												    public void run() {
												        if (isAdded()) progressDialog.dismiss();
												        activity.startActivity(new Intent(activity, Launcher.class));
												    }
												};
												handler.postDelayed(runnable, 2000);
												
												
											}
										});
						
						AlertDialog alertDialog = alertDialogBuilder.create();
						
						alertDialog.show();
						
						
						
					}
					
				}
			});
		}else{
			// Not installed: the row shows a store icon and no switch is wired, and a click offers
			// to open the mIOS store page.
			mIosMode.setIcon(R.drawable.ic_dialog_store);
			mIosMode.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                	
                	final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
					
					alertDialogBuilder.setTitle(getString(R.string.title_addons_mios));
					
					alertDialogBuilder
					.setMessage(getString(R.string.title_mios_shop_dialog))
					.setCancelable(false)
					.setPositiveButton(getString(R.string.take_me_there),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int id) {
									// The activity is fetched at click time, when the dialog is
									// still attached to it.
									launchAppStore(getActivity(), MIOS_PACKAGE);
								}
							});
					AlertDialog alertDialog = alertDialogBuilder.create();
					
					alertDialog.show();				

                }
			});
		}
		
		
		
		
		mCounters = (SettingsLayout) settingsView.findViewById(R.id.prefs_counters);
		mCounters.setTitle(getString(R.string.title_addons_counters));
		mCounters.setIcon(R.drawable.ic_settings_counter);
		mCounters.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checked on each click, so an install made while the screen is open is picked up.
                boolean isInspireCountersInstalled = isPackageInstalled(getActivity(), COUNTERS_PACKAGE);
                // When installed, the host is cast to SettingsActivity to switch its view, so this
                // fragment must sit in that activity or a ClassCastException is thrown; otherwise
                // the store page opens.
                if (isInspireCountersInstalled) {
                    ((SettingsActivity) getActivity()).displayView(12);
                } else {
                    launchAppStore(getActivity(), COUNTERS_PACKAGE);
                }
            }
        });
		
		
		mTorch = (SettingsLayout) settingsView.findViewById(R.id.prefs_torch);
		mTorch.setTitle(getString(R.string.title_addons_torch));
		mTorch.setIcon(R.drawable.ic_addon_torcia);
		mTorch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                boolean isTorchInstalled = isPackageInstalled(getActivity(), TORCH_PACKAGE);
                if (isTorchInstalled) {
                    // Explicit MAIN/LAUNCHER intent naming the torch app's activity by its
                    // flattened component string.
                    Intent intent = new Intent("android.intent.action.MAIN");
                    intent.setComponent(ComponentName.unflattenFromString("com.welrotor.android.inspire.torch/com.welrotor.android.inspire.torch.TorchActivity"));
                    intent.addCategory("android.intent.category.LAUNCHER");
                    startActivity(intent);
                } else {
                    launchAppStore(getActivity(), TORCH_PACKAGE);
                }
            }
        });

        mThemesCategory = (SettingsLayout) settingsView.findViewById(R.id.prefs_themes_category);
        mThemesCategory.setCategoryTitle();
        mThemesCategory.setTitle(getString(R.string.title_icons));

        mPastello = (SettingsLayout) settingsView.findViewById(R.id.prefs_pastello);
        mPastello.setTitle(getString(R.string.title_addons_pastello));
        mPastello.setIcon(R.drawable.ic_addon_pastello);
        mPastello.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                boolean isInspirePastelloInstalled = isPackageInstalled(getActivity(), PASTELLO_PACKAGE);
                if (isInspirePastelloInstalled) {
                    // Opens the theme sub-settings through the request_settings extra and slides
                    // the new screen in from the right.
                    Intent i = new Intent(getActivity(), SubSettingsActivity.class);
                    i.putExtra("request_settings", SubSettingsActivity.SETTINGS_INSPIRE_THEME);
                    getActivity().startActivity(i);
                    getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                } else {
                    launchAppStore(getActivity(), PASTELLO_PACKAGE);
                }
            }
        });

		return settingsView;
	}


    /**
     * Treats the package as installed unless getPackageInfo throws NameNotFoundException;
     * GET_ACTIVITIES only widens the returned info, which is discarded.
     */
    public static boolean isPackageInstalled(Context context, String packagename) {
        PackageManager pm = context.getPackageManager();
        boolean app_installed = true;
        if (pm != null) {
            try {
                pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            } catch (PackageManager.NameNotFoundException e) {
                app_installed = false;
            }
        }
        return app_installed;
    }
	
	
	/**
	 * Tries the market: scheme first, which a store app handles. If no activity resolves it, the
	 * same details page opens over HTTP. Callers here pass the activity, so no new-task flag is
	 * needed.
	 */
	public static void launchAppStore(Context context,String appPackageName){
	    try {
	        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
	    } catch (ActivityNotFoundException anfe) {
	        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
	    }
	}

}
