/*
 * Builds a dialog with one DDL tab in which the user names a new view in the schema of the first
 * selected object and edits a CREATE OR REPLACE VIEW statement filled in from a template.
 * createDialogArea builds the tab through createTab4DDL. That method creates the name field before
 * getDocument4View reads it, then attaches a listener that keeps the view name in the statement in
 * step with the field. The last name written into the statement is kept in mOldName. On OK, any
 * editor text is run by DDLExecutor under the names from getSchemaObjNames4Ddls, and close
 * disposes the widgets before the base dialog closes.
 */
package com.telvirel.areka.developer.dbobjects.action;

import com.telvirel.areka.developer.dbobjects.model.DDLExecutor;
import com.telvirel.areka.developer.gsql.SqlSourceViewer;
import com.telvirel.areka.util.common.ArekaColor;
import com.telvirel.areka.util.common.SystemProperty;
import com.telvirel.areka.util.plugin.UtilPlugin;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.source.CompositeRuler;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;

public class View2CreateDialog3_4_3_9_0 extends Template4DbObjDialog 
{
	/**
	 * Holds the editable statement; okPressed reads it and changeViewNameInQuery rewrites it.
	 */
	protected SqlSourceViewer mSqlViewer = null;
	
	protected TabFolder mTabFolder	= null;

	protected TabItem mTabItem4Ddl	= null;
		
	private Text mText4Schema;
	
	private Text mText4Name;
	
	/**
	 * Name currently written after "VIEW <schema>." in the statement; the rename regex searches
	 * for exactly this text.
	 */
	private String mOldName;
	
	@Override
    protected boolean closeWidgets()
    {
		return true;
	}
	
	/**
	 * Only this constructor runs the title-parse, dialog-title and DDL-prefix setup; the one
	 * taking a shell just passes the shell on.
	 */
	public View2CreateDialog3_4_3_9_0() {
		
		super(UtilPlugin.getDefault().getShell());
		
		setParseTitle();
		setTitle4Dialog();
		setDDL_Prefix();
	}
	
	@Override
    protected void setDialogSize() {
		
		mWidth 	=   800;
		mHeight	=   600;
	}
	
	public View2CreateDialog3_4_3_9_0(Shell parentShell) {
		super(parentShell);
	}

	@Override
	public boolean close() {
		
		boolean isSuccess = true;		
		// &= does not short-circuit, so every widget is disposed even after an earlier disposal
		// reports failure.
		isSuccess &= disposeWidget(mSqlViewer);
		isSuccess &= disposeWidget(mTabFolder);
		isSuccess &= disposeWidget(mTabItem4Ddl);
		isSuccess &= disposeWidget(mText4Schema);
		isSuccess &= disposeWidget(mText4Name);
		
		// The base close is called only when all disposals succeeded and closeWidgets returns
		// true; otherwise false is returned without it.
		if ( isSuccess && closeWidgets() && super.close() )
			return true;
		else
			return false;
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		
		Composite container 	= parent;
		
		container.setLayoutData(getFillBothGridData());
		
		mTabFolder 				= new TabFolder(container, SWT.NONE);
		mTabFolder.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		// DDL
		mTabItem4Ddl 			= new TabItem(mTabFolder, SWT.NONE);
		mTabItem4Ddl.setText("DDL");
		mTabItem4Ddl.setControl(createTab4DDL(mTabFolder));
		
		// The name field exists only once createTab4DDL has run, so focusing it must come after
		// the tab is built.
		mText4Name.setFocus();
		
		return container;
	}
	
