/*
 * Runs YahooWeather.query against a local HTTP server from WeatherServiceStandIn that answers from
 * a temporary tab-separated file. The server's URL reaches YahooWeather through the
 * SERVICE_URL_PROPERTY system property, which @After clears so later tests do not find the stopped
 * server.
 */
package com.welrotor.android.inspirelauncher.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;
import com.welrotor.android.inspirelauncher.weather.stub.WeatherServiceStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class YahooWeatherTest {

    @After
    public void forgetAddress() {
        System.clearProperty(YahooWeather.SERVICE_URL_PROPERTY);
    }

    @Test
    public void knownPlaceGivesItsWeatherUnknownPlaceOrNoServiceGivesNull() throws Exception {
        File data = File.createTempFile("weather", ".tsv");
        data.deleteOnExit();
        Files.write(data.toPath(), "# place\tcountry\tcode\tC\nNew York\tUnited States\t11\t-3\n"
                .getBytes(StandardCharsets.UTF_8));
        HttpServer server = WeatherServiceStandIn.start(data.getPath(), 0);
        System.setProperty(YahooWeather.SERVICE_URL_PROPERTY, WeatherServiceStandIn.url(server));
        YahooWeather weather = YahooWeather.getInstance(2000, 2000);
        // The lookup ignores case: "new york" finds the New York row.
        WeatherInfo info = weather.query("new york");
        assertEquals("New York", info.getLocationCity());
        assertEquals("United States", info.getLocationCountry());
        assertEquals(11, info.getCurrentCode());
        assertEquals(-3, info.getCurrentTempC());
        // The file holds only Celsius, so Fahrenheit is derived: -3 × 9/5 + 32 = 26.6, which is
        // rounded to 27.
        assertEquals(27, info.getCurrentTempF());
        // An unknown place gives null, and so does the same query once the server is stopped,
        // rather than an exception.
        assertNull(weather.query("Atlantis"));
        server.stop(0);
        assertNull(weather.query("new york"));
    }
}
