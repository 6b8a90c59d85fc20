package com.quavatra.cloud.Exception;

/**
 * The error the cloud SDK hands to its listeners.
 */
public class MUException extends Exception {

    public MUException(String message) {
        super(message);
    }
}
