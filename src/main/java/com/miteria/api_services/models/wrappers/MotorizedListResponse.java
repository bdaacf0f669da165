package com.miteria.api_services.models.wrappers;

import android.os.Parcel;
import android.os.Parcelable;

import com.miteria.api_services.models.Motorized;

import java.util.List;

/**
 * Response wrapper that adds a list of Motorized to the MainResponse fields and is carried in an
 * Android Parcel. The parent's fields are written and read first, then the list.
 */
public class MotorizedListResponse extends MainResponse implements Parcelable {

    private List<Motorized> motorized_list;

    protected MotorizedListResponse(Parcel in) {
        super(in);
        // Builds a new list through Motorized.CREATOR. It reads what writeTypedList wrote, so both
        // sides must stay typed lists of Motorized.
        motorized_list = in.createTypedArrayList(Motorized.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the parent's fields, which matches the read order in the constructor.
        dest.writeTypedList(motorized_list);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MotorizedListResponse> CREATOR = new Creator<MotorizedListResponse>() {
        @Override
        public MotorizedListResponse createFromParcel(Parcel in) {
            return new MotorizedListResponse(in);
        }

        @Override
        public MotorizedListResponse[] newArray(int size) {
            return new MotorizedListResponse[size];
        }
    };

    public List<Motorized> getMotorizedList() {
        return motorized_list;
    }

    public void setMotorizedList(List<Motorized> motorized_list) {
        this.motorized_list = motorized_list;
    }

    @Override
    public String toString() {
        return "MotorizedListResponse{" +
                "response=" + response +
                ", motorizedList=" + motorized_list +
                '}';
    }
}
