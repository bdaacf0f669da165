/*
 * Carries a trip's distance and duration with its start and end addresses, and lets them pass
 * between Android components as a Parcelable. writeToParcel writes the four strings in a fixed
 * order, and the Parcel constructor, reached through CREATOR, reads them back in that same order.
 * A new field must go at the same position in both. The values stay strings here and are never
 * parsed.
 */
package com.miteria.api_services.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Distance in meters and duration in seconds, both as the server sends them (numeric strings),
 * with the two addresses of the trip.
 */
public class DistanceDuration implements Parcelable {

    private String distance;
    private String duration;
    private String initial_address;
    private String final_address;

    public DistanceDuration() {
    }

    /**
     * The reads must match writeToParcel one for one. A swapped pair raises no error; each value
     * would silently land in the other field.
     */
    protected DistanceDuration(Parcel in) {
        distance = in.readString();
        duration = in.readString();
        initial_address = in.readString();
        final_address = in.readString();
    }

    /**
     * Android looks up this field by name to rebuild instances from a Parcel, so it must stay
     * public, static, final and named CREATOR.
     */
    public static final Creator<DistanceDuration> CREATOR = new Creator<DistanceDuration>() {
        @Override
        public DistanceDuration createFromParcel(Parcel in) {
            return new DistanceDuration(in);
        }

        @Override
        public DistanceDuration[] newArray(int size) {
            return new DistanceDuration[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(distance);
        dest.writeString(duration);
        dest.writeString(initial_address);
        dest.writeString(final_address);
    }

    @Override
    public int describeContents() {
        // 0 means the contents hold no file descriptors.
        return 0;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getInitial_address() {
        return initial_address;
    }

    public void setInitial_address(String initial_address) {
        this.initial_address = initial_address;
    }

    public String getFinal_address() {
        return final_address;
    }

    public void setFinal_address(String final_address) {
        this.final_address = final_address;
    }

    @Override
    public String toString() {
        return "DistanceDuration{" +
                "distance='" + distance + '\'' +
                ", duration='" + duration + '\'' +
                ", initial_address='" + initial_address + '\'' +
                ", final_address='" + final_address + '\'' +
                '}';
    }
}
