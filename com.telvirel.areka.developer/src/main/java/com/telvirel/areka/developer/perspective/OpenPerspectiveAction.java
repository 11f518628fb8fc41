/*
 * Switches the active workbench window to the developer perspective, registered under
 * DeveloperPluginPerspective's class name.
 */
package com.telvirel.areka.developer.perspective;

import com.telvirel.areka.developer.plugin.DeveloperPlugin;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;

public class OpenPerspectiveAction extends
		Action {
	public void run() {
		IWorkbenchPage page = DeveloperPlugin.getDefault().getWorkbench()
				.getActiveWorkbenchWindow().getActivePage();
		// Does nothing without an active page, and any error from the switch is swallowed.
		if (page == null) {
			return;
		}
		try {
			PlatformUI.getWorkbench().showPerspective(
					DeveloperPluginPerspective.class.getName(),
					page.getWorkbenchWindow());
		} catch (Throwable act) {
		}

	}
}
