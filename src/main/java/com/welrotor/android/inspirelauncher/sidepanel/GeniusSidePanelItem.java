/*
 * Holds the data for one side panel row: type, title, icon, click and long-click listeners, and
 * enabled and selected flags. Each constructor sets a different subset of these, and fields it
 * leaves out stay null, false or 0. Only enabled can change after construction.
 */
package com.welrotor.android.inspirelauncher.sidepanel;

import android.graphics.drawable.Drawable;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;

public class GeniusSidePanelItem {
	String mTitle;
	Drawable mIcon;
	OnClickListener mListener;
	OnLongClickListener mLongListener;
	int mType;
	/**
	 * Read by the adapter only for type 10 rows, to show or hide the check mark.
	 */
	boolean enabled;
	/**
	 * Makes the adapter draw the row on a dark background; fixed at construction.
	 */
	boolean selected;

	public GeniusSidePanelItem() {

	}

	public GeniusSidePanelItem(int type) {
		this.mType = type;
	}

	public GeniusSidePanelItem(int type, Drawable icon, String title,
			OnClickListener listener) {
		this.mType = type;
		this.mTitle = title;
		this.mIcon = icon;
		this.mListener = listener;
	}
	
	public GeniusSidePanelItem(int type, Drawable icon, String title,
			boolean selected, OnClickListener listener) {
		this.mType = type;
		this.mTitle = title;
		this.mIcon = icon;
		this.selected = selected;
		this.mListener = listener;
	}

	/**
	 * The adapter uses the long-click listener only when type is 1.
	 */
	public GeniusSidePanelItem(int type, Drawable icon, String title,
			OnClickListener listener, OnLongClickListener longClickListener) {
		this.mType = type;
		this.mTitle = title;
		this.mIcon = icon;
		this.mListener = listener;
		this.mLongListener = longClickListener;
	}
	
	public GeniusSidePanelItem(int type, Drawable icon, String title,
			OnClickListener listener, boolean enabled) {
		this.mType = type;
		this.mTitle = title;
		this.mIcon = icon;
		this.mListener = listener;
		this.enabled = enabled;
	}

	public int getType() {
		return this.mType;
	}

	public String getTitle() {
		return this.mTitle;
	}

	public Drawable getIcon() {
		return this.mIcon;
	}

	public OnClickListener getListener() {
		return this.mListener;
	}

	public OnLongClickListener getLongListener() {
		return this.mLongListener;
	}
	
	public boolean getEnabled() {
		return enabled;
	}
	
	/**
	 * The new value shows only after the adapter binds the row again.
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	public boolean getSelected() {
		return selected;
	}
	
}
