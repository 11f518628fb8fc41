/*
 * Multi-selection action titled "Enable/Disable <type>(s)" that registers one dialog instance.
 */
package com.telvirel.areka.developer.dbobjects.action;

public class Trigger2ChangeStateAction
    extends Template4DbObjAction_MultiSelection
{
    public static final String ID = Trigger2ChangeStateAction.class.getName();

    /**
     * The dialog is static, so every instance of this action registers the same dialog object.
     */
    private final static Trigger2ChangeStateDialog_4_3_9_0
    mTrigger2ChangeStateDialog_4_3_9_0 =
        new Trigger2ChangeStateDialog_4_3_9_0();

    protected void setTitle4Action()
    {
        setText( new StringBuilder()
                     .append( "Enable/Disable " )
                     .append( mDbObjType )
                     .append( "(s)" )
                     .toString() );
    }

    protected void addDialogs4ArrayList()
    {
        mDialogList.add( mTrigger2ChangeStateDialog_4_3_9_0 );
    }
}
