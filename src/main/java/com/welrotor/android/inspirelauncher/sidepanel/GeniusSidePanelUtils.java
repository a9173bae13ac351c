/*
 * Static helpers over SharedPreferences. One file named by APP_DRAWER_CATEGORIES_KEY holds the app
 * drawer categories, and one more file exists per category, named by that category. Each put or
 * remove opens an editor and commits at once. clonePrefs moves every supported value from one
 * preferences file to another, then clears the old file and deletes it from disk.
 */
package com.welrotor.android.inspirelauncher.sidepanel;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.Map;

public class GeniusSidePanelUtils {
	
	public static final String APP_DRAWER_CATEGORIES_KEY = "inspirelauncher_appdrawer_categories";
	
	public static SharedPreferences getAppdrawerCategoryPref(Context context) {
		  // MODE_MULTI_PROCESS makes Android reload the file when another process has changed it.
		  return context.getSharedPreferences(APP_DRAWER_CATEGORIES_KEY, Context.MODE_MULTI_PROCESS);
	  }

	  public static SharedPreferences getSingleCategoryPref(Context context, String category) {
		
	    // The category string is used directly as the preferences file name.
	    return context.getSharedPreferences(category, Context.MODE_MULTI_PROCESS);
	  }

	  public static boolean getAppdrawerBoolean(Context context, String key, boolean _default) {
	    return getAppdrawerCategoryPref(context).getBoolean(key, _default);
	  }

	  public static String getAppdrawerString(Context context, String key, String _default) {
	    return getAppdrawerCategoryPref(context).getString(key, _default);
	  }

	  public static int getAppdrawerInt(Context context, String key, int _default) {
	    return getAppdrawerCategoryPref(context).getInt(key, _default);
	  }

	  public static void putAppdrawerString(Context context, String key, String value) {
	    // commit writes synchronously; its success result is ignored here.
	    getAppdrawerCategoryPref(context).edit().putString(key, value).commit();
	  }

	  public static void removeAppdrawerString(Context context, String key) {
	    getAppdrawerCategoryPref(context).edit().remove(key).commit();
	  }

	  public static void putAppdrawerInt(Context context, String key, int value) {
	    getAppdrawerCategoryPref(context).edit().putInt(key, value).commit();
	  }

	  public static void putAppdrawerBoolean(Context context, String key, boolean value) {
	    getAppdrawerCategoryPref(context).edit().putBoolean(key, value).commit();
	    
	  }

	  public static Map<String, ?> getAllAppdrawerCategories(Context context) {
	    // Returns every key and value stored in the categories file.
	    return getAppdrawerCategoryPref(context).getAll();
	  }

	  public static Map<String, ?> getAppdrawerCategoryItems(Context context, String category) {
	    return getSingleCategoryPref(context, category).getAll();
	  }
	  
	  public static boolean getSidePanelEnabled(Context context) {
		 // Always returns false; the context is not read.
		 return false;
	  }
	  
     // copies all values of the old preferences into the new ones, then clears and deletes the old file
     public static void clonePrefs(Context context, String old, String new_) {
        SharedPreferences settingsOld = context.getSharedPreferences(old, Context.MODE_MULTI_PROCESS);
        SharedPreferences settingsNew = context.getSharedPreferences(new_, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editorNew = settingsNew.edit();
        Map<String, ?> all = settingsOld.getAll();
        // Each value is matched by its exact class. Values of any other type, such as string sets,
        // are not copied.
        for (Map.Entry<String, ?> x : all.entrySet()) {
          if(x.getValue().getClass().equals(Boolean.class))
	          editorNew.putBoolean(x.getKey(), (Boolean) x.getValue());
	      else if(x.getValue().getClass().equals(Float.class))
	          editorNew.putFloat(x.getKey(), (Float) x.getValue());
	      else if(x.getValue().getClass().equals(Integer.class))
	          editorNew.putInt(x.getKey(), (Integer) x.getValue());
	      else if(x.getValue().getClass().equals(Long.class))
	          editorNew.putLong(x.getKey(), (Long) x.getValue());
	      else if(x.getValue().getClass().equals(String.class))
	          editorNew.putString(x.getKey(), (String) x.getValue());
        }
      
        // The new file is committed before the old one is cleared, so the values are on disk in
        // the new file first.
        editorNew.commit();
          
        SharedPreferences.Editor editorOld = settingsOld.edit();
        editorOld.clear();
        editorOld.commit();
                    
        // Builds the file path from the app's fixed data directory, e.g. old "a" gives
        // ".../shared_prefs/a.xml"; the result of delete is ignored.
        File f = new File("/data/data/com.welrotor.android.inspirelauncher/shared_prefs/" + old + ".xml");
      	if (f.exists() && f != null) {
    		f.delete();
      	}
      }
}
