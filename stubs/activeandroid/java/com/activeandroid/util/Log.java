/*
 * Stand-in for ActiveAndroid's Log (the ActiveAndroid ORM is served by no registry).
 */
package com.activeandroid.util;

public final class Log {

    private Log() {
    }

    public static int d(String tag, String message) {
        return android.util.Log.d(tag, message);
    }
}
