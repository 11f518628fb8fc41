/*
 * Base for user actions that disables itself when the first selected object is named SYSTEM_,
 * ignoring case. The check runs after the single-selection parent's own enablement logic and only
 * while the action is still enabled. It casts the selection to a structured one whose first
 * element is a DbObjInstance.
 */
package com.telvirel.areka.developer.dbobjects.action;

import com.telvirel.areka.developer.explorer.dbstructure.DbObjInstance;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbenchPart;

public abstract class UserAction4System_ extends Template4DbObjAction_SingleSelection {
	
	@Override
	public void selectionChanged(IWorkbenchPart aPart, ISelection aSelection) {
		super.selectionChanged(aPart, aSelection);
		
		if (isEnabled()) {
			IStructuredSelection structureSelection = (IStructuredSelection)aSelection;
			DbObjInstance selectedObject = 
							(DbObjInstance)structureSelection.getFirstElement();
			
			if (selectedObject.getObjName().equalsIgnoreCase("SYSTEM_")) {
				setEnabled(false);
			}
		}
	}	
}
