/*
 * Static ActiveAndroid queries over stored Customer rows. The current customer is the row whose
 * active column is true, and the lookups by _id give null when no row matches. The whole table can
 * also be deactivated or deleted.
 */
package com.miteria.api_services.models.daos;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.miteria.api_services.models.Customer;

import java.util.List;

public abstract class CustomerDAO {

    public static Customer getCurrentCustomer(){
        return new Select()
                .from(Customer.class)
                .where("active = ?",true)
                .executeSingle();
    }

    public static boolean customerExist(int _id){
        Customer c = new Select().from(Customer.class).where("_id = ?",_id).executeSingle();
        return c != null;
    }

    public static Customer getCustomerById(int _id){
        return new Select().from(Customer.class).where("_id = ?",_id).executeSingle();
    }

    /**
     * Each row is loaded, set inactive and saved on its own, so there is one write per stored
     * customer rather than a single update.
     */
    public static void disableAllCustomer(){
        List<Customer> customers = new Select().from(Customer.class).execute();
        for(Customer c : customers){
            c.setActive(false);
            c.save();
        }
    }

    public static void deleteAll(){
        new Delete().from(Customer.class).execute();
    }

}
