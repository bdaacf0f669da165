/*
 * Removes every stored Location row with one ActiveAndroid delete query.
 */
package com.miteria.api_services.models.daos;

import com.activeandroid.query.Delete;
import com.miteria.api_services.models.Location;

public abstract class LocationDAO {

    public static void deleteAll(){
        new Delete().from(Location.class).execute();
    }
}
