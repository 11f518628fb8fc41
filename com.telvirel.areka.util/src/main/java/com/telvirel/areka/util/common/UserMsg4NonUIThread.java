/*
 * An instance wrapper that forwards to the static UserMessage.opendMessageDialog and drops the
 * returned button index.
 */
package com.telvirel.areka.util.common;

/**
 * Shows a message dialog on behalf of a non-UI thread (e.g. a Job); the calling thread waits
 * until the user has closed it.
 */
public class UserMsg4NonUIThread {
    public void opendMessageDialog(int kind, String msg) {
        UserMessage.opendMessageDialog(kind, msg);
    }
}
