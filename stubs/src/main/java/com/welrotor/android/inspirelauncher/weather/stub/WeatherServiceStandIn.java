/*
 * Stand-in for the public weather service that weather.YahooWeather asks (its YQL query endpoint
 * with format=json), which can't be had here. It serves the current conditions of the places in a
 * data file on 127.0.0.1; a place it does not hold gets the service's not-found answer (count 0).
 *
 * Data file: UTF-8, one observation a line, tab-separated: place, country, condition code (0 to
 * 47), temperature in Celsius (a whole number, as the service gives it); any other line is refused
 * at load. Blank lines and lines starting with # are skipped. Places match without regard to case.
 *
 * Run: java -cp target/classes com.welrotor.android.inspirelauncher.weather.stub.WeatherServiceStandIn <datafile> <port>
 * (port 0 takes any free port); it prints the address to put in -Dinspirelauncher.weather.url.
 */
package com.welrotor.android.inspirelauncher.weather.stub;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class WeatherServiceStandIn {

    /** The path of the service's query endpoint. */
    public static final String PATH = "/v1/public/yql";

    /** The place in the query: ... where text="PLACE" ... */
    private static final Pattern PLACE = Pattern.compile("text=\"([^\"]*)\"");

    private WeatherServiceStandIn() {
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: WeatherServiceStandIn <datafile> <port>");
            System.exit(2);
        }
        HttpServer server = start(args[0], Integer.parseInt(args[1]));
        System.out.println("Weather service stand-in at " + url(server));
        System.out.println("Point the app at it with -Dinspirelauncher.weather.url=" + url(server));
    }

    /** Starts serving the data file on 127.0.0.1:port (0 for any free port); stop() ends it. */
    public static HttpServer start(String dataFile, int port) throws IOException {
        final Map<String, String[]> observations = new HashMap<String, String[]>();
        for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] fields = line.split("\t");
            if (fields.length != 4 || !fields[2].trim().matches("\\d{1,2}")
                    || Integer.parseInt(fields[2].trim()) > 47 || !fields[3].trim().matches("-?\\d{1,9}")) {
                throw new IOException("not place, country, code (0 to 47), whole temperature: " + line);
            }
            observations.put(fields[0].trim().toLowerCase(Locale.ROOT), fields);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(PATH, exchange -> {
            String place = "";
            String query = exchange.getRequestURI().getRawQuery();
            for (String param : query == null ? new String[0] : query.split("&")) {
                if (param.startsWith("q=")) {
                    Matcher m = PLACE.matcher(URLDecoder.decode(param.substring(2), "UTF-8"));
                    if (m.find()) {
                        place = m.group(1);
                    }
                }
            }
            byte[] body = answer(observations.get(place.trim().toLowerCase(Locale.ROOT)))
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    /** The address to give the client, e.g. http://127.0.0.1:8089/v1/public/yql. */
    public static String url(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    /** The service's answer for one observation, or its not-found answer for null. */
    private static String answer(String[] o) {
        if (o == null) {
            return "{\"query\":{\"count\":0,\"lang\":\"en-US\",\"results\":null}}";
        }
        return "{\"query\":{\"count\":1,\"lang\":\"en-US\",\"results\":{\"channel\":{"
                + "\"location\":{\"city\":" + quote(o[0]) + ",\"country\":" + quote(o[1]) + "},"
                + "\"item\":{\"condition\":{\"code\":" + quote(o[2]) + ",\"temp\":" + quote(o[3])
                + "}}}}}}";
    }

    private static String quote(String s) {
        return "\"" + s.trim().replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
