/*
 * A multi-selection dialog that writes one ALTER TABLE ... COMPACT statement per selected table.
 * setDDL_Prefix supplies the ALTER TABLE part, and setQuery4DDL appends each name, the COMPACT
 * keyword and a semicolon on its own line. The dialog offers no options.
 */
package com.telvirel.areka.developer.dbobjects.action;

import com.telvirel.areka.util.common.SystemProperty;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public class Table2CompactDialog_4_3_9_146 extends Template4DbObjDialog_MultiSelection {
	
	@Override
	protected boolean closeWidgets() {
		return true;
	}
	
	@Override
	protected void setDDL_Prefix() {
		mDDL_Prefix = "ALTER TABLE ";
	}
	
	@Override
	protected String setQuery4DDL() {
		StringBuffer sb = new StringBuffer();
		for (String schemaObjName : getSchemaObjNames4Ddls()) {
			sb.append(mDDL_Prefix);
			sb.append(schemaObjName);
			// For a selected name T1, the line built is ALTER TABLE T1 COMPACT; followed by a new
			// line.
			sb.append(" COMPACT");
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
