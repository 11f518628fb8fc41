/*
 * Builds queue compaction statements for the selected names; the option area is only an "N/A"
 * label.
 */
package com.telvirel.areka.developer.dbobjects.action;

import com.telvirel.areka.util.common.SystemProperty;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public class Queue2CompactDialog_4_3_9_146 extends Template4DbObjDialog_MultiSelection {
	protected boolean closeWidgets() {
		return true;
	}
	
	protected void setDDL_Prefix() {
		mDDL_Prefix = "ALTER QUEUE ";
	}
	
	/**
	 * Reads mDDL_Prefix, which setDDL_Prefix sets to "ALTER QUEUE ". Queues Q1 and Q2 give "ALTER
	 * QUEUE Q1 COMPACT;" and "ALTER QUEUE Q2 COMPACT;", each followed by a newline; no selection
	 * gives "".
	 */
	protected String setQuery4DDL() {
		StringBuffer buf = new StringBuffer();
		for (String objName : getSchemaObjNames4Ddls()) {
			buf.append(mDDL_Prefix).append(objName)
			.append(" COMPACT").append(';')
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
