/*
 * Holds one origin-to-destination entry of a distance matrix reply: a distance, a duration and a
 * status string. The empty constructor and setters let it be built blank and filled in field by
 * field, and toString prints all three fields. As a Parcelable, it writes status, distance and
 * duration in that order, and the Parcel constructor reads them back in the same order. CREATOR is
 * the entry point Android uses to rebuild it.
 */
package com.miteria.api_services.models;

import android.os.Parcel;
import android.os.Parcelable;

public class GoogleDistanceAPIElement implements Parcelable {

    /** Object structure
     *
     distance: {...}
     duration: {text: "7.9 km", value: "7935"}
     status: "OK"
     */

    private GoogleDistanceAPIDistanceDuration distance;
    private GoogleDistanceAPIDistanceDuration duration;
    private String status;

    public GoogleDistanceAPIElement() {
    }

    public GoogleDistanceAPIDistanceDuration getDistance() {
        return distance;
    }

    public void setDistance(GoogleDistanceAPIDistanceDuration distance) {
        this.distance = distance;
    }

    public GoogleDistanceAPIDistanceDuration getDuration() {
        return duration;
    }

    public void setDuration(GoogleDistanceAPIDistanceDuration duration) {
        this.duration = duration;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "GoogleDistanceAPIElement{" +
                "distance=" + distance +
                ", duration=" + duration +
                ", status='" + status + '\'' +
                '}';
    }

    /** Start Object Data Parcelable **/

    protected GoogleDistanceAPIElement(Parcel in) {
        // Reads must mirror writeToParcel in the same order.
        status = in.readString();
        // Each nested value is read with its own class's loader; a null written by writeParcelable
        // comes back as null.
        distance = in.readParcelable(GoogleDistanceAPIDistanceDuration.class.getClassLoader());
        duration = in.readParcelable(GoogleDistanceAPIDistanceDuration.class.getClassLoader());
    }

    public static final Creator<GoogleDistanceAPIElement> CREATOR = new Creator<GoogleDistanceAPIElement>() {
        @Override
        public GoogleDistanceAPIElement createFromParcel(Parcel in) {
            return new GoogleDistanceAPIElement(in);
        }

        @Override
        public GoogleDistanceAPIElement[] newArray(int size) {
            return new GoogleDistanceAPIElement[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors or other special objects are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field added here must be read in the Parcel constructor in the same position.
        dest.writeString(status);
        // writeParcelable stores the nested object's class name first, and readParcelable uses it
        // to find that class's CREATOR.
        dest.writeParcelable(distance, flags);
        dest.writeParcelable(duration, flags);
    }

    /** End Object Data Parcelable **/
}
