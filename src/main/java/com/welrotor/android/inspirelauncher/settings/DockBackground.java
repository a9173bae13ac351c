/*
 * Settings screen offering two ways to style the dock background. Tapping the image choice or the
 * color choice opens SubSettingsActivity, each with its own request_settings code. Forward
 * navigation slides in from the right, and back navigation plays the reverse.
 */
package com.welrotor.android.inspirelauncher.settings;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.welrotor.android.inspirelauncher.R;
import com.welrotor.android.inspirelauncher.WallpaperPickerActivity;

public class DockBackground extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dock_background_activity);

        ImageView mImage = (ImageView) findViewById(R.id.choose_image);
        mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DockBackground.this, SubSettingsActivity.class);
                intent.putExtra("request_settings", SubSettingsActivity.SETTINGS_DOCK_BACKGROUND_IMAGE);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        });

        ImageView mColor = (ImageView) findViewById(R.id.choose_color);
        mColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DockBackground.this, SubSettingsActivity.class);
                intent.putExtra("request_settings", SubSettingsActivity.SETTINGS_DOCK_BACKGROUND_COLOR);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        });

    }

    /**
     * Sends ACTION_SET_WALLPAPER with an explicit component, so it goes straight to this app's
     * WallpaperPickerActivity rather than to whichever app would otherwise handle the action.
     */
    public void startWallpaper() {
        final Intent pickWallpaper = new Intent(Intent.ACTION_SET_WALLPAPER);
        pickWallpaper.setComponent(getWallpaperPickerComponent());
        startActivity(pickWallpaper);
    }

    protected ComponentName getWallpaperPickerComponent() {
        return new ComponentName(getPackageName(), WallpaperPickerActivity.class.getName());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applied after super.onBackPressed, so the closing activity slides out to the right,
        // mirroring the forward transition.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

}
