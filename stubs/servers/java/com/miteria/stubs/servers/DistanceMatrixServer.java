/*
 * Stand-in for the Google Distance Matrix (Google's server can't be had here): answers
 * `distancematrix/json` with the great-circle distance between origins and destinations, and the
 * time it takes at a fixed city speed.
 */
package com.miteria.stubs.servers;

import com.sun.net.httpserver.HttpExchange;

import java.util.Collections;
import java.util.Locale;
import java.util.Map;

final class DistanceMatrixServer extends JsonHandler {

    /** City speed, in meters per second (25 km/h). */
    static final double SPEED = 25000.0 / 3600;

    @Override
    Answer answer(String path, Map<String, String> query, Map<String, Object> body, HttpExchange exchange) {
        String origins = query.get("origins");
        String destinations = query.get("destinations");
        if (!path.endsWith("/distancematrix/json") || origins == null || destinations == null) {
            return new Answer(200, map("status", "INVALID_REQUEST", "rows", Collections.emptyList()));
        }
        String[] from = origins.split(",");
        String[] to = destinations.split(",");
        long meters = Math.round(meters(Double.parseDouble(from[0].trim()), Double.parseDouble(from[1].trim()),
                Double.parseDouble(to[0].trim()), Double.parseDouble(to[1].trim())));
        long seconds = Math.round(meters / SPEED);
        Map<String, Object> element = map(
                "distance", map("text", String.format(Locale.US, "%.1f km", meters / 1000.0), "value", meters),
                "duration", map("text", Math.round(seconds / 60.0) + " min", "value", seconds),
                "status", "OK");
        return new Answer(200, map("destination_addresses", Collections.singletonList(destinations),
                "origin_addresses", Collections.singletonList(origins),
                "rows", Collections.singletonList(map("elements", Collections.singletonList(element))),
                "status", "OK"));
    }
}
