/*
 * Adds the index rename dialog to the inherited dialog list; the dialog is static and shared by
 * every instance of this action.
 */
package com.telvirel.areka.developer.dbobjects.action;

public class Index2RenameAction extends Template4DbObjAction_SingleSelection
{
  public final static String ID = Index2RenameAction.class.getName();
  
	private final static Index2RenameDialog_5_3_1_0 mIndex2RenameDialog_5_3_1_0 = new Index2RenameDialog_5_3_1_0();

  protected void addDialogs4ArrayList()
  {
    this.mDialogList.add(mIndex2RenameDialog_5_3_1_0);
  }
}
