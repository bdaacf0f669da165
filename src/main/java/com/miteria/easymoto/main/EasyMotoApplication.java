/*
 * Application subclass whose startup runs the ActiveAndroid base class's onCreate first and then
 * logs a debug line.
 */
package com.miteria.easymoto.main;

import com.activeandroid.app.Application;
import com.activeandroid.util.Log;

public class EasyMotoApplication extends Application {

    private final static String TAG = EasyMotoApplication.class.getName();

    @Override
    public void onCreate() {
        super.onCreate();

        Log.d(TAG, "EasyMotoApplication started ...");

    }
}
