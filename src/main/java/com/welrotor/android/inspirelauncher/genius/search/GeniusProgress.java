/*
 * ProgressBar that reports each setVisibility call to one optional listener after the new
 * visibility is applied, so other code can follow when the bar is shown or hidden.
 */
package com.welrotor.android.inspirelauncher.genius.search;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.welrotor.android.inspirelauncher.Launcher;

public class GeniusProgress extends ProgressBar {

	private OnVisibilityChangeListener mListener;
	
	private Launcher mLauncher;
	private GeniusSearch geniusSearch;
	
	public GeniusProgress(Context context) {
		super(context);
	}
	
	public GeniusProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public GeniusProgress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setOnVisibilityChangeListener(OnVisibilityChangeListener onVisibilityChangeListener){
		this.mListener = onVisibilityChangeListener;
	}
	
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		// Fires on every call, even when the visibility did not change; with no listener set, it
		// behaves like a plain ProgressBar.
		if(mListener != null) mListener.onVisibilityChanged(visibility);
	}

	public interface OnVisibilityChangeListener{
		void onVisibilityChanged(int visibility);
	}

}
