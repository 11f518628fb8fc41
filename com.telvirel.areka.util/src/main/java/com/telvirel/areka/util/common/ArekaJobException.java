/*
 * A checked exception that holds only a message and has no constructor for a cause.
 */
package com.telvirel.areka.util.common;

/**
 * Ends a job early, e.g. when the user cancels it.
 */
public class ArekaJobException extends Exception {
    private static final long serialVersionUID = 1L;

    public ArekaJobException(String msg) {
        super(msg);
    }
}
