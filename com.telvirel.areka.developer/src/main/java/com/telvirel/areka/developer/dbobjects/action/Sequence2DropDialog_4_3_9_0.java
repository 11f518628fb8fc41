/*
 * Builds the drop statements for one or more selected sequences, with an option area that only
 * shows N/A. For each name from getSchemaObjNames4Ddls() it writes the inherited mDDL_Prefix, the
 * name, a semicolon and a newline, so two selected sequences yield two statements on two lines.
 */
package com.telvirel.areka.developer.dbobjects.action;

import com.telvirel.areka.util.common.SystemProperty;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public class Sequence2DropDialog_4_3_9_0 extends Template4DbObjDialog_MultiSelection {

	@Override
	protected boolean closeWidgets() {
		// Returns true without disposing anything, since this class keeps no widget fields.
		return true;
	}

	@Override
	protected String setQuery4DDL() {
		StringBuffer rtnV = new StringBuffer();

		for (String schemaObjName : getSchemaObjNames4Ddls()) {
			rtnV.append(mDDL_Prefix);
			rtnV.append(schemaObjName);
			
			rtnV.append(';');
			rtnV.append(SystemProperty.getNewLines(1));
		}
		
		return rtnV.toString();
	}

	@Override
	protected Control createOptionArea(Composite parent) {
		Label buffer = new Label(parent, SWT.NONE);
		buffer.setText("N/A");
		
		return buffer;
	}

}
