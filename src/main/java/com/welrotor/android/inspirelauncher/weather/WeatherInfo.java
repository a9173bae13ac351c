package com.welrotor.android.inspirelauncher.weather;

/**
 * The current conditions of one place, as the weather service reports them in Celsius.
 */
public class WeatherInfo {
    private final String mLocationCity;
    private final String mLocationCountry;
    private final int mCurrentCode;
    private final int mCurrentTempC;

    public WeatherInfo(String city, String country, int code, int tempC) {
        mLocationCity = city;
        mLocationCountry = country;
        mCurrentCode = code;
        mCurrentTempC = tempC;
    }

    /** The condition code, 0 to 47, or 3200 when not available. */
    public int getCurrentCode() {
        return mCurrentCode;
    }

    public int getCurrentTempC() {
        return mCurrentTempC;
    }

    public int getCurrentTempF() {
        return Math.round(mCurrentTempC * 9f / 5f + 32f);
    }

    public String getLocationCity() {
        return mLocationCity;
    }

    public String getLocationCountry() {
        return mLocationCountry;
    }
}
