/*
 * Base for user actions that must also stay off for SYS. After the inherited checks, which already
 * disable the action for SYSTEM_, it disables it when the first selected object's name equals SYS,
 * ignoring case.
 */
package com.telvirel.areka.developer.dbobjects.action;

import com.telvirel.areka.developer.explorer.dbstructure.DbObjInstance;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbenchPart;

public abstract class UserAction4Sys extends UserAction4System_ {

	@Override
	public void selectionChanged(IWorkbenchPart aPart, ISelection aSelection) {
		super.selectionChanged(aPart, aSelection);
		
		// Runs only while still enabled. It casts the selection to a structured selection whose
		// first element is a DbObjInstance.
		if (isEnabled()) {
			IStructuredSelection structureSelection = (IStructuredSelection)aSelection;
			DbObjInstance selectedObject = 
							(DbObjInstance)structureSelection.getFirstElement();
			
			if (selectedObject.getObjName().equalsIgnoreCase("SYS")) {
				setEnabled(false);
			}
		}
	}

}
