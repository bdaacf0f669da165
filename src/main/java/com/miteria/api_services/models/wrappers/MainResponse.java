package com.miteria.api_services.models.wrappers;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base of every answer of the app's API: the `response` object carries the code and the message.
 */
public class MainResponse implements Parcelable {

    protected Response response;

    public MainResponse() {
    }

    /**
     * Reads what writeToParcel writes: whether there is a response, then its code and message.
     */
    protected MainResponse(Parcel in) {
        if (in.readByte() != 0) {
            response = new Response();
            response.setCode(in.readInt());
            response.setMessage(in.readString());
        }
    }

    public static final Creator<MainResponse> CREATOR = new Creator<MainResponse>() {
        @Override
        public MainResponse createFromParcel(Parcel in) {
            return new MainResponse(in);
        }

        @Override
        public MainResponse[] newArray(int size) {
            return new MainResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (response == null ? 0 : 1));
        if (response != null) {
            dest.writeInt(response.getCode());
            dest.writeString(response.getMessage());
        }
    }

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    @Override
    public String toString() {
        return "MainResponse{" +
                "response=" + response +
                '}';
    }

    /**
     * The server's status for the call: code (as HTTP codes, 200 for OK) and message.
     */
    public static class Response {

        private int code;
        private String message;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        @Override
        public String toString() {
            return "Response{" +
                    "code=" + code +
                    ", message='" + message + '\'' +
                    '}';
        }
    }
}
