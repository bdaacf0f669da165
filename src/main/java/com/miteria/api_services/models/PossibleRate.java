/*
 * Holds a rate quote: a total kept as text and a DistanceDuration value, with getters, setters and
 * toString. As a Parcelable, it writes total and then distance_duration, and reads them back in
 * that same order.
 */
package com.miteria.api_services.models;

import android.os.Parcel;
import android.os.Parcelable;

public class PossibleRate implements Parcelable {

    private DistanceDuration distance_duration;
    /**
     * The total is stored exactly as set, as a String, with no numeric parsing here.
     */
    private String total;

    public PossibleRate() {

    }

    /**
     * Reads total, then distance_duration, as writeToParcel writes them.
     */
    protected PossibleRate(Parcel in) {
        total = in.readString();
        // Uses DistanceDuration's class loader so the nested Parcelable can be rebuilt; a null
        // written by writeParcelable reads back as null.
        distance_duration = in.readParcelable(DistanceDuration.class.getClassLoader());
    }

    /**
     * Android calls createFromParcel to rebuild a PossibleRate from a Parcel and newArray to
     * allocate arrays of them.
     */
    public static final Creator<PossibleRate> CREATOR = new Creator<PossibleRate>() {
        @Override
        public PossibleRate createFromParcel(Parcel in) {
            return new PossibleRate(in);
        }

        @Override
        public PossibleRate[] newArray(int size) {
            return new PossibleRate[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order identical to the Parcel constructor's reads.
        dest.writeString(total);
        dest.writeParcelable(distance_duration, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public DistanceDuration getDistance_duration() {
        return distance_duration;
    }

    public void setDistance_duration(DistanceDuration distance_duration) {
        this.distance_duration = distance_duration;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    @Override
    public String toString() {
        return "PossibleRate{" +
                "distance_duration=" + distance_duration +
                ", total='" + total + '\'' +
                '}';
    }
}
