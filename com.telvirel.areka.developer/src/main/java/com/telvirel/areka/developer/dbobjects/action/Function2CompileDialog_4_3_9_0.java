/*
 * Builds compile statements for every selected function, with no options to set. Each schema
 * object name from getSchemaObjNames4Ddls becomes one statement on its own line. The prefix is
 * fixed by setDDL_Prefix and read back in setQuery4DDL, and the dialog owns no widgets to dispose.
 */
package com.telvirel.areka.developer.dbobjects.action;

import com.telvirel.areka.util.common.SystemProperty;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public class Function2CompileDialog_4_3_9_0 extends Template4DbObjDialog_MultiSelection
{
  protected void setDDL_Prefix()
  {
    this.mDDL_Prefix = "ALTER FUNCTION ";
  }

  protected String setQuery4DDL()
  {
    StringBuffer sb = new StringBuffer();
    // For a name X the loop appends "ALTER FUNCTION X COMPILE;" and a newline; an empty list of
    // names yields an empty string.
    for (String schemaObjectName : getSchemaObjNames4Ddls())
    {
      sb.append(this.mDDL_Prefix);
      sb.append(schemaObjectName);
      sb.append(" COMPILE");
      sb.append(';');

      sb.append(SystemProperty.getNewLines(1));
    }
    return sb.toString();
  }

  protected Control createOptionArea(Composite myParent)
  {
    Label label = new Label(myParent, SWT.NONE);
    label.setText("N/A");
    return label;
  }

  /**
   * No widgets of its own, so closing always reports success.
   */
  protected boolean closeWidgets()
  {
    return true;
  }
}
