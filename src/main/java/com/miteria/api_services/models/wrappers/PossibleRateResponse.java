package com.miteria.api_services.models.wrappers;

import android.os.Parcel;
import android.os.Parcelable;

import com.miteria.api_services.models.PossibleRate;

public class PossibleRateResponse extends MainResponse implements Parcelable {

    private PossibleRate possible_rate;

    /**
     * Reads what writeToParcel writes: the parent's fields, then the rate; keep the two methods in
     * step.
     */
    protected PossibleRateResponse(Parcel in) {
        super(in);
        possible_rate = in.readParcelable(PossibleRate.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields go first, as the constructor reads them back in the same order.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(possible_rate, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PossibleRateResponse> CREATOR = new Creator<PossibleRateResponse>() {
        @Override
        public PossibleRateResponse createFromParcel(Parcel in) {
            return new PossibleRateResponse(in);
        }

        @Override
        public PossibleRateResponse[] newArray(int size) {
            return new PossibleRateResponse[size];
        }
    };

    public PossibleRate getPossibleRate() {
        return possible_rate;
    }

    public void setPossibleRate(PossibleRate possible_rate) {
        this.possible_rate = possible_rate;
    }

    @Override
    public String toString() {
        return "PossibleRateResponse{" +
                "possibleRate=" + possible_rate +
                '}';
    }
}
