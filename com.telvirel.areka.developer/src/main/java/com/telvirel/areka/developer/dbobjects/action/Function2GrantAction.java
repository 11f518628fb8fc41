/*
 * Adds the grant dialog to the inherited dialog list and labels the action Grant; the dialog is
 * static and shared.
 */
package com.telvirel.areka.developer.dbobjects.action;

public class Function2GrantAction extends Template4DbObjAction_SingleSelection
{
  public final static String ID = Function2GrantAction.class.getName();

  private final static Function2GrantDialog_4_3_9_0 mFunction2GrantDialog_4_3_9_0 = new Function2GrantDialog_4_3_9_0();

  protected void setTitle4Action()
  {
    setText("Grant");
  }

  protected void addDialogs4ArrayList()
  {
    this.mDialogList.add(mFunction2GrantDialog_4_3_9_0);
  }
}
