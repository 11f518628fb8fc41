/*
 * Builds repeated strings with String.repeat, and reads the line separator once when the class
 * loads. A negative count throws IllegalArgumentException.
 */
package com.telvirel.areka.util.common;

/**
 * Text pieces for messages and generated DDL.
 */
public final class SystemProperty {
    private static final String NEW_LINE = System.getProperty("line.separator");

    private SystemProperty() {}

    public static String getNewLines(int n) {
        return NEW_LINE.repeat(n);
    }

    public static String getBlank(int n) {
        return " ".repeat(n);
    }

    /**
     * A rule line for message boxes, without a trailing line separator.
     */
    public static String getHorizontalLine4MsgBox() {
        return "-".repeat(75);
    }
}
