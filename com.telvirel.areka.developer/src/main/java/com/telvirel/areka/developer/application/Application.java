/*
 * Starts the Equinox application: sets log4j to log to the console at INFO, runs the workbench on
 * a new display until it closes, and turns its result into a restart or a normal exit. stop closes
 * a running workbench from any thread.
 */
package com.telvirel.areka.developer.application;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;

/**
 * Starts the workbench with the developer perspective as the initial perspective.
 */
public class Application implements IApplication {

	public Object start(IApplicationContext context) throws Exception {
		BasicConfigurator.configure();
		Logger.getRootLogger().setLevel(Level.INFO);
		Display display = PlatformUI.createDisplay();
		try {
			int code = PlatformUI.createAndRunWorkbench(display, createAdvisor());
			// Every result other than a restart request ends as a normal exit.
			return code == PlatformUI.RETURN_RESTART ? IApplication.EXIT_RESTART : IApplication.EXIT_OK;
		} finally {
			// The display is disposed even when the workbench run throws.
			display.dispose();
		}
	}

	protected ApplicationWorkbenchAdvisor createAdvisor() {
		return new ApplicationWorkbenchAdvisor();
	}

	public void stop() {
		if (!PlatformUI.isWorkbenchRunning()) {
			return;
		}
		final IWorkbench workbench = PlatformUI.getWorkbench();
		final Display display = workbench.getDisplay();
		// stop may run off the UI thread, so the close is posted to the display thread and waited
		// for; the disposed check covers a display torn down in the meantime.
		display.syncExec(new Runnable() {
			public void run() {
				if (!display.isDisposed()) {
					workbench.close();
				}
			}
		});
	}
}
