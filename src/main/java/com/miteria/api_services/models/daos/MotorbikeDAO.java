/*
 * ActiveAndroid queries over stored Motorbike rows: a lookup by plate that gives null when no row
 * matches, and a delete of the whole table.
 */
package com.miteria.api_services.models.daos;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.miteria.api_services.models.Motorbike;

public abstract class MotorbikeDAO {

    public static Motorbike getFromPlate(String plate){
        return new Select()
                .from(Motorbike.class)
                .where("plate = ?",plate)
                .executeSingle();
    }

    public static void deleteAll(){
        new Delete().from(Motorbike.class).execute();
    }
}
