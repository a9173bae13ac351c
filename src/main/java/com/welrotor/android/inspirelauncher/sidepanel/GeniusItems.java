/*
 * Holds one result for the Genius adapters: a type, a title, an icon and a string whose meaning
 * the adapters take from the type, such as a package name, contact id, search text, address or
 * file path. Fields are set only by the constructors; there are no setters.
 */
package com.welrotor.android.inspirelauncher.sidepanel;

import android.graphics.drawable.Drawable;

public class GeniusItems {
    String mTitle;
    Drawable mIcon;
    String mIdOrPackName;
    int mType;
    
    /**
     * Leaves type 0 and every other field null.
     */
    public GeniusItems () {
    	
    }
    
    public GeniusItems (int type) {
    	this.mType = type;
    }
 
    public GeniusItems(int type, String title, Drawable icon, String idOrPackName){
        this.mType = type;
    	this.mTitle = title;
        this.mIcon = icon;
        this.mIdOrPackName = idOrPackName;
    }
    
    public int getType(){
    	return this.mType;
    }
 
    public String getTitle(){
        return this.mTitle;
    }
     
    public Drawable getIcon(){
        return this.mIcon;
    }

    public String getIdOrPackName(){
    	return this.mIdOrPackName;
    }
     
}
