/*
 * Restricts the synonym dialog to public synonyms and preloads the objects of the first schema
 * entry.
 */
package com.telvirel.areka.developer.dbobjects.action;

import org.eclipse.swt.widgets.Composite;

public class PublicSynonym2CreateDialog_4_3_9_0 extends Synonym2CreateDialog_4_3_9_0 {
	protected Composite initTail(Composite parent) {
		Composite rtn = super.initTail(parent);
		// Checked and then disabled, so the user cannot clear the public option.
		mButton4Public.setSelection(true);
		mButton4Public.setEnabled(false);
		return rtn;
	}
	
	protected void getDataFromDb4Schema() {
		super.getDataFromDb4Schema();
		mCombo4Schema.select(0);
		getDataFromDb4Object(mCombo4Schema.getText());
	}
}
