/*
 * Static ActiveAndroid queries over stored Motorized rows, in the same shape as the customer
 * queries. The current one is the row with active set true, lookups by _id give null on no match,
 * and the table can be deactivated or wiped.
 */
package com.miteria.api_services.models.daos;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.miteria.api_services.models.Motorized;

import java.util.List;

public abstract class MotorizedDAO {

    public static Motorized getCurrentMotorized(){
        return new Select()
                .from(Motorized.class)
                .where("active = ?",true)
                .executeSingle();
    }

    /**
     * Each row is loaded, flagged inactive and saved separately, so the cost grows with the number
     * of stored rows.
     */
    public static void disableAllMotorized(){
        List<Motorized> motorized = new Select().from(Motorized.class).execute();
        for(Motorized m : motorized){
            m.setActive(false);
            m.save();
        }
    }

    public static Motorized getMotorizedById(int _id){
        return new Select().from(Motorized.class).where("_id = ?",_id).executeSingle();
    }

    public static boolean motorizedExist(int _id){
        Motorized m = new Select().from(Motorized.class).where("_id = ?",_id).executeSingle();
        return m != null;
    }

    public static void deleteAll(){
        new Delete().from(Motorized.class).execute();
    }

}
