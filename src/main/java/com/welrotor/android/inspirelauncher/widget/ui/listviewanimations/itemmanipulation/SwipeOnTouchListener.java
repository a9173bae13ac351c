/*
 * A touch listener that also reports whether a swipe is in progress.
 */
package com.welrotor.android.inspirelauncher.widget.ui.listviewanimations.itemmanipulation;

import android.view.View;

public interface SwipeOnTouchListener extends View.OnTouchListener {

    boolean isSwiping();
}
