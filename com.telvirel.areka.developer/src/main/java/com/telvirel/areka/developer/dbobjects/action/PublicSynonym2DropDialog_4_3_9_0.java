/*
 * Builds DROP PUBLIC SYNONYM statements for the selected names; the option area is only an "N/A"
 * label.
 */
package com.telvirel.areka.developer.dbobjects.action;

import com.telvirel.areka.util.common.SystemProperty;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public class PublicSynonym2DropDialog_4_3_9_0 extends Template4DbObjDialog_MultiSelection {
	protected boolean closeWidgets() {
		return true;
	}
	
	/**
	 * The prefix is written literally here, not read from mDDL_Prefix. Names A and B give "DROP
	 * PUBLIC SYNONYM A;" and "DROP PUBLIC SYNONYM B;" on separate lines; no names give "".
	 */
	protected String setQuery4DDL() {
		StringBuffer buf = new StringBuffer();
		for (String objName : getSchemaObjNames4Ddls()) {
			buf.append("DROP PUBLIC SYNONYM ").append(objName)
			.append(';')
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
