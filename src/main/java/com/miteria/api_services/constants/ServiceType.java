/*
 * Maps each service kind to an integer code from 1 to 3, which getType returns.
 */
package com.miteria.api_services.constants;

public enum ServiceType {
    TAKE_ME(1),
    DELIVERY(2),
    BY_HOURS(3);

    private int type;

    ServiceType(int t) {
        type = t;
    }

    public int getType() {
        return type;
    }
}
