package com.miteria.easymoto.exceptions;

/**
 * The app's own failure, with a message to show the user and a code. Unchecked, as the views
 * catch it around calls that declare it and around calls that don't.
 */
public class EasyMotoException extends RuntimeException {

    private final int code;

    public EasyMotoException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
