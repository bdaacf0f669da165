package com.miteria.api_services.models;

/**
 * Distance in meters and duration in seconds, both as the server sends them (numeric strings),
 * with the two addresses of the trip.
 */
public class DistanceDuration {

    private String distance;
    private String duration;
    private String initial_address;
    private String final_address;

    public DistanceDuration() {
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getInitial_address() {
        return initial_address;
    }

    public void setInitial_address(String initial_address) {
        this.initial_address = initial_address;
    }

    public String getFinal_address() {
        return final_address;
    }

    public void setFinal_address(String final_address) {
        this.final_address = final_address;
    }

    @Override
    public String toString() {
        return "DistanceDuration{" +
                "distance='" + distance + '\'' +
                ", duration='" + duration + '\'' +
                ", initial_address='" + initial_address + '\'' +
                ", final_address='" + final_address + '\'' +
                '}';
    }
}
