/*
 * Response wrapper that adds a list of Service to the MainResponse fields and is carried in an
 * Android Parcel. The parent's fields come first in the parcel, followed by the list.
 */
package com.miteria.api_services.models.wrappers;

import android.os.Parcel;
import android.os.Parcelable;

import com.miteria.api_services.models.Service;

import java.util.List;

public class ServiceListResponse extends MainResponse implements Parcelable {

    private List<Service> service_list;

    protected ServiceListResponse(Parcel in) {
        super(in);
        // Rebuilds the list through Service.CREATOR from the typed list that writeToParcel stores
        // after the parent's fields.
        service_list = in.createTypedArrayList(Service.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(service_list);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ServiceListResponse> CREATOR = new Creator<ServiceListResponse>() {
        @Override
        public ServiceListResponse createFromParcel(Parcel in) {
            return new ServiceListResponse(in);
        }

        @Override
        public ServiceListResponse[] newArray(int size) {
            return new ServiceListResponse[size];
        }
    };

    /**
     * The getter and setter are named request_service_list, but they read and write the
     * service_list field, which is the one written to the parcel.
     */
    public List<Service> getRequest_service_list() {
        return service_list;
    }

    public void setRequest_service_list(List<Service> request_service_list) {
        this.service_list = request_service_list;
    }

    @Override
    public String toString() {
        return "ServiceListResponse{" +
                "response=" + response +
                ", request_service_list=" + service_list +
                '}';
    }
}
