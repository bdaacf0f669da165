/*
 * Persists a place as a row of the ActiveAndroid "Locations" table: the address text, the city and
 * country parts, and the coordinates. Customer, Motorized and Service link to these rows through
 * their Location-typed columns. getAndroidLocationFromLocation turns the stored coordinates into
 * the platform's location type.
 */
package com.miteria.api_services.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * A stored place: the customer's pick-up point, a rider's position, a ride's ends.
 */
@Table(name = "Locations")
public class Location extends Model {

    @Column(name = "address")
    private String address;
    @Column(name = "city")
    private String city;
    @Column(name = "country")
    private String country;
    @Column(name = "country_code")
    private String country_code;
    /**
     * Latitude and longitude are primitive doubles, so a point that was never set reads as 0.0,
     * 0.0 rather than null.
     */
    @Column(name = "latitude")
    private double latitude;
    @Column(name = "longitude")
    private double longitude;

    public Location() {
        super();
    }

    /**
     * The same coordinates as an android.location.Location, with an empty provider name.
     */
    public android.location.Location getAndroidLocationFromLocation() {
        // Only the two coordinates are copied. Accuracy, time and altitude stay at their defaults,
        // and the empty provider string is just a label.
        android.location.Location location = new android.location.Location("");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountry_code() {
        return country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "Location{" +
                "address='" + address + '\'' +
                ", city='" + city + '\'' +
                ", country='" + country + '\'' +
                ", country_code='" + country_code + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                '}';
    }
}
