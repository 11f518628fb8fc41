/*
 * Single-selection action that registers two statically shared create dialogs, which differ only
 * in the trigger types they offer: AFTER alone, or AFTER and BEFORE.
 */
package com.telvirel.areka.developer.dbobjects.action;

public class Trigger2CreateAction
    extends Template4DbGroupAction_SingleSelection
{
    public static final String ID = Trigger2CreateAction.class.getName();

    private final static Trigger2CreateDialog_4_3_9_0
    mTrigger2CreateDialog_4_3_9_0 =
        new Trigger2CreateDialog_4_3_9_0();

    private final static Trigger2CreateDialog_5_3_1_0
    mTrigger2CreateDialog_5_3_1_0 =
        new Trigger2CreateDialog_5_3_1_0();

    protected void addDialogs4ArrayList()
    {
        mDialogList.add( mTrigger2CreateDialog_4_3_9_0 );
        mDialogList.add( mTrigger2CreateDialog_5_3_1_0 );
    }
}
