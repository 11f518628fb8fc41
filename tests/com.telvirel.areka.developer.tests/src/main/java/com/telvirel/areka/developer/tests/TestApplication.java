/*
 * Runs the fragment's *Test classes with JUnit once the workbench has started, then closes it and
 * turns the result into the exit code. The advisor's postStartup arms a one-second watchdog over
 * open dialogs and queues runTests on the UI thread. runTests finds the classes in the bundle,
 * loads them, runs them and stores the failure count in failed, which start reads after
 * super.start returns.
 */
package com.telvirel.areka.developer.tests;

import com.telvirel.areka.developer.application.Application;
import com.telvirel.areka.developer.application.ApplicationWorkbenchAdvisor;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

/**
 * Runs every *Test class of this fragment inside the started workbench, on the UI thread, then
 * closes the workbench. Prints "N passed, N failed" and exits with 1 on a failure. The system
 * property "test" limits the run to the classes whose simple names contain it.
 */
public class TestApplication extends Application {

	/**
	 * Only runTests sets this, so if the tests never ran, the -1 left here makes start return 1.
	 */
	private int failed = -1;

	public Object start(IApplicationContext context) throws Exception {
		super.start(context);
		// Any value but 0 gives exit code 1, including the initial -1.
		return failed == 0 ? EXIT_OK : Integer.valueOf(1);
	}

	protected ApplicationWorkbenchAdvisor createAdvisor() {
		return new ApplicationWorkbenchAdvisor() {
			public void postStartup() {
				final Display display = Display.getCurrent();
				// The watchdog re-arms itself at the end of each run, so it keeps checking every
				// second for the whole run.
				display.timerExec(1000, new Runnable() {
					// A dialog that no test answers is closed after 30 seconds, so the run fails
					// instead of hanging.
					private java.util.Map<Shell, Long> seen = new java.util.HashMap<Shell, Long>();

					public void run() {
						for (Shell shell : display.getShells()) {
							// Only shells with a parent are checked, so the top-level workbench
							// window is never closed. The first time a shell is seen, its time is
							// stored, and the time is measured from then.
							if (shell.getParent() != null && shell.isVisible()) {
								Long first = seen.get(shell);
								if (first == null) {
									seen.put(shell, System.currentTimeMillis());
								} else if (System.currentTimeMillis() - first > 30000) {
									System.out.println("Closing an unanswered dialog: " + shell.getText());
									shell.close();
								}
							}
						}
						display.timerExec(1000, this);
					}
				});
				// Queued rather than run at once, so the tests start from the event loop once
				// postStartup has returned.
				display.asyncExec(new Runnable() {
					public void run() {
						runTests();
						// Closing the workbench ends super.start, which lets start report the
						// result.
						PlatformUI.getWorkbench().close();
					}
				});
			}
		};
	}

	private void runTests() {
		List<Class<?>> classes = new ArrayList<Class<?>>();
		String filter = System.getProperty("test", "");
		Bundle bundle = FrameworkUtil.getBundle(TestApplication.class);
		Enumeration<URL> entries = bundle.findEntries("com/telvirel/areka/developer/tests", "*Test.class", true);
		List<String> names = new ArrayList<String>();
		while (entries != null && entries.hasMoreElements()) {
			String path = entries.nextElement().getPath();
			// Keeps the part from "com/" and drops the 6 characters of ".class", so a path ending
			// in "com/telvirel/areka/developer/tests/FooTest.class" becomes
			// com.telvirel.areka.developer.tests.FooTest.
			names.add(path.substring(path.indexOf("com/"), path.length() - 6).replace('/', '.'));
		}
		// Sorting by name keeps the run order the same from run to run.
		Collections.sort(names);
		for (String name : names) {
			// Inner classes ("$") are skipped. The filter is matched only against the simple name,
			// and the default empty filter matches every class.
			if (name.contains("$") || !name.substring(name.lastIndexOf('.') + 1).contains(filter)) {
				continue;
			}
			try {
				classes.add(bundle.loadClass(name));
			} catch (ClassNotFoundException e) {
				// A listed entry that cannot be loaded stops the whole run instead of being
				// skipped.
				throw new IllegalStateException(e);
			}
		}
		Result result = new JUnitCore().run(classes.toArray(new Class<?>[0]));
		for (Failure failure : result.getFailures()) {
			System.out.println("FAILED " + failure.getTestHeader());
			System.out.println(failure.getTrace());
		}
		// Only failures count; the passed figure is the run count minus this.
		failed = result.getFailureCount();
		System.out.println("Tests run in the workbench: " + classes);
		System.out.println((result.getRunCount() - failed) + " passed, " + failed + " failed");
	}
}
