package com.telvirel.areka.developer.gsql.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

/**
 * Colours of the SQL viewer, one Color per RGB, created on the current display and kept until
 * dispose.
 */
public class ColorManager
{
    public static final RGB DEFAULT          = new RGB(0, 0, 0);
    public static final RGB DATATYPE         = new RGB(0, 128, 128);
    public static final RGB RESERVED_KEYWORD = new RGB(127, 0, 85);
    public static final RGB FUNCTION         = new RGB(0, 0, 192);
    public static final RGB COMMENT          = new RGB(63, 127, 95);
    public static final RGB HINT             = new RGB(128, 64, 0);

    private Map<RGB, Color> mColorTable = new HashMap<RGB, Color>(10);

    public ColorManager()
    {
    }

    public Color getColor(RGB aRgb)
    {
        Color tColor = mColorTable.get(aRgb);
        if (tColor == null)
        {
            tColor = new Color(Display.getCurrent(), aRgb);
            mColorTable.put(aRgb, tColor);
        }
        return tColor;
    }

    public void dispose()
    {
        Iterator<Color> tColors = mColorTable.values().iterator();
        while (tColors.hasNext())
        {
            tColors.next().dispose();
        }
        mColorTable.clear();
    }
}
