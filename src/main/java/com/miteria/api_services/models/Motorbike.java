/*
 * Persists a motorbike's plate and mark as a row of the ActiveAndroid "Motorbikes" table. A
 * Motorized row links to it through its motorbike column.
 */
package com.miteria.api_services.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * A rider's motorbike; MotorbikeDAO finds it by its plate.
 */
@Table(name = "Motorbikes")
public class Motorbike extends Model {

    @Column(name = "plate")
    private String plate;
    @Column(name = "mark")
    private String mark;

    public Motorbike() {
        super();
    }

    public String getPlate() {
        return plate;
    }

    public void setPlate(String plate) {
        this.plate = plate;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    @Override
    public String toString() {
        // Prints both columns but not the row id that Model keeps.
        return "Motorbike{" +
                "plate='" + plate + '\'' +
                ", mark='" + mark + '\'' +
                '}';
    }
}
