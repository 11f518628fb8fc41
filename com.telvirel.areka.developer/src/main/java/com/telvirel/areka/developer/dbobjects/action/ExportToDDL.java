/*
 * Menu action labelled Export to DDL, with its id set to its class name. On run it reads the first
 * element of the selection in the database view's static tree viewer and tests whether it is a
 * DbObjInstance. Any exception from this lookup, including a failed cast of the selection, is
 * caught and logged, so run never throws.
 */
package com.telvirel.areka.developer.dbobjects.action;

import com.telvirel.areka.developer.explorer.dbstructure.DbObjInstance;
import com.telvirel.areka.developer.views.DatabaseView;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;

public class ExportToDDL extends Action
{
	public final static String ID = ExportToDDL.class.getName();
	
  private Logger mLogger = Logger.getLogger(getClass());

  public ExportToDDL()
  {
    setId(ID);
    // The ampersand marks E as the mnemonic key of the menu label.
    setText("&Export to DDL");
    setToolTipText("Export to DDL");
    setEnabled(true);
  }

  public void dispose() {}

  public void run()
  {
    try
    {
      IStructuredSelection structuredSelection = (IStructuredSelection) DatabaseView.mTreeViewer.getSelection();
      Object objSelection = structuredSelection.getFirstElement();
      if (objSelection instanceof DbObjInstance)
      {
        return;
      }
    }
    catch (Exception e)
    {
      // Logged and swallowed, so a missing or wrong selection does not reach the caller.
      this.mLogger.error("Error on Add Amond-based TELVIREL", e);
    }
  }
}
