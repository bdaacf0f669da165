/*
 * Pairs three HTTP statuses with their numeric codes (200, 401, 500), which getCode returns.
 */
package com.miteria.api_services.constants;

public enum ServerResponseCode {
    OK(200),
    UNAUTHORIZED(401),
    INTERNAL_SERVER_ERROR(500);

    private int code;


    ServerResponseCode(int c) {
        code = c;
    }

    public int getCode() {
        return code;
    }
}
