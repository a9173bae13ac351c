package com.welrotor.android.inspirelauncher.widget.ui.listviewanimations.itemmanipulation;

import android.widget.AbsListView;

/**
 * A callback to be invoked when list items are dismissed.
 */
public interface OnDismissCallback {
    /**
     * Called when the user has indicated they would like to dismiss one or more list item positions.
     *
     * @param listView               The originating {@link android.widget.AbsListView}.
     * @param reverseSortedPositions An array of positions to dismiss.
     */
    void onDismiss(AbsListView listView, int[] reverseSortedPositions);

}
