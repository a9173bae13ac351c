/*
 * Settings screen for the home screen background. The image choice launches this app's wallpaper
 * picker through startWallpaper, while the color choice opens SubSettingsActivity with the
 * SETTINGS_HOMESCREEN_BACKGROUND request. Unlike the dock screen, the image choice here skips the
 * sub-settings page.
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

public class HomeBackground extends Activity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.home_background_activity);

        ImageView mImage = (ImageView) findViewById(R.id.choose_image);
        mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes straight to the wallpaper picker, with no custom transition, unlike the
                // color choice below.
                startWallpaper();
            }
        });

        ImageView mColor = (ImageView) findViewById(R.id.choose_color);
        mColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeBackground.this, SubSettingsActivity.class);
                intent.putExtra("request_settings", SubSettingsActivity.SETTINGS_HOMESCREEN_BACKGROUND);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        });

    }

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
        // Reverses the forward slide, so leaving the screen moves out to the right.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

}
