/*
 * Stand-in for the launcher core's all-apps view (the drawer), which this tree does not hold:
 * the miOS mode flag that hides the drawer, and leaving the drawer's overview mode.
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
