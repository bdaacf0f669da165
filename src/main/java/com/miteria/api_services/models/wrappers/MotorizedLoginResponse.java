/*
 * Response wrapper that pairs the MainResponse fields with the Motorized returned for a login,
 * parcelable for Android. The parent's fields go first and the Motorized follows, both when
 * writing and when reading.
 */
package com.miteria.api_services.models.wrappers;

import android.os.Parcel;
import android.os.Parcelable;

import com.miteria.api_services.models.Motorized;

public class MotorizedLoginResponse extends MainResponse implements Parcelable {

    private Motorized motorized;

    /**
     * The Motorized is read after the parent's fields, the order writeToParcel uses at the end of
     * the class. Editing only one of the two would shift every later read.
     */
    protected MotorizedLoginResponse(Parcel in) {
        super(in);
        motorized = in.readParcelable(Motorized.class.getClassLoader());
    }

    public static final Creator<MotorizedLoginResponse> CREATOR = new Creator<MotorizedLoginResponse>() {
        @Override
        public MotorizedLoginResponse createFromParcel(Parcel in) {
            return new MotorizedLoginResponse(in);
        }

        @Override
        public MotorizedLoginResponse[] newArray(int size) {
            return new MotorizedLoginResponse[size];
        }
    };

    public Motorized getMotorized() {
        return motorized;
    }

    public void setMotorized(Motorized motorized) {
        this.motorized = motorized;
    }

    @Override
    public String toString() {
        return "MotorizedLoginResponse{" +
                "response=" + response +
                "motorized=" + motorized +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // A null motorized is written as a null parcelable, which readParcelable in the
        // constructor gives back as null.
        dest.writeParcelable(motorized,flags);
    }
}
