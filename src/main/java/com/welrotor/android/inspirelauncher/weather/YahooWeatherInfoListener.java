package com.welrotor.android.inspirelauncher.weather;

/**
 * Receives the answer of a weather query on the main thread; null when the service has no
 * weather for the query or could not be reached.
 */
public interface YahooWeatherInfoListener {
    void gotWeatherInfo(WeatherInfo weatherInfo);
}
