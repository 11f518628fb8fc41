/*
 * Create-trigger dialog offering only the AFTER trigger type.
 */
package com.telvirel.areka.developer.dbobjects.action;

public class Trigger2CreateDialog_4_3_9_0
    extends Trigger2CreateDialog
{
    protected void setTriggerTypes()
    {
        mTriggerTypes.add( "AFTER" );
    }
}
