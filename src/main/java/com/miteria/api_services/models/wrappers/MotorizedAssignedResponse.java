/*
 * Response wrapper that adds one Motorized to the fields of MainResponse and can be carried in an
 * Android Parcel. The constructor reads the parent's fields first and then the Motorized, the same
 * order writeToParcel uses. Changing one side alone would misread the parcel.
 */
package com.miteria.api_services.models.wrappers;

import android.os.Parcel;
import android.os.Parcelable;

import com.miteria.api_services.models.Motorized;

public class MotorizedAssignedResponse extends MainResponse implements Parcelable{

    private Motorized motorized;

    protected MotorizedAssignedResponse(Parcel in) {
        super(in);
        motorized = in.readParcelable(Motorized.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(motorized, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android rebuilds instances from a Parcel through this field, so it must stay a public static
     * field named CREATOR.
     */
    public static final Creator<MotorizedAssignedResponse> CREATOR
            = new Creator<MotorizedAssignedResponse>() {
        public MotorizedAssignedResponse createFromParcel(Parcel in) {
            return new MotorizedAssignedResponse(in);
        }

        public MotorizedAssignedResponse[] newArray(int size) {
            return new MotorizedAssignedResponse[size];
        }
    };

    public Motorized getMotorized() {
        return motorized;
    }

    public void setMotorized(Motorized motorized) {
        this.motorized = motorized;
    }

    /**
     * Prints only the Motorized and leaves out the parent's response field.
     */
    @Override
    public String toString() {
        return "MotorizedAssignedResponse{" +
                "motorized=" + motorized +
                '}';
    }
}
