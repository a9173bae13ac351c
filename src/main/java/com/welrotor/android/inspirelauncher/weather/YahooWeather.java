/*
 * Fetches a place's current weather over HTTP and hands it to a listener on the main thread.
 * queryYahooWeatherByPlaceName starts a worker thread that calls query. query builds a query
 * string naming the place and sends it to the address in the system property, or the default one.
 * It then runs the body through read and parse. A null answer, from a non-200 status, an I/O or a
 * JSON error, is posted back like any other. One shared instance from getInstance carries the
 * connection and read timeouts.
 */
package com.welrotor.android.inspirelauncher.weather;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Client of the weather service's public query endpoint. A query runs off the main thread and
 * its answer reaches the listener on the main thread.
 */
public class YahooWeather {

    public enum SEARCH_MODE {
        PLACE_NAME
    }

    /** The service's address; the system property of this name points it elsewhere. */
    public static final String SERVICE_URL_PROPERTY = "inspirelauncher.weather.url";
    public static final String DEFAULT_SERVICE_URL = "https://query.yahooapis.com/v1/public/yql";

    /**
     * The first getInstance call fixes the timeouts. Later calls return this same object, and the
     * timeouts they pass are not applied.
     */
    private static YahooWeather sInstance;

    /**
     * Both timeouts are in milliseconds and go straight to HttpURLConnection, where 0 means wait
     * without limit.
     */
    private final int mConnectTimeout;
    private final int mReadTimeout;
    private boolean mNeedDownloadIcons;
    private SEARCH_MODE mSearchMode = SEARCH_MODE.PLACE_NAME;

    private YahooWeather(int connectTimeout, int readTimeout) {
        mConnectTimeout = connectTimeout;
        mReadTimeout = readTimeout;
    }

    /**
     * Synchronized so that two threads making the first call cannot each create an instance.
     */
    public static synchronized YahooWeather getInstance(int connectTimeout, int readTimeout) {
        if (sInstance == null) {
            sInstance = new YahooWeather(connectTimeout, readTimeout);
        }
        return sInstance;
    }

    public void setNeedDownloadIcons(boolean needDownloadIcons) {
        mNeedDownloadIcons = needDownloadIcons;
    }

    public void setSearchMode(SEARCH_MODE searchMode) {
        mSearchMode = searchMode;
    }

    public void queryYahooWeatherByPlaceName(Context context, final String place,
            final YahooWeatherInfoListener listener) {
        // The Handler is bound to the main looper rather than the caller's, so the listener runs
        // on the main thread whichever thread called.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // query blocks on the network, so it runs on this worker thread; Android refuses
                // network access on the main thread.
                final WeatherInfo info = query(place);
                // A null result is posted too, so the listener also learns of not-found places and
                // failed requests.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.gotWeatherInfo(info);
                    }
                });
            }
        }, "weather-query").start();
    }

    /** The current weather of a place, or null when the service does not know it or fails. */
    WeatherInfo query(String place) {
        // Double quotes are stripped so the place cannot end the text="..." literal early; for
        // example, Rome" becomes Rome.
        String yql = "select * from weather.forecast where woeid in (select woeid from geo.places(1)"
                + " where text=\"" + place.replace("\"", "") + "\") and u='c'";
        HttpURLConnection connection = null;
        try {
            // The property is read on each query, so a test can point it at a local server and
            // clear it afterwards. The query is URL-encoded as UTF-8 and a JSON answer is asked
            // for.
            URL url = new URL(System.getProperty(SERVICE_URL_PROPERTY, DEFAULT_SERVICE_URL)
                    + "?q=" + URLEncoder.encode(yql, "UTF-8") + "&format=json");
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(mConnectTimeout);
            connection.setReadTimeout(mReadTimeout);
            // Any status other than 200 gives null without reading the body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            return parse(read(connection.getInputStream()));
        } catch (IOException | JSONException e) {
            return null;
        } finally {
            // Runs on every path, including the early returns, so each connection is released.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** Reads the service's answer: a query with count 0 is its not-found answer. */
    static WeatherInfo parse(String body) throws JSONException {
        // Expects a body shaped like
        // {"query":{"count":N,"results":{"channel":{"location":{...},"item":{"condition":{...}}}}}}.
        JSONObject query = new JSONObject(body).getJSONObject("query");
        // A missing count is treated as 0. A count above 0 with a JSON null results is also
        // treated as not found.
        if (query.optInt("count", 0) == 0 || query.isNull("results")) {
            return null;
        }
        JSONObject channel = query.getJSONObject("results").getJSONObject("channel");
        JSONObject location = channel.getJSONObject("location");
        JSONObject condition = channel.getJSONObject("item").getJSONObject("condition");
        // The service sends code and temp as strings, so they are parsed to int here.
        return new WeatherInfo(location.getString("city"), location.getString("country"),
                Integer.parseInt(condition.getString("code")),
                Integer.parseInt(condition.getString("temp")));
    }

    /**
     * Reads the whole stream and decodes it as UTF-8. The stream is closed even when reading
     * fails.
     */
    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end and may fill only part of the buffer, so only the first n
            // bytes are written.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
