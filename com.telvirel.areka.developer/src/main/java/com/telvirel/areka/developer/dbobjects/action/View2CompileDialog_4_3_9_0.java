/*
 * Dialog that recompiles each selected view. It emits one ALTER VIEW ... COMPILE statement per
 * name from getSchemaObjNames4Ddls, each on its own line. It offers no options, and it owns no
 * widgets that need disposal.
 */
package com.telvirel.areka.developer.dbobjects.action;

import com.telvirel.areka.util.common.SystemProperty;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public class View2CompileDialog_4_3_9_0 extends Template4DbObjDialog_MultiSelection {

	@Override
	protected boolean closeWidgets() {
		// The option area holds only a label, so there is nothing for this method to dispose.
		return true;
	}
	
	@Override
	protected void setDDL_Prefix() {
		mDDL_Prefix = "ALTER VIEW ";
	}
	
	@Override
	protected String setQuery4DDL() {
		StringBuffer sbTotalDDL = new StringBuffer();
		
		// Example: the names V1 and V2 give "ALTER VIEW V1 COMPILE;" and "ALTER VIEW V2 COMPILE;",
		// each followed by a newline.
		for (final String schemaObjName : getSchemaObjNames4Ddls()) {
			sbTotalDDL.append(mDDL_Prefix);
			sbTotalDDL.append(schemaObjName);
			sbTotalDDL.append(" COMPILE");
			sbTotalDDL.append(';');
			sbTotalDDL.append(SystemProperty.getNewLines(1));
        }
		
		return sbTotalDDL.toString();
	}
	
	@Override
	protected Control createOptionArea(final Composite aComposite) {
		Label label = new Label(aComposite, SWT.NONE);
		label.setText("N/A");
		return label;
	}
}
