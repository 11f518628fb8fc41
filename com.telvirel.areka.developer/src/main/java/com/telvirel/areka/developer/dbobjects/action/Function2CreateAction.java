/*
 * Adds the function create dialog to the inherited dialog list; the dialog is static and shared by
 * every instance of this action.
 */
package com.telvirel.areka.developer.dbobjects.action;

public class Function2CreateAction extends Template4DbGroupAction_SingleSelection
{
  public final static String ID = Function2CreateAction.class.getName();

  private final static Function2CreateDialog_4_3_9_0 mFunction2CreateDialog_4_3_9_0 = new Function2CreateDialog_4_3_9_0();

  protected void addDialogs4ArrayList()
  {
    this.mDialogList.add(mFunction2CreateDialog_4_3_9_0);
  }
}
