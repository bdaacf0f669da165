/*
 * Groups string constants used across the app. Most are snake_case field names such as
 * customer_id, final_latitude or new_password, which match the String keys of the HashMap<String,
 * String> bodies the API client methods take. A few hold values rather than names. The class is
 * abstract and has only static members, so it is used without creating an instance.
 */
package com.miteria.api_services.constants;

public abstract class Keys {
    public static final String DATA = "data";
    public static final String MOTORIZED_ID = "motorized_id";
    public static final String CUSTOMER_ID = "customer_id";
    public static final String USER_ID = "user_id";
    public static final String ID = "id";
    public static final String RESPONSE = "response";
    public static final String ADDRESS = "address";
    public static final String CITY = "city";
    public static final String COUNTRY = "country";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    public static final String FINAL_ADDRESS = "final_address";
    public static final String FINAL_CITY = "final_city";
    public static final String FINAL_LATITUDE = "final_latitude";
    public static final String FINAL_LONGITUDE = "final_longitude";
    public static final String DISTANCE = "distance";
    public static final String DURATION = "duration";
    public static final String EMAIL = "email";
    public static final String TOKEN = "token";

    /**
     * Unlike its neighbours, this is a prefix rather than a field name. The trailing space keeps
     * it apart from whatever text is appended to it, so trimming it would run the two together.
     */
    public static final String AUTHORIZATION = "Token ";
    public static final String COUNTRY_CODE = "country_code";
    public static final String HOURS = "hours";
    public static final String NAME = "name";
    public static final String PHONE = "phone";
    public static final String AVATAR = "avatar";
    public static final String IDENTIFICATION = "identification";
    public static final String SERVICE_ID = "service_id";
    public static final String MOTORCYCLE_MARK = "motorcycle_mark";
    public static final String MOTORCYCLE_PLATE = "motorcycle_plate";
    public static final String STATUS = "status";
    public static final String NEW_PASSWORD = "new_password";
    public static final String OLD_PASSWORD = "old_password";
    public static final String FIRST_NAME = "first_name";
    public static final String LAST_NAME = "last_name";
    public static final String PASSWORD = "password";
    public static final String SEND_AVATAR = "send_avatar";
    public static final String SERVICE_TYPE = "service_type";
    public static final String REGISTRATION_ID = "registration_id";
    public static final String USER_TYPE = "user_type";
    /**
     * These are topic names, not field names; their values line up with the CUSTOMER and MOTORIZED
     * entries of UserType.
     */
    public static final String CUSTOMER_TOPIC = "customers";
    public static final String MOTORIZED_TOPIC = "motorized";
    /**
     * ANDROID also reads as a value rather than a key, like the topic names above.
     */
    public static final String ANDROID = "android";
    public static final String OS = "os";
}
