/*
 * Declares a Retrofit reverse-geocoding GET on the OSM base URL that turns a latitude and
 * longitude into an OSMReverseAPIResponse, emitted through an RxJava Observable.
 */
package com.miteria.api_services.interfaz;

import com.miteria.api_services.constants.Endpoints;
import com.miteria.api_services.models.wrappers.OSMReverseAPIResponse;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

import rx.Observable;

public interface IOSMClient {

    public static final String USER_AGENT = "User-Agent: EasyMotoApp";

    /**
     * All five arguments are sent as query strings named lat, lon, format, addressdetails and
     * zoom.
     */
    @Headers(USER_AGENT)
    @GET(Endpoints.GET_ADDRESS_FROM_LAT_LONG)
    public Observable<OSMReverseAPIResponse> getAddressFromLatLong(@Query("lat") String latitude, @Query("lon") String longitude, @Query("format") String format, @Query("addressdetails") String addressdetails, @Query("zoom") String zoom);

}
