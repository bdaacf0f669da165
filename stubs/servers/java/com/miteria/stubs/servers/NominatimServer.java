/*
 * Stand-in for Nominatim's reverse geocoding (OpenStreetMap's server can't be had here): answers
 * `reverse` with the place nearest the point, from the few streets of one city and a town near
 * it in stubs/places.json.
 */
package com.miteria.stubs.servers;

import com.sun.net.httpserver.HttpExchange;

import java.util.List;
import java.util.Map;

final class NominatimServer extends JsonHandler {

    static final String CITY = "Medellín";
    static final String STATE = "Antioquia";
    static final String COUNTRY = "Colombia";
    static final String COUNTRY_CODE = "co";

    private final List<Map<String, Object>> places = readList("places.json");

    @Override
    Answer answer(String path, Map<String, String> query, Map<String, Object> body, HttpExchange exchange) {
        if (!path.endsWith("/reverse") || query.get("lat") == null || query.get("lon") == null) {
            return new Answer(400, map("error", "Unable to geocode"));
        }
        return new Answer(200, reverse(Double.parseDouble(query.get("lat")), Double.parseDouble(query.get("lon"))));
    }

    Map<String, Object> nearest(double lat, double lon) {
        Map<String, Object> best = null;
        for (Map<String, Object> place : places) {
            if (best == null || distance(place, lat, lon) < distance(best, lat, lon)) {
                best = place;
            }
        }
        return best;
    }

    Map<String, Object> reverse(double lat, double lon) {
        Map<String, Object> place = nearest(lat, lon);
        // A place in a town has its town where a place in the city has the city.
        Object town = place.get("town");
        Object locality = town == null ? CITY : town;
        String displayName = place.get("road") + " " + place.get("house_number") + ", " + place.get("neighbourhood") + ", "
                + place.get("suburb") + ", " + locality + ", " + STATE + ", " + COUNTRY;
        return map("place_id", place.get("place_id"),
                "licence", "Data © OpenStreetMap contributors, ODbL 1.0",
                "display_name", displayName,
                "lat", String.valueOf(place.get("latitude")),
                "lon", String.valueOf(place.get("longitude")),
                "address", map("road", place.get("road"), "house_number", place.get("house_number"),
                        "suburb", place.get("suburb"), "neighbourhood", place.get("neighbourhood"),
                        town == null ? "city" : "town", locality, "state", STATE, "country", COUNTRY, "country_code", COUNTRY_CODE));
    }

    private static double distance(Map<String, Object> place, double lat, double lon) {
        return meters((Double) place.get("latitude"), (Double) place.get("longitude"), lat, lon);
    }
}
