/*
 * Adds the privilege dialog to the inherited dialog list and labels the action Privilege; the
 * dialog is static and shared.
 */
package com.telvirel.areka.developer.dbobjects.action;

public class Function2PrivAction extends Template4DbObjAction_SingleSelection
{
  public final static String ID = Function2PrivAction.class.getName();

  private final static Function2PrivDialog_4_3_9_0 mFunction2PrivilegeDialog_4_3_9_0 = new Function2PrivDialog_4_3_9_0();

  protected void setTitle4Action()
  {
    setText("Privilege");
  }
  protected void addDialogs4ArrayList()
  {
    this.mDialogList.add(mFunction2PrivilegeDialog_4_3_9_0);
  }
}
