/*
 * Holds four fixed RGB colours as constants shared by all tables and fields. The private
 * constructor keeps the class from being instantiated.
 */
package com.telvirel.areka.util.common;

import org.eclipse.swt.graphics.Color;

/**
 * Shared table and field colours. Device-independent colours, so they may be created on any
 * thread and need no disposal.
 */
public final class ArekaColor {
    public static final Color TABLE_WHITE       = new Color(255, 255, 255);
    public static final Color TABLE_ALTERNATIVE = new Color(238, 242, 248);
    public static final Color TABLE_RED         = new Color(220, 0, 0);
    public static final Color TABLE_GRAY        = new Color(224, 224, 224);

    private ArekaColor() {}
}
