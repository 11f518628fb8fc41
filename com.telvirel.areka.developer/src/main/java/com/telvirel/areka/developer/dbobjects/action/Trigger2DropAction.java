/*
 * Multi-selection action that registers one statically shared drop dialog.
 */
package com.telvirel.areka.developer.dbobjects.action;

public class Trigger2DropAction
    extends Template4DbObjAction_MultiSelection
{
    public static final String ID = Trigger2DropAction.class.getName();

    private final static Trigger2DropDialog_4_3_9_0
    mTrigger2DropDialog_4_3_9_0 =
        new Trigger2DropDialog_4_3_9_0();

    protected void addDialogs4ArrayList()
    {
        mDialogList.add( mTrigger2DropDialog_4_3_9_0 );
    }
}