	protected Control createTab4DDL(TabFolder parent) {
		
		Composite composite 	= new Composite(parent, SWT.NONE);
		
		// Three columns per row: a title label, a 10-pixel spacer label and the field.
		GridLayout gl 			= new GridLayout(3,false);
		composite.setLayout(gl);		
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true,1,1));
		
		createLabel4Title(composite, "Schema");
		createLabel4Tab(composite);
		// The schema comes from the first selected object and is shown read-only with a tinted
		// background.
		mText4Schema 			= createText4Content(composite, mDbObjs[0].getSchemaName());
		mText4Schema.setBackground(ArekaColor.TABLE_ALTERNATIVE);
		mText4Schema.setEditable(false);
		
		createLabel4Title(composite, "Name");
		createLabel4Tab(composite);
		mText4Name 				= createText4Content(composite, "VIEW1");
		// Must equal the initial field text so that the first change finds this name in the
		// statement.
		mOldName                = "VIEW1";
		mText4Name.addModifyListener(new ModifyListener()
        {
			public void modifyText(ModifyEvent event) {
				changeViewNameInQuery();
			}
		});
		
		// These two empty cells start a new row; the viewer composite spans three columns, so
		// GridLayout wraps it below them and the labels form a spacer row.
		createLabel4Title(composite, "");
		createLabel4Title(composite, "");
		
		Composite cmpSqlViewer = new Composite(composite, SWT.NONE);
		
		gl 						= new GridLayout(1,false);
		cmpSqlViewer.setLayout(gl);		
		cmpSqlViewer.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true,3,1));
		
		createLabel4Title(cmpSqlViewer, "SQL Statement");
		
		mSqlViewer = new SqlSourceViewer(cmpSqlViewer, new CompositeRuler(), SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		
		mSqlViewer.getControl().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		// Must follow the creation of mText4Name, whose trimmed text becomes the view name in the
		// template.
		mSqlViewer.setDocument(getDocument4View());
		
		return composite;
	}
	
	/**
	 * With schema SYS and the default name, the lines are "CREATE OR REPLACE VIEW SYS.VIEW1 AS",
	 * "SELECT", an empty line, "FROM", an empty line and ";"; the space before AS is the
	 * whitespace the rename regex's lookahead needs after the name.
	 */
	private Document getDocument4View() {
		
		String newLine = SystemProperty.getNewLines(1);
		StringBuffer sb = new StringBuffer();
		
		sb.append("CREATE OR REPLACE VIEW ");
		sb.append(mDbObjs[0].getSchemaName());
		sb.append('.');
		sb.append(mText4Name.getText().trim());
		sb.append(" AS");
		sb.append(newLine);
		sb.append("SELECT");
		sb.append(newLine).append(newLine);
		sb.append("FROM").append(newLine).append(newLine).append(';');
			
		return new Document(sb.toString());
	}
	
	protected String[] getSchemaObjNames4Ddls() {
        // Returns a one-element array "<schema via getAnonymousName4Ddl>.<trimmed name>", which
        // okPressed hands to DDLExecutor together with the statement.
        return new String[] { "" + getAnonymousName4Ddl(mDbObjs[0].getSchemaName()) + "." + mText4Name.getText().trim() };
    }
	
	/**
	 * Swaps the last applied name for the current one in the editor text. Only the name right
	 * after the VIEW keyword and the schema is replaced.
	 */
	private void changeViewNameInQuery()
    {
        String newName = mText4Name.getText().trim();

        // A blank field leaves both the text and mOldName untouched, so after clearing the field
        // and typing X, VIEW1 is still found and replaced by X.
        if (newName.length() > 0)
        {
            // mOldName is matched literally after "VIEW <schema>." and newName is inserted
            // literally.
            Matcher nm = Pattern.compile("((?i:view)\\s+" + Pattern.quote(mDbObjs[0].getSchemaName()) + "[.])"
                    + Pattern.quote(mOldName) + "(?=\\s)").matcher(mSqlViewer.getDocument().get());
            // $1 puts the captured "VIEW <schema>." prefix back; with schema SYS, old name VIEW1
            // and new name V2, "CREATE OR REPLACE VIEW SYS.VIEW1 AS" becomes "CREATE OR REPLACE
            // VIEW SYS.V2 AS". When nothing matches, the text is set back unchanged, yet mOldName
            // still takes the new name.
            mSqlViewer.getDocument().set(nm.replaceFirst("$1" + Matcher.quoteReplacement(newName)));
            mOldName = newName;
        }
    }
	
	protected Label createLabel4Title(Composite parent, String title) {
		
		Label retLbl 			= new Label(parent, SWT.NONE);
		retLbl.setText(title);
		
		GridData gData 			= new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		retLbl.setLayoutData(gData);
		
		return retLbl;
	}
	
	protected Label createLabel4Tab(Composite parent) {
		
		Label retLbl 			= new Label(parent, SWT.NONE);
		retLbl.setText("");
		
		GridData gData 			= new GridData(SWT.BEGINNING, SWT.CENTER, false, false, 1, 1);
		// Fixed 10-pixel width, so this empty label only separates the title from the field.
		gData.widthHint         = 10;
		retLbl.setLayoutData(gData);
		
		return retLbl;
	}
	
	protected Text createText4Content(Composite parent, String initContent) {
		
		Text retText 			= new Text(parent, SWT.NONE);
		retText.setText(initContent);
		
		GridData gData 			= new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		// Fixed 15-pixel height hint; the field still fills its cell horizontally.
		gData.heightHint 		= 15;
		retText.setLayoutData(gData);
		
		return retText;
	}
	
	@Override
    protected void okPressed()
    {
		// Empty editor text skips execution; the base okPressed runs in either case.
		if ( mSqlViewer.getDocument().get().length() > 0 )
            new DDLExecutor( getSchemaObjNames4Ddls(), mSqlViewer.getDocument().get(), mDbObjs[0].getDefaultSessionId() ).execute();
            
        super.okPressed();
    }
	
	/**
	 * The title is mDDLOperation and mDDLObjType joined by one space.
	 */
	@Override
    protected void setTitle4Dialog() { mTitle4Dialog = mDDLOperation + " " + mDDLObjType;	}
}
