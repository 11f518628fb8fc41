/*
 * Provides two services. It opens a JFace MessageDialog of one of four kinds on the UI thread,
 * moving there with syncExec when called from another thread. It also builds three-line texts: a
 * head plus the problem, a [CAUSE] line and an [ACTION] line, joined by the platform line
 * separator.
 */
package com.telvirel.areka.util.common;

import com.telvirel.areka.util.plugin.UtilPlugin;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Message dialogs and the [WARN]/[ERROR] [CAUSE] [ACTION] message layout.
 */
public class UserMessage {
    /**
     * Kinds passed to opendMessageDialog; callers also pass the bare numbers, e.g. 2 and 4.
     */
    public static final int INFORMATION = 1;
    public static final int WARNING     = 2;
    public static final int QUESTION    = 3;
    public static final int ERROR       = 4;

    /**
     * Opens a modal message dialog of the given kind (1 information, 2 warning, 3 yes/no
     * question, 4 error; any other kind shows as information). Callable from any thread: the
     * dialog always runs on the UI thread. Returns the pressed button's index, so 0 is "Yes" for
     * kind 3; other kinds return 0.
     */
    public static int opendMessageDialog(final int kind, final String msg) {
        // Non-null only on the UI thread, which lets the dialog open directly.
        Display display = Display.getCurrent();
        if (display != null) {
            return openDialog(kind, msg);
        }
        // A one-element array, because the anonymous Runnable cannot assign a local variable of
        // the enclosing method.
        final int[] result = new int[1];
        // syncExec blocks the calling thread until the dialog is closed, so result[0] is set
        // before it is read.
        Display.getDefault().syncExec(new Runnable() {
            public void run() {
                result[0] = openDialog(kind, msg);
            }
        });
        return result[0];
    }

    private static int openDialog(int kind, String msg) {
        // The active shell parents the dialog on the window in front. When no shell is active, the
        // plug-in's shell is tried, and a null shell still opens a dialog without a parent.
        Shell shell = Display.getCurrent().getActiveShell();
        if (shell == null && UtilPlugin.getDefault() != null) {
            shell = UtilPlugin.getDefault().getShell();
        }
        switch (kind) {
        case WARNING:
            new MessageDialog(shell, "Warning", null, msg, MessageDialog.WARNING, 0,
                    IDialogConstants.OK_LABEL).open();
            return 0;
        case QUESTION:
            // Yes is index 0 and No is index 1. Closing the window without pressing a button
            // returns SWT.DEFAULT (-1).
            return new MessageDialog(shell, "Question", null, msg, MessageDialog.QUESTION, 0,
                    IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL).open();
        case ERROR:
            new MessageDialog(shell, "Error", null, msg, MessageDialog.ERROR, 0,
                    IDialogConstants.OK_LABEL).open();
            return 0;
        default:
            new MessageDialog(shell, "Information", null, msg, MessageDialog.INFORMATION, 0,
                    IDialogConstants.OK_LABEL).open();
            return 0;
        }
    }

    public static String getWarnMessage(String problem, String cause, String action) {
        return getMessage("[WARN] ", problem, cause, action);
    }

    public static String getErrorMessage(String problem, String cause, String action) {
        return getMessage("[ERROR] ", problem, cause, action);
    }

    public static String getMessage4ConnectionLost() {
        return getWarnMessage("Connection is lost or the instance is shut down",
                "The connection to the instance has been closed.",
                "Please check the instance and connect again.");
    }

    /**
     * e.g. ("[ERROR] ", "Save failed", "Disk full", "Free space") gives "[ERROR] Save failed",
     * "[CAUSE] Disk full" and "[ACTION] Free space" on three lines with no trailing separator.
     */
    private static String getMessage(String head, String problem, String cause, String action) {
        StringBuffer message = new StringBuffer();
        message.append(head).append(problem);
        message.append(SystemProperty.getNewLines(1));
        message.append("[CAUSE] ").append(cause);
        message.append(SystemProperty.getNewLines(1));
        message.append("[ACTION] ").append(action);
        return message.toString();
    }
}
