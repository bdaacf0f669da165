package com.miteria.api_services.constants;

/**
 * Paths below have no leading slash, so Retrofit appends them to the base URL's path (api/v1/). A
 * leading '/' would replace that path. The values are compile-time constants, which lets the
 * interfaces use them in annotations. The three base URLs are settings read when the app runs: the
 * system properties easymoto.api.url, easymoto.osm.url and easymoto.distance.url, each with the
 * value below as its default.
 */
public abstract class Endpoints {
    public static final String BASE_API_URL = System.getProperty("easymoto.api.url", "https://api.example/api/v1/");
    public static final String OSM_API_URL = System.getProperty("easymoto.osm.url", "http://nominatim.openstreetmap.org/");
    public static final String GOOGLE_DISTANCE_API_URL = System.getProperty("easymoto.distance.url", "https://maps.googleapis.com/maps/api/");

    public static final String CUSTOMER_REGISTER = "customer-register/";
    public static final String CUSTOMER_LOGIN = "customer-login/";
    public static final String CUSTOMER_UPDATE_PROFILE = "customer-update-profile/";
    public static final String CUSTOMER_MOTORIZED_AVAILABLE_LIST = "customer-motorized-available-list/";
    public static final String CUSTOMER_POSSIBLE_RATE = "customer-possible-rate/";
    public static final String CUSTOMER_REQUEST_TAKE_ME = "customer-request-take-me/";
    public static final String CUSTOMER_REQUEST_BY_HOURS = "customer-request-hours/";
    public static final String CUSTOMER_REQUEST_DELIVERY = "customer-request-delivery/";
    public static final String CUSTOMER_MOTORIZED_ASSIGNED_INFORMATION = "customer-motorized-assigned-information/";
    public static final String CUSTOMER_CANCEL_REQUEST = "customer-cancel-request/";

    public static final String COMMON_GET_REQUEST_SERVICE = "common-get-service/";
    public static final String COMMON_CHANGE_PASSWORD = "common-change-password/";
    public static final String COMMON_CHANGE_USER_PASSWORD = "common-change-user-password/";
    public static final String COMMON_GET_BILL = "common-get-bill/";

    /**
     * No trailing slash, unlike the endpoints above. Keep it exactly as the OSM path is written.
     */
    public static final String GET_ADDRESS_FROM_LAT_LONG = "reverse";
    public static final String DISTANCE_API = "distancematrix/json";

    public static final String NOTIFICATION_ADD_DEVICE = "notification-add-device/";
}
