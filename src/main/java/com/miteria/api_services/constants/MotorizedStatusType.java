/*
 * Maps each motorized availability state to an integer code through getStatus: AVAILABLE is 1 and
 * BUSY is 2.
 */
package com.miteria.api_services.constants;

public enum MotorizedStatusType {
    AVAILABLE(1),
    BUSY(2);

    private int status;

    MotorizedStatusType(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
