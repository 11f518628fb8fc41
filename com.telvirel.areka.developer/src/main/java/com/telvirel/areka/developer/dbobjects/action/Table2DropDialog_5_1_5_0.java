/*
 * Builds a drop script like the other drop dialog, one statement per line, plus a checkbox,
 * checked by default, that adds " CASCADE CONSTRAINTS" to every statement. The checkbox is created
 * in createOptionArea and disposed in closeWidgets.
 */
package com.telvirel.areka.developer.dbobjects.action;

import com.telvirel.areka.util.common.SystemProperty;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class Table2DropDialog_5_1_5_0 extends Template4DbObjDialog_MultiSelection {

	/**
	 * Read by setQuery4DDL, so the query must be built after createOptionArea creates this button
	 * and before closeWidgets disposes it.
	 */
	Button mCheck4Cascade;

	protected boolean closeWidgets() {
		return disposeWidget(mCheck4Cascade);
	}

	protected String setQuery4DDL() {
		final StringBuffer buffer = new StringBuffer();
		final String[] targets = getSchemaObjNames4Ddls();

		for(String eachTarget : targets) {
			buffer.append(mDDL_Prefix);
			buffer.append(eachTarget);
			// One checkbox setting applies to all targets, e.g. "<prefix>A CASCADE CONSTRAINTS;"
			// for each one when checked.
			if (mCheck4Cascade.getSelection()) {
				buffer.append(" CASCADE CONSTRAINTS");
			}
			buffer.append(';');
			buffer.append(SystemProperty.getNewLines(1));
		}
		return buffer.toString();
	}

	protected Control createOptionArea(Composite parent) {
		mCheck4Cascade = new Button (parent, SWT.CHECK);
		mCheck4Cascade.setText ("Cascade Constraint");
		mCheck4Cascade.setSelection(true);
		mCheck4Cascade.setLayoutData(getFillHorizontalGridData());
		return mCheck4Cascade;
	}
}
