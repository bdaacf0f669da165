/*
 * Holds the list of elements for one distance matrix row, with a getter, a setter and toString. It
 * implements Parcelable through a CREATOR that builds a row with the Parcel constructor.
 */
package com.miteria.api_services.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GoogleDistanceAPIRow implements Parcelable {

    /** Object structure
     *
     List<GoogleDistanceAPIElement> elements
     */

    private List<GoogleDistanceAPIElement> elements;

    public GoogleDistanceAPIRow() {
    }

    /**
     * Returns the stored list itself, not a copy. It is null until setElements is called.
     */
    public List<GoogleDistanceAPIElement> getElements() {
        return elements;
    }

    /**
     * Keeps the caller's list by reference, so later changes to that list show through
     * getElements.
     */
    public void setElements(List<GoogleDistanceAPIElement> elements) {
        this.elements = elements;
    }

    @Override
    public String toString() {
        // List.toString calls each element's toString, so this prints every
        // GoogleDistanceAPIElement in full.
        return "GoogleDistanceAPIRow{" +
                "elements=" + elements +
                '}';
    }

    /** Start Object Data Parcelable **/

    protected GoogleDistanceAPIRow(Parcel in) {
    }

    public static final Creator<GoogleDistanceAPIRow> CREATOR = new Creator<GoogleDistanceAPIRow>() {
        @Override
        public GoogleDistanceAPIRow createFromParcel(Parcel in) {
            return new GoogleDistanceAPIRow(in);
        }

        @Override
        public GoogleDistanceAPIRow[] newArray(int size) {
            return new GoogleDistanceAPIRow[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /** End Object Data Parcelable **/
}
