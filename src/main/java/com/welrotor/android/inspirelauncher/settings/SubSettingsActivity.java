/*
 * Builds one settings sub-screen, chosen by an integer request extra, as a scrolling list of
 * SettingsItem rows shown through a SettingsAdapter wrapped in a swing-in animation adapter.
 * onCreate switches on the request code. Most cases add a header row at position 0 and option rows
 * after it, then install a click listener that maps the tapped position back to a stored value,
 * usually position minus one. A choice is written through SettingsProvider together with a
 * settings_changed flag, and the screen then closes with a slide transition. App-picking screens
 * load launcher activities off the UI thread in loadAppList and build their rows when loading
 * finishes.
 */
package com.welrotor.android.inspirelauncher.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.Toast;

import com.welrotor.android.inspirelauncher.IconCache;
import com.welrotor.android.inspirelauncher.Launcher;
import com.welrotor.android.inspirelauncher.LauncherAppState;
import com.welrotor.android.inspirelauncher.R;
import com.welrotor.android.inspirelauncher.intelliui.IntelliUtils;
import com.welrotor.android.inspirelauncher.themer.InspireThemer;
import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity started with REQUEST_SETTINGS holding one of the SETTINGS_* codes below. Each code
 * yields a different row list and click handling, while the fields hold state that every screen
 * shares: the row list, the list view and the adapters over it.
 */
public class SubSettingsActivity extends Activity {

	/**
	 * Set to this activity in onCreate before any case runs; anonymous listeners and dialogs use
	 * it for SettingsProvider calls, strings and dialog builders.
	 */
	private Context context;
	/**
	 * A Launcher built with new in onCreate rather than taken from elsewhere; only the drawer sort
	 * handler reads it.
	 */
	private Launcher mLauncher;
	/**
	 * Filled by loadAppList.doInBackground with launcher activities sorted by label, and read by
	 * both addApplicationsToList overloads; stays null until a load finishes, in which case those
	 * methods add nothing.
	 */
	private List<ResolveInfo> apps;
	/**
	 * Taken from LauncherAppState in onCreate; supplies the full-resolution icon for every app
	 * row.
	 */
	private IconCache mIconCache;
	/**
	 * Stored transition value read while a transition screen is built; it only decides which row
	 * starts marked as selected.
	 */
	private String oldEffectName;
	/**
	 * Parallel to effectsValues: index i of both arrays describes one effect, shown at list
	 * position i + 1 because the header takes position 0.
	 */
	private String[] effectsTitles;
	/**
	 * Values written to the transition key when the matching row is tapped; the loops index both
	 * arrays by i up to this array's length, so the two resource arrays need the same length and
	 * order.
	 */
	private String[] effectsValues;
	/**
	 * Backing list for every screen. A row's index here is also its list position, so header and
	 * "none" rows count when handlers turn a tapped position into a value or read
	 * items.get(position).
	 */
	private ArrayList<SettingsItem> items;
	/**
	 * ACTION_MAIN with CATEGORY_LAUNCHER, built in onCreate and used by loadAppList to query the
	 * activities that appear in an app list.
	 */
	private Intent mainIntent;
	/**
	 * Static, so all instances share one reference and the latest onCreate overwrites it;
	 * setAdapter and the direct adapter wiring both attach their adapters to it.
	 */
	private static ListView mListView;
	/**
	 * Static like the list view and replaced whenever a new adapter is built. Seek bar label
	 * callbacks and the app toggle handlers read it when they fire, so they act on the adapter
	 * that is current at that moment.
	 */
	private static SettingsAdapter settingsAdapter;
	/**
	 * Wraps settingsAdapter so rows swing in from the bottom; the list view is given this wrapper,
	 * not settingsAdapter itself.
	 */
	private AnimationAdapter animAdapter;

	/**
	 * Intent extra key for the request code. A missing extra reads as 0, which opens the
	 * homescreen background screen.
	 */
	public static final String REQUEST_SETTINGS = "request_settings";
	/**
	 * Request codes switched on in onCreate, one screen each. A code with no case falls to the
	 * default branch, which leaves the list without an adapter.
	 */
	public static final int SETTINGS_HOMESCREEN_BACKGROUND = 0;
	public static final int SETTINGS_HOMESCREEN_TRANSITION = 1;
	public static final int SETTINGS_HOMESCREEN_PADDING = 2;
	public static final int SETTINGS_HOMESCREEN_GRIDSIZE = 3;
	public static final int SETTINGS_HOMESCREEN_TEXT_COLOR = 4;
	public static final int SETTINGS_HOMESCREEN_TEXT_SIZE = 5;
	public static final int SETTINGS_DRAWER_BACKGROUND = 6;
	public static final int SETTINGS_DRAWER_BACKGROUND_OPACITY = 7;
	public static final int SETTINGS_DRAWER_DISABLEAPPS = 8;
	public static final int SETTINGS_DRAWER_PROTECT_APPS = 9;
	public static final int SETTINGS_DRAWER_GRIDSIZE = 10;
	public static final int SETTINGS_DRAWER_TRANSITION = 11;
	public static final int SETTINGS_DRAWER_SORT = 12;
	public static final int SETTINGS_DRAWER_TEXT_COLOR = 13;
	public static final int SETTINGS_DRAWER_TEXT_SIZE = 14;
	public static final int SETTINGS_DRAWER_ALLAPPS_STYLE = 15;
	public static final int SETTINGS_DOCK_ICONS_COUNT = 16;
	public static final int SETTINGS_DOCK_BACKGROUND_IMAGE = 17;
	public static final int SETTINGS_DOCK_BACKGROUND_COLOR = 18;
	public static final int SETTINGS_DOCK_BACKGROUND_OPACITY = 19;
	public static final int SETTINGS_ICONS_THEME = 20;
	public static final int SETTINGS_ICONS_SIZE = 21;
	public static final int SETTINGS_ICONS_FOLDERS_SIZE = 22;
	public static final int SETTINGS_ANIMATIONS_LAUNCH = 23;
	public static final int SETTINGS_ANIMATIONS_CLOSE = 24;
	public static final int SETTINGS_GESTURES_DOUBLE_TAP = 25;
	public static final int SETTINGS_GESTURES_SWIPE_UP = 26;
	public static final int SETTINGS_GESTURES_SWIPE_DOWN = 27;
	public static final int SETTINGS_GESTURES_PINCH_IN = 28;
	public static final int SETTINGS_GESTURES_PINCH_OUT = 29;
	public static final int SETTINGS_GESTURES_PINCH_IN_3 = 30;
	public static final int SETTINGS_GESTURES_PINCH_OUT_3 = 31;
	public static final int SETTINGS_GESTURES_PINCH_IN_4 = 32;
	public static final int SETTINGS_GESTURES_PINCH_OUT_4 = 33;
	public static final int SETTINGS_GESTURES_PINCH_IN_5 = 34;
	public static final int SETTINGS_GESTURES_PINCH_OUT_5 = 35;
	public static final int SETTINGS_FOLDER_BACKGROUND = 36;
	public static final int SETTINGS_FOLDER_BACKGROUND_OPACITY = 37;
	public static final int SETTINGS_FOLDER_TEXT_COLOR = 38;
	public static final int SETTINGS_FOLDER_ITEMS_TEXT_COLOR = 39;
	public static final int SETTINGS_FOLDER_ICON_STYLE = 40;
	public static final int SETTINGS_OVERVIEW_WEEKDAY_COLOR = 41;
	public static final int SETTINGS_OVERVIEW_DATE_COLOR = 42;
	public static final int SETTINGS_PAGEINDICATOR_STYLE = 43;
	public static final int SETTINGS_INSPIRE_THEME = 44;
	public static final int SETTINGS_GENIUS_TOGGLES_STYLE = 45;
	public static final int SETTINGS_COUNTERS_SMS = 47;
	public static final int SETTINGS_COUNTERS_CALLS = 48;
	public static final int SETTINGS_GESTURES_SHAKE = 50;
	/**
	 * Request code for the read-only changelog screen, kept apart from the numbered option codes
	 * above.
	 */
	public static final int SETTINGS_CHANGELOG = 499;

