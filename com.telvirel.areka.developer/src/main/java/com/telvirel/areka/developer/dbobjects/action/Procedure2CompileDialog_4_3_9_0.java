package com.telvirel.areka.developer.dbobjects.action;

import com.telvirel.areka.util.common.SystemProperty;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public class Procedure2CompileDialog_4_3_9_0 extends Template4DbObjDialog_MultiSelection {
	protected boolean closeWidgets() {
		return true;
	}
	
	protected void setDDL_Prefix() {
		mDDL_Prefix = "ALTER PROCEDURE ";
	}
	
	/**
	 * Emits one statement per selected name. For example, A and B give "ALTER PROCEDURE A COMPILE;"
	 * and "ALTER PROCEDURE B COMPILE;" on separate lines. No selection gives an empty string.
	 */
	protected String setQuery4DDL() {
		StringBuffer buf = new StringBuffer();
		for (String objName : getSchemaObjNames4Ddls()) {
			buf.append(mDDL_Prefix).append(objName)
			.append(" COMPILE").append(';')
			.append(SystemProperty.getNewLines(1));
		}
		return buf.toString();
	}
	
	protected Control createOptionArea(Composite parent) {
		Label lbl = new Label(parent, SWT.NONE);
		lbl.setText("N/A");
		return lbl;
	}
}
