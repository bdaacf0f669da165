/*
 * Extends the common status with a ride and a bill, and carries all three through a parcel.
 * writeToParcel lets MainResponse write its status first, then appends the service and the bill as
 * nested parcelables. The Parcel constructor reads them back in the same sequence, so the
 * superclass must go first on both sides.
 */
package com.miteria.api_services.models.wrappers;

import android.os.Parcel;
import android.os.Parcelable;

import com.miteria.api_services.models.PossibleRate;
import com.miteria.api_services.models.Service;

/**
 * Answer of the service calls; common-get-bill also fills the bill.
 */
public class ServiceResponse extends MainResponse implements Parcelable {

    private Service service;
    private PossibleRate bill;

    /**
     * Parent fields first, then service and bill, in the order writeToParcel writes them.
     */
    protected ServiceResponse(Parcel in) {
        // The superclass read takes the presence byte and, when it is set, the code and message,
        // which leaves the parcel positioned at the service.
        super(in);
        service = in.readParcelable(Service.class.getClassLoader());
        // A null bill is written as a null marker, and readParcelable turns that back into null.
        bill = in.readParcelable(PossibleRate.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(service, flags);
        dest.writeParcelable(bill, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ServiceResponse> CREATOR = new Creator<ServiceResponse>() {
        @Override
        public ServiceResponse createFromParcel(Parcel in) {
            return new ServiceResponse(in);
        }

        @Override
        public ServiceResponse[] newArray(int size) {
            return new ServiceResponse[size];
        }
    };

    public Service getService() {
        return service;
    }

    public void setService(Service service) {
        this.service = service;
    }

    public PossibleRate getBill() {
        return bill;
    }

    public void setBill(PossibleRate bill) {
        this.bill = bill;
    }

    @Override
    public String toString() {
        return "ServiceResponse{" +
                "response=" + response +
                ", service=" + service +
                ", bill=" + bill +
                '}';
    }
}
