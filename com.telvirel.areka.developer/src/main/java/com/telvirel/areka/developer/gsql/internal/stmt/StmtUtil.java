package com.telvirel.areka.developer.gsql.internal.stmt;

public final class StmtUtil
{
    private StmtUtil()
    {
    }

    /**
     * True for ON or TRUE (any case, blanks around ignored); false for anything else, null included.
     */
    public static boolean getBoolean4OnOff(String aValue)
    {
        if (aValue == null)
            return false;
        String tValue = aValue.trim();
        return tValue.equalsIgnoreCase("ON") || tValue.equalsIgnoreCase("TRUE");
    }
}
