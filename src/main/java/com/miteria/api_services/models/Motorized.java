/*
 * Persists a rider in the ActiveAndroid "Motorized" table and is also Parcelable, so a rider can
 * travel in an Intent or Bundle, including inside a parcelled Service. The two roles cover
 * different fields. The table links location and motorbike to other rows, while the parcel carries
 * only the seven plain fields. writeToParcel and the Parcel constructor must list those fields in
 * the same order, and CREATOR ties the constructor to Android's unparcelling. A copy rebuilt from
 * a parcel has no Model row id.
 */
package com.miteria.api_services.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * A rider. avatar holds the local file path once the image is stored.
 */
@Table(name = "Motorized")
public class Motorized extends Model implements Parcelable {

    /**
     * A column of its own, separate from the row id that Model keeps and returns from getId().
     */
    @Column(name = "_id")
    private int _id;
    @Column(name = "name")
    private String name;
    @Column(name = "identification")
    private String identification;
    @Column(name = "phone")
    private String phone;
    @Column(name = "email")
    private String email;
    @Column(name = "avatar")
    private String avatar;
    @Column(name = "active")
    private boolean active;
    /**
     * Location-typed and Motorbike-typed columns link this rider to rows in the Locations and
     * Motorbikes tables.
     */
    @Column(name = "location")
    private Location location;
    @Column(name = "motorbike")
    private Motorbike motorbike;

    public Motorized() {
        super();
    }

    /** Start Object Data Parcelable **/

    /**
     * Location and motorbike are not parcelled, so they are null after unparcelling. Reads mirror
     * writeToParcel in the same order.
     */
    protected Motorized(Parcel in) {
        super();
        _id = in.readInt();
        name = in.readString();
        identification = in.readString();
        phone = in.readString();
        email = in.readString();
        avatar = in.readString();
        // Any non-zero byte reads as true. writeToParcel only ever writes 1 or 0.
        active = in.readByte() != 0;
    }

    /**
     * Service's parcel constructor rebuilds its nested rider through this CREATOR, which
     * readParcelable finds through the class loader.
     */
    public static final Creator<Motorized> CREATOR = new Creator<Motorized>() {
        @Override
        public Motorized createFromParcel(Parcel in) {
            return new Motorized(in);
        }

        @Override
        public Motorized[] newArray(int size) {
            return new Motorized[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(_id);
        dest.writeString(name);
        dest.writeString(identification);
        dest.writeString(phone);
        dest.writeString(email);
        dest.writeString(avatar);
        // active is packed as byte 1 for true and 0 for false, and it is the last value written,
        // so it must stay the last value read.
        dest.writeByte((byte) (active ? 1 : 0));
    }

    /** End Object Data Parcelable **/

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdentification() {
        return identification;
    }

    public void setIdentification(String identification) {
        this.identification = identification;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public Motorbike getMotorbike() {
        return motorbike;
    }

    public void setMotorbike(Motorbike motorbike) {
        this.motorbike = motorbike;
    }

    @Override
    public String toString() {
        // Prints location and motorbike through their own toString, and leaves out avatar.
        return "Motorized{" +
                "_id=" + _id +
                ", name='" + name + '\'' +
                ", identification='" + identification + '\'' +
                ", phone='" + phone + '\'' +
                ", email='" + email + '\'' +
                ", active=" + active +
                ", location=" + location +
                ", motorbike=" + motorbike +
                '}';
    }
}
