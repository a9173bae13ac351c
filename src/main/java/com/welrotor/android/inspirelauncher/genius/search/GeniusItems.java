/*
 * Plain value holder for one search result: a numeric type the grid adapter dispatches on, a title
 * and icon for display, and a string that holds an id, package name, path or URI depending on the
 * type.
 */
package com.welrotor.android.inspirelauncher.genius.search;

import android.graphics.drawable.Drawable;

public class GeniusItems {
	
	int mType;
	String mTitle;
	Drawable mIcon;
	String mIdOrPackName;
	
	public GeniusItems() {};
	
	public GeniusItems(int type) {
		this.mType = type;
	}
	
	public GeniusItems(int type, String title, Drawable icon, String idOrPackName){
		this.mType = type;
		this.mTitle = title;
		this.mIcon = icon;
		this.mIdOrPackName = idOrPackName;
	}
	
	// Getters
	public int getType(){
		return this.mType;
	}
	public String getTitle(){
		return this.mTitle;
	}
	public Drawable getIcon(){
		return this.mIcon;
	}
	public String getIdOrPackName() {
		return this.mIdOrPackName;
	}
	
}
