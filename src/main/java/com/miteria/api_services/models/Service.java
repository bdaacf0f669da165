/*
 * Persists a ride in the ActiveAndroid "Services" table, linked to a customer, a rider and two
 * Location rows, and makes it Parcelable. distance_duration has no @Column, so it lives only in
 * memory. The parcel carries _id, state, date, active and a nested Motorized, written and read in
 * the same order. The date travels as epoch milliseconds, with -1 standing for null. The nested
 * rider carries only its own plain fields.
 */
package com.miteria.api_services.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.Date;

/**
 * A ride. state holds a ServiceStateType code; the active one is the ride in course.
 */
@Table(name = "Services")
public class Service extends Model implements Parcelable {

    @Column(name = "_id")
    private int _id;
    @Column(name = "state")
    private int state;
    @Column(name = "date")
    private Date date;
    @Column(name = "active")
    private boolean active;
    @Column(name = "customer")
    private Customer customer;
    @Column(name = "motorized")
    private Motorized motorized;
    @Column(name = "initial_location")
    private Location initial_location;
    @Column(name = "final_location")
    private Location final_location;
    private DistanceDuration distance_duration;

    public Service() {
        super();
    }

    /** Start Object Data Parcelable **/

    /**
     * Customer, locations and distance_duration are not parcelled, so they are null after
     * unparcelling. Reads mirror writeToParcel in the same order.
     */
    protected Service(Parcel in) {
        super();
        _id = in.readInt();
        state = in.readInt();
        long time = in.readLong();
        // -1 is the marker writeToParcel uses for no date, so any time read as -1 comes back as
        // null.
        date = time == -1 ? null : new Date(time);
        active = in.readByte() != 0;
        // Reads the nested rider through Motorized.CREATOR. A rider written as null comes back as
        // null.
        motorized = in.readParcelable(Motorized.class.getClassLoader());
    }

    public static final Creator<Service> CREATOR = new Creator<Service>() {
        @Override
        public Service createFromParcel(Parcel in) {
            return new Service(in);
        }

        @Override
        public Service[] newArray(int size) {
            return new Service[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(_id);
        dest.writeInt(state);
        // Example: a date 1000 ms after the epoch is written as 1000 and read back as new
        // Date(1000), while a null date is written as -1.
        dest.writeLong(date == null ? -1 : date.getTime());
        dest.writeByte((byte) (active ? 1 : 0));
        // writeParcelable records the class and then Motorized's own fields, so the reader passes
        // Motorized's class loader to find its CREATOR.
        dest.writeParcelable(motorized, flags);
    }

    /** End Object Data Parcelable **/

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public Customer getCustomer() {
        return customer;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    public Motorized getMotorized() {
        return motorized;
    }

    public void setMotorized(Motorized motorized) {
        this.motorized = motorized;
    }

    public Location getInitial_location() {
        return initial_location;
    }

    public void setInitial_location(Location initial_location) {
        this.initial_location = initial_location;
    }

    public Location getFinal_location() {
        return final_location;
    }

    public void setFinal_location(Location final_location) {
        this.final_location = final_location;
    }

    public DistanceDuration getDistance_duration() {
        return distance_duration;
    }

    public void setDistance_duration(DistanceDuration distance_duration) {
        this.distance_duration = distance_duration;
    }

    @Override
    public String toString() {
        // Leaves out customer, and prints the rider, the locations and distance_duration through
        // their own toString.
        return "Service{" +
                "_id=" + _id +
                ", state=" + state +
                ", date=" + date +
                ", active=" + active +
                ", motorized=" + motorized +
                ", initial_location=" + initial_location +
                ", final_location=" + final_location +
                ", distance_duration=" + distance_duration +
                '}';
    }
}
