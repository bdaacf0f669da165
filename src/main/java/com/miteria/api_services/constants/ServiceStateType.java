/*
 * Numbers the service states 1 to 6 in declaration order, from WAITING through TIMEOUT; getState
 * returns that number.
 */
package com.miteria.api_services.constants;

public enum ServiceStateType {
    WAITING(1),
    RECEIVED(2),
    IN_PROGRESS(3),
    FINISHED(4),
    CANCELED(5),
    TIMEOUT(6);

    private int state;

    ServiceStateType(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
