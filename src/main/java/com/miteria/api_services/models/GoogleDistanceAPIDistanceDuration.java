/*
 * Holds one distance or duration element, its display text and its numeric value, and makes it
 * Parcelable. The text is written before the long and read back in that order. A default-built
 * instance has value 0, since the field is a primitive.
 */
package com.miteria.api_services.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The Distance Matrix's {text, value} pair: value in meters for a distance, in seconds for a
 * duration.
 */
public class GoogleDistanceAPIDistanceDuration implements Parcelable {

    private String text;
    private long value;

    public GoogleDistanceAPIDistanceDuration() {
    }

    /**
     * readString must come before readLong here, as in writeToParcel, or the positions in the
     * parcel no longer line up.
     */
    protected GoogleDistanceAPIDistanceDuration(Parcel in) {
        text = in.readString();
        value = in.readLong();
    }

    /**
     * CREATOR is the name Android looks up to rebuild these objects from a parcel.
     */
    public static final Creator<GoogleDistanceAPIDistanceDuration> CREATOR = new Creator<GoogleDistanceAPIDistanceDuration>() {
        @Override
        public GoogleDistanceAPIDistanceDuration createFromParcel(Parcel in) {
            return new GoogleDistanceAPIDistanceDuration(in);
        }

        @Override
        public GoogleDistanceAPIDistanceDuration[] newArray(int size) {
            return new GoogleDistanceAPIDistanceDuration[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeLong(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "GoogleDistanceAPIDistanceDuration{" +
                "text='" + text + '\'' +
                ", value=" + value +
                '}';
    }
}
