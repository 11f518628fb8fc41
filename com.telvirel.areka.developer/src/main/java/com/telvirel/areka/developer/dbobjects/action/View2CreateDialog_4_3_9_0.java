/*
 * Builds the property tab of a create-view dialog. It holds a read-only schema field and an
 * editable name that defaults to the object type in upper case plus "1". A read-only header line
 * "CREATE VIEW <schema>.<name> AS" is rebuilt on each name change, and an SQL viewer holds only
 * the SELECT body. Once isValid accepts the name, setQuery4DDL joins header and body into the
 * statement, and closeWidgets disposes the two widgets owned here before the inherited ones.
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
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.Text;

public class View2CreateDialog_4_3_9_0 extends Template4DbObjDialog_Create {

	protected SqlSourceViewer mSelectSql = null;
	
	/**
	 * Read-only line holding the statement head; setQuery4DDL reads its text, so it must always
	 * match the current name.
	 */
	private Text mText4Header;
	
	public View2CreateDialog_4_3_9_0() {

		super();
	}
	
	@Override
	protected void setDialogSize() {
		
		mWidth 		=	500;
		mHeight		=   500;
	}
	
	@Override
	protected boolean closeWidgets() {
		
		boolean isSuccess	= true;
		isSuccess			&= disposeWidget(mSelectSql);
		isSuccess			&= disposeWidget(mText4Header); 
				
		// A single & so the inherited closeWidgets runs even when a disposal here failed.
		return isSuccess & super.closeWidgets(); 
	}
	
	@Override
	protected Control createTab4Property(TabFolder parent) {
		
		Composite composite 	= new Composite(parent, SWT.NONE);
		
		GridLayout gl 			= new GridLayout(3,false);
		composite.setLayout(gl);		
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true,1,1));
		
		createLabel4Title(composite, "Schema");
		createLabel4Tab(composite);
		mText4Schema	= createText4Content(composite, mDbObjs[0].getSchemaName());
		mText4Schema.setBackground(ArekaColor.TABLE_ALTERNATIVE);
		mText4Schema.setEditable(false);
		
		createLabel4Title(composite, "Name");
		createLabel4Tab(composite);
		// For example, object type "view" gives "VIEW1".
		mText4Name 				= createText4Content(composite, mDDLObjType.toUpperCase()+"1");
		mText4Name.addModifyListener(new ModifyListener()
        {
			public void modifyText(ModifyEvent event) {
				// The header is rebuilt from scratch on every change of the name, so no previous name
				// needs tracking.
				setViewHeader();
			}
		});
		
		createLabel4Title(composite, "");
		createLabel4Title(composite, "");
		
		Composite cmpSelect 	= new Composite(composite, SWT.NONE);
		
		gl 			= new GridLayout(1,false);
		cmpSelect.setLayout(gl);		
		cmpSelect.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true,3,1));
		
		mText4Header 	= createText4Content(cmpSelect, "");
		mText4Header.setBackground(ArekaColor.TABLE_ALTERNATIVE);
		mText4Header.setEditable(false);
		// Initial fill. It must come after mText4Header exists, because setViewHeader writes to
		// it, and the listener never saw the text set before it was attached.
		setViewHeader();
		
		mSelectSql = new SqlSourceViewer(cmpSelect, new CompositeRuler(), SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		
		mSelectSql.getControl().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		mSelectSql.setDocument(getDocument4Select());
		
		new Label(composite, SWT.NONE).setText("");
		new Label(composite, SWT.NONE).setText("");
		new Label(composite, SWT.NONE).setText("");
		Label l = new Label(composite, SWT.NONE);
		l.setText("Attention: This action is irrevocable!");
		l.setForeground(ArekaColor.TABLE_RED);
		
		// Tab moves only between the name field and the SQL editor, skipping the read-only schema
		// and header.
		cmpSelect.setTabList(new Control[] {   mSelectSql.getControl() });
		composite.setTabList(new Control[] { mText4Name, cmpSelect });
		
		mText4Name.setFocus();
		// Selecting the default name lets the first keystroke replace it.
		mText4Name.setSelection(0, mText4Name.getText().length());
		
		return composite;
	}
	
	/**
	 * If getAnonymousName4Ddl maps the schema to S and the field holds " V2 ", the header reads
	 * "CREATE VIEW S.V2 AS".
	 */
	private void setViewHeader()
	{
	    StringBuffer sb		= new StringBuffer();
        
        sb.append("CREATE VIEW ");
        sb.append(getAnonymousName4Ddl(mDbObjs[0].getSchemaName()));
        sb.append('.');
        sb.append(mText4Name.getText().trim());
        sb.append(" AS");
        
        mText4Header.setText(sb.toString());
	}
	
	/**
	 * Lines: SELECT, a padded empty line, FROM, two padded lines and a final ';' after padding,
	 * with the padding from SystemProperty.getBlank(7).
	 */
	private Document getDocument4Select() {
		
		String newLine			= SystemProperty.getNewLines(1);
		String BLANK			= SystemProperty.getBlank(7);
		StringBuffer sb			= new StringBuffer();
		
		sb.append("SELECT").append(newLine).append(BLANK);
		sb.append(newLine);
		sb.append("FROM").append(BLANK);
		sb.append(newLine).append(BLANK);
		sb.append(newLine).append(BLANK);
		sb.append(';');
		
		return new Document(sb.toString());
	}
	
	@Override
    protected String setQuery4DDL() {
		
		// An invalid name yields an empty statement, after isValid has shown its message.
		if ( !isValid() )
			return "";
		
		String newLine			= SystemProperty.getNewLines(1);
		StringBuffer sb			= new StringBuffer();
				
		// Example: "CREATE VIEW S.V2 AS", a newline, then the editor text unchanged.
		sb.append(mText4Header.getText().trim()).append(newLine).append(mSelectSql.getDocument().get());
		
		return sb.toString();
	}
	
	@Override
    protected boolean isValid()
    {
        
        // A name of only whitespace counts as empty after trim.
        if ( mText4Name.getText().trim().length() < 1 )
        {
            UserMessage.opendMessageDialog( SWT.ICON_INFORMATION, "Please input View Name" );
            return false;
        }

        return true;
    }
}
