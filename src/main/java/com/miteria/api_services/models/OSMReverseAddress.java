/*
 * Carries ten address parts as strings and moves them between components as a Parcelable. Any part
 * that was never set stays null, and Parcel keeps null strings, so a missing part is still null
 * after the round trip. The constructor and writeToParcel list the fields in one fixed order,
 * suburb through country_code, and CREATOR links the constructor to Android's unparcelling. A new
 * field must go at the same position in both methods, or every later field shifts by one.
 */
package com.miteria.api_services.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The address part of a Nominatim reverse answer, under its keys.
 */
public class OSMReverseAddress implements Parcelable {

    private String suburb;
    private String road;
    private String pitch;
    private String neighbourhood;
    private String house_number;
    private String city;
    private String state;
    private String town;
    private String country;
    private String country_code;

    public OSMReverseAddress() {
    }

    /** Start Object Data Parcelable **/

    /**
     * Fields are read in the exact order writeToParcel writes them.
     */
    protected OSMReverseAddress(Parcel in) {
        // Order is the whole contract here. A mismatch raises no error; each string lands in
        // whichever field sits at that position, so, for example, reading road first would put the
        // suburb's text in road.
        suburb = in.readString();
        road = in.readString();
        pitch = in.readString();
        neighbourhood = in.readString();
        house_number = in.readString();
        city = in.readString();
        state = in.readString();
        town = in.readString();
        country = in.readString();
        country_code = in.readString();
    }

    /**
     * The name Android looks up to rebuild an OSMReverseAddress from a parcel, or to size an array
     * of them.
     */
    public static final Creator<OSMReverseAddress> CREATOR = new Creator<OSMReverseAddress>() {
        @Override
        public OSMReverseAddress createFromParcel(Parcel in) {
            return new OSMReverseAddress(in);
        }

        @Override
        public OSMReverseAddress[] newArray(int size) {
            return new OSMReverseAddress[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the parcel layout: ten strings, each possibly null, which the
        // constructor reads back by position.
        dest.writeString(suburb);
        dest.writeString(road);
        dest.writeString(pitch);
        dest.writeString(neighbourhood);
        dest.writeString(house_number);
        dest.writeString(city);
        dest.writeString(state);
        dest.writeString(town);
        dest.writeString(country);
        dest.writeString(country_code);
    }

    /** End Object Data Parcelable **/

    public String getSuburb() {
        return suburb;
    }

    public void setSuburb(String suburb) {
        this.suburb = suburb;
    }

    public String getRoad() {
        return road;
    }

    public void setRoad(String road) {
        this.road = road;
    }

    public String getPitch() {
        return pitch;
    }

    public void setPitch(String pitch) {
        this.pitch = pitch;
    }

    public String getNeighbourhood() {
        return neighbourhood;
    }

    public void setNeighbourhood(String neighbourhood) {
        this.neighbourhood = neighbourhood;
    }

    public String getHouse_number() {
        return house_number;
    }

    public void setHouse_number(String house_number) {
        this.house_number = house_number;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTown() {
        return town;
    }

    public void setTown(String town) {
        this.town = town;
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

    @Override
    public String toString() {
        // Prints every part, with an unset part shown as the text null.
        return "OSMReverseAddress{" +
                "suburb='" + suburb + '\'' +
                ", road='" + road + '\'' +
                ", pitch='" + pitch + '\'' +
                ", neighbourhood='" + neighbourhood + '\'' +
                ", house_number='" + house_number + '\'' +
                ", city='" + city + '\'' +
                ", state='" + state + '\'' +
                ", town='" + town + '\'' +
                ", country='" + country + '\'' +
                ", country_code='" + country_code + '\'' +
                '}';
    }
}
