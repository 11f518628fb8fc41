/*
 * Builds the property tab for dialogs that act on several selected objects. The tab shows their
 * schema-qualified names in a scrollable list, an options group filled by the subclass, and a red
 * warning that the action cannot be undone. The dialog title comes from the operation and object
 * type.
 */
package com.telvirel.areka.developer.dbobjects.action;

import com.telvirel.areka.util.common.ArekaColor;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;

public abstract class Template4DbObjDialog_MultiSelection 
extends Template4DbObjDialog_TabFolder 
{
	protected Control createTab4Property(TabFolder parent) {
		final Composite comp4Form = new Composite(parent, SWT.NONE);
		comp4Form.setLayout(new GridLayout(1, false));
		
		// Empty labels act as vertical spacers between sections.
		new Label(comp4Form, SWT.NONE).setText("");
		new Label(comp4Form, SWT.NONE).setText("Object(s)");
		/** Selected object list */
		final List list = new List(comp4Form, SWT.BORDER | SWT.V_SCROLL);
		for (String aSchemaObjName : getSchemaObjNames()) {
			list.add(aSchemaObjName);
		}
		list.setLayoutData(getFillBothGridData());
		
		new Label(comp4Form, SWT.NONE).setText("");
		
		final Group aOptionGroup = new Group(comp4Form, SWT.SHADOW_ETCHED_IN);
		aOptionGroup.setText("Option(s)");
		aOptionGroup.setLayout(new GridLayout(1, false));
		aOptionGroup.setLayoutData(getFillHorizontalGridData());
		// Subclass hook; the group already has a one-column layout, so added controls stack
		// vertically.
		createOptionArea(aOptionGroup);
		
		new Label(comp4Form, SWT.NONE).setText("");
		final Label label = new Label(comp4Form, SWT.NONE);
		label.setText("Attention: This action is irrevocable!");
		label.setForeground(ArekaColor.TABLE_RED);
		
		return comp4Form;
	}
	
	protected abstract Control createOptionArea(Composite parent);
	
	protected void setTitle4Dialog() {
		// For example, operation "Drop" and type "Table" give "Drop Table(s)".
		mTitle4Dialog = mDDLOperation + " " + mDDLObjType + "(s)";
	}
	
	public Template4DbObjDialog_MultiSelection() { }
	
	public Template4DbObjDialog_MultiSelection(Shell parentShell) {
		super(parentShell);
	}
}
