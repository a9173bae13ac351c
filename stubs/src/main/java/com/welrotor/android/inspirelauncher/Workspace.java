/*
 * Stand-in for the launcher core's Workspace, which this tree does not hold.
 * SKELETON: completed by the Launcher issue.
 */
package com.welrotor.android.inspirelauncher;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class Workspace extends FrameLayout {

    public Workspace(Context context) {
        super(context);
    }

    public void createCustomContentPage() {
    }

    public void addToCustomContentPage(View customContent, Launcher.CustomContentCallbacks callbacks,
            String description) {
    }

    public void moveToScreen(int page, boolean animate) {
    }
}
