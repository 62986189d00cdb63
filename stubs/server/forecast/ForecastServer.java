// Stand-in for the forecast API server that FioRequestUrl addresses (not reachable here): a local
// HTTP server on 127.0.0.1 answering GET /forecast/<key>/<lat>,<lng>?units=us|si&exclude=...&t=...
// from the readings in its data folder (every *.csv there, read on each request; lines of
// "lat,lng,time,temperature,apparentTemperature,precipIntensity,icon" in °C and mm/h, time in
// ISO-8601 UTC). It picks the place nearest the asked point, that place's reading nearest the asked
// time (t, the request's clock in ms modulo 10^7, read against this clock), and the day of that
// reading for the daily block; it converts to the asked units (us: °F and in/h) and leaves out the
// excluded blocks. The app reaches it through the system property "forecast.address".
package server.forecast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public final class ForecastServer {
    /** The folder of the readings that WatchHost serves. */
    public static final File DATA = new File("stubs/server/forecast/data");

    private final HttpServer http;
    private final File data;

    private ForecastServer(HttpServer http, File data) {
        this.http = http;
        this.data = data;
    }

    /** Starts a server on a free port of 127.0.0.1 that answers from the readings in {@code data}. */
    public static ForecastServer start(File data) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        ForecastServer server = new ForecastServer(http, data);
        http.createContext("/forecast/", server::answer);
        http.start();
        return server;
    }

    /** The base address to put in the "forecast.address" property, e.g. http://127.0.0.1:41234 */
    public String address() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private static final class Reading {
        double lat, lng;
        long time; // s
        double temperature, apparentTemperature, precipIntensity;
        String icon;

        static Reading parse(String line) {
            String[] f = line.split(",");
            Reading r = new Reading();
            r.lat = Double.parseDouble(f[0].trim());
            r.lng = Double.parseDouble(f[1].trim());
            r.time = Instant.parse(f[2].trim()).getEpochSecond();
            r.temperature = Double.parseDouble(f[3].trim());
            r.apparentTemperature = Double.parseDouble(f[4].trim());
            r.precipIntensity = Double.parseDouble(f[5].trim());
            r.icon = f[6].trim();
            return r;
        }

        long day() {
            return Instant.ofEpochSecond(time).atZone(ZoneOffset.UTC).toLocalDate().atStartOfDay(ZoneOffset.UTC).toEpochSecond();
        }
    }

    private void answer(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String[] path = uri.getPath().split("/"); // "", "forecast", key, "lat,lng"
        Map<String, String> query = new HashMap<>();
        if (uri.getRawQuery() != null) {
            for (String pair : uri.getRawQuery().split("&")) {
                int eq = pair.indexOf('=');
                query.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
            }
        }
        double lat, lng;
        long t;
        try {
            // Any non-empty key is accepted here, while the real service refuses a key it does not
            // know.
            if (path.length != 4 || path[2].isEmpty()) {
                throw new IllegalArgumentException();
            }
            String[] point = path[3].split(",");
            lat = Double.parseDouble(point[0]);
            lng = Double.parseDouble(point[1]);
            t = query.containsKey("t") ? Long.parseLong(query.get("t")) : -1;
        } catch (RuntimeException e) {
            send(exchange, 400, error(400, "The given location is invalid."));
            return;
        }
        List<Reading> readings = readings();
        if (readings.isEmpty()) {
            send(exchange, 404, error(404, "No readings for this location."));
            return;
        }
        long now = System.currentTimeMillis();
        long asked = t < 0 ? now : now - Math.floorMod(now - t, 10_000_000L);

        Reading nearestPlace = readings.stream().min(Comparator.comparingDouble(r -> distance(lat, lng, r.lat, r.lng))).get();
        List<Reading> place = readings.stream().filter(r -> r.lat == nearestPlace.lat && r.lng == nearestPlace.lng)
                .collect(Collectors.toList());
        Reading reading = place.stream().min(Comparator.comparingLong(r -> Math.abs(r.time * 1000 - asked))).get();
        List<Reading> day = place.stream().filter(r -> r.day() == reading.day()).collect(Collectors.toList());

        // Any units value other than "si", including a missing one, gives US units here, while the
        // real service also knows other unit sets such as auto, ca and uk2.
        boolean us = !"si".equals(query.get("units"));
        List<String> exclude = Arrays.asList(query.getOrDefault("exclude", "").split(","));
        // The real answer also carries the timezone and hourly and minutely blocks, which this
        // server never sends.
        JsonObject forecast = new JsonObject();
        forecast.addProperty("latitude", lat);
        forecast.addProperty("longitude", lng);
        if (!exclude.contains("currently")) {
            JsonObject currently = new JsonObject();
            currently.addProperty("time", reading.time);
            currently.addProperty("temperature", temperature(reading.temperature, us));
            currently.addProperty("apparentTemperature", temperature(reading.apparentTemperature, us));
            currently.addProperty("precipIntensity", precipitation(reading.precipIntensity, us));
            currently.addProperty("icon", reading.icon);
            forecast.add("currently", currently);
        }
        if (!exclude.contains("daily")) {
            JsonObject today = new JsonObject();
            today.addProperty("time", reading.day());
            today.addProperty("temperatureLow", temperature(day.stream().mapToDouble(r -> r.temperature).min().getAsDouble(), us));
            today.addProperty("temperatureHigh", temperature(day.stream().mapToDouble(r -> r.temperature).max().getAsDouble(), us));
            today.addProperty("precipIntensity", precipitation(day.stream().mapToDouble(r -> r.precipIntensity).average().getAsDouble(), us));
            // the icon seen most often that day
            today.addProperty("icon", day.stream().collect(Collectors.groupingBy(r -> r.icon, Collectors.counting()))
                    .entrySet().stream().max(Map.Entry.comparingByValue()).get().getKey());
            JsonArray data = new JsonArray();
            // The daily block holds only the day of the chosen reading, while the real service
            // lists about a week of days ahead.
            data.add(today);
            JsonObject daily = new JsonObject();
            daily.add("data", data);
            forecast.add("daily", daily);
        }
        send(exchange, 200, forecast.toString());
    }

    private List<Reading> readings() throws IOException {
        List<Reading> readings = new ArrayList<>();
        File[] files = data.listFiles((dir, name) -> name.endsWith(".csv"));
        for (File file : files == null ? new File[0] : files) {
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                if (!line.trim().isEmpty() && !line.startsWith("#")) {
                    readings.add(Reading.parse(line));
                }
            }
        }
        return readings;
    }

    /** Great-circle distance in km. */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static double temperature(double celsius, boolean us) {
        return round(us ? celsius * 9 / 5 + 32 : celsius);
    }

    private static double precipitation(double mmPerHour, boolean us) {
        return us ? Math.round(mmPerHour / 25.4 * 10000) / 10000.0 : round(mmPerHour);
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    private static String error(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("error", message);
        return error.toString();
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
