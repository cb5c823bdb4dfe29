/*
 * Stand-in for AppLovin MAX's com.applovin.mediation.MaxError: why an ad did not load. Every load
 * of the stand-in ends with "No fill".
 */
package com.applovin.mediation;

public class MaxError {

    private final String message;

    public MaxError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
