/*
 * Maps the two user kinds to integer codes through getType: CUSTOMER is 1 and MOTORIZED is 2.
 */
package com.miteria.api_services.constants;

public enum UserType {
    CUSTOMER(1),
    MOTORIZED(2);

    private int userType;

    UserType(int userType) {
        this.userType = userType;
    }

    public int getType() {
        return userType;
    }
}
