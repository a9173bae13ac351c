/*
 * A LinearLayout row that inflates settings_row into itself and then drives its title, icon and
 * switch through setters. setSwitchListener is what makes the switch visible, setOnClickIntent
 * makes a tap on the row start an activity with a slide animation, and thisIsPrime locks the row
 * unless SettingsProvider reports prime. setCategoryTitle has to run before setTitle for the bold
 * style to take effect.
 */
package com.welrotor.android.inspirelauncher.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.welrotor.android.inspirelauncher.R;

public class SettingsLayout extends LinearLayout {
	
	private View mContainer;
	private ImageView mIcon;
	private TextView mTitle;
	private Switch mSwitch;
	private boolean isCategoryTitle = false;
	
	public SettingsLayout(Context context) {
        super(context);
        Init(context);
    }
    public SettingsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        Init(context);
    }
    public SettingsLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Init(context);
    }

    public void Init(Context context) {
    	// With attachToRoot true, inflate returns the root, so mContainer is this layout itself,
    	// and the click and enabled state set on it cover the whole row.
    	mContainer = LayoutInflater.from(context).inflate(R.layout.settings_row, this, true);
    	// These lookups search the children added by the inflate above, so they must run after it.
    	mTitle = (TextView) findViewById(R.id.title_pref);
    	mSwitch = (Switch) findViewById(R.id.switch_pref);
    	mIcon = (ImageView) findViewById(R.id.imageView);
    }
    
    // Set the title
    public void setTitle(String title) {
    	mTitle.setText(title);
    	mTitle.setVisibility(View.VISIBLE);
    	// The bold face is applied only at this point, so calling setCategoryTitle after setTitle
    	// leaves the title unstyled.
    	if (isCategoryTitle) {
    		mTitle.setTypeface(null, Typeface.BOLD);
    	}
    }
    
    // Set the icon
    public void setIcon(int icon) {
    	mIcon.setImageDrawable(getContext().getResources().getDrawable(icon));
    	mIcon.setVisibility(View.VISIBLE);
    }
    
    // Set the icon single click listener
    public void setIconListener(View.OnClickListener iconListener) {
    	mIcon.setOnClickListener(iconListener);
    }

    // Set the title color
    public void setTitleColor(int color) {
    	mTitle.setTextColor(color);
    }
    
    @Override
	public void setEnabled(boolean enabled) {
    	mSwitch.setEnabled(enabled);
	}
    
    public void setTextEnabled(boolean enabled) {
    	mContainer.setClickable(enabled);
    	mContainer.setEnabled(enabled);
    	// Enabled rows use the pearl color and disabled rows use the value color.
    	mTitle.setTextColor(enabled ? getResources().getColor(R.color.pearl) : getResources().getColor(R.color.value));
	}
    
    /**
     * Returns whether the switch is checked, not whether the row is enabled.
     */
    public boolean getEnabled(){
    	return mSwitch.isChecked();
    }
    
    public Switch getSwitch() {
    	return mSwitch;
    }
    
    // Set switch default
    public void setSwitchDefault(boolean checked) {
    	// setChecked notifies any listener already attached, so callers set the default before
    	// setSwitchListener to avoid writing the loaded value straight back.
    	mSwitch.setChecked(checked);
    }
    
    // Set the switch listener
    public void setSwitchListener(CompoundButton.OnCheckedChangeListener listener) {
    	// The switch is shown only when a listener is attached here.
    	mSwitch.setVisibility(View.VISIBLE);
        mSwitch.setOnCheckedChangeListener(listener);
    }
    
    // Set the intent by a Settings ID
    public void setOnClickIntent(final Activity activity, final int settings_id) {
    	mContainer.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent settingsActivity = new Intent(activity, SubSettingsActivity.class);
				// The settings_id travels as the request_settings extra, and SubSettingsActivity
				// receives it when it starts.
				settingsActivity.putExtra("request_settings", settings_id);
				activity.startActivity(settingsActivity);
				// Called right after startActivity so the new screen slides in from the right
				// while this one leaves to the left.
				activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}
		});
    }
    
    // Set the intent with a real class
    public void setOnClickIntent(final Activity activity, final Class cl) {
    	mContainer.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent classIntent = new Intent(activity, cl);
				activity.startActivity(classIntent);
				activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}
		});
    }
    
    // Set prime features
    public void thisIsPrime() {
    	// Prime status is read once per call, so a later change is not reflected until thisIsPrime
    	// runs again.
    	boolean isUserPrime = SettingsProvider.isPrime(getContext());        	
    	
    	// Prime enabled check
		mContainer.setClickable(isUserPrime);
    	mContainer.setEnabled(isUserPrime);
    	mSwitch.setEnabled(isUserPrime);
    	// Non-prime rows are tinted flat_casablanca rather than the value color that
    	// setTextEnabled uses.
    	mTitle.setTextColor(isUserPrime ? getResources().getColor(R.color.pearl) : getResources().getColor(R.color.flat_casablanca));
        	
    	// Prime non-enabled check
    	if (!isUserPrime) {
    		// Replaces any click listener set earlier by setOnClickIntent, so a non-prime row
    		// shows the prime dialog instead of opening its screen.
    		mContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                	AlertDialog.Builder primeDialog = new AlertDialog.Builder(getContext());
            		primeDialog.setCancelable(true)
                    	.setTitle(getContext().getString(R.string.title_prime_feature))
                    	.setMessage(getContext().getString(R.string.title_prime_feature_message))
                    	.setPositiveButton(getContext().getString(android.R.string.ok),
                        	new DialogInterface.OnClickListener() {
                            	public void onClick(DialogInterface dialog, int id) {
                            		dialog.cancel();
			                    }
                    		});
            		AlertDialog alertDialog = primeDialog.create();
                	alertDialog.show();
                }
            });
    	    // Forcing the switch off also calls its listener with false if it was checked and a
    	    // listener is already attached.
    	    mSwitch.setChecked(false);
        }
	}
    
    public void setCategoryTitle() {
    	isCategoryTitle = true;
    }
}
