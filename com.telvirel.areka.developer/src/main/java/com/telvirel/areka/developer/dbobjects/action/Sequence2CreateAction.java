/*
 * Group-level single-selection action that registers the sequence creation dialog, held in a
 * static field so every action object shares one dialog.
 */
package com.telvirel.areka.developer.dbobjects.action;

public class Sequence2CreateAction extends Template4DbGroupAction_SingleSelection
{
    public static final String ID = Sequence2CreateAction.class.getName();
    
    private final static Sequence2CreateDialog_4_3_9_0 mSequence2CreateDialog_4_3_9_0 = new Sequence2CreateDialog_4_3_9_0();
    
    public Sequence2CreateAction() { }

    @Override
    protected void addDialogs4ArrayList()
    {
        mDialogList.add(mSequence2CreateDialog_4_3_9_0);
    }
}
