/*
 * Dialog for creating a function. The property tab shows a read-only schema, an editable name and
 * a read-only header line above a SQL editor seeded with a skeleton body. Each edit of the name
 * rebuilds the header from the schema and the name. setQuery4DDL joins the header and the body
 * into the statement. isValid rejects an empty name or an empty body.
 */
package com.telvirel.areka.developer.dbobjects.action;

import com.telvirel.areka.developer.gsql.SqlSourceViewer;
import com.telvirel.areka.util.common.ArekaColor;
import com.telvirel.areka.util.common.SystemProperty;
import com.telvirel.areka.util.common.UserMessage;

import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.source.CompositeRuler;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.Text;

public class Function2CreateDialog_4_3_9_0 extends Template4DbObjDialog_Create
{
  /**
   * Read-only CREATE line; setHeader4PSM rewrites it, so it must exist before the name listener
   * first fires.
   */
  private Text        mText4FunctionHeader;
  /**
   * Editor holding everything after the header; its document text is copied unchanged into the
   * DDL.
   */
  protected SqlSourceViewer mBodySql;

  protected void setDialogSize()
  {
    // Fixed 500 by 500 size for this dialog.
    this.mWidth = 500;
    this.mHeight = 500;
  }

  protected boolean closeWidgets()
  {
    // Uses the non-short-circuit & so every dispose runs even if an earlier one returns false; the
    // result is true only if all of them succeed.
    return true & disposeWidget(this.mBodySql) & disposeWidget(this.mText4Schema) & disposeWidget(this.mText4Name) & disposeWidget(this.mText4FunctionHeader) & super.closeWidgets();
  }

  protected Control createTab4Property(TabFolder mainTabFolder)
  {
    Composite composite = new Composite(mainTabFolder, SWT.NONE);
    composite.setLayout(new GridLayout(3, false));
    GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
    composite.setLayoutData(gridData);

    createLabel4Title(composite, "Schema");
    createLabel4Tab(composite);
    // Takes the schema of the first selected object, so at least one object must be selected.
    this.mText4Schema = createText4Content(composite, this.mDbObjs[0].getSchemaName());
    this.mText4Schema.setBackground(ArekaColor.TABLE_ALTERNATIVE);
    this.mText4Schema.setEditable(false);

    createLabel4Title(composite, "Name");
    createLabel4Tab(composite);
    // Default name is the object type in upper case plus "1"; a type of "function" gives
    // "FUNCTION1".
    this.mText4Name = createText4Content(composite, this.mDDLObjType.toUpperCase() + '1');

    Composite groupComposite = new Composite(composite, SWT.NONE);
    groupComposite.setLayout(new GridLayout(1, false));
    // Spans all three grid columns so the editor group takes the full width below the name row.
    GridData groupCompositeGData = new GridData(SWT.FILL, SWT.FILL, true, true, 3, 1);
    groupComposite.setLayoutData(groupCompositeGData);

    Group group = new Group(groupComposite, SWT.NONE);
    group.setLayout(new GridLayout(1, false));
    group.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
    group.setText(this.mDDLObjType + " Editor");

    this.mText4FunctionHeader = new Text(group, SWT.MULTI);
    this.mText4FunctionHeader.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
    this.mText4FunctionHeader.setEditable(false);
    this.mText4FunctionHeader.setBackground(ArekaColor.TABLE_ALTERNATIVE);
    // Runs after both schema and name texts exist because it reads both; the header matches the
    // default name before any edit.
    setHeader4PSM();

    this.mBodySql = new SqlSourceViewer(group, new CompositeRuler(), 
    		                                SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
    this.mBodySql.getControl().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
    this.mBodySql.setDocument(getDocument4PSM());
    // Rebuilds the header on each change of the name so it follows it.
    this.mText4Name.addModifyListener(new ModifyListener()
    {
      public void modifyText(ModifyEvent arg0)
      {
        Function2CreateDialog_4_3_9_0.this.setHeader4PSM();
      }
    });
    this.mText4Name.setFocus();
    // Selects the whole default name so the first keystroke replaces it.
    this.mText4Name.setSelection(0, this.mText4Name.getText().length());

    // Tab order leaves out the read-only schema and header, moving from the name straight to the
    // editor.
    group.setTabList(new Control[]
    { this.mBodySql.getControl() });
    groupComposite.setTabList(new Control[]
    { group });
    composite.setTabList(new Control[]
    { this.mText4Name, groupComposite });
    return composite;
  }

  protected void setHeader4PSM()
  {
    StringBuffer sb = new StringBuffer();
    sb.append("CREATE " + this.mDDLObjType.toUpperCase() + " ");
    // The trimmed schema passes through getAnonymousName4Ddl before use; with a name of F1 and
    // type function the header reads "CREATE FUNCTION <schema result>.F1".
    String schema = getAnonymousName4Ddl(this.mText4Schema.getText().trim());
    sb.append(schema);
    sb.append('.');
    String name = this.mText4Name.getText().trim();
    sb.append(name);

    this.mText4FunctionHeader.setText(sb.toString());
  }

  protected Document getDocument4PSM()
  {
    // Each blank line holds seven spaces as an editing slot; the skeleton ends with "END;" and
    // then "/" on its own line.
    String newLines = SystemProperty.getNewLines(1);
    String blanks = SystemProperty.getBlank(7);
    StringBuffer sb = new StringBuffer();
    sb.append("-- parameter declaration: (p1 IN INTEGER)");
    sb.append(newLines);
    sb.append(blanks);
    sb.append(newLines);
    sb.append(blanks);
    sb.append(newLines);
    sb.append("-- return data type");
    sb.append(newLines);
    sb.append("RETURN");
    sb.append(newLines);
    sb.append(blanks);
    sb.append(newLines);
    sb.append("AS");
    sb.append(newLines);
    sb.append("-- declaration section: variable, constant, curor, exception");
    sb.append(newLines);
    sb.append(blanks);
    sb.append(newLines);
    sb.append(blanks);
    sb.append(newLines);
    sb.append("BEGIN");
    sb.append(newLines);
    sb.append("-- statements");
    sb.append(newLines);
    sb.append(blanks);
    sb.append(newLines);
    sb.append(blanks);
    sb.append(newLines);
    sb.append("END;");
    sb.append(newLines);
    sb.append('/');
    return new Document(sb.toString());
  }

  protected String setQuery4DDL()
  {
    String newLines = SystemProperty.getNewLines(1);
    StringBuffer sb = new StringBuffer();
    // The header is trimmed and followed by one newline; the body is appended exactly as typed.
    sb.append(this.mText4FunctionHeader.getText().trim());
    sb.append(newLines);
    sb.append(this.mBodySql.getDocument().get());
    return sb.toString();
  }

  protected boolean isValid()
  {
    // The length is checked without trimming, so a name made only of spaces passes this test.
    if (this.mText4Name.getText().length() < 1)
    {
      UserMessage.opendMessageDialog(2, "Please input " + this.mDDLObjType + " Name");
      return false;
    }
    // The body starts as the non-empty skeleton, so this fails only if the user clears the editor.
    if (this.mBodySql.getDocument().get().length() < 1)
    {
      UserMessage.opendMessageDialog(2, "Please input " + this.mDDLObjType + " Body");
      return false;
    }
    return true;
  }
}
