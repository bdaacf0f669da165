package com.miteria.easymoto.helpers;

import android.util.Patterns;

/**
 * Checks of the text typed in the forms.
 */
public abstract class ValidatorHelper {

    /**
     * Null, empty or only spaces.
     */
    public static boolean isEmptyField(String text) {
        return text == null || text.trim().isEmpty();
    }

    public static boolean isEmail(String text) {
        return text != null && Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }
}
