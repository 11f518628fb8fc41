/*
 * Create-trigger dialog offering the AFTER and BEFORE trigger types, in that order.
 */
package com.telvirel.areka.developer.dbobjects.action;

public class Trigger2CreateDialog_5_3_1_0
    extends Trigger2CreateDialog
{
    protected void setTriggerTypes()
    {
        mTriggerTypes.add( "AFTER" );
        mTriggerTypes.add( "BEFORE" );
    }
}
