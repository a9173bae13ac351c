/*
 * Shows a card with the time, the date and the weather. The constructor wires the edit button,
 * then setup inflates the layout, applies the date setting and calls refreshWeather.
 * refreshWeather either hides the weather row or starts a query. The query's answer comes back to
 * gotWeatherInfo, which fills the row and shows it.
 */
package com.welrotor.android.inspirelauncher.genius.page.widgets;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrotor.android.inspirelauncher.Launcher;
import com.welrotor.android.inspirelauncher.R;
import com.welrotor.android.inspirelauncher.genius.GeniusUtils;
import com.welrotor.android.inspirelauncher.genius.page.GeniusListAdapter;
import com.welrotor.android.inspirelauncher.genius.page.GeniusPage;
import com.welrotor.android.inspirelauncher.geniuspage.GeniusWeatherAndClock;
import com.welrotor.android.inspirelauncher.settings.SettingsProvider;
import com.welrotor.android.inspirelauncher.weather.WeatherInfo;
import com.welrotor.android.inspirelauncher.weather.YahooWeather;
import com.welrotor.android.inspirelauncher.weather.YahooWeatherInfoListener;

/**
 * Card with the time, the date and the weather of the city set in GeniusWeatherAndClock, which
 * its edit button opens.
 */
public class GeniusClockHeader extends GeniusWidget implements YahooWeatherInfoListener {

    private Launcher mLauncher;
    private LinearLayout mContainer, mWeather;
    private ImageView mWeatherIcon;
    private TextView mCityCountry, mTemp;

    public GeniusClockHeader(Launcher launcher, GeniusPage page, GeniusListAdapter adapter, boolean active, int position) {
        super(launcher, adapter, active, position, true);
        mLauncher = launcher;
        setPreferences(utils.CLOCK_CARD, utils.CLOCK_CARD_POSITION);
        setOnEditClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The slide transition is applied right after the start so that it replaces the
                // default animation for this launch.
                mLauncher.startActivity(new Intent(mLauncher, GeniusWeatherAndClock.class));
                mLauncher.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        });
        setup();
    }

    private void setup() {
        mContainer = (LinearLayout) mLauncher.getLayoutInflater().
                inflate(R.layout.genius_clock_header, this, false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(10, 10, 10, 10);
        mContainer.setLayoutParams(params);

        // The date stays shown unless ui_genius_clock_date is stored as false.
        if (!SettingsProvider.getBooleanCustomDefault(mLauncher, "ui_genius_clock_date", true)) {
            mContainer.findViewById(R.id.clock_date).setVisibility(View.GONE);
        }
        mWeather = (LinearLayout) mContainer.findViewById(R.id.weather_info);
        mWeatherIcon = (ImageView) mContainer.findViewById(R.id.weather_icon);
        mCityCountry = (TextView) mContainer.findViewById(R.id.city_country);
        mTemp = (TextView) mContainer.findViewById(R.id.temp);

        // The weather views are looked up before this call because it may hide mWeather at once.
        refreshWeather();
        addView(mContainer);
    }

    /**
     * Asks the weather service again for the stored city. The weather row stays hidden while the
     * weather is switched off or no city is stored.
     */
    public void refreshWeather() {
        // An empty city, the default, counts as not set and hides the row just as a disabled
        // weather switch does.
        String city = SettingsProvider.getStringCustomDefault(mLauncher, "ui_genius_weather_city", "");
        if (SettingsProvider.getBooleanCustomDefault(mLauncher, "ui_genius_weather_and_clock", true) && !city.isEmpty()) {
            // The card passes itself as the listener, so the result arrives later in
            // gotWeatherInfo instead of being returned here.
            YahooWeather.getInstance(5000, 5000).queryYahooWeatherByPlaceName(mLauncher, city, this);
        } else {
            // Once hidden, the row becomes visible again only through a later gotWeatherInfo call.
            mWeather.setVisibility(View.GONE);
        }
    }

    @Override
    public void gotWeatherInfo(WeatherInfo weatherInfo) {
        // A null result shows the no-weather message and clears the icon and the temperature, so
        // values from an earlier answer do not stay on screen.
        if (weatherInfo == null) {
            mWeatherIcon.setImageDrawable(null);
            mCityCountry.setText(R.string.interaction_no_weather);
            mTemp.setText("");
        } else {
            mWeatherIcon.setImageResource(GeniusUtils.getWeatherIcon(weatherInfo.getCurrentCode()));
            mCityCountry.setText(weatherInfo.getLocationCity() + ", " + weatherInfo.getLocationCountry());
            // The unit follows ui_genius_weather_fah, which defaults to Celsius; the service
            // supplies both values, so nothing is converted here.
            mTemp.setText(SettingsProvider.getBooleanCustomDefault(mLauncher, "ui_genius_weather_fah", false)
                    ? weatherInfo.getCurrentTempF() + "°F" : weatherInfo.getCurrentTempC() + "°C");
        }
        // The row is shown for both outcomes, so a failed query still tells the user there is no
        // weather.
        mWeather.setVisibility(View.VISIBLE);
    }
}
