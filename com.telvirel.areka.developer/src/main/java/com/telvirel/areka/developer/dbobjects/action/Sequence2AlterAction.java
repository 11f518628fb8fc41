/*
 * Action that opens the sequence alter dialog under the menu text Edit; its single dialog instance
 * sits in a static field shared by every action object.
 */
package com.telvirel.areka.developer.dbobjects.action;

public class Sequence2AlterAction extends Template4DbObjAction_SingleSelection
{
    public static final String ID = Sequence2AlterAction.class.getName();
    
    private final static Sequence2AlterDialog_4_3_9_0 mSequence2AlterDialog_4_3_9_0 = new Sequence2AlterDialog_4_3_9_0();
    
    public Sequence2AlterAction() { }
    
    @Override
    protected void setTitle4Action()
    {
        setText("Edit");
    }
    
    @Override
    protected void addDialogs4ArrayList()
    {
        mDialogList.add(mSequence2AlterDialog_4_3_9_0);
    }
}
