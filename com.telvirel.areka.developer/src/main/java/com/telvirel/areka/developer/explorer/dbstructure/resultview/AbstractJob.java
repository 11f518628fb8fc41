/*
 * Base for background jobs that hand their results to the UI thread and report failures both to
 * the log and to the user.
 */
package com.telvirel.areka.developer.explorer.dbstructure.resultview;

import com.telvirel.areka.util.common.SystemProperty;
import com.telvirel.areka.util.common.UserMessage;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Display;

/**
 * A background job that shows its results on the UI thread.
 */
public abstract class AbstractJob extends Job {
	/**
	 * getClass gives the runtime subclass, so each job logs under its own class name.
	 */
	protected Logger mLogger = Logger.getLogger(getClass());

	public AbstractJob(String name) {
		super(name);
	}

	/**
	 * Runs the result action on the UI thread and waits for it.
	 */
	protected void showSyncResults(Runnable runnable) {
		// syncExec blocks the job thread until the runnable has finished on the UI thread.
		Display.getDefault().syncExec(runnable);
	}

	/**
	 * Logs the error and shows it to the user.
	 */
	protected void showErrorMessage(String message, Exception e) {
		mLogger.error(message, e);
		UserMessage.opendMessageDialog(4, message + SystemProperty.getNewLines(1) + e.getMessage());
	}
}
