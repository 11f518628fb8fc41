/*
 * Dialog that renames one index. The property tab shows the schema and name of the first selected
 * object and a text for the new name. setQuery4DDL turns that into an ALTER INDEX ... RENAME TO
 * statement. okPressed and setQuery4DDL both run isValid, which rejects a blank name and shows a
 * message.
 */
package com.telvirel.areka.developer.dbobjects.action;

import com.telvirel.areka.util.common.ArekaColor;
import com.telvirel.areka.util.common.UserMessage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.Text;

public class Index2RenameDialog_5_3_1_0 extends Template4DbObjDialog_SingleSelection
{
  private Text mText4NewName;

  protected boolean closeWidgets()
  {
    // Returns only the result of disposing the new name text.
    return disposeWidget(this.mText4NewName);
  }

  protected void setDDL_Prefix()
  {
    this.mDDL_Prefix = "ALTER INDEX ";
  }

  protected String setQuery4DDL()
  {
    // A blank name returns an empty statement, after isValid has shown its message.
    if (!isValid())
    {
      return "";
    }
    StringBuffer sb = new StringBuffer();
    // With an index S.IDX1 and new name IDX2 this appends "ALTER INDEX S.IDX1 RENAME TO IDX2;"
    // without a newline; the new name text is used untrimmed.
    for (String schemaObjectName : getSchemaObjNames4Ddls())
    {
      sb.append(this.mDDL_Prefix);
      sb.append(schemaObjectName);
      sb.append(" RENAME TO ");
      sb.append(this.mText4NewName.getText());
      sb.append(';');
    }
    return sb.toString();
  }

  protected Control createTab4Property(TabFolder mainTabFolder)
  {
    Composite myParent = new Composite(mainTabFolder, SWT.NONE);
    myParent.setLayout(new GridLayout(1, false));

    Label label = new Label(myParent, SWT.NONE);
    label.setText("");

    Group group = new Group(myParent, SWT.SHADOW_ETCHED_IN);
    group.setText("Index");
    group.setLayout(new GridLayout(2, false));
    group.setLayoutData(getFillHorizontalGridData());
    getLabel4Title(group, "Schema");
    // Reads the first selected object, so the selection must hold at least one.
    getLabel4Content(group, this.mDbObjs[0].getSchemaName());

    getLabel4Title(group, "Name");
    getLabel4Content(group, this.mDbObjs[0].getObjName());

    getLabel4Title(group, "New Index Name");
    this.mText4NewName = new Text(group, SWT.BORDER | SWT.SINGLE);
    this.mText4NewName.setLayoutData(getTextGridData());

    label = new Label(myParent, SWT.NONE);
    label.setText("");
  
    label = new Label(myParent, SWT.NONE);
    label.setText("Attention: This action is irrevocable!");
    label.setForeground(ArekaColor.TABLE_RED);
    label.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1));

    // Focus starts on the new name, and it is the only tab stop in the group.
    this.mText4NewName.setFocus();
    group.setTabList(new Control[]
    { this.mText4NewName });
    return myParent;
  }

  private boolean isValid()
  {
    boolean isValid = true;
    // Trimmed before the test, so a name made only of spaces is rejected.
    if (this.mText4NewName.getText().trim().length() < 1)
    {
      UserMessage.opendMessageDialog(2, "Please input a new name!");
      isValid = false;
    }
    return isValid;
  }

  protected void okPressed()
  {
    // When validation fails the inherited OK handling is skipped, so the dialog stays open for
    // correction.
    if (isValid())
    {
      super.okPressed();
    }
  }
}
