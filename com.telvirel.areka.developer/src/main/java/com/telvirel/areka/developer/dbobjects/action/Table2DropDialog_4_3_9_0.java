/*
 * Builds a drop script with one line per selected target: the inherited mDDL_Prefix, the target
 * name, ';' and a line separator. The option area holds only an "N/A" label, so there are no extra
 * widgets to dispose.
 */
package com.telvirel.areka.developer.dbobjects.action;

import com.telvirel.areka.util.common.SystemProperty;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public class Table2DropDialog_4_3_9_0 extends Template4DbObjDialog_MultiSelection {
	protected boolean closeWidgets() {
		return true;
	}

	/**
	 * For targets A and B this gives "<prefix>A;" and "<prefix>B;", each followed by one line
	 * separator; no targets give an empty string.
	 */
	protected String setQuery4DDL() {
		final StringBuffer buffer = new StringBuffer();
		final String[] targets = getSchemaObjNames4Ddls();

		for(String eachTarget : targets) {
			buffer.append(mDDL_Prefix);
			buffer.append(eachTarget);
			buffer.append(';');
			buffer.append(SystemProperty.getNewLines(1));
		}
		return buffer.toString();
	}

	protected Control createOptionArea(Composite parent) {
		Label label = new Label (parent, SWT.NULL);
		label.setText ("N/A");
		return label;

	}
}
