/*
 * A multi-selection dialog that emits one statement per selected synonym. Each statement is the
 * inherited mDDL_Prefix followed by the object name and a semicolon. The option area holds only an
 * N/A label.
 */
package com.telvirel.areka.developer.dbobjects.action;

import com.telvirel.areka.util.common.SystemProperty;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public class Synonym2DropDialog_4_3_9_0 extends Template4DbObjDialog_MultiSelection {
	
	@Override
	protected boolean closeWidgets() {
		return true;
	}
	
	@Override
	protected String setQuery4DDL() {
		StringBuffer sb = new StringBuffer();
		for (String schemaObjName : getSchemaObjNames4Ddls()) {
			// This class does not override setDDL_Prefix, so the prefix is whatever the parent
			// template sets.
			sb.append(mDDL_Prefix);
			sb.append(schemaObjName);
			sb.append(';');
			sb.append(SystemProperty.getNewLines(1));
		}
		
		return sb.toString();
	}
	
	@Override
	protected Control createOptionArea(Composite parent) {
		Label label = new Label(parent, SWT.NONE);
		label.setText("N/A");
		return label;
	}
}
