/*
 * Multi-selection action that registers one statically shared drop dialog.
 */
package com.telvirel.areka.developer.dbobjects.action;

public class Typeset2DropAction
    extends Template4DbObjAction_MultiSelection
{
    public static final String ID = Typeset2DropAction.class.getName();

    private final static Typeset2DropDialog_4_3_9_0
    mTypeset2DropDialog_4_3_9_0 =
        new Typeset2DropDialog_4_3_9_0();

    protected void addDialogs4ArrayList()
    {
        mDialogList.add( mTypeset2DropDialog_4_3_9_0 );
    }
}
