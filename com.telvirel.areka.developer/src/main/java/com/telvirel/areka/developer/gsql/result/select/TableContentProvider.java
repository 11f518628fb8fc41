/*
 * Supplies the viewer's rows: getElements takes a DataModel input, remembers it and returns its
 * rows as an array, or an empty array for null input.
 */
package com.telvirel.areka.developer.gsql.result.select;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class TableContentProvider implements IStructuredContentProvider {
	DataModel mInput;
	
	public Object[] getElements(Object inputElement) {
		if ( inputElement == null ) return new Object[0];
		
		// Any other input type throws ClassCastException.
		mInput = (DataModel) inputElement;
		return inputElement == null ? new Object[0] : mInput.getDBRows().toArray();
	}
		
	public DataModel getDataModel() { return mInput; }
	
	public void dispose() {
	}
	
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}
}
