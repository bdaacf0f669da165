/*
 * Reads the stored Service whose active column is true, or null when there is none, and can delete
 * every stored Service row.
 */
package com.miteria.api_services.models.daos;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.miteria.api_services.models.Service;

public abstract class ServiceDAO {

    public static Service getCurrentService(){
        return new Select()
                .from(Service.class)
                .where("active = ?",true)
                .executeSingle();
    }

    public static void deleteAll(){
        new Delete().from(Service.class).execute();
    }
}
