/*
 * Stand-in for the launcher core's all-apps view, which this tree does not hold.
 * SKELETON: completed by the settings issue.
 */
package com.welrotor.android.inspirelauncher;

import android.content.Context;
import android.widget.FrameLayout;

public class AppsCustomizePagedView extends FrameLayout {
    public static boolean DISABLE_ALL_APPS = false;

    public AppsCustomizePagedView(Context context) {
        super(context);
    }

    public void exitOverviewMode(boolean animate) {
    }
}
