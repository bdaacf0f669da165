/*
 * Persists a customer as a row of the ActiveAndroid "Customers" table, each field mapped to the
 * column named in its @Column. Extending Model supplies the row id and the save and delete calls,
 * which are kept apart from the _id field. The location field links to a row of the Locations
 * table instead of copying the place's values. The getters and setters only read and write fields;
 * nothing is checked or derived.
 */
package com.miteria.api_services.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * The app's user. The active one is the account in use; avatar holds the local file path once the
 * image is stored.
 */
@Table(name = "Customers")
public class Customer extends Model {

    /**
     * A column of its own, separate from the row id that Model keeps and returns from getId().
     */
    @Column(name = "_id")
    private int _id;
    @Column(name = "first_name")
    private String first_name;
    @Column(name = "last_name")
    private String last_name;
    @Column(name = "email")
    private String email;
    @Column(name = "phone")
    private String phone;
    @Column(name = "avatar")
    private String avatar;
    @Column(name = "token")
    private String token;
    @Column(name = "active")
    private boolean active;
    /**
     * A Model-typed column, so the customer points at a Location row and that place's data lives
     * in the Locations table.
     */
    @Column(name = "location")
    private Location location;

    /**
     * ActiveAndroid builds each row it loads through this no-argument constructor, and super()
     * sets up the Model part.
     */
    public Customer() {
        super();
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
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

    @Override
    public String toString() {
        // Leaves out avatar and token, and prints location through Location.toString.
        return "Customer{" +
                "_id=" + _id +
                ", first_name='" + first_name + '\'' +
                ", last_name='" + last_name + '\'' +
                ", email='" + email + '\'' +
                ", phone='" + phone + '\'' +
                ", active=" + active +
                ", location=" + location +
                '}';
    }
}