	/**
	 * Builds the whole screen in one pass. It reads the request code, inflates the layout,
	 * prepares the shared effect arrays and launcher intent, then fills items and attaches an
	 * adapter as the chosen case requires.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mIconCache = LauncherAppState.getInstance().getIconCache();
		this.context = this;
		// Constructed here with new; its isAllAppsVisible state is what the drawer sort handler
		// checks.
		mLauncher = new Launcher();

		Intent intent = getIntent();
		// Defaults to 0, so an intent without the extra lands on SETTINGS_HOMESCREEN_BACKGROUND.
		int request = intent.getIntExtra(REQUEST_SETTINGS, 0);
		setContentView(R.layout.subsettings);
		// Must follow setContentView, because the list view only exists once the layout is
		// inflated. Dividers are then hidden so rows draw their own separation.
		mListView = (ListView) findViewById(R.id.settings_listview);
		mListView.setDividerHeight(0);

		// Loaded for every request, although only the two transition screens read them.
		effectsTitles = getResources().getStringArray(R.array.transition_effect_entries);
		effectsValues = getResources().getStringArray(R.array.transition_effect_values);
		items = new ArrayList<SettingsItem>();
		// Not queried here; loadAppList uses it later on a background thread for the disable,
		// protect, gesture and counter app lists.
		mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

		switch (request) {
		// Solid-color wallpaper picker. Position 0 is the header and positions 1 onward are the
		// addColors rows, with no pearl row on this screen.
		case SubSettingsActivity.SETTINGS_HOMESCREEN_BACKGROUND:
			items.add(new SettingsItem(getString(R.string.select_color), SettingsItem.HEADER_TEXT_ONLY));
			addColors();

			this.setAdapter(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					// Taps on the header row do nothing and leave the screen open.
					if (position != 0) {
						// A bitmap as large as the default display, in ARGB_8888, is erased to one
						// color and set as the wallpaper, so the wallpaper is a plain fill at
						// screen size.
						Display display = getWindowManager().getDefaultDisplay();
						Bitmap newWall = Bitmap.createBitmap(display.getWidth(), display.getHeight(),
								Bitmap.Config.ARGB_8888);
						// The row title is mapped back through getColorFromName, and parseColor
						// resolves that result as a color resource, so the tapped row's position
						// itself is never stored.
						newWall.eraseColor(parseColor(SettingsProvider.getColorFromName(context, items.get(position)
								.getTitle())));
						WallpaperManager myWallpaperManager = WallpaperManager
								.getInstance(getApplicationContext());
						// An IOException from setBitmap is only printed; the alarm cancel, the
						// background flag and the close below still run.
						try {
							myWallpaperManager.setBitmap(newWall);
						} catch (IOException e) {
							e.printStackTrace();
						}

						// Cancels the UPDATE_BACKGROUND alarm and turns the IntelliUi background
						// setting off, so that scheduled update no longer runs after a manual
						// color is chosen.
						IntelliUtils.CancelAlarm(SubSettingsActivity.this, IntelliUtils.UPDATE_BACKGROUND);
						IntelliUtils.setIntelliUiBackgroundEnabled(SubSettingsActivity.this, false);

						onBackPressed();
					}

				}
			});

			break;

		// Homescreen transition picker: one selectable row per effect, marked when its value
		// equals the stored one, whose default is "none".
		case SubSettingsActivity.SETTINGS_HOMESCREEN_TRANSITION:
			oldEffectName = SettingsProvider.getStringCustomDefault(context,
					"ui_homescreen_scrolling_transition_effect", "none");
			items.add(new SettingsItem(getString(R.string.title_header_transition), SettingsItem.HEADER_TEXT_ONLY));

			for (int i = 0; i < effectsValues.length; i++) {
				items.add(new SettingsItem(effectsTitles[i], SettingsItem.PREFS_WITH_SELECTION_IMG, effectsValues[i]
						.equals(oldEffectName), false));
			}

			this.setAdapter(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Position minus one indexes effectsValues; for example a tap on position 1
					// stores effectsValues[0]. The header tap at 0 is ignored.
					if (position != 0) {
						SettingsProvider.putString(context, "ui_homescreen_scrolling_transition_effect",
								effectsValues[position - 1]);
						// onBackPressed runs before the flag is written, but the handler still
						// completes, so settings_changed is set.
						onBackPressed();
						SettingsProvider.putBoolean(context, "settings_changed", true);
					}

				}
			});

			break;

		// Padding screen with two seek bar rows ranging 0 to 50, each starting at the current
		// padding from SettingsProvider.
		case SubSettingsActivity.SETTINGS_HOMESCREEN_PADDING:
			items.add(new SettingsItem(getString(R.string.title_header_padding), SettingsItem.HEADER_TEXT_ONLY));
			items.add(new SettingsItem(SettingsItem.PREFS_WITH_SEEKBAR, 50, SettingsProvider
					.getVerticalPadding(context), getString(R.string.title_header_vertical_padding),
					new SeekBar.OnSeekBarChangeListener() {

						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {
							// The value is saved only when the finger lifts, so dragging writes
							// nothing until release. onProgressChanged is empty here, so the row
							// label does not change while dragging.
							SettingsProvider.putInt(context, "ui_homescreen_vertical_padding",
									seekBar.getProgress());
							SettingsProvider.putBoolean(context, "settings_changed", true);
						}

						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {
							// nothing

						}

						@Override
						public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
							// nothing

						}
					}));

			// Horizontal padding works like the vertical row above, with its own key.
			items.add(new SettingsItem(SettingsItem.PREFS_WITH_SEEKBAR, 50, SettingsProvider
					.getHorizontalPadding(context), getString(R.string.title_header_horizontal_padding),
					new SeekBar.OnSeekBarChangeListener() {

						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {
							SettingsProvider.putInt(context, "ui_homescreen_horizontal_padding",
									seekBar.getProgress());
							SettingsProvider.putBoolean(context, "settings_changed", true);

						}

						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {
							// nothing

						}

						@Override
						public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
							// nothing

						}
					}));

			// Seek bar rows carry their own listeners, so the adapter is wired directly and no
			// item click listener is installed.
			settingsAdapter = new SettingsAdapter(context, items);
			animAdapter = new SwingBottomInAnimationAdapter(settingsAdapter);
			animAdapter.setAbsListView(mListView);
			mListView.setAdapter(animAdapter);

			break;

		// Homescreen grid size screen with a single row holding a rows picker and a columns
		// picker.
		case SubSettingsActivity.SETTINGS_HOMESCREEN_GRIDSIZE:

			items.add(new SettingsItem(getString(R.string.title_header_homescreen_gridsize_linked), SettingsItem.HEADER_TEXT_ONLY));

			// Arguments in order: current rows and columns (default 0), the two title resources,
			// minimums of 3 rows and getMinColumns() columns, then maximums read from stored max
			// keys that default to getDockMax(), then the two listeners that save each change.
			items.add(new SettingsItem(SettingsItem.PREFS_WITH_TWO_NUMBER_PICKER, SettingsProvider.getIntCustomDefault(
					context, "ui_homescreen_grid_rows", 0), SettingsProvider
					.getIntCustomDefault(context, "ui_homescreen_grid_columns", 0),
					R.string.title_rows, R.string.title_cols, 3, getMinColumns(), SettingsProvider
							.getIntCustomDefault(context, "ui_homescreen_max_grid_rows",
									getDockMax()), SettingsProvider.getIntCustomDefault(context,
							"ui_homescreen_max_grid_columns", getDockMax()), putHomeGridRows,
					putHomeGridCols));

			settingsAdapter = new SettingsAdapter(context, items);
			animAdapter = new SwingBottomInAnimationAdapter(settingsAdapter);
			animAdapter.setAbsListView(mListView);
			mListView.setAdapter(animAdapter);

			break;
			
		// Homescreen label color: header at 0, pearl at 1, then the addColors rows from position
		// 2.
		case SubSettingsActivity.SETTINGS_HOMESCREEN_TEXT_COLOR:
			items.add(new SettingsItem(getString(R.string.select_color), SettingsItem.HEADER_TEXT_ONLY));
			items.add(new SettingsItem(getString(R.string.color_white_pearl), SettingsItem.COLOR_PREF,
					parseColor(R.color.pearl)));

			addColors();

			this.setAdapter(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					// Any non-header row is saved as the int color returned for its title.
					if (position != 0) {
						SettingsProvider.putInt(context, "ui_homescreen_text_color",
								SettingsProvider.getIntColorFromName(context, items.get(position).getTitle()));
					}
					// This runs for every tap, so a tap on the header also sets the flag and
					// closes the screen without saving a color.
					SettingsProvider.putBoolean(context, "settings_changed", true);
					onBackPressed();
				}
			});
			break;
			
		// Text size screen: six rows whose index, 0 for stock up to 5 for extra large, is the
		// stored value; a row starts selected when the stored size equals that index.
		case SubSettingsActivity.SETTINGS_HOMESCREEN_TEXT_SIZE:
			items.add(new SettingsItem(getString(R.string.title_header_text_size), SettingsItem.HEADER_TEXT_ONLY));
			items.add(new SettingsItem(getString(R.string.title_text_size_stock), SettingsItem.PREFS_WITH_SELECTION_IMG, SettingsProvider.getIntCustomDefault(context, "ui_homescreen_text_size", 0) == 0, false));
			items.add(new SettingsItem(getString(R.string.title_text_size_extra_small), SettingsItem.PREFS_WITH_SELECTION_IMG, SettingsProvider.getIntCustomDefault(context, "ui_homescreen_text_size", 0) == 1, false));
			items.add(new SettingsItem(getString(R.string.title_text_size_small), SettingsItem.PREFS_WITH_SELECTION_IMG, SettingsProvider.getIntCustomDefault(context, "ui_homescreen_text_size", 0) == 2, false));
			items.add(new SettingsItem(getString(R.string.title_text_size_medium), SettingsItem.PREFS_WITH_SELECTION_IMG, SettingsProvider.getIntCustomDefault(context, "ui_homescreen_text_size", 0) == 3, false));
			items.add(new SettingsItem(getString(R.string.title_text_size_large), SettingsItem.PREFS_WITH_SELECTION_IMG, SettingsProvider.getIntCustomDefault(context, "ui_homescreen_text_size", 0) == 4, false));
			items.add(new SettingsItem(getString(R.string.title_text_size_extra_large), SettingsItem.PREFS_WITH_SELECTION_IMG, SettingsProvider.getIntCustomDefault(context, "ui_homescreen_text_size", 0) == 5, false));

			this.setAdapter(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Stores position minus one; for example a tap on position 4, the medium row,
					// saves 3. Header taps are ignored.
					if (position != 0) {
						SettingsProvider.putInt(context, "ui_homescreen_text_size",
								position - 1);
						SettingsProvider.putBoolean(context, "settings_changed", true);
						onBackPressed();
					}

				}
			});

			break;
			
		// Drawer background color. Position 1 is a "none" row built with a no-bold header style,
		// so pearl sits at 2 and addColors starts at 3.
		case SubSettingsActivity.SETTINGS_DRAWER_BACKGROUND:
			items.add(new SettingsItem(getString(R.string.select_color), SettingsItem.HEADER_TEXT_ONLY));
			items.add(new SettingsItem(getString(R.string.animations_none), SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem(getString(R.string.color_white_pearl), SettingsItem.COLOR_PREF,
					parseColor(R.color.pearl)));

			addColors();

			this.setAdapter(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					if (position != 0) {
						// The "none" row removes the key and commits at once instead of storing a
						// color, so readers of ui_drawer_bg_color fall back to their own default.
						if (position == 1) {
							SettingsProvider.get(context).edit().remove("ui_drawer_bg_color").commit();
						} else {
							SettingsProvider.putInt(context, "ui_drawer_bg_color",
									SettingsProvider.getIntColorFromName(context, items.get(position).getTitle()));
						}
					}

					// Reached for every tap, the header included, so a header tap also closes the
					// screen.
					SettingsProvider.putBoolean(context, "settings_changed", true);
					onBackPressed();
				}
			});
			break;
			
		// Drawer opacity: an alpha stored as 0 to 255 (default 128) is shown as a whole percent,
		// with integer division. For example 128 * 100 / 255 = 50.
		case SubSettingsActivity.SETTINGS_DRAWER_BACKGROUND_OPACITY:
			int currentOpacity = (SettingsProvider.getIntCustomDefault(context,
					"ui_drawer_bg_alpha", 128) * 100) / 255;

			items.add(new SettingsItem(getString(R.string.opacity), SettingsItem.HEADER_TEXT_ONLY));

			items.add(new SettingsItem(SettingsItem.PREFS_WITH_SEEKBAR, 100, currentOpacity,
					(getString(R.string.color_opacity)) + " " + currentOpacity + "%",
					new SeekBar.OnSeekBarChangeListener() {

						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {
							// Converts back with integer division; for example 50% gives 50 * 255
							// / 100 = 127, and 100% gives 255.
							SettingsProvider.putInt(context, "ui_drawer_bg_alpha",
									(seekBar.getProgress() * 255) / 100);
							SettingsProvider.putBoolean(context, "settings_changed", true);
						}

						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {

						}

						@Override
						public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
							// Updates the label text on every progress change, while the stored
							// value only changes on release.
							settingsAdapter.getBarTextView().setText(
									(getString(R.string.color_opacity)) + " " + seekBar.getProgress() + "%");

						}
					}));

			settingsAdapter = new SettingsAdapter(context, items);
			animAdapter = new SwingBottomInAnimationAdapter(settingsAdapter);
			animAdapter.setAbsListView(mListView);
			mListView.setAdapter(animAdapter);

			break;

		// Disable-apps list is built in loadAppList mode 1. The two empty strings fill the pref
		// slots, which this mode does not read.
		case SubSettingsActivity.SETTINGS_DRAWER_DISABLEAPPS:
			new loadAppList().execute(1, "", "");
			break;

		// Protect-apps list is built in loadAppList mode 2, with the same unused string slots.
		case SubSettingsActivity.SETTINGS_DRAWER_PROTECT_APPS:
			new loadAppList().execute(2, "", "");
			break;

		case SubSettingsActivity.SETTINGS_DRAWER_GRIDSIZE:

			items.add(new SettingsItem(getString(R.string.title_header_homescreen_gridsize), SettingsItem.HEADER_TEXT_ONLY));

			// Drawer grid uses fixed minimums of 3 rows and 3 columns and getDockMax() for both
			// maximums. Current values default to 0.
			items.add(new SettingsItem(SettingsItem.PREFS_WITH_TWO_NUMBER_PICKER, SettingsProvider.getIntCustomDefault(
					context, "ui_drawer_grid_rows", 0), SettingsProvider.getIntCustomDefault(
					context, "ui_drawer_grid_columns", 0), R.string.title_rows,
					R.string.title_cols, 3, 3, getDockMax(), getDockMax(), putDrawerGridRows, putDrawerGridCols));

			settingsAdapter = new SettingsAdapter(context, items);
			animAdapter = new SwingBottomInAnimationAdapter(settingsAdapter);
			animAdapter.setAbsListView(mListView);
			mListView.setAdapter(animAdapter);
			break;

		// Drawer transition works like the homescreen one but reads and writes the drawer
		// transition key.
		case SubSettingsActivity.SETTINGS_DRAWER_TRANSITION:
			oldEffectName = SettingsProvider.getStringCustomDefault(context,
					"ui_drawer_scrolling_transition_effect", "none");
			items.add(new SettingsItem(getString(R.string.title_header_transition), SettingsItem.HEADER_TEXT_ONLY));

			for (int i = 0; i < effectsValues.length; i++) {
				items.add(new SettingsItem(effectsTitles[i], SettingsItem.PREFS_WITH_SELECTION_IMG, effectsValues[i]
						.equals(oldEffectName), false));
			}

			this.setAdapter(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (position != 0) {
						SettingsProvider.putString(context, "ui_drawer_scrolling_transition_effect",
								effectsValues[position - 1]);
						onBackPressed();
						SettingsProvider.putBoolean(context, "settings_changed", true);
					}

				}
			});

			break;

			
			
		// Sort mode screen: rows 1 to 3 stand for stored modes 0 to 2 (title, launch count,
		// install time), and each is marked when the stored mode matches.
		case SubSettingsActivity.SETTINGS_DRAWER_SORT:
			items.add(new SettingsItem(getString(R.string.title_header_sorting), SettingsItem.HEADER_TEXT_ONLY));

			items.add(new SettingsItem(getString(R.string.sort_mode_title), SettingsItem.PREFS_WITH_SELECTION_IMG,
					SettingsProvider.getIntCustomDefault(context, "ui_drawer_sort_mode", 0) == 0,
					false));
			items.add(new SettingsItem(getString(R.string.sort_mode_launch_count),
					SettingsItem.PREFS_WITH_SELECTION_IMG, SettingsProvider.getIntCustomDefault(context,
							"ui_drawer_sort_mode", 0) == 1, false));
			items.add(new SettingsItem(getString(R.string.sort_mode_install_time),
					SettingsItem.PREFS_WITH_SELECTION_IMG, SettingsProvider.getIntCustomDefault(context,
							"ui_drawer_sort_mode", 0) == 2, false));

			this.setAdapter(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Maps positions 1 to 3 to modes 0 to 2; the default branch covers the header
					// tap and saves nothing.
					switch (position) {
					case 1:
						SettingsProvider.putInt(context, "ui_drawer_sort_mode", 0);
						SettingsProvider.putBoolean(context, "settings_changed", true);

						break;

					case 2:
						SettingsProvider.putInt(context, "ui_drawer_sort_mode", 1);
						SettingsProvider.putBoolean(context, "settings_changed", true);
						break;

					case 3:
						SettingsProvider.putInt(context, "ui_drawer_sort_mode", 2);
						SettingsProvider.putBoolean(context, "settings_changed", true);
						break;

					default:
						break;
					}

					// Checked on the Launcher created in onCreate; when that reports all apps as
					// visible, its apps content leaves overview mode.
					if (mLauncher.isAllAppsVisible()) {
						mLauncher.mAppsCustomizeContent.exitOverviewMode(true);
					}

					// Runs for every tap, the header included, so the screen always closes here.
					onBackPressed();
				}
			});
			break;

		case SubSettingsActivity.SETTINGS_DRAWER_TEXT_COLOR:
			items.add(new SettingsItem(getString(R.string.select_color), SettingsItem.HEADER_TEXT_ONLY));
			items.add(new SettingsItem(getString(R.string.color_white_pearl), SettingsItem.COLOR_PREF,
					parseColor(R.color.pearl)));

			addColors();

			this.setAdapter(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					if (position != 0) {
						SettingsProvider.putInt(context, "ui_drawer_text_color",
								SettingsProvider.getIntColorFromName(context, items.get(position).getTitle()));
					}

					SettingsProvider.putBoolean(context, "settings_changed", true);
					onBackPressed();
				}
			});
			break;
			
		case SubSettingsActivity.SETTINGS_DRAWER_TEXT_SIZE:
			items.add(new SettingsItem(getString(R.string.title_header_text_size), SettingsItem.HEADER_TEXT_ONLY));
			items.add(new SettingsItem(getString(R.string.title_text_size_stock), SettingsItem.PREFS_WITH_SELECTION_IMG, SettingsProvider.getIntCustomDefault(context, "ui_drawer_text_size", 0) == 0, false));
			items.add(new SettingsItem(getString(R.string.title_text_size_extra_small), SettingsItem.PREFS_WITH_SELECTION_IMG, SettingsProvider.getIntCustomDefault(context, "ui_drawer_text_size", 0) == 1, false));
			items.add(new SettingsItem(getString(R.string.title_text_size_small), SettingsItem.PREFS_WITH_SELECTION_IMG, SettingsProvider.getIntCustomDefault(context, "ui_drawer_text_size", 0) == 2, false));
			items.add(new SettingsItem(getString(R.string.title_text_size_medium), SettingsItem.PREFS_WITH_SELECTION_IMG, SettingsProvider.getIntCustomDefault(context, "ui_drawer_text_size", 0) == 3, false));
			items.add(new SettingsItem(getString(R.string.title_text_size_large), SettingsItem.PREFS_WITH_SELECTION_IMG, SettingsProvider.getIntCustomDefault(context, "ui_drawer_text_size", 0) == 4, false));
			items.add(new SettingsItem(getString(R.string.title_text_size_extra_large), SettingsItem.PREFS_WITH_SELECTION_IMG, SettingsProvider.getIntCustomDefault(context, "ui_drawer_text_size", 0) == 5, false));

			this.setAdapter(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (position != 0) {
						SettingsProvider.putInt(context, "ui_drawer_text_size",
								position - 1);
						SettingsProvider.putBoolean(context, "settings_changed", true);
						onBackPressed();
					}

				}
			});

			break;
			
		// All-apps button style: eight rows whose index 0 to 7 is the stored style, each with a
		// preview drawable.
		case SubSettingsActivity.SETTINGS_DRAWER_ALLAPPS_STYLE:
			items.add(new SettingsItem(getString(R.string.title_header_allapps_style), SettingsItem.HEADER_TEXT_ONLY));
			items.add(new SettingsItem(getString(R.string.title_text_size_stock), SettingsItem.PREFS_WITH_DRAWABLE_ICON_AND_SELECTION_IMG, getResources().getDrawable(R.drawable.all_apps_button_icon), SettingsProvider.getIntCustomDefault(context, "ui_drawer_allapps_style", 0) == 0, "", false));
			items.add(new SettingsItem(getString(R.string.title_allapps_brick), SettingsItem.PREFS_WITH_DRAWABLE_ICON_AND_SELECTION_IMG, getResources().getDrawable(R.drawable.all_apps_button_brick), SettingsProvider.getIntCustomDefault(context, "ui_drawer_allapps_style", 0) == 1, "", false));
			items.add(new SettingsItem(getString(R.string.title_allapps_closet), SettingsItem.PREFS_WITH_DRAWABLE_ICON_AND_SELECTION_IMG, getResources().getDrawable(R.drawable.all_apps_button_closet), SettingsProvider.getIntCustomDefault(context, "ui_drawer_allapps_style", 0) == 2, "", true));
			items.add(new SettingsItem(getString(R.string.title_allapps_house), SettingsItem.PREFS_WITH_DRAWABLE_ICON_AND_SELECTION_IMG, getResources().getDrawable(R.drawable.all_apps_button_house), SettingsProvider.getIntCustomDefault(context, "ui_drawer_allapps_style", 0) == 3, "", true));
			items.add(new SettingsItem(getString(R.string.title_allapps_solid_circle), SettingsItem.PREFS_WITH_DRAWABLE_ICON_AND_SELECTION_IMG, getResources().getDrawable(R.drawable.all_apps_button_solid_circle), SettingsProvider.getIntCustomDefault(context, "ui_drawer_allapps_style", 0) == 4, "", true));
			items.add(new SettingsItem(getString(R.string.title_allapps_dots), SettingsItem.PREFS_WITH_DRAWABLE_ICON_AND_SELECTION_IMG, getResources().getDrawable(R.drawable.all_apps_button_dots), SettingsProvider.getIntCustomDefault(context, "ui_drawer_allapps_style", 0) == 5, "", true));
			items.add(new SettingsItem(getString(R.string.title_allapps_inspire), SettingsItem.PREFS_WITH_DRAWABLE_ICON_AND_SELECTION_IMG, getResources().getDrawable(R.drawable.all_apps_button_inspire), SettingsProvider.getIntCustomDefault(context, "ui_drawer_allapps_style", 0) == 6, "", false));
			items.add(new SettingsItem(getString(R.string.title_allapps_sense), SettingsItem.PREFS_WITH_DRAWABLE_ICON_AND_SELECTION_IMG, getResources().getDrawable(R.drawable.all_apps_button_sense), SettingsProvider.getIntCustomDefault(context, "ui_drawer_allapps_style", 0) == 7, "", false));
			
			this.setAdapter(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					
					if (position != 0) {
						// Without isPrime, positions 3 to 6 show the dialog and save nothing;
						// these are exactly the rows built with a trailing true (closet, house,
						// solid circle, dots).
						if (!SettingsProvider.isPrime(context)) {
							if (position == 3 || position == 4 || position == 5 || position == 6) {
								showPrimeDialog();
							} else {
								// Stores position minus one; for example a tap on position 2, the
								// brick row, saves 1.
								SettingsProvider.putInt(context, "ui_drawer_allapps_style", position - 1);
								SettingsProvider.putBoolean(context, "settings_changed", true);
								onBackPressed();
							}
						} else {
							SettingsProvider.putInt(context, "ui_drawer_allapps_style", position - 1);
							SettingsProvider.putBoolean(context, "settings_changed", true);
							onBackPressed();
						}
					}


				}
			});

			break;
			
		// Dock icon count: one number picker from 3 to getDockMax(), that is 7 on phones and 10 on
		// tablets.
		case SubSettingsActivity.SETTINGS_DOCK_ICONS_COUNT:

			items.add(new SettingsItem(getString(R.string.title_header_dock_count), SettingsItem.HEADER_TEXT_ONLY));

			items.add(new SettingsItem(SettingsItem.PREFS_WITH_ONE_NUMBER_PICKER, SettingsProvider.getDockIconsCount(context),
					R.string.title_empty, 3, getDockMax(), new NumberPicker.OnValueChangeListener() {
						@Override
						public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
							// Saved on every value change, not on close, so each scroll step
							// writes through setDockIconsCount.
							SettingsProvider.setDockIconsCount(context, newVal);
							SettingsProvider.putBoolean(context, "settings_changed", true);

						}
					}));

			settingsAdapter = new SettingsAdapter(context, items);
			animAdapter = new SwingBottomInAnimationAdapter(settingsAdapter);
			animAdapter.setAbsListView(mListView);
			mListView.setAdapter(animAdapter);
			break;
			
		// Dock image picker. The "none" row is marked only by resource 0; every image row also
		// needs isDockColorOrImage equal to 0, so no image row is marked while a color is set.
		case SubSettingsActivity.SETTINGS_DOCK_BACKGROUND_IMAGE:
			items.add(new SettingsItem(getString(R.string.select_image), SettingsItem.HEADER_TEXT_ONLY));
			items.add(new SettingsItem(getString(R.string.animations_none), SettingsItem.PREFS_WITH_SELECTION_IMG,
					SettingsProvider.getDockResource(context) == 0, false));

			items.add(new SettingsItem(getString(R.string.title_dock_transparent), SettingsItem.PREFS_WITH_DRAWABLE_ICON_AND_SELECTION_IMG,
					getResources().getDrawable(R.drawable.trasparente_dock_preview),
					SettingsProvider.isDockColorOrImage(context) == 0 && SettingsProvider.getDockResource(context) == 1,
					"", false));
			items.add(new SettingsItem(getString(R.string.title_dock_wood), SettingsItem.PREFS_WITH_DRAWABLE_ICON_AND_SELECTION_IMG,
					getResources().getDrawable(R.drawable.wood_dock_preview),
					SettingsProvider.isDockColorOrImage(context) == 0 && SettingsProvider.getDockResource(context) == 2,
					"", false));

			// The second and fourth wood rows are added only on non-tablets, which is why the tap
			// handler remaps positions on tablets.
			if (!isTablet()) {
				items.add(new SettingsItem(getString(R.string.title_dock_wood) + " 2", SettingsItem.PREFS_WITH_DRAWABLE_ICON_AND_SELECTION_IMG,
						getResources().getDrawable(R.drawable.wood2_dock_preview),
						SettingsProvider.isDockColorOrImage(context) == 0
								&& SettingsProvider.getDockResource(context) == 3, "", true));
			}

			items.add(new SettingsItem(getString(R.string.title_dock_wood) + " 3", SettingsItem.PREFS_WITH_DRAWABLE_ICON_AND_SELECTION_IMG,
					getResources().getDrawable(R.drawable.wood3_dock_preview),
					SettingsProvider.isDockColorOrImage(context) == 0 && SettingsProvider.getDockResource(context) == 4,
					"", true));

			if (!isTablet()) {
				items.add(new SettingsItem(getString(R.string.title_dock_wood) + " 4", SettingsItem.PREFS_WITH_DRAWABLE_ICON_AND_SELECTION_IMG,
						getResources().getDrawable(R.drawable.wood4_dock_preview),
						SettingsProvider.isDockColorOrImage(context) == 0
								&& SettingsProvider.getDockResource(context) == 5, "", true));
			}

			items.add(new SettingsItem(getString(R.string.title_dock_neon), SettingsItem.PREFS_WITH_DRAWABLE_ICON_AND_SELECTION_IMG,
					getResources().getDrawable(R.drawable.neon_dock_preview),
					SettingsProvider.isDockColorOrImage(context) == 0 && SettingsProvider.getDockResource(context) == 6,
					"", true));
			items.add(new SettingsItem(getString(R.string.title_dock_neon) + " 2", SettingsItem.PREFS_WITH_DRAWABLE_ICON_AND_SELECTION_IMG,
					getResources().getDrawable(R.drawable.neon2_dock_preview),
					SettingsProvider.isDockColorOrImage(context) == 0 && SettingsProvider.getDockResource(context) == 7,
					"", true));

			items.add(new SettingsItem(getString(R.string.title_dock_steel), SettingsItem.PREFS_WITH_DRAWABLE_ICON_AND_SELECTION_IMG,
					getResources().getDrawable(R.drawable.steel_dock_preview),
					SettingsProvider.isDockColorOrImage(context) == 0 && SettingsProvider.getDockResource(context) == 8,
					"", true));
			items.add(new SettingsItem(getString(R.string.title_dock_steel) + " 2", SettingsItem.PREFS_WITH_DRAWABLE_ICON_AND_SELECTION_IMG,
					getResources().getDrawable(R.drawable.steel2_dock_preview),
					SettingsProvider.isDockColorOrImage(context) == 0 && SettingsProvider.getDockResource(context) == 9,
					"", true));
			items.add(new SettingsItem(getString(R.string.title_dock_steel) + " 3", SettingsItem.PREFS_WITH_DRAWABLE_ICON_AND_SELECTION_IMG,
					getResources().getDrawable(R.drawable.steel3_dock_preview),
					SettingsProvider.isDockColorOrImage(context) == 0
							&& SettingsProvider.getDockResource(context) == 10, "", true));

			items.add(new SettingsItem(getString(R.string.title_dock_stone_white), SettingsItem.PREFS_WITH_DRAWABLE_ICON_AND_SELECTION_IMG,
					getResources().getDrawable(R.drawable.white_stone_dock_preview),
					SettingsProvider.isDockColorOrImage(context) == 0
							&& SettingsProvider.getDockResource(context) == 11, "", true));
			items.add(new SettingsItem(getString(R.string.title_dock_stone_black), SettingsItem.PREFS_WITH_DRAWABLE_ICON_AND_SELECTION_IMG,
					getResources().getDrawable(R.drawable.black_stone_dock_preview),
					SettingsProvider.isDockColorOrImage(context) == 0
							&& SettingsProvider.getDockResource(context) == 12, "", true));

			items.add(new SettingsItem(getString(R.string.title_dock_black), SettingsItem.PREFS_WITH_DRAWABLE_ICON_AND_SELECTION_IMG,
					getResources().getDrawable(R.drawable.black_dock_preview),
					SettingsProvider.isDockColorOrImage(context) == 0
							&& SettingsProvider.getDockResource(context) == 13, "", true));

			this.setAdapter(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					if (position != 0) {
						// The stored image number is the row position minus one; on tablets it
						// skips the numbers of the two wood rows left out (3 and 5).
						int item = position - 1;
						// On a tablet, position 4 gives item 3, which becomes 4 after one is
						// added; position 5 gives item 4, which becomes 6 after two are added.
						if (isTablet() && item > 2) item += (item > 3) ? 2 : 1;
						// The isPrime gate tests the raw position, so on both phones and tablets
						// only positions 1 to 3 (none, transparent, wood) save without isPrime.
						if (!SettingsProvider.isPrime(context)) {
							if (position > 3) {
								showPrimeDialog();
							} else {
								// ui_dock_background set to 0 marks image mode, and the resource
								// key holds the image number computed above.
								SettingsProvider.putInt(context, "ui_dock_background", 0);
								SettingsProvider.putInt(context, "ui_dock_background_resource", item);
								SettingsProvider.putBoolean(context, "settings_changed", true);
								// Opens the Launcher activity instead of calling onBackPressed, so
								// this screen skips the slide-out transition used elsewhere.
								startActivity(new Intent(context, Launcher.class));
							}
						} else {
							SettingsProvider.putInt(context, "ui_dock_background", 0);
							SettingsProvider.putInt(context, "ui_dock_background_resource", item);
							SettingsProvider.putBoolean(context, "settings_changed", true);
							startActivity(new Intent(context, Launcher.class));
						}
					}

				}
			});

			break;

		// Dock color picker. Position 1 is a "none" row and pearl at position 2 uses flat_pearl,
		// unlike the pearl color on the other color screens.
		case SubSettingsActivity.SETTINGS_DOCK_BACKGROUND_COLOR:
			items.add(new SettingsItem(getString(R.string.select_color), SettingsItem.HEADER_TEXT_ONLY));
			items.add(new SettingsItem(getString(R.string.animations_none), SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem(getString(R.string.color_white_pearl), SettingsItem.COLOR_PREF,
					parseColor(R.color.flat_pearl)));

			addColors();

			this.setAdapter(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					if (position != 0) {
						// The "none" row stores 0 in the resource key.
						if (position == 1) {
							SettingsProvider.putInt(context, "ui_dock_background_resource", 0);
						} else {
							// A color int goes into the same resource key the image picker uses
							// for image numbers.
							SettingsProvider.putInt(context, "ui_dock_background_resource",
									SettingsProvider.getIntColorFromName(context, items.get(position).getTitle()));
						}

						// ui_dock_background set to 1 marks color mode; together with the 0
						// written by the image picker, this flag says how the shared resource key
						// is to be read.
						SettingsProvider.putInt(context, "ui_dock_background", 1);
						SettingsProvider.putBoolean(context, "settings_changed", true);
						onBackPressed();
					}

				}
			});

			break;

		// Dock opacity uses the same percent mapping as the drawer, with a default of 255, which
		// shows as 100%.
		case SubSettingsActivity.SETTINGS_DOCK_BACKGROUND_OPACITY:
			int currentDockOpacity = (SettingsProvider.getIntCustomDefault(context,
					"ui_dock_background_opacity", 255) * 100) / 255;

			items.add(new SettingsItem(getString(R.string.opacity), SettingsItem.HEADER_TEXT_ONLY));

			items.add(new SettingsItem(SettingsItem.PREFS_WITH_SEEKBAR, 100, currentDockOpacity,
					(getString(R.string.color_opacity)) + " " + currentDockOpacity + "%",
					new SeekBar.OnSeekBarChangeListener() {

						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {
							// Integer percent back to alpha; for example 40% gives 40 * 255 / 100
							// = 102.
							SettingsProvider.putInt(context, "ui_dock_background_opacity",
									(seekBar.getProgress() * 255) / 100);
							SettingsProvider.putBoolean(context, "settings_changed", true);
						}

						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {

						}

						@Override
						public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
							settingsAdapter.getBarTextView().setText(
									(getString(R.string.color_opacity)) + " " + seekBar.getProgress() + "%");

						}
					}));

			settingsAdapter = new SettingsAdapter(context, items);
			animAdapter = new SwingBottomInAnimationAdapter(settingsAdapter);
			animAdapter.setAbsListView(mListView);
			mListView.setAdapter(animAdapter);
			break;

		// Icon pack picker built from InspireThemer.getSupportedPackages, which maps display
		// labels to package names.
		case SubSettingsActivity.SETTINGS_ICONS_THEME:
			final HashMap<CharSequence, String> supportedPackages = InspireThemer.getSupportedPackages(context);
			final String defaultIcons = getString(R.string.title_icons_stock_icon_pack);

			items.add(new SettingsItem(getString(R.string.title_header_icons_pack_select), SettingsItem.HEADER_TEXT_ONLY));

			// The stock row is marked when the stored pack value equals the stock title itself,
			// which is also the default when nothing is stored.
			items.add(new SettingsItem(defaultIcons, SettingsItem.PREFS_WITH_INT_ICON_AND_SELECTION_IMG, R.mipmap.ic_launcher, defaultIcons
					.equals(SettingsProvider.getStringCustomDefault(context,
							"ui_general_iconpack", defaultIcons))));

			// HashMap iteration order is unspecified, so pack rows may come in a different order
			// each time. Handlers read items.get(position), so the order does not matter to them.
			for (Map.Entry<CharSequence, String> entry : supportedPackages.entrySet()) {
				// A pack whose icon lookup throws NameNotFoundException is printed and gets no row
				// at all.
				try {
					items.add(new SettingsItem(entry.getKey().toString(), SettingsItem.PREFS_WITH_DRAWABLE_ICON_AND_SELECTION_IMG, context
							.getPackageManager().getApplicationIcon(entry.getValue()),
							entry.getValue().equals(
									SettingsProvider.getStringCustomDefault(context,
											"ui_general_iconpack", defaultIcons)), entry
									.getValue(), false));
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			}

			this.setAdapter(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					if (position != 0) {
						// Taps are matched by title, so the stock label is stored as the value; a
						// pack whose label equals the stock title would take this branch as well.
						if (defaultIcons.equals(items.get(position).getTitle())) {
							SettingsProvider.putString(context, "ui_general_iconpack",
									defaultIcons);
						} else {
							String selectedPackage = items.get(position).getPackName();
							SettingsProvider.putString(context, "ui_general_iconpack",
									selectedPackage);
							// Only the pack branch clears the icon cache and forces a model reload
							// after storing the new package.
							LauncherAppState.getInstance().getIconCache().flush();
							LauncherAppState.getInstance().getModel().forceReload();
						}
						SettingsProvider.putBoolean(context, "settings_changed", true);
						onBackPressed();
					}

				}
			});
			break;

		// Icon size seek bar works in percent of an adjusted maximum: the max plus the remainder
		// of 10 divided by the max. For example a max of 48 gives 10 % 48 = 10, so 58, and a
		// current size of 29 shows as 29 * 100 / 58 = 50%.
		case SubSettingsActivity.SETTINGS_ICONS_SIZE:
			int maxIconsSize = SettingsProvider.getMaxIconsSize(context)
					+ (10 % SettingsProvider.getMaxIconsSize(context));
			int currentIconsSizeInPerc = (SettingsProvider.getCurrentIconSize(context) * 100)
					/ maxIconsSize;

			items.add(new SettingsItem(getString(R.string.title_header_icons_size), SettingsItem.HEADER_TEXT_ONLY));

			items.add(new SettingsItem(SettingsItem.PREFS_WITH_SEEKBAR, 100, currentIconsSizeInPerc, currentIconsSizeInPerc
					+ "%", new SeekBar.OnSeekBarChangeListener() {

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					// Converts percent back to a size; for example 50% of 58 stores 29.
					SettingsProvider.putInt(context, "ui_general_icons_size",
							(seekBar.getProgress() * maxIconsSize) / 100);
					SettingsProvider.putBoolean(context, "settings_changed", true);
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					// The leading unary plus leaves the progress int unchanged, so the label is
					// just the number followed by "%".
					settingsAdapter.getBarTextView().setText(+seekBar.getProgress() + "%");
				}
			}));

			settingsAdapter = new SettingsAdapter(context, items);
			animAdapter = new SwingBottomInAnimationAdapter(settingsAdapter);
			animAdapter.setAbsListView(mListView);
			mListView.setAdapter(animAdapter);

			break;

		// Folder icon size uses the same adjusted maximum and percent mapping as icon size, with
		// the folder keys.
		case SubSettingsActivity.SETTINGS_ICONS_FOLDERS_SIZE:
			int maxFoldersSize = SettingsProvider.getMaxFolderIconsSize(context)
					+ (10 % SettingsProvider
							.getMaxFolderIconsSize(context));
			int currentFoldersSizeInPerc = (SettingsProvider.getCurrentFoldersSize(context) * 100 / maxFoldersSize);

			items.add(new SettingsItem(getString(R.string.title_header_icons_folder_size), SettingsItem.HEADER_TEXT_ONLY));

			items.add(new SettingsItem(SettingsItem.PREFS_WITH_SEEKBAR, 100, currentFoldersSizeInPerc,
					currentFoldersSizeInPerc + "%", new SeekBar.OnSeekBarChangeListener() {

						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {
							// Stores progress * maxFoldersSize / 100 with integer division, so
							// values round down.
							SettingsProvider.putInt(context, "ui_general_icons_folder_size",
									(seekBar.getProgress() * maxFoldersSize) / 100);
							SettingsProvider.putBoolean(context, "settings_changed", true);

						}

						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {

						}

						@Override
						public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
							settingsAdapter.getBarTextView().setText(+seekBar.getProgress() + "%");
						}
					}));

			settingsAdapter = new SettingsAdapter(context, items);
			animAdapter = new SwingBottomInAnimationAdapter(settingsAdapter);
			animAdapter.setAbsListView(mListView);
			mListView.setAdapter(animAdapter);

			break;

		// Launch animation rows are numbered from 1: "none" is 1 and push up is 6, and there is no
		// row for 0.
		case SubSettingsActivity.SETTINGS_ANIMATIONS_LAUNCH:
			items.add(new SettingsItem(getString(R.string.title_header_animations), SettingsItem.HEADER_TEXT_ONLY));

			items.add(new SettingsItem(getString(R.string.animations_none), SettingsItem.PREFS_WITH_SELECTION_IMG,
					SettingsProvider.getCurrentLaunchAnimation(context) == 1,
					false));
			items.add(new SettingsItem(getString(R.string.animations_fade), SettingsItem.PREFS_WITH_SELECTION_IMG,
					SettingsProvider.getCurrentLaunchAnimation(context) == 2, false));
			items.add(new SettingsItem(getString(R.string.animations_push_down),
					SettingsItem.PREFS_WITH_SELECTION_IMG,
					SettingsProvider.getCurrentLaunchAnimation(context) == 3,
					false));
			items.add(new SettingsItem(getString(R.string.animations_push_left),
					SettingsItem.PREFS_WITH_SELECTION_IMG,
					SettingsProvider.getCurrentLaunchAnimation(context) == 4,
					false));
			items.add(new SettingsItem(getString(R.string.animations_push_right),
					SettingsItem.PREFS_WITH_SELECTION_IMG,
					SettingsProvider.getCurrentLaunchAnimation(context) == 5,
					false));
			items.add(new SettingsItem(getString(R.string.animations_push_up), SettingsItem.PREFS_WITH_SELECTION_IMG,
					SettingsProvider.getCurrentLaunchAnimation(context) == 6, false));

			this.setAdapter(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (position != 0) {
						// Stores the position itself, not position minus one, which matches the
						// 1-based numbering the rows are marked with.
						SettingsProvider.putInt(context, "ui_animations_launch",
								position);

						SettingsProvider.putBoolean(context, "settings_changed", true);
						onBackPressed();
					}

				}
			});
			break;

		// Close animation mirrors the launch screen, with the same 1 to 6 numbering and its own
		// key.
		case SubSettingsActivity.SETTINGS_ANIMATIONS_CLOSE:
			items.add(new SettingsItem(getString(R.string.title_header_animations), SettingsItem.HEADER_TEXT_ONLY));

			items.add(new SettingsItem(getString(R.string.animations_none), SettingsItem.PREFS_WITH_SELECTION_IMG,
					SettingsProvider.getCurrentCloseAnimation(context) == 1,
					false));
			items.add(new SettingsItem(getString(R.string.animations_fade), SettingsItem.PREFS_WITH_SELECTION_IMG,
					SettingsProvider.getCurrentCloseAnimation(context) == 2, false));
			items.add(new SettingsItem(getString(R.string.animations_push_down),
					SettingsItem.PREFS_WITH_SELECTION_IMG,
					SettingsProvider.getCurrentCloseAnimation(context) == 3,
					false));
			items.add(new SettingsItem(getString(R.string.animations_push_left),
					SettingsItem.PREFS_WITH_SELECTION_IMG,
					SettingsProvider.getCurrentCloseAnimation(context) == 4,
					false));
			items.add(new SettingsItem(getString(R.string.animations_push_right),
					SettingsItem.PREFS_WITH_SELECTION_IMG,
					SettingsProvider.getCurrentCloseAnimation(context) == 5,
					false));
			items.add(new SettingsItem(getString(R.string.animations_push_up), SettingsItem.PREFS_WITH_SELECTION_IMG,
					SettingsProvider.getCurrentCloseAnimation(context) == 6, false));

			this.setAdapter(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (position != 0) {
						SettingsProvider.putInt(context, "ui_animations_close", position);

						SettingsProvider.putBoolean(context, "settings_changed", true);
						onBackPressed();
					}

				}
			});
			break;

		// Each gesture screen passes addGestures a type index for getCurrentGestures, the key for
		// the chosen action, and the key for an app launch intent used only by the
		// launch-application action.
		case SubSettingsActivity.SETTINGS_GESTURES_DOUBLE_TAP:
			addGestures(0,
					"ui_gestures_double_tap_gesture",
					"ui_gestures_double_tap_gesture_app");
			break;

		case SubSettingsActivity.SETTINGS_GESTURES_SWIPE_UP:
			addGestures(1,
					"ui_gestures_swipe_up_gesture",
					"ui_gestures_swipe_up_gesture_app");
			break;

		case SubSettingsActivity.SETTINGS_GESTURES_SWIPE_DOWN:
			addGestures(2,
					"ui_gestures_swipe_down_gesture",
					"ui_gestures_swipe_down_gesture_app");
			break;

		case SubSettingsActivity.SETTINGS_GESTURES_PINCH_IN:
			addGestures(3,
					"ui_gestures_pinch_in_gesture",
					"ui_gestures_pinch_in_gesture_app");
			break;

		case SubSettingsActivity.SETTINGS_GESTURES_PINCH_OUT:
			addGestures(4,
					"ui_gestures_pinch_out_gesture",
					"ui_gestures_pinch_out_gesture_app");
			break;

		case SubSettingsActivity.SETTINGS_GESTURES_PINCH_IN_3:
			addGestures(5,
					"ui_gestures_pinch_in_gesture_3",
					"ui_gestures_pinch_in_gesture_app_3");
			break;

		case SubSettingsActivity.SETTINGS_GESTURES_PINCH_OUT_3:
			addGestures(6,
					"ui_gestures_pinch_out_gesture_3",
					"ui_gestures_pinch_out_gesture_app_3");
			break;

		case SubSettingsActivity.SETTINGS_GESTURES_PINCH_IN_4:
			addGestures(7,
					"ui_gestures_pinch_in_gesture_4",
					"ui_gestures_pinch_in_gesture_app_4");
			break;

		case SubSettingsActivity.SETTINGS_GESTURES_PINCH_OUT_4:
			addGestures(8,
					"ui_gestures_pinch_out_gesture_4",
					"ui_gestures_pinch_out_gesture_app_4");
			break;

		case SubSettingsActivity.SETTINGS_GESTURES_PINCH_IN_5:
			addGestures(9,
					"ui_gestures_pinch_in_gesture_5",
					"ui_gestures_pinch_in_gesture_app_5");
			break;

		case SubSettingsActivity.SETTINGS_GESTURES_PINCH_OUT_5:
			addGestures(10,
					"ui_gestures_pinch_out_gesture_5",
					"ui_gestures_pinch_out_gesture_app_5");
			break;
			
		// Shake uses type 11; its keys differ in pattern from the pinch keys, so they are written
		// out in full.
		case SubSettingsActivity.SETTINGS_GESTURES_SHAKE:
			addGestures(11,
					"ui_gestures_shake",
					"ui_gestures_shake_app");
			break;

		// Folder background: pearl at 1, colors from 2; taps are saved by title and the header tap
		// is ignored.
		case SubSettingsActivity.SETTINGS_FOLDER_BACKGROUND:
			items.add(new SettingsItem(getString(R.string.select_color), SettingsItem.HEADER_TEXT_ONLY));
			items.add(new SettingsItem(getString(R.string.color_white_pearl), SettingsItem.COLOR_PREF,
					parseColor(R.color.pearl)));

			addColors();

			this.setAdapter(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					if (position != 0) {
						SettingsProvider.putInt(context, "ui_folder_background",
								SettingsProvider.getIntColorFromName(context, items.get(position).getTitle()));
						SettingsProvider.putBoolean(context, "settings_changed", true);
						onBackPressed();
					}

				}
			});

			break;
		// Folder opacity shares the 0 to 255 alpha and percent mapping of the dock, with a default
		// of 255.
		case SubSettingsActivity.SETTINGS_FOLDER_BACKGROUND_OPACITY:
			int currentFolderOpacity = (SettingsProvider.getIntCustomDefault(context,
					"ui_folder_background_opacity", 255) * 100) / 255;

			items.add(new SettingsItem(getString(R.string.opacity), SettingsItem.HEADER_TEXT_ONLY));

			items.add(new SettingsItem(SettingsItem.PREFS_WITH_SEEKBAR, 100, currentFolderOpacity,
					(getString(R.string.color_opacity)) + " " + currentFolderOpacity + "%",
					new SeekBar.OnSeekBarChangeListener() {

						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {
							SettingsProvider.putInt(context, "ui_folder_background_opacity",
									(seekBar.getProgress() * 255) / 100);
							SettingsProvider.putBoolean(context, "settings_changed", true);
						}

						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {

						}

						@Override
						public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
							settingsAdapter.getBarTextView().setText(
									(getString(R.string.color_opacity)) + " " + seekBar.getProgress() + "%");

						}
					}));

			settingsAdapter = new SettingsAdapter(context, items);
			animAdapter = new SwingBottomInAnimationAdapter(settingsAdapter);
			animAdapter.setAbsListView(mListView);
			mListView.setAdapter(animAdapter);
			break;

		// Folder title color: same layout and lookup by title as the folder background, with its
		// own key.
		case SubSettingsActivity.SETTINGS_FOLDER_TEXT_COLOR:
			items.add(new SettingsItem(getString(R.string.select_color), SettingsItem.HEADER_TEXT_ONLY));
			items.add(new SettingsItem(getString(R.string.color_white_pearl), SettingsItem.COLOR_PREF,
					parseColor(R.color.pearl)));

			addColors();

			this.setAdapter(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					if (position != 0) {
						SettingsProvider.putInt(context, "ui_folder_text_color",
								SettingsProvider.getIntColorFromName(context, items.get(position).getTitle()));
						SettingsProvider.putBoolean(context, "settings_changed", true);
						onBackPressed();
					}

				}
			});
			break;
		// Folder item label color: same pattern, saved under ui_folder_items_text_color.
		case SubSettingsActivity.SETTINGS_FOLDER_ITEMS_TEXT_COLOR:
			items.add(new SettingsItem(getString(R.string.select_color), SettingsItem.HEADER_TEXT_ONLY));
			items.add(new SettingsItem(getString(R.string.color_white_pearl), SettingsItem.COLOR_PREF,
					parseColor(R.color.pearl)));

			addColors();

			this.setAdapter(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					if (position != 0) {
						SettingsProvider.putInt(context, "ui_folder_items_text_color",
								SettingsProvider.getIntColorFromName(context, items.get(position).getTitle()));
						SettingsProvider.putBoolean(context, "settings_changed", true);
						onBackPressed();
					}

				}
			});
			break;
		// Folder icon style: eight preview rows whose index 0 to 7 is the stored style.
		case SubSettingsActivity.SETTINGS_FOLDER_ICON_STYLE:
			items.add(new SettingsItem(getString(R.string.title_header_folder_style), SettingsItem.HEADER_TEXT_ONLY));
			items.add(new SettingsItem(getString(R.string.title_text_size_stock), SettingsItem.PREFS_WITH_DRAWABLE_ICON_AND_SELECTION_IMG, getResources().getDrawable(R.drawable.portal_ring_inner_holo), SettingsProvider.getIntCustomDefault(context, "ui_folder_icon_style", 0) == 0, "", false));
			items.add(new SettingsItem(getString(R.string.title_folder_hologram), SettingsItem.PREFS_WITH_DRAWABLE_ICON_AND_SELECTION_IMG, getResources().getDrawable(R.drawable.portal_ring_inner_hologram), SettingsProvider.getIntCustomDefault(context, "ui_folder_icon_style", 0) == 1, "", true));
			items.add(new SettingsItem(getString(R.string.title_dock_wood), SettingsItem.PREFS_WITH_DRAWABLE_ICON_AND_SELECTION_IMG, getResources().getDrawable(R.drawable.portal_ring_inner_wood), SettingsProvider.getIntCustomDefault(context, "ui_folder_icon_style", 0) == 2, "", true));
			items.add(new SettingsItem(getString(R.string.title_dock_wood) + " 2", SettingsItem.PREFS_WITH_DRAWABLE_ICON_AND_SELECTION_IMG, getResources().getDrawable(R.drawable.portal_ring_inner_wood2), SettingsProvider.getIntCustomDefault(context, "ui_folder_icon_style", 0) == 3, "", true));
			items.add(new SettingsItem(getString(R.string.title_folder_circle_black), SettingsItem.PREFS_WITH_DRAWABLE_ICON_AND_SELECTION_IMG, getResources().getDrawable(R.drawable.portal_ring_inner_circleblack), SettingsProvider.getIntCustomDefault(context, "ui_folder_icon_style", 0) == 4, "", false));
			items.add(new SettingsItem(getString(R.string.title_folder_ring), SettingsItem.PREFS_WITH_DRAWABLE_ICON_AND_SELECTION_IMG, getResources().getDrawable(R.drawable.portal_ring_inner_ring), SettingsProvider.getIntCustomDefault(context, "ui_folder_icon_style", 0) == 5, "", true));
			items.add(new SettingsItem(getString(R.string.title_folder_inspire), SettingsItem.PREFS_WITH_DRAWABLE_ICON_AND_SELECTION_IMG, getResources().getDrawable(R.drawable.portal_ring_inner_inspire), SettingsProvider.getIntCustomDefault(context, "ui_folder_icon_style", 0) == 6, "", false));
			items.add(new SettingsItem(getString(R.string.title_folder_none), SettingsItem.PREFS_WITH_DRAWABLE_ICON_AND_SELECTION_IMG, getResources().getDrawable(R.drawable.portal_ring_inner_none), SettingsProvider.getIntCustomDefault(context, "ui_folder_icon_style", 0) == 7, "", false));
			
			this.setAdapter(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					
					if (position != 0) {
						// Without isPrime, positions 2, 3, 4 and 6 are blocked; they are the rows
						// built with a trailing true (hologram, both woods, ring).
						if (!SettingsProvider.isPrime(context)) {
							if (position == 2 || position == 3 || position == 4 || position == 6) {
								showPrimeDialog();
							} else {
								SettingsProvider.putInt(context, "ui_folder_icon_style", position - 1);
								SettingsProvider.putBoolean(context, "settings_changed", true);
								onBackPressed();
							}
						} else {
							SettingsProvider.putInt(context, "ui_folder_icon_style", position - 1);
							SettingsProvider.putBoolean(context, "settings_changed", true);
							onBackPressed();
						}
					}

				}
			});

			break;
			
		// Overview weekday color: pearl plus colors, saved as the int color for the tapped title.
		case SubSettingsActivity.SETTINGS_OVERVIEW_WEEKDAY_COLOR:
			items.add(new SettingsItem(getString(R.string.select_color), SettingsItem.HEADER_TEXT_ONLY));
			items.add(new SettingsItem(getString(R.string.color_white_pearl), SettingsItem.COLOR_PREF,
					parseColor(R.color.pearl)));

			addColors();

			this.setAdapter(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					if (position != 0) {
						SettingsProvider.putInt(context, "ui_overview_weekday_color",
								SettingsProvider.getIntColorFromName(context, items.get(position).getTitle()));
						SettingsProvider.putBoolean(context, "settings_changed", true);
						onBackPressed();
					}

				}
			});
			break;
			
		// Overview date color: same layout, saved under ui_overview_date_color.
		case SubSettingsActivity.SETTINGS_OVERVIEW_DATE_COLOR:
			items.add(new SettingsItem(getString(R.string.select_color), SettingsItem.HEADER_TEXT_ONLY));
			items.add(new SettingsItem(getString(R.string.color_white_pearl), SettingsItem.COLOR_PREF,
					parseColor(R.color.pearl)));

			addColors();

			this.setAdapter(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					if (position != 0) {
						SettingsProvider.putInt(context, "ui_overview_date_color",
								SettingsProvider.getIntColorFromName(context, items.get(position).getTitle()));
						SettingsProvider.putBoolean(context, "settings_changed", true);
						onBackPressed();
					}

				}
			});
			break;
			
		// Page indicator style: three rows storing 0 to 2. Without isPrime, positions 2 and 3
		// (squared and line) show the dialog.
		case SubSettingsActivity.SETTINGS_PAGEINDICATOR_STYLE:
			items.add(new SettingsItem(getString(R.string.title_header_pageindicator_style), SettingsItem.HEADER_TEXT_ONLY));
			items.add(new SettingsItem(getString(R.string.title_text_size_stock), SettingsItem.PREFS_WITH_DRAWABLE_ICON_AND_SELECTION_IMG, getResources().getDrawable(R.drawable.ic_pageindicator_default), SettingsProvider.getIntCustomDefault(context, "ui_general_pageindicator_style", 0) == 0, "", false));
			items.add(new SettingsItem(getString(R.string.title_pageindicator_squared), SettingsItem.PREFS_WITH_DRAWABLE_ICON_AND_SELECTION_IMG, getResources().getDrawable(R.drawable.ic_pageindicator2_default), SettingsProvider.getIntCustomDefault(context, "ui_general_pageindicator_style", 0) == 1, "", true));
			items.add(new SettingsItem(getString(R.string.title_pageindicator_line), SettingsItem.PREFS_WITH_DRAWABLE_ICON_AND_SELECTION_IMG, getResources().getDrawable(R.drawable.ic_pageindicator3_default), SettingsProvider.getIntCustomDefault(context, "ui_general_pageindicator_style", 0) == 2, "", true));
			
			this.setAdapter(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					
					if (position != 0) {
						if (!SettingsProvider.isPrime(context)) {
							if (position == 2 || position == 3) {
								showPrimeDialog();
							} else {
								SettingsProvider.putInt(context, "ui_general_pageindicator_style", position - 1);
								// Selecting a style also resets the default and current indicator
								// values to 0, in both the gated and ungated branches.
								SettingsProvider.putInt(context, "ui_general_pageindicator_default", 0);
								SettingsProvider.putInt(context, "ui_general_pageindicator_current", 0);
								SettingsProvider.putBoolean(context, "settings_changed", true);
								onBackPressed();
							}
						} else {
							SettingsProvider.putInt(context, "ui_general_pageindicator_style", position - 1);
							SettingsProvider.putInt(context, "ui_general_pageindicator_default", 0);
							SettingsProvider.putInt(context, "ui_general_pageindicator_current", 0);
							SettingsProvider.putBoolean(context, "settings_changed", true);
							onBackPressed();
						}
					}

				}
			});

			break;
			
		// Theme picker. When no themes are found, a single row sits at position 0 with no header
		// row.
		case SubSettingsActivity.SETTINGS_INSPIRE_THEME:
			final HashMap<CharSequence, String> supportedThemes = InspireThemer.getSupportedThemes(context);
			final String defaultTheme = getString(R.string.title_stock_inspire_theme);

			// Map of labels to theme packages; rows follow HashMap order and a package whose icon
			// lookup fails gets no row.
			if (supportedThemes.size() != 0) {
				items.add(new SettingsItem(getString(R.string.title_header_themer_select), SettingsItem.HEADER_TEXT_ONLY));

				items.add(new SettingsItem(defaultTheme, SettingsItem.PREFS_WITH_INT_ICON_AND_SELECTION_IMG, R.mipmap.ic_launcher, defaultTheme
						.equals(SettingsProvider.getStringCustomDefault(context,
								"ui_current_inspire_theme", defaultTheme))));

				for (Map.Entry<CharSequence, String> entry : supportedThemes.entrySet()) {
					try {
						items.add(new SettingsItem(entry.getKey().toString(), SettingsItem.PREFS_WITH_DRAWABLE_ICON_AND_SELECTION_IMG, context
								.getPackageManager().getApplicationIcon(entry.getValue()),
								entry.getValue().equals(
										SettingsProvider.getStringCustomDefault(context,
												"ui_current_inspire_theme", defaultTheme)),
								entry.getValue(), false));
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
				}
			} else {
				items.add(new SettingsItem(getString(R.string.title_inspire_themer_download),
						SettingsItem.PREFS_WITH_INT_ICON_AND_SELECTION_IMG, R.mipmap.ic_launcher, false));
			}
			this.setAdapter(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Branches on the same map, so with no themes any tap, position 0 included,
					// starts a market search view intent instead of saving.
					if (supportedThemes.size() != 0) {
						if (position != 0) {
							if (defaultTheme.equals(items.get(position).getTitle())) {
								SettingsProvider.putString(context,
										"ui_current_inspire_theme", defaultTheme);
								// The stock choice stores the stock title and unloads the current
								// theme.
								InspireThemer.unloadTheme(context);
							} else {
								String selectedPackage = items.get(position).getPackName();
								SettingsProvider.putString(context,
										"ui_current_inspire_theme", selectedPackage);
								// A theme package is stored and then applied with the resources
								// loaded from that package.
								InspireThemer.setInspireTheme(context, selectedPackage,
										InspireThemer.getInspireThemeResources(context, selectedPackage));
							}
							SettingsProvider.putBoolean(context, "settings_changed", true);
							onBackPressed();
						}
					} else {
						context.startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri
								.parse("market://search?q=Inspire theme")));
					}
				}
			});
			break;
			
		// Genius toggle style: three rows storing 0 to 2.
		case SubSettingsActivity.SETTINGS_GENIUS_TOGGLES_STYLE:
			items.add(new SettingsItem(getString(R.string.title_header_geniustoggles_style), SettingsItem.HEADER_TEXT_ONLY));
			items.add(new SettingsItem(getString(R.string.title_genius_toggles_default), SettingsItem.PREFS_WITH_DRAWABLE_ICON_AND_SELECTION_IMG, getResources().getDrawable(R.drawable.toggle_wifi_on), SettingsProvider.getIntCustomDefault(context, "ui_general_genius_toggles_style", 0) == 0, "", false));
			items.add(new SettingsItem(getString(R.string.title_genius_toggles_clean), SettingsItem.PREFS_WITH_DRAWABLE_ICON_AND_SELECTION_IMG, getResources().getDrawable(R.drawable.toggle2_wifi_on), SettingsProvider.getIntCustomDefault(context, "ui_general_genius_toggles_style", 0) == 1, "", true));
			items.add(new SettingsItem(getString(R.string.title_genius_toggles_minimal), SettingsItem.PREFS_WITH_DRAWABLE_ICON_AND_SELECTION_IMG, getResources().getDrawable(R.drawable.toggle3_wifi_on), SettingsProvider.getIntCustomDefault(context, "ui_general_genius_toggles_style", 0) == 2, "", true));
			
			this.setAdapter(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					
					if (position != 0) {
						// Without isPrime a tap does nothing at all: no dialog is shown and the
						// screen stays open.
						if (SettingsProvider.isPrime(context)) {
							SettingsProvider.putInt(context, "ui_general_genius_toggles_style", position - 1);
							SettingsProvider.putBoolean(context, "settings_changed", true);
							onBackPressed();
						}
					}

				}
			});

			break;
			
		case SubSettingsActivity.SETTINGS_COUNTERS_SMS:
			// Mode 5 passes the currently stored SMS app package in the second slot and the key
			// name in the third; loadAppList uses the first to mark a row and the second as the
			// key to write.
			new loadAppList().execute(5, SettingsProvider.getStringCustomDefault(context, "ui_counters_sms_app", ""), "ui_counters_sms_app");
			break;
		
		case SubSettingsActivity.SETTINGS_COUNTERS_CALLS:
			// Calls counter works like SMS, in mode 6 with the calls key.
			new loadAppList().execute(6, SettingsProvider.getStringCustomDefault(context, "ui_counters_calls_app", ""), "ui_counters_calls_app");
			break;
			
		case SubSettingsActivity.SETTINGS_CHANGELOG:
			// Version headers are HEADER_TEXT_ONLY rows and entries HEADER_TEXT_ONLY_NOBOLD rows. No
			// click listener is set, so the rows are only shown.
			items.add(new SettingsItem("16.3.0", SettingsItem.HEADER_TEXT_ONLY));
			items.add(new SettingsItem("- Fix genius calendar widget not updated until restart", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Fix genius search not showing on certain devices", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("16.2.0", SettingsItem.HEADER_TEXT_ONLY));
			items.add(new SettingsItem("- New wallpaper", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Some improvements related to our new OS (InspireOS)", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Fix genius search top bar overlap", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- New clock widget", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("16.1.0", SettingsItem.HEADER_TEXT_ONLY));
			items.add(new SettingsItem("- Many fixes and improvements. Removed live folders: I will rewrite them from scratch", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("15.0.0", SettingsItem.HEADER_TEXT_ONLY));
			items.add(new SettingsItem("- Since many of you request it to me (even if I didn't reply), added back swipe up and swipe down gestures", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- The google search bar has been replaced with the genius search, voice button will still point to google voice search", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Some bug fixes and improvements to the genius page", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("14.2.0", SettingsItem.HEADER_TEXT_ONLY));
			items.add(new SettingsItem("- Genius Page: Add some margins to widgets", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Genius Page: Optimize settings layout", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Genius Page: Dont display events widget if there are no events", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Genius Page: Speed it up! various fixes and optimizations", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("14.1.0", SettingsItem.HEADER_TEXT_ONLY));
			items.add(new SettingsItem("- Genius Page: Restyled genius settings... a touch of inspire", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Genius Page: Add ability to sort cards (beta)", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Genius Page: Added long tap to access settings", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Genius Page: Fix calendar month display", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Various fixes", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("14.0.2", SettingsItem.HEADER_TEXT_ONLY));
			items.add(new SettingsItem("- Fix crash caused by genius events", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("14.0.0", SettingsItem.HEADER_TEXT_ONLY));
			items.add(new SettingsItem("- Many fixes to the icon replacement system", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Fix custom icon search in icon packs", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Introducing a new concept og Genius Page", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("13.2.0", SettingsItem.HEADER_TEXT_ONLY));
			items.add(new SettingsItem("- Fix an issue with custom icons search", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("13.1.0", SettingsItem.HEADER_TEXT_ONLY));
			items.add(new SettingsItem("- Fix crash on certain devices", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("13.0.0", SettingsItem.HEADER_TEXT_ONLY));
			items.add(new SettingsItem("- We are pleased to introduce the new Genius search, based on iOS 7 spotlight and the new genius page (that require an active connection to display weather and news widgets). We are currently testing it and many new features will come in the near future! let us know your opinion through our google plus community", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("12.2.0", SettingsItem.HEADER_TEXT_ONLY));
			items.add(new SettingsItem("- Fix fc of transition settings for certain devices", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("12.1.0", SettingsItem.HEADER_TEXT_ONLY));
			items.add(new SettingsItem("- Add support for custom themes font", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Fix and optimize icon packs and inspire themes icon masks support", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- New cross transition effect'", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Make animations faster to give the whole launcher ui a faster impression", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Bug fixes", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("12.0.0", SettingsItem.HEADER_TEXT_ONLY));
			items.add(new SettingsItem("- Added shake gesture'", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- General bug fixes'", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Update italian translation'", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("11.4.0", SettingsItem.HEADER_TEXT_ONLY));
			items.add(new SettingsItem("- Added gestures to call our new torch app 'Inspire Torc'", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Fix live folders label", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- More cool thing from pastello theme", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Attempt to fix new app installation visibility", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("11.3.0", SettingsItem.HEADER_TEXT_ONLY));
			items.add(new SettingsItem("- Added ability to rename live folders", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Use system animations if no launch animation is specified", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Extend compatibility to our new theme: 'Pastello theme''", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Bug fixes", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("11.1.0", SettingsItem.HEADER_TEXT_ONLY));
			items.add(new SettingsItem("- Backups and restore will do the works also for live folders and all other prefs", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Fix crash when changing to miOs", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Live folders: added background below the icons preview", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Some other bug fixes", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("11.0.0", SettingsItem.HEADER_TEXT_ONLY));
			items.add(new SettingsItem("- New features: live folders that replace app drawer categories", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- New features: video tutorials on settings", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Added support for pastello theme (Add-on)", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Various bug fixes", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("10.0.0", SettingsItem.HEADER_TEXT_ONLY));
			items.add(new SettingsItem("- Added Inspire counters for calls and messages", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Fixed an issue that sometimes reset the customized shortcuts icon", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- miOs: disabled icon editing while in miOs mode", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- miOs: Update homescreen restore/backup while switching to miOs", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- IconsPack: Update icons when an icon pack got updated without rebooting launcher", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Added an option to disable folder flashlight effect", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- miOs: restore back app drawer menu to allows you to set disabled/password managed apps", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Settings: new background", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Fix many bugs, to much to get listed here", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("9.3.0", SettingsItem.HEADER_TEXT_ONLY));
			items.add(new SettingsItem("- miOs: Now it will auto-backup your homescreen and restore it if you want to switch back to miOs", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Backup and restore in settings/advanced will now backup and restore your homescreen with widgets and shortcuts", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Added search bar in single icons editor to search for icons inside packs", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Reduced ram usage and decrease battery draining", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Some bug fixes", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("9.2.0", SettingsItem.HEADER_TEXT_ONLY));
			items.add(new SettingsItem("- Fix gestures if genius page is disabled", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Add gesture to quick navigate to genius page", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Added addons category in settings", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Added the first addon: Inspire miOs", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Added portuguese (br) translation", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Update italian, russian translation", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("9.1.0", SettingsItem.HEADER_TEXT_ONLY));
			items.add(new SettingsItem("- Improved genius appear weather animations", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Fix genius date month", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Added option to disable clock and date on genius weather widget", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Added search through wikipedia on genius", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Disabled gestures on genius page", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Attempt to fix settings layout on tablets", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("9.0.0", SettingsItem.HEADER_TEXT_ONLY));
			items.add(new SettingsItem("- Redesigned genius page once again. It will be now based on custom Inspire widgets!", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Added the first Inspire widget: Weather and clock!", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Many bug fixes!", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("8.0.0", SettingsItem.HEADER_TEXT_ONLY));
			items.add(new SettingsItem("- New genius page: new style and layout!", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Genius page: icons and search in grid size with bigger icons", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Genius page: Weather!", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Genius page: Battery with animation", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Genius page: Clock", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- New InspireLock in classic style", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- New default wallpaper", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Added option to enable/disable auto rotation", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("7.2.0", SettingsItem.HEADER_TEXT_ONLY));
			items.add(new SettingsItem("- Dim background when opening folders", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Auto close folders when entering overview", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Update hungarian and russian translations", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Added german translation", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("7.1.0", SettingsItem.HEADER_TEXT_ONLY));
			items.add(new SettingsItem("- Fix genius toggles styles", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Added a new genius toggle style", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Reset genius page search when swiping back to home screen", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- genius search: Hide keyboard when tap on search icon in the soft keyboard", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Added Hindi, Romanian, Arabic translation", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Update Italian, Russian, Hungarian translations", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("7.0.0", SettingsItem.HEADER_TEXT_ONLY));
			items.add(new SettingsItem("- Added animation when leaving google now page", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Add gestures to enter overview panel", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Overview panel refactor. More clean and bottom buttons in line", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Overview panel, added search applications and play store shortcut", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- AppDrawer: added option to save last visited page", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Genius toggles: added different optionable styles", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Fix google now page loop", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Speed up category loading", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("6.2.0", SettingsItem.HEADER_TEXT_ONLY));
			items.add(new SettingsItem("- Added support for all JellyBean devices", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Fix a startup crash for many devices", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Other major bug fixes and lag reduction", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("6.1.0", SettingsItem.HEADER_TEXT_ONLY));
			items.add(new SettingsItem("- Added a way to replace genius page with google now", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Added option to show keyboard when entering genius page", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("6.0.0", SettingsItem.HEADER_TEXT_ONLY));
			items.add(new SettingsItem("- Icon picker in grid style", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Added new default wallpaper", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Added a little widget that point to inspire settings", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- New settings style", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Fix random disappearing of search bar", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Added romanian translation", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Update italian translation", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Some minor bug fixed", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("5.0.0", SettingsItem.HEADER_TEXT_ONLY));
			items.add(new SettingsItem("- Added 3, 4, 5 fingers gestures", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- New toggle recent apps panel gesture", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Added option to enable/disable automatic shortcut creation on new apps installation", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Added new thin search bar option", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Removed edit button if a widget is dragged", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Fix removing all apps button", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Added hungarian translation", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("4.2.3", SettingsItem.HEADER_TEXT_ONLY));
			items.add(new SettingsItem("- Added ability to remove recents panel from genius panel", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Added ability to remove quick toggles from genius panel", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Fix appdrawer sort setting", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Fix some minor bugs", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("4.2.2", SettingsItem.HEADER_TEXT_ONLY));
			items.add(new SettingsItem("- Fix appdrawer icon style after applying an inspire theme (checkout our first theme called Spectrum)!", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("4.2.1", SettingsItem.HEADER_TEXT_ONLY));
			items.add(new SettingsItem("- Fix some minor bug!", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Improved italian translation!", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("4.2.0", SettingsItem.HEADER_TEXT_ONLY));
			items.add(new SettingsItem("- New inspire themer that will allows you to apply custom inspire launcher themes!", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- New gestures: Expand statusbar", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Appdrawer sidepanel: New style, more clean and fast", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Some new category icons", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Attempt to fix intelliui goodmorning and autobg (let me know)", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Fix lags while scrolling application list on every prefs", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Fix certain devices without bluetooth", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Fix settings start animation", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Fix some user reported bugs that includes random force closes and more...", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Added spanish translation", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("4.1.1", SettingsItem.HEADER_TEXT_ONLY));
			items.add(new SettingsItem("- Fix pinch in gestures while opening appdrawer", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("4.1.0", SettingsItem.HEADER_TEXT_ONLY));
			items.add(new SettingsItem("- Settings re-order. Put folders and various styles into theme settings", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Added an option to style page indicator", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("4.0.0", SettingsItem.HEADER_TEXT_ONLY));
			items.add(new SettingsItem("- New features: AppDrawer Side Panel (Swipe right on the first appdrawer page) that will allows you to create custom categories in drawer", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- New settings category: Overview panel", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Add an option to enable a stylous date in overview panel", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Added ability to set trasparent statusbar (works only on samsung's and sony's roms)", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Fix contacts shortcuts and direct call shortcuts", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Fix chrome shortcuts", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Fix animations when tapping home button in the homescreen", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Fix lag when swing from genius to homescreen", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Fix navigation bar overlapping and statusbar colors on kitkat", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Fix many user reported bugs", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("3.1.2", SettingsItem.HEADER_TEXT_ONLY));
			items.add(new SettingsItem("- Genius search: Application icons now follow the current icons pack", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("3.1.0", SettingsItem.HEADER_TEXT_ONLY));
			items.add(new SettingsItem("- New option to show/hide dock", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Fixed no recent apps bug", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Settings categories are now shown immediayly", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("3.0.0", SettingsItem.HEADER_TEXT_ONLY));
			items.add(new SettingsItem("- New settings layout", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Added docks background image preview", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- New icon for inspire launcher", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Added launcher icon to application drawer", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Improved the animation when swiping from the homescreen to the genius page", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Fix a bug that get the launcher to move to the genius page when the home button is pressed", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Fix settings delay", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Other bug fixes (thanks for report)", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Update french translations", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			items.add(new SettingsItem("- Update italian translations", SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
			
			settingsAdapter = new SettingsAdapter(context, items);
			animAdapter = new SwingBottomInAnimationAdapter(settingsAdapter);
			animAdapter.setAbsListView(mListView);
			mListView.setAdapter(animAdapter);
			break;
			
		default:
			break;
		}

	}
	
	/**
	 * Cancelable alert with one OK button that cancels it; nothing is saved, and the settings
	 * screen stays open behind it.
	 */
	private void showPrimeDialog() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		 
		// set dialog message
		alertDialogBuilder
			.setCancelable(true)
			.setTitle(context.getString(R.string.title_prime_feature))
			.setMessage(context.getString(R.string.title_prime_feature_message))
			.setPositiveButton(context.getString(android.R.string.ok),
			  new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog,int id) {
			    	dialog.cancel();
			    }
			  });
 
			// create alert dialog
			AlertDialog alertDialog = alertDialogBuilder.create();
 
			// show it
			alertDialog.show();
	}

	/**
	 * Fills the gesture action list. Rows 1 to 10 stand for stored values 0 to 9, and a row is
	 * marked when getCurrentGestures for gesturesType returns its value.
	 */
	private void addGestures(final int gesturesType, final String mainpref, final String secpref) {
		items.add(new SettingsItem(getString(R.string.title_header_action), SettingsItem.HEADER_TEXT_ONLY));

		items.add(new SettingsItem(getString(R.string.title_gestures_no_action),
				SettingsItem.PREFS_WITH_SELECTION_IMG, SettingsProvider.getCurrentGestures(context, gesturesType) == 0, false));
		items.add(new SettingsItem(getString(R.string.title_gestures_open_drawer),
				SettingsItem.PREFS_WITH_SELECTION_IMG, SettingsProvider.getCurrentGestures(context, gesturesType) == 1, false));
		items.add(new SettingsItem(getString(R.string.title_gestures_preferences),
				SettingsItem.PREFS_WITH_SELECTION_IMG, SettingsProvider.getCurrentGestures(context, gesturesType) == 2,
				false));
		items.add(new SettingsItem(getString(R.string.title_gestures_settings),
				SettingsItem.PREFS_WITH_SELECTION_IMG, SettingsProvider.getCurrentGestures(context, gesturesType) == 3, false));
		items.add(new SettingsItem(getString(R.string.title_gestures_launch_application),
				SettingsItem.PREFS_WITH_SELECTION_IMG, SettingsProvider.getCurrentGestures(context, gesturesType) == 4, false));
		
		items.add(new SettingsItem(getString(R.string.title_gestures_expand_collapse_statusbar),
				SettingsItem.PREFS_WITH_SELECTION_IMG, SettingsProvider.getCurrentGestures(context, gesturesType) == 5, false));
		items.add(new SettingsItem(getString(R.string.title_gestures_show_recent),
				SettingsItem.PREFS_WITH_SELECTION_IMG, SettingsProvider.getCurrentGestures(context, gesturesType) == 6, false));
		items.add(new SettingsItem(getString(R.string.title_gestures_overview_panel),
				SettingsItem.PREFS_WITH_SELECTION_IMG, SettingsProvider.getCurrentGestures(context, gesturesType) == 7, false));
		items.add(new SettingsItem(getString(R.string.title_genius_page),
				SettingsItem.PREFS_WITH_SELECTION_IMG, SettingsProvider.getCurrentGestures(context, gesturesType) == 8, false));
		items.add(new SettingsItem(getString(R.string.title_gestures_torch),
				SettingsItem.PREFS_WITH_SELECTION_IMG, SettingsProvider.getCurrentGestures(context, gesturesType) == 9, false));

		this.setAdapter(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Most cases store position minus one, save the flag and close. Positions 5 and 10
				// need an extra step before they can store.
				switch (position) {
				case 1:
					SettingsProvider.putInt(context, mainpref, 0);
					SettingsProvider.putBoolean(context, "settings_changed", true);
					onBackPressed();
					break;

				case 2:
					SettingsProvider.putInt(context, mainpref, 1);
					SettingsProvider.putBoolean(context, "settings_changed", true);
					onBackPressed();
					break;

				case 3:
					SettingsProvider.putInt(context, mainpref, 2);
					SettingsProvider.putBoolean(context, "settings_changed", true);
					onBackPressed();
					break;
					
				case 4:
					SettingsProvider.putInt(context, mainpref, 3);
					SettingsProvider.putBoolean(context, "settings_changed", true);
					onBackPressed();
					break;

				case 5:
					// Position 5 does not store 4 here. loadAppList mode 4 replaces the list with
					// apps and writes the value only after an app is picked.
					new loadAppList().execute(4, mainpref, secpref);
					break;
					
				case 6:
					SettingsProvider.putInt(context, mainpref, 5);
					SettingsProvider.putBoolean(context, "settings_changed", true);
					onBackPressed();
					break;
					
				case 7:
					SettingsProvider.putInt(context, mainpref, 6);
					SettingsProvider.putBoolean(context, "settings_changed", true);
					onBackPressed();
					break;

				case 8:
					SettingsProvider.putInt(context, mainpref, 7);
					SettingsProvider.putBoolean(context, "settings_changed", true);
					onBackPressed();
					break;
					
				case 9:
					SettingsProvider.putInt(context, mainpref, 8);
					SettingsProvider.putBoolean(context, "settings_changed", true);
					onBackPressed();
					break;
					
				case 10:
					// The torch value 9 is stored only when the torch package is installed;
					// otherwise a dialog offers the store page.
					boolean installed = SettingsAddons.isPackageInstalled(context, "com.welrotor.android.inspire.torch");
					
					if (installed) {
						SettingsProvider.putInt(context, mainpref, 9);
						SettingsProvider.putBoolean(context, "settings_changed", true);
						onBackPressed();
					} else {
						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
 
						alertDialogBuilder.setTitle(getString(R.string.title_gestures_torch));

						// Not cancelable, so back and outside taps do not close it. Yes opens the
						// store listing, no cancels, and the gesture value stays unchanged either
						// way.
						alertDialogBuilder
							.setMessage(getString(R.string.title_gestures_torch_not_found))
							.setCancelable(false)
							.setPositiveButton(android.R.string.yes,new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int id) {
									SettingsAddons.launchAppStore(context, "com.welrotor.android.inspire.torch");
								}
							  })
							.setNegativeButton(android.R.string.no,new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int id) {
									dialog.cancel();
								}
							});
 
							AlertDialog alertDialog = alertDialogBuilder.create();
 
							alertDialog.show();

					}
					
					break;

				default:
					break;
				}
			}
		});

	}

	/**
	 * Background loader for app rows. doInBackground queries and sorts launcher activities, and
	 * onPostExecute, back on the UI thread, builds the list and listener for the mode passed as
	 * the first parameter.
	 */
	private class loadAppList extends AsyncTask<Object, Void, Void> {

		/**
		 * Copied from the parameters in doInBackground; onPostExecute reads them to pick a branch,
		 * which AsyncTask makes safe to do.
		 */
		private int mode;
		private String mainpref;
		private String secpref;

		@Override
		protected void onPreExecute() {
			// Shown before loading starts, since the query and the icon loading can take a while.
			Toast.makeText(getApplicationContext(), getString(R.string.loading_apps), Toast.LENGTH_LONG).show();

		}

		@Override
		protected Void doInBackground(Object... params) {
			// The caller must pass an Integer mode and then two Strings, in that order; any other
			// types throw ClassCastException in the casts.
			mode = (Integer) params[0];
			mainpref = (String) params[1];
			secpref = (String) params[2];
			// Writes the outer apps field; AsyncTask guarantees that onPostExecute sees fields set
			// in doInBackground.
			apps = getPackageManager().queryIntentActivities(mainIntent, 0);
			Collections.sort(apps, new ResolveInfo.DisplayNameComparator(getPackageManager()));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			// Mode 1, disabling apps: a header at 0, then one row per app marked when the
			// package's stored int is 1.
			if (mode == 1) {
				items.add(new SettingsItem(getString(R.string.title_header_disable_apps), SettingsItem.HEADER_TEXT_ONLY));

				addApplicationsToList(mode);

				setAdapter(new AdapterView.OnItemClickListener() {

					String selectedPackage;

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

						selectedPackage = items.get(position).getPackName();

						if (position != 0) {
							// Toggles the row: a disabled app has its package key removed,
							// otherwise 1 is written, and the row's state is flipped in place so
							// the screen stays open.
							if (items.get(position).isEnabled()) {
								SettingsProvider.get(context).edit().remove(selectedPackage).commit();
								SettingsProvider.putBoolean(context, "settings_changed", true);
								items.get(position).setEnabled(false);
							} else {
								SettingsProvider.putInt(context, selectedPackage, 1);
								SettingsProvider.putBoolean(context, "settings_changed", true);
								items.get(position).setEnabled(true);
							}

							// Notifies the inner adapter that the animation wrapper delegates to,
							// so the row markers refresh without a rebuild.
							settingsAdapter.notifyDataSetChanged();
						}

					}
				});
			} else if (mode == 2) {
				// Mode 2, protecting apps: header at 0, password row at 1, apps from 2. A package
				// key holds 2 here and 1 in mode 1, so marking an app one way overwrites the
				// other.
				items.add(new SettingsItem(getString(R.string.title_header_protect_apps), SettingsItem.HEADER_TEXT_ONLY));
				
				items.add(new SettingsItem(getString(R.string.title_drawer_manage_password), SettingsItem.HEADER_TEXT_ONLY_NOBOLD));

				addApplicationsToList(mode);

				setAdapter(new AdapterView.OnItemClickListener() {

					String selectedPackage;

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

						selectedPackage = items.get(position).getPackName();
						// The stored password defaults to the title_empty string, which marks the
						// state where no password has been set.
						final String password = SettingsProvider.getStringCustomDefault(context, "ui_drawer_apps_protect", getString(R.string.title_empty));

						if (position != 0) {
							if (position == 1) {
								// With no password set, the create dialog opens directly;
								// otherwise the current password must be entered first.
								if (password.equals(getString(R.string.title_empty))) {
									showCreatePassDialog();
								} else {
									showEditPassDialog(password);
								}
							} else {
								if (items.get(position).isEnabled()) {
									SettingsProvider.get(context).edit().remove(selectedPackage).commit();
									SettingsProvider.putBoolean(context, "settings_changed", true);
									items.get(position).setEnabled(false);
								} else {
									SettingsProvider.putInt(context, selectedPackage, 2);
									SettingsProvider.putBoolean(context, "settings_changed", true);
									items.get(position).setEnabled(true);
								}
								settingsAdapter.notifyDataSetChanged();
							}
						}

					}
				});
			} else if (mode == 4) {
				// Mode 4 is reached from the gesture screen, whose rows are still in the list, so
				// they are cleared before the app rows are added.
				items.clear();

				items.add(new SettingsItem(getString(R.string.title_header_app), SettingsItem.HEADER_TEXT_ONLY));
				
				addApplicationsToList(mode);

				setAdapter(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

						if (position != 0) {
							// The app's launch intent is stored as a URI string under the app key,
							// and the action key is set to 4, matching the launch-application row.
							Intent launchIntent = getPackageManager().getLaunchIntentForPackage(items.get(position).getPackName());
							
							SettingsProvider.putString(context, secpref, launchIntent.toUri(0));
							SettingsProvider.putInt(context, mainpref, 4);
							SettingsProvider.putBoolean(context, "settings_changed", true);
							onBackPressed();
						}

					}
				});
			} else if (mode == 5) {
				// Mode 5: header at 0, a "none" row at 1, apps from 2. Here mainpref holds the
				// stored package that marks the current app, and secpref is the key written.
				items.clear();

				items.add(new SettingsItem(getString(R.string.title_header_counters_sms), SettingsItem.HEADER_TEXT_ONLY));
				items.add(new SettingsItem(getString(R.string.title_folder_none), SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
				
				addApplicationsToList(mainpref);

				setAdapter(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						
						if (position == 1) {
							SettingsProvider.putString(context, secpref, "");
							SettingsProvider.putBoolean(context, "settings_changed", true);
						}

						if (position != 0) {
							SettingsProvider.putString(context, secpref, items.get(position).getPackName());
							SettingsProvider.putBoolean(context, "settings_changed", true);
							onBackPressed();
						}

					}
				});
			} else if (mode == 6) {
				// Mode 6: position 1 clears the stored package and keeps the screen open; an app
				// row stores its package and closes.
				items.clear();

				items.add(new SettingsItem(getString(R.string.title_header_counters_calls), SettingsItem.HEADER_TEXT_ONLY));
				items.add(new SettingsItem(getString(R.string.title_folder_none), SettingsItem.HEADER_TEXT_ONLY_NOBOLD));
				
				addApplicationsToList(mainpref);

				setAdapter(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						
						if (position == 1) {
							SettingsProvider.putString(context, secpref, "");
							SettingsProvider.putBoolean(context, "settings_changed", true);
						}

						if (position != 0 && position != 1) {
							SettingsProvider.putString(context, secpref, items.get(position).getPackName());
							SettingsProvider.putBoolean(context, "settings_changed", true);
							onBackPressed();
						}

					}
				});
			}
		}
	}

	/**
	 * Adds one row per loaded activity, marked when the int stored under its package equals
	 * hideOrPass (1 for disabled, 2 for protected). Adds nothing when apps is null or empty.
	 */
	private void addApplicationsToList(int hideOrPass) {
		if (apps != null) {
			if (apps.size() != 0) {
				for (int i = 0; i < apps.size(); i++) {
					ActivityInfo activityInfo = apps.get(i).activityInfo;
					items.add(new SettingsItem(apps.get(i).loadLabel(getPackageManager()).toString(),
							SettingsItem.PREFS_WITH_DRAWABLE_ICON_AND_SELECTION_IMG, mIconCache.getFullResIcon(activityInfo), SettingsProvider
									.getIntCustomDefault(context, activityInfo.applicationInfo.packageName, 0) == hideOrPass,
							activityInfo.applicationInfo.packageName, false));
				}
			}
		}
	}
	
	/**
	 * Same rows as the int overload, marked when the package equals selectedPack; several
	 * activities of one package all get marked.
	 */
	private void addApplicationsToList(String selectedPack) {
		if (apps != null) {
			if (apps.size() != 0) {
				for (int i = 0; i < apps.size(); i++) {
					ActivityInfo activityInfo = apps.get(i).activityInfo;
					items.add(new SettingsItem(apps.get(i).loadLabel(getPackageManager()).toString(),
							SettingsItem.PREFS_WITH_DRAWABLE_ICON_AND_SELECTION_IMG, mIconCache.getFullResIcon(activityInfo), activityInfo.applicationInfo.packageName.equals(selectedPack),
							activityInfo.applicationInfo.packageName, false));
				}
			}
		}
	}

	/**
	 * Appends 29 color rows in a fixed order after whatever rows the caller added. Handlers map a
	 * tap through the row's title, so only the title of a color row is stored, never its index.
	 */
	private void addColors() {
		items.add(new SettingsItem(getString(R.string.color_saffron), SettingsItem.COLOR_PREF,
				parseColor(R.color.flat_saffron)));
		items.add(new SettingsItem(getString(R.string.color_casablanca), SettingsItem.COLOR_PREF,
				parseColor(R.color.flat_casablanca)));
		items.add(new SettingsItem(getString(R.string.color_carrot), SettingsItem.COLOR_PREF,
				parseColor(R.color.flat_carrot)));
		items.add(new SettingsItem(getString(R.string.color_pumpkin), SettingsItem.COLOR_PREF,
				parseColor(R.color.flat_pumpkin)));

		items.add(new SettingsItem(getString(R.string.color_sunglo), SettingsItem.COLOR_PREF,
				parseColor(R.color.flat_sunglo)));
		items.add(new SettingsItem(getString(R.string.color_alizarin), SettingsItem.COLOR_PREF,
				parseColor(R.color.flat_alizarin)));
		items.add(new SettingsItem(getString(R.string.color_pomegranate), SettingsItem.COLOR_PREF,
				parseColor(R.color.flat_pomegranate)));
		items.add(new SettingsItem(getString(R.string.color_old_brick), SettingsItem.COLOR_PREF,
				parseColor(R.color.flat_old_brick)));

		items.add(new SettingsItem(getString(R.string.color_monza), SettingsItem.COLOR_PREF,
				parseColor(R.color.flat_monza)));
		items.add(new SettingsItem(getString(R.string.color_new_york_pink), SettingsItem.COLOR_PREF,
				parseColor(R.color.flat_new_york_pink)));
		items.add(new SettingsItem(getString(R.string.color_amethyst), SettingsItem.COLOR_PREF,
				parseColor(R.color.flat_amethyst)));
		items.add(new SettingsItem(getString(R.string.color_wisteria), SettingsItem.COLOR_PREF,
				parseColor(R.color.flat_wisteria)));

		items.add(new SettingsItem(getString(R.string.color_plum), SettingsItem.COLOR_PREF,
				parseColor(R.color.flat_plum)));
		items.add(new SettingsItem(getString(R.string.color_acquamarine), SettingsItem.COLOR_PREF,
				parseColor(R.color.flat_acquamarine)));
		items.add(new SettingsItem(getString(R.string.color_emerald), SettingsItem.COLOR_PREF,
				parseColor(R.color.flat_emerald)));
		items.add(new SettingsItem(getString(R.string.color_nephritis), SettingsItem.COLOR_PREF,
				parseColor(R.color.flat_nephritis)));

		items.add(new SettingsItem(getString(R.string.color_green_haze), SettingsItem.COLOR_PREF,
				parseColor(R.color.flat_green_haze)));
		items.add(new SettingsItem(getString(R.string.color_turquoise), SettingsItem.COLOR_PREF,
				parseColor(R.color.flat_turquoise)));
		items.add(new SettingsItem(getString(R.string.color_green_sea), SettingsItem.COLOR_PREF,
				parseColor(R.color.flat_green_sea)));
		items.add(new SettingsItem(getString(R.string.color_peter_river), SettingsItem.COLOR_PREF,
				parseColor(R.color.flat_peter_river)));

		items.add(new SettingsItem(getString(R.string.color_belize_hole), SettingsItem.COLOR_PREF,
				parseColor(R.color.flat_belize_hole)));
		items.add(new SettingsItem(getString(R.string.color_steelblue), SettingsItem.COLOR_PREF,
				parseColor(R.color.flat_steelblue)));
		items.add(new SettingsItem(getString(R.string.color_chambray), SettingsItem.COLOR_PREF,
				parseColor(R.color.flat_chambray)));
		items.add(new SettingsItem(getString(R.string.color_jackson_purple), SettingsItem.COLOR_PREF,
				parseColor(R.color.flat_jackson_purple)));

		items.add(new SettingsItem(getString(R.string.color_wet_asphalt), SettingsItem.COLOR_PREF,
				parseColor(R.color.flat_wet_asphalt)));
		items.add(new SettingsItem(getString(R.string.color_midnight_blue), SettingsItem.COLOR_PREF,
				parseColor(R.color.flat_midnight_blue)));
		items.add(new SettingsItem(getString(R.string.color_ebony_clay), SettingsItem.COLOR_PREF,
				parseColor(R.color.flat_ebony_clay)));
		items.add(new SettingsItem(getString(R.string.color_midnight_black), SettingsItem.COLOR_PREF,
				parseColor(R.color.flat_midnight_black)));
		items.add(new SettingsItem(getString(R.string.color_cascade), SettingsItem.COLOR_PREF,
				parseColor(R.color.flat_cascade)));
	}

	/**
	 * Wraps a new SettingsAdapter over the shared items in the swing-in adapter, gives it the list
	 * view for its animations, and installs the click listener. loadAppList calls it again to
	 * replace an earlier adapter.
	 */
	private void setAdapter(AdapterView.OnItemClickListener listener) {
		settingsAdapter = new SettingsAdapter(this, items);
		animAdapter = new SwingBottomInAnimationAdapter(settingsAdapter);
		animAdapter.setAbsListView(mListView);
		mListView.setAdapter(animAdapter);
		mListView.setOnItemClickListener(listener);

	}

	/**
	 * Finishes as usual, then swaps in the slide transition, so every handler that closes the
	 * screen gets the same animation.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();

		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);

	}

	/**
	 * Resolves a color resource id to its int color through the activity's resources.
	 */
	private int parseColor(int colorResource) {
		return getResources().getColor(colorResource);
	}

	/**
	 * Largest dock count and grid dimension allowed: 10 when either tablet flag is set, 7
	 * otherwise.
	 */
	private int getDockMax() {
		if (isTablet() || isLargeTablet()) {
			return 10;
		} else {
			return 7;
		}
	}

	/**
	 * When the dock is shown (the default), the minimum homescreen columns is the stored dock icon
	 * count minus one; for example 5 icons gives 4. With the dock hidden it is 3.
	 */
	private int getMinColumns() {
		return SettingsProvider.getBooleanCustomDefault(this, "ui_dock_show", true) ? SettingsProvider.getIntCustomDefault(context, "ui_dock_icons_count", 0) - 1 : 3;

	}

	/**
	 * True only when both tablet resource flags are false.
	 */
	private boolean isPhone() {
		return !isTablet() && !isLargeTablet();
	}

	/**
	 * Read from a boolean resource, so it follows the resource qualifiers of the current
	 * configuration.
	 */
	private boolean isTablet() {
		return getResources().getBoolean(R.bool.is_tablet);

	}

	private boolean isLargeTablet() {
		return getResources().getBoolean(R.bool.is_large_tablet);

	}

	/**
	 * Asks for a new password in a masked text field and stores it trimmed on OK; cancel leaves
	 * the stored value unchanged.
	 */
	private void showCreatePassDialog() {
		AlertDialog.Builder passDialog = new AlertDialog.Builder(context);

		final EditText input = new EditText(context);
		input.setHint(getString(R.string.title_drawer_insert_new_password));
		input.setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD);

		passDialog.setView(input);
		passDialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				SettingsProvider.putString(context, "ui_drawer_apps_protect", input.getText().toString().trim());
			}
		});

		passDialog.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.cancel();
			}
		});

		passDialog.show();
	}

	/**
	 * Asks for the current password before allowing a change. A match opens the create dialog, and
	 * a wrong entry shows an error on the field.
	 */
	private void showEditPassDialog(final String password) {
		AlertDialog.Builder editPassDialog = new AlertDialog.Builder(context);

		final EditText input = new EditText(context);
		input.setHint(getString(R.string.title_drawer_insert_password));
		input.setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD);

		editPassDialog.setView(input);
		// Placeholder listener; the real check is attached to the button after the dialog is
		// shown.
		editPassDialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

			}
		});

		editPassDialog.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.cancel();
			}
		});
		// create() and show() must come before getButton, which returns the button only once the
		// dialog is shown.
		final AlertDialog dialog = editPassDialog.create();
		dialog.show();

		// the positive button is rebound so a wrong password keeps the dialog open
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new PasswordListener(dialog, input, password));
	}

	/**
	 * Click handler for the edit dialog's OK button, holding the dialog, its input field and the
	 * stored password to compare against.
	 */
	class PasswordListener implements View.OnClickListener {
		private final Dialog dialog;
		private final EditText input;
		private final String password;

		public PasswordListener(Dialog dialog, EditText input, String password) {
			this.dialog = dialog;
			this.input = input;
			this.password = password;
		}

		@Override
		public void onClick(View v) {
			String value = input.getText().toString().trim();

			// Requires a match and a password that is not the empty marker. On success it opens
			// the create dialog and only then closes this one.
			if (value.equals(password) && !password.equals(getString(R.string.title_empty))) {
				showCreatePassDialog();
				dialog.cancel();
			} else {
				// On a mismatch the dialog stays open, focus returns to the field, and an error
				// message is shown on it.
				input.requestFocus();
				input.setError(context.getString(R.string.title_drawer_insert_password_wrong));
			}
		}
	}

	/**
	 * Saves each row picker change immediately and flags settings as changed; the three listeners
	 * below follow the same pattern with their own keys.
	 */
	private NumberPicker.OnValueChangeListener putHomeGridRows = new NumberPicker.OnValueChangeListener() {

		@Override
		public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
			
			SettingsProvider.putInt(context, "ui_homescreen_grid_rows", newVal);
			SettingsProvider.putBoolean(context, "settings_changed", true);
		}
	};

	private NumberPicker.OnValueChangeListener putHomeGridCols = new NumberPicker.OnValueChangeListener() {

		@Override
		public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
			SettingsProvider.putInt(context, "ui_homescreen_grid_columns", newVal);
			SettingsProvider.putBoolean(context, "settings_changed", true);
		}
	};

	private NumberPicker.OnValueChangeListener putDrawerGridRows = new NumberPicker.OnValueChangeListener() {

		@Override
		public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
			SettingsProvider.putInt(context, "ui_drawer_grid_rows", newVal);
			SettingsProvider.putBoolean(context, "settings_changed", true);
		}
	};

	private NumberPicker.OnValueChangeListener putDrawerGridCols = new NumberPicker.OnValueChangeListener() {

		@Override
		public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
			SettingsProvider.putInt(context, "ui_drawer_grid_columns", newVal);
			SettingsProvider.putBoolean(context, "settings_changed", true);
		}
	};
}
