/*
 * Adds the function compile dialog to the inherited dialog list; the dialog is static, so every
 * instance of this action shares one dialog object.
 */
package com.telvirel.areka.developer.dbobjects.action;

public class Function2CompileAction extends Template4DbObjAction_MultiSelection
{
  public final static String ID = Function2CompileAction.class.getName();

  private final static Function2CompileDialog_4_3_9_0 mFunction2CompileDialog_4_3_9_0 = new Function2CompileDialog_4_3_9_0();

  protected void addDialogs4ArrayList()
  {
    this.mDialogList.add(mFunction2CompileDialog_4_3_9_0);
  }
}
