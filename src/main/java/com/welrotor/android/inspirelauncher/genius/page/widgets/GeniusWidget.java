/*
 * Wraps one card of a reorderable list in a frame and lays a settings row over it, with an enable
 * toggle, up and down swap arrows and an optional edit button. The row starts hidden.
 * onEnterOverview fades it in and shrinks every untagged child to 80%, and onExitOverview undoes
 * both. The arrows only pass the current position to the shared adapter, setPosition stores a new
 * index, and checkArrows reads the adapter's card count. setPreferences must run before
 * setPosition or an enable click, since both use the keys it stores.
 */
package com.welrotor.android.inspirelauncher.genius.page.widgets;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welrotor.android.inspirelauncher.Launcher;
import com.welrotor.android.inspirelauncher.R;
import com.welrotor.android.inspirelauncher.genius.GeniusUtils;
import com.welrotor.android.inspirelauncher.genius.page.GeniusListAdapter;

public class GeniusWidget extends FrameLayout {

	/**
	 * When false, setup hides the edit button; the flag is read nowhere else.
	 */
	private boolean gotAdvancedSettings;
	public boolean isActivated;

	private GeniusListAdapter adapter;

	private LinearLayout settings;

	private ImageView
	edit, 
	enable, 
	swapUp, 
	swapDown;

	public GeniusUtils utils;

	/**
	 * Index in the adapter's card list, mirrored into the view id and tag, and saved under the
	 * swap key once setPreferences has run.
	 */
	public int position;

	private String
	ENABLE_DISABLE,
	SWAP;


	private Launcher mLauncher;

	public GeniusWidget(Launcher context, GeniusListAdapter adapter, boolean isActivated, int position, boolean gotAdvancedSettings) {
		super(context);

		this.mLauncher = context;

		this.adapter = adapter;
		this.isActivated = isActivated;
		this.position = position;
		this.gotAdvancedSettings = gotAdvancedSettings; 

		this.utils = new GeniusUtils(mLauncher);

		setId(position);
		setTag(position);

		setup();

	}

	private void setup() {

		settings = (LinearLayout)mLauncher.getLayoutInflater().inflate(R.layout.genius_settings_row, this, false);
		enable = (ImageView)settings.findViewById(R.id.enable);
		// An inactive card shows its toggle dimmed to 30% alpha, the same mapping the click
		// listener applies later.
		enable.setAlpha(isActivated ? 1f : .3f);

		swapUp = (ImageView)settings.findViewById(R.id.swap_up);
		swapUp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				adapter.swapUp(position);

			}
		});

		swapDown = (ImageView)settings.findViewById(R.id.swap_down);
		swapDown.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				adapter.swapDown(position);

			}
		});

		edit = (ImageView)settings.findViewById(R.id.edit);
		if(!gotAdvancedSettings) {
			edit.setVisibility(View.GONE);
		}

		checkArrows();
		// Stays hidden and fully transparent until onEnterOverview fades it in.
		settings.setAlpha(0f);
		settings.setVisibility(View.GONE);
		settings.setBackgroundResource(R.drawable.card);
		// This tag lets the overview loops skip the row, so only the untagged card content is
		// scaled.
		settings.setTag("settings");

		// Prevent touch delegation
		settings.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {}
		});

		addView(settings);

	}

	public void onEnterOverview() {

		GeniusUtils.fadeIn(settings);
		// The card count is known only now (the events card may have joined the list).
		checkArrows();
		settings.bringToFront();

		for(int i = 0; i<getChildCount(); i++) {

			View view = getChildAt(i);

			if(view.getTag() == null) {

				// Both calls go to the view's single animator, so X and Y shrink together over 500
				// ms.
				view.animate()
				.scaleY(.8f)
				.setDuration(500);

				view.animate()
				.scaleX(.8f)
				.setDuration(500);

			}

		}

	}

	public void onExitOverview() {

		GeniusUtils.fadeOut(settings);

		for(int i = 0; i<getChildCount(); i++) {

			View view = getChildAt(i);

			if(view.getTag() == null) {

				view.animate()
				.scaleY(1f)
				.setDuration(500);

				view.animate()
				.scaleX(1f)
				.setDuration(500);

			}

		}

	}


	public void setPreferences(String enableDisablePref, String swapPref) {

		ENABLE_DISABLE = enableDisablePref;
		SWAP = swapPref;

		setOnEnableDisableClickListener(ENABLE_DISABLE);

		// Writes the position only when nothing is stored yet (-1), so an order saved earlier is
		// kept.
		if(utils.getInt(SWAP, -1) == -1)
			utils.putInt(SWAP, position);

	}

	/**
	 * Each click flips isActivated and stores the new state under pref, then updates the toggle's
	 * alpha.
	 */
	public void setOnEnableDisableClickListener(final String pref) {
		enable.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if(isActivated) {
					isActivated = false;
					utils.putBoolean(pref, false);
				}
				else { 
					isActivated = true; 
					utils.putBoolean(pref, true);
				}

				enable.setAlpha(isActivated ? 1f : .3f);

			}
		});

	}

	public void setOnEditClickListener(OnClickListener listener) {
		edit.setOnClickListener(listener);
	}

	public void setPosition(int newPosition) {

		position = newPosition;

		// Save the new position
		utils.putInt(SWAP, position);

		setId(position);
		setTag(position);
	}

	public void checkArrows() {

		// Disable swap up arrow if this is the first one
		swapUp.setAlpha(position == 0 ? .3f : 1f);
		swapUp.setEnabled(position != 0);

		// Disable swap down arrow if this is the last one of the cards in the list
		swapDown.setAlpha(position == adapter.mAllWidgets.size() - 1 ? .3f : 1f);
		swapDown.setEnabled(position != adapter.mAllWidgets.size() - 1);

	}

}
