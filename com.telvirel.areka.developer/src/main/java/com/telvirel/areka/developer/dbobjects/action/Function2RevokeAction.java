/*
 * Adds the revoke dialog to the inherited dialog list and labels the action Revoke; the dialog is
 * static and shared.
 */
package com.telvirel.areka.developer.dbobjects.action;

public class Function2RevokeAction extends Template4DbObjAction_SingleSelection
{
  public final static String ID = Function2RevokeAction.class.getName();

  private final static Function2RevokeDialog_4_3_9_0 mFunction2RevokeDialog_4_3_9_0 = new Function2RevokeDialog_4_3_9_0();

  protected void setTitle4Action()
  {
    setText("Revoke");
  }

  protected void addDialogs4ArrayList()
  {
    this.mDialogList.add(mFunction2RevokeDialog_4_3_9_0);
  }
}
