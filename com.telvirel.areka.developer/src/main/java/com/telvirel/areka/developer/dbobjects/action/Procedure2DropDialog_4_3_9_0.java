/*
 * Builds drop statements for the selected procedures; the option area is only an "N/A" label.
 */
package com.telvirel.areka.developer.dbobjects.action;

import com.telvirel.areka.util.common.SystemProperty;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public class Procedure2DropDialog_4_3_9_0 extends Template4DbObjDialog_MultiSelection {
	protected boolean closeWidgets() {
		return true;
	}
	
	/**
	 * Writes one line per selected name: mDDL_Prefix, the name, ';' and one newline. The prefix is
	 * inherited, not set here. An empty selection yields "".
	 */
	protected String setQuery4DDL() {
		StringBuffer buf = new StringBuffer();
		for (String objName : getSchemaObjNames4Ddls()) {
			buf.append(mDDL_Prefix).append(objName)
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
