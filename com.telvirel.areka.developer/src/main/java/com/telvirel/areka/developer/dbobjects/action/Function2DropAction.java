/*
 * Adds the function drop dialog to the inherited dialog list; the dialog is static and shared by
 * every instance of this action.
 */
package com.telvirel.areka.developer.dbobjects.action;

public class Function2DropAction extends Template4DbObjAction_MultiSelection
{
  public final static String ID = Function2DropAction.class.getName();
  private final static Function2DropDialog_4_3_9_0 mFunction2DropDialog_4_3_9_0 = new Function2DropDialog_4_3_9_0();

  protected void addDialogs4ArrayList()
  {
    this.mDialogList.add(mFunction2DropDialog_4_3_9_0);
  }
}
