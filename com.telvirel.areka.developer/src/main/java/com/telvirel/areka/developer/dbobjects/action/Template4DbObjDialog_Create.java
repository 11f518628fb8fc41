/*
 * Abstract base for dialogs that create one database object. It keeps schema and name text fields,
 * lets the OK button close the dialog only when the subclass's isValid passes, and adds a "Save
 * DDL" button below the inherited DDL view that writes the generated query to a .sql file. Its
 * static helpers build grid-laid-out labels, text fields, combos and buttons for subclass forms,
 * some of them filtering typed input to digits.
 */
package com.telvirel.areka.developer.dbobjects.action;

import com.telvirel.areka.util.common.FileSaver;
import com.telvirel.areka.util.plugin.UtilPlugin;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

public abstract class Template4DbObjDialog_Create 
extends Template4DbObjDialog_SingleSelection 
{
	protected Text mText4Schema;
	protected Text mText4Name;
	
	protected abstract boolean isValid();
	
	/**
	 * Uses the non-short-circuit & so both fields are disposed even when the first call returns
	 * false; the result is true only if both calls return true.
	 */
	protected boolean closeWidgets() {
		return disposeWidget(mText4Schema)
		     & disposeWidget(mText4Name)
		     ;
	}
	
	/**
	 * When validation fails the superclass is never called, so the dialog stays open for
	 * correction.
	 */
	protected void okPressed() {
		if (isValid()) {
			super.okPressed();
		}
	}
	
	/**
	 * The schema comes from the first selected object through getAnonymousName4Ddl, not from
	 * mText4Schema. It is joined by a dot to the trimmed name field, giving a one-element array.
	 */
	protected String[] getSchemaObjNames4Ddls() {
		return new String[] { 
				getAnonymousName4Ddl(mDbObjs[0].getSchemaName()) + "." + mText4Name.getText().trim() 
		};
	}
	
	/**
	 * Puts the superclass's DDL content into a one-column composite and stretches the SQL viewer
	 * to fill it, so the Save button lands in its own row at the bottom right.
	 */
	protected Control createTab4DDL(Composite parent) {
		final Composite comp4Form = new Composite(parent, SWT.NONE);
		comp4Form.setLayout(new GridLayout(1, false));
		comp4Form.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		super.createTab4DDL(comp4Form);
		mSqlViewer.getControl().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		
		final Button button = new Button(comp4Form, SWT.PUSH);
		button.setText("  Save DDL ");
		button.setLayoutData(new GridData(SWT.RIGHT, SWT.BOTTOM, false, false, 1, 1));
		button.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// The file name joins the trimmed schema and name fields, e.g. "HR" and "EMP" give
				// "HR_EMP". The DDL text is fetched from setQuery4DDL at click time and saved as
				// UTF-8.
				final String aSchemaName = mText4Schema.getText().trim();
				
				final String aFileName = aSchemaName + "_" + mText4Name.getText().trim();
				
				FileSaver.save("SQL file (*.sql)", "sql", aFileName, setQuery4DDL(), "UTF-8");
			}
		});
		
		return comp4Form;
	}
	
	/**
	 * Empty label used as a fixed-width spacer of 20; the overload below takes the width from the
	 * caller.
	 */
	public static Label createLabel4Tab(Composite parent) {
		final Label label = new Label(parent, SWT.NONE);
		label.setText("");
		final GridData aGridData = new GridData(SWT.BEGINNING, SWT.CENTER, false, false, 1, 1);
		aGridData.widthHint = 20;
		label.setLayoutData(aGridData);
		return label;
	}
	
	public static Label createLabel4Tab(Composite parent, int widthHint) {
		final Label label = new Label(parent, SWT.NONE);
		label.setText("");
		final GridData aGridData = new GridData(SWT.BEGINNING, SWT.CENTER, false, false, 1, 1);
		aGridData.widthHint = widthHint;
		label.setLayoutData(aGridData);
		return label;
	}
	
	/**
	 * Bordered text field that fills the width, with a height hint of 15.
	 */
	public static Text createText4Content(Composite parent, String message) {
		final Text text = new Text(parent, SWT.BORDER);
		text.setText(message);
		final GridData aGridData = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		aGridData.heightHint = 15;
		text.setLayoutData(aGridData);
		return text;
	}
	
	public static Label createLabel4Title(Composite parent, String message) {
		final Label label = new Label(parent, SWT.NONE);
		label.setText(message);
		label.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false, 1, 1));
		return label;
	}
	
	public static Text createText4Digit(Composite parent, String message) {
		final Text text = createText4Content(parent, message);
		text.setToolTipText("Only digit allowed");
		
		// If any inserted character is outside '0'–'9', the whole edit is rejected. Deletions
		// carry empty text and so pass.
		text.addListener(SWT.Verify, new Listener() {
			public void handleEvent(Event e) {
				final String aText = e.text;
				final char[] chars = new char[aText.length()];
				aText.getChars(0, chars.length, chars, 0);
	        	for (int i = 0; i < chars.length; i++) {
	        		if (!('0' <= chars[i] && chars[i] <= '9')) {
	        			e.doit = false;
	        			return;
	        		}
	        	}
			}
		});
		
		return text;
	}
	
	/**
	 * The combo starts with aContent selected. Inserted text equal to aContent, ignoring case,
	 * skips the digit check, so that preset can be restored while other typed input must be
	 * digits.
	 */
	public static Combo createCombo4Digit(Composite parent, final String aContent) {
		final Combo combo = new Combo(parent, SWT.DROP_DOWN);
		combo.add(aContent);
		combo.select(0);
		combo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		combo.setToolTipText("Only digit allowed");
		
		combo.addListener(SWT.Verify, new Listener() {
			public void handleEvent(Event e) {
				final String aText = e.text;
				if (aText.equalsIgnoreCase(aContent)) {
					return;
				}
				
				final char[] chars = new char[aText.length()];
				aText.getChars(0, chars.length, chars, 0);
	        	for (int i = 0; i < chars.length; i++) {
	        		if (!('0' <= chars[i] && chars[i] <= '9')) {
	        			e.doit = false;
	        			return;
	        		}
	        	}
			}
		});
		
		return combo;
	}
	
	/**
	 * The image is found by the enum's file name through the plugin. A prefix such as "Add" gives
	 * the tooltip "Add column".
	 */
	public static Button createButton4Column(Composite parent, UtilPlugin.IMAGE anImage, String aToolTipPrefix) {
		final Button aButton = new Button(parent, SWT.PUSH);
		aButton.setImage(UtilPlugin.getDefault().getImage(anImage.getFileName()));
		aButton.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		aButton.setToolTipText(aToolTipPrefix + " column");
		
		return aButton;
	}
}
