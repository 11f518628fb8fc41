/*
 * A checked exception that carries a message for the user, with an optional underlying cause.
 */
package com.telvirel.areka.util.common;

/**
 * A failure reported to the user; the message is meant for a message dialog.
 */
public class ArekaException extends Exception {
    private static final long serialVersionUID = 1L;

    public ArekaException(String msg) {
        super(msg);
    }

    public ArekaException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
