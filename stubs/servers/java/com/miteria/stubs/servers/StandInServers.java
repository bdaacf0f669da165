/*
 * Starts the stand-in servers on 127.0.0.1: the app's API over HTTPS (ApiServer), Nominatim's
 * reverse geocoding (NominatimServer) and the Google Distance Matrix (DistanceMatrixServer), both
 * over HTTP. main() runs them until stopped; tests and the start run them in-process.
 */
package com.miteria.stubs.servers;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServers {

    private static final char[] KEY_PASSWORD = "easymoto".toCharArray();

    public final String apiUrl;
    public final String osmUrl;
    public final String distanceUrl;
    private final ApiServer api;
    private final HttpServer[] servers;

    private StandInServers(ApiServer api, HttpsServer apiServer, HttpServer osmServer, HttpServer distanceServer) {
        this.api = api;
        this.servers = new HttpServer[]{apiServer, osmServer, distanceServer};
        apiUrl = "https://localhost:" + apiServer.getAddress().getPort() + "/api/v1/";
        osmUrl = "http://127.0.0.1:" + osmServer.getAddress().getPort() + "/";
        distanceUrl = "http://127.0.0.1:" + distanceServer.getAddress().getPort() + "/maps/api/";
    }

    /** Starts the three servers; a port of 0 takes any free one. */
    public static StandInServers start(int apiPort, int osmPort, int distancePort) throws Exception {
        NominatimServer nominatim = new NominatimServer();
        ApiServer api = new ApiServer(nominatim);

        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = StandInServers.class.getResourceAsStream("/stubs/api-key.p12")) {
            keyStore.load(in, KEY_PASSWORD);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, KEY_PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        HttpsServer apiServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", apiPort), 0);
        apiServer.setHttpsConfigurator(new HttpsConfigurator(tls));
        apiServer.createContext("/api/v1/", api);

        HttpServer osmServer = HttpServer.create(new InetSocketAddress("127.0.0.1", osmPort), 0);
        osmServer.createContext("/", nominatim);
        HttpServer distanceServer = HttpServer.create(new InetSocketAddress("127.0.0.1", distancePort), 0);
        distanceServer.createContext("/maps/api/", new DistanceMatrixServer());

        StandInServers started = new StandInServers(api, apiServer, osmServer, distanceServer);
        for (HttpServer server : started.servers) {
            server.setExecutor(Executors.newCachedThreadPool(task -> {
                Thread thread = new Thread(task, "stand-in server");
                thread.setDaemon(true);
                return thread;
            }));
            server.start();
        }
        return started;
    }

    /** Sets the three settings the app reads its servers' addresses from. */
    public StandInServers pointAppAtThem() {
        System.setProperty("easymoto.api.url", apiUrl);
        System.setProperty("easymoto.osm.url", osmUrl);
        System.setProperty("easymoto.distance.url", distanceUrl);
        return this;
    }

    /**
     * A rider's action on a service: rider-accept (optional email of the rider), rider-start,
     * rider-finish (latitude, longitude) or rider-give-up; keys and values alternate.
     */
    public Object rider(String action, String... keysAndValues) {
        Map<String, Object> body = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            body.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return api.rider(action, body);
    }

    public void stop() {
        for (HttpServer server : servers) {
            server.stop(0);
        }
    }

    /** Arguments: the API, Nominatim and Distance Matrix ports (8443, 8090 and 8091 if none). */
    public static void main(String[] args) throws Exception {
        StandInServers servers = start(args.length > 0 ? Integer.parseInt(args[0]) : 8443,
                args.length > 1 ? Integer.parseInt(args[1]) : 8090, args.length > 2 ? Integer.parseInt(args[2]) : 8091);
        System.out.println("API (HTTPS)      " + servers.apiUrl);
        System.out.println("Nominatim        " + servers.osmUrl);
        System.out.println("Distance Matrix  " + servers.distanceUrl);
        System.out.println("Point the app at them with -Deasymoto.api.url=" + servers.apiUrl
                + " -Deasymoto.osm.url=" + servers.osmUrl + " -Deasymoto.distance.url=" + servers.distanceUrl);
        Thread.currentThread().join();
    }
}
