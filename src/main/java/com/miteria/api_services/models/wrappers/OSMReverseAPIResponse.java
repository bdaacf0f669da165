/*
 * Holds a place record: an id, licence text, a display name, coordinates kept as strings and a
 * nested OSMReverseAddress, and moves it through an Android Parcel. The constructor reads the five
 * strings and then the address in exactly the order writeToParcel writes them. Any new field must
 * go into both at the same position.
 */
package com.miteria.api_services.models.wrappers;

import android.os.Parcel;
import android.os.Parcelable;

import com.miteria.api_services.models.OSMReverseAddress;

public class OSMReverseAPIResponse implements Parcelable {

    private String place_id;
    private String licence;
    private String display_name;
    /**
     * Latitude and longitude stay as strings, so callers must parse them before doing any
     * arithmetic.
     */
    private String lat;
    private String lon;
    private OSMReverseAddress address;

    /**
     * This class has no parent state to read first, unlike the MainResponse wrappers, so the
     * parcel starts with place_id.
     */
    protected OSMReverseAPIResponse(Parcel in) {
        place_id = in.readString();
        licence = in.readString();
        display_name = in.readString();
        lat = in.readString();
        lon = in.readString();
        // Passing the class loader of OSMReverseAddress lets readParcelable find that type's
        // CREATOR.
        address = in.readParcelable(OSMReverseAddress.class.getClassLoader());
    }

    public static final Creator<OSMReverseAPIResponse> CREATOR = new Creator<OSMReverseAPIResponse>() {
        @Override
        public OSMReverseAPIResponse createFromParcel(Parcel in) {
            return new OSMReverseAPIResponse(in);
        }

        @Override
        public OSMReverseAPIResponse[] newArray(int size) {
            return new OSMReverseAPIResponse[size];
        }
    };

    public String getPlace_id() {
        return place_id;
    }

    public void setPlace_id(String place_id) {
        this.place_id = place_id;
    }

    public String getLicence() {
        return licence;
    }

    public void setLicence(String licence) {
        this.licence = licence;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public OSMReverseAddress getAddress() {
        return address;
    }

    public void setAddress(OSMReverseAddress address) {
        this.address = address;
    }

    @Override
    public String toString() {
        // place_id is printed without quotes, while the other string fields are quoted.
        return "OSMReverseAPIResponse{" +
                "place_id=" + place_id +
                ", licence='" + licence + '\'' +
                ", display_name='" + display_name + '\'' +
                ", lat='" + lat + '\'' +
                ", lon='" + lon + '\'' +
                ", address=" + address +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(place_id);
        dest.writeString(licence);
        dest.writeString(display_name);
        dest.writeString(lat);
        dest.writeString(lon);
        // The address goes last, after the five strings, which mirrors the constructor.
        dest.writeParcelable(address,flags);
    }
}
