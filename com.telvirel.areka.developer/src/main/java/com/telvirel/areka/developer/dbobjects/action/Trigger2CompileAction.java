/*
 * Multi-selection action that registers one statically shared compile dialog.
 */
package com.telvirel.areka.developer.dbobjects.action;

public class Trigger2CompileAction
    extends Template4DbObjAction_MultiSelection
{
    public static final String ID = Trigger2CompileAction.class.getName();

    private final static Trigger2CompileDialog_4_3_9_0
    mTrigger2CompileDialog_4_3_9_0 =
        new Trigger2CompileDialog_4_3_9_0();

    protected void addDialogs4ArrayList()
    {
        mDialogList.add( mTrigger2CompileDialog_4_3_9_0 );
    }
}
