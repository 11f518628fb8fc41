/*
 * Dialog that produces one DROP statement per selected user, with CASCADE added when the checkbox
 * is ticked. The checkbox is built in createOptionArea, read by setQuery4DDL, and copied into the
 * shared Option4UserCascade on OK so the calling action can see it.
 */
package com.telvirel.areka.developer.dbobjects.action;

import com.telvirel.areka.developer.dbobjects.model.Option4UserCascade;
import com.telvirel.areka.util.common.SystemProperty;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class User2DropDialog_4_3_9_0 extends Template4DbObjDialog_MultiSelection {

	private Button mCheck4Cascade;
	
	@Override
	protected boolean closeWidgets() {
		return disposeWidget(mCheck4Cascade);
	}
	
	/**
	 * E.g. targets A and B with Cascade ticked give the prefix, then "A CASCADE;", newline, then
	 * the prefix, "B CASCADE;", newline.
	 */
	@Override
	protected String setQuery4DDL() {
		StringBuffer queryDdl = new StringBuffer();
        for (String targetName : this.getSchemaObjNames4Ddls()) {
            queryDdl.append(this.mDDL_Prefix).append(targetName);
            if (mCheck4Cascade.getSelection()) queryDdl.append(" CASCADE");
            queryDdl.append(';').append(SystemProperty.getNewLines(1));
        }
        return queryDdl.toString();
	}
	
	@Override
	protected Control createOptionArea(Composite parent) {
		mCheck4Cascade = new Button(parent, SWT.CHECK);
		mCheck4Cascade.setText("Cascade");
		// Cascade starts ticked, so a plain drop needs the user to untick it.
		mCheck4Cascade.setSelection(true);
		mCheck4Cascade.setLayoutData(getFillHorizontalGridData());
		return mCheck4Cascade;
	}
	
	/**
	 * The option is written before super.okPressed, while the checkbox still exists.
	 */
	@Override
	protected void okPressed() {
		((Option4UserCascade)mOption).set(mCheck4Cascade.getSelection());
		super.okPressed();
	}
	
}
