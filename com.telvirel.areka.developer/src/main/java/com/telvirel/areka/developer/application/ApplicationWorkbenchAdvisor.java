/*
 * Sets up the workbench. The first window opens on DeveloperPluginPerspective at 1200 by 800,
 * shows the status line, hides the cool bar, and gets a menu bar that holds only a Window menu
 * with one perspective action.
 */
package com.telvirel.areka.developer.application;

import com.telvirel.areka.developer.perspective.DeveloperPluginPerspective;
import com.telvirel.areka.developer.perspective.OpenPerspectiveAction;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.graphics.Point;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

/**
 * Opens one window on the developer perspective; its "Window" menu switches back to that
 * perspective.
 */
public class ApplicationWorkbenchAdvisor extends WorkbenchAdvisor {

	public String getInitialWindowPerspectiveId() {
		// The id is the perspective's fully qualified class name, so the perspective must be
		// registered under exactly that id.
		return DeveloperPluginPerspective.class.getName();
	}

	public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
		return new WorkbenchWindowAdvisor(configurer) {
			// Runs before the window is created, so the size, bars and title apply from its first
			// showing.
			public void preWindowOpen() {
				IWorkbenchWindowConfigurer windowConfigurer = getWindowConfigurer();
				windowConfigurer.setInitialSize(new Point(1200, 800));
				windowConfigurer.setShowCoolBar(false);
				windowConfigurer.setShowStatusLine(true);
				windowConfigurer.setTitle("Areka Developer"); //$NON-NLS-1$
			}

			public ActionBarAdvisor createActionBarAdvisor(IActionBarConfigurer actionBarConfigurer) {
				return new ActionBarAdvisor(actionBarConfigurer) {
					protected void fillMenuBar(IMenuManager menuBar) {
						// The ampersand makes W the menu's mnemonic; "window" is the menu's id.
						MenuManager windowMenu = new MenuManager("&Window", "window"); //$NON-NLS-1$ //$NON-NLS-2$
						OpenPerspectiveAction openPerspective = new OpenPerspectiveAction();
						openPerspective.setText("Developer Perspective"); //$NON-NLS-1$
						windowMenu.add(openPerspective);
						menuBar.add(windowMenu);
					}
				};
			}
		};
	}
}
