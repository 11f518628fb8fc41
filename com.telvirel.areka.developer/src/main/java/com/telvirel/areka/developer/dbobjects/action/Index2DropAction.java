/*
 * Adds the index drop dialog to the inherited dialog list; the dialog is static and shared by
 * every instance of this action.
 */
package com.telvirel.areka.developer.dbobjects.action;

public class Index2DropAction extends Template4DbObjAction_MultiSelection
{
  public final static String ID = Index2DropAction.class.getName();
  
  private final static Index2DropDialog_4_3_9_0 mIndex2DropDialog_4_3_9_0 = new Index2DropDialog_4_3_9_0();

  protected void addDialogs4ArrayList()
  {
    this.mDialogList.add(mIndex2DropDialog_4_3_9_0);
  }
}
