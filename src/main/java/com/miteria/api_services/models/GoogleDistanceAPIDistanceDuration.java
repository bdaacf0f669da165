package com.miteria.api_services.models;

/**
 * The Distance Matrix's {text, value} pair: value in meters for a distance, in seconds for a
 * duration.
 */
public class GoogleDistanceAPIDistanceDuration {

    private String text;
    private long value;

    public GoogleDistanceAPIDistanceDuration() {
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "GoogleDistanceAPIDistanceDuration{" +
                "text='" + text + '\'' +
                ", value=" + value +
                '}';
    }
}
