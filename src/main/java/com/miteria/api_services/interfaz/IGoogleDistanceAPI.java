/*
 * Declares a single Retrofit GET to distancematrix/json, relative to the distance base URL, and
 * emits the parsed GoogleDistanceAPIResponse through an RxJava Observable.
 */
package com.miteria.api_services.interfaz;

import com.miteria.api_services.constants.Endpoints;
import com.miteria.api_services.models.wrappers.GoogleDistanceAPIResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface IGoogleDistanceAPI {
    /**
     * The origins, destinations and language arguments become query parameters. Unlike the other
     * clients, this one sets no User-Agent header.
     */
    @GET(Endpoints.DISTANCE_API)
    Observable<GoogleDistanceAPIResponse> getDistanceDurationTo (@Query("origins") String origins, @Query("destinations") String destinations, @Query("language") String language);
}
