/*
 * Part of the stand-in servers (the app's API, Nominatim and the Google Distance Matrix can't be
 * had here): reading a request and answering JSON, and the data files they share.
 */
package com.miteria.stubs.servers;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

abstract class JsonHandler implements HttpHandler {

    static final Gson GSON = new Gson();

    /** The status and JSON body of an answer. */
    static final class Answer {
        final int status;
        final Object body;

        Answer(int status, Object body) {
            this.status = status;
            this.body = body;
        }
    }

    abstract Answer answer(String path, Map<String, String> query, Map<String, Object> body, HttpExchange exchange);

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Answer answer;
        try {
            Map<String, Object> body = null;
            if ("POST".equals(exchange.getRequestMethod())) {
                body = GSON.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8),
                        new TypeToken<Map<String, Object>>() { }.getType());
            }
            answer = answer(exchange.getRequestURI().getPath(), query(exchange.getRequestURI().getRawQuery()),
                    body == null ? new HashMap<>() : body, exchange);
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer = new Answer(500, map("error", String.valueOf(e)));
        }
        byte[] bytes = GSON.toJson(answer.body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer.status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                }
            }
        }
        return query;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A map of alternating keys and values, in that order. */
    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new java.util.LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    static List<Map<String, Object>> readList(String resource) {
        try (InputStream in = JsonHandler.class.getResourceAsStream("/stubs/" + resource)) {
            return GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                    new TypeToken<List<Map<String, Object>>>() { }.getType());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] readBytes(String resource) {
        try (InputStream in = JsonHandler.class.getResourceAsStream("/stubs/" + resource)) {
            return in.readAllBytes();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Great-circle distance in meters. */
    static double meters(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
