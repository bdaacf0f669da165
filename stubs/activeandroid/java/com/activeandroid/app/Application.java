/*
 * Stand-in for ActiveAndroid's Application (the ActiveAndroid ORM is served by no registry): the
 * app's Application base, whose onCreate opens the database.
 */
package com.activeandroid.app;

import com.activeandroid.Database;

public class Application extends android.app.Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Database.open(this);
    }
}
