/*
 * Drives UserMessage.opendMessageDialog from a background thread while the test thread pumps the
 * SWT event loop. A repeating timer on the UI thread finds the visible MessageDialog shell and
 * presses a button by its label. answer returns the int that the call gave. press records the
 * image of the dialog's icon label, so kindsShowTheirIcon can compare it with the display's system
 * image for each kind. The timer, readAndDispatch and getSystemImage all run on the thread that
 * created the display.
 */
package com.telvirel.areka.util.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Opens the dialogs from a worker thread, as a Job does, and answers them on the UI thread.
 * Needs an X display.
 */
public class UserMessageTest {
    private static Display display;

    @BeforeClass
    public static void createDisplay() {
        // Without an X display the tests are skipped rather than failed.
        Assume.assumeTrue(System.getenv("DISPLAY") != null);
        display = Display.getDefault();
    }

    private Image mIcon;

    /** Shows a dialog of the kind from a non-UI thread, presses the button and returns the answer. */
    private int answer(final int kind, final String button) throws Exception {
        // An array lets the lambda write the answer. -99 stays if the call never returns.
        final int[] result = { -99 };
        // Reset so that a dialog with no image label leaves null, not the previous dialog's icon.
        mIcon = null;
        Thread job = new Thread(() -> result[0] = UserMessage.opendMessageDialog(kind, "message"));
        // The timer checks every 50 ms until a visible shell whose data is a MessageDialog
        // appears. JFace keeps the window as its shell's data.
        display.timerExec(50, new Runnable() {
            public void run() {
                for (Shell shell : display.getShells()) {
                    if (shell.isVisible() && shell.getData() instanceof MessageDialog) {
                        press(shell, button);
                        return;
                    }
                }
                display.timerExec(50, this);
            }
        });
        job.start();
        // There is a 10-second deadline. Events are pumped so the dialog can show and the timer
        // can fire, with a short sleep when none are pending.
        long end = System.currentTimeMillis() + 10000;
        while (job.isAlive() && System.currentTimeMillis() < end) {
            if (!display.readAndDispatch()) {
                Thread.sleep(10);
            }
        }
        assertEquals("dialog did not close", false, job.isAlive());
        return result[0];
    }

    /**
     * Walks the children depth first and keeps the last image label seen. The return stops only
     * the current level, so outer levels go on scanning after a nested press.
     */
    private void press(Composite parent, String button) {
        for (Control c : parent.getChildren()) {
            if (c instanceof Label && ((Label) c).getImage() != null) {
                mIcon = ((Label) c).getImage();
            } else if (c instanceof Button && button.equals(((Button) c).getText())) {
                // Fires the button's selection listeners as a click would. The dialog then closes
                // and the worker thread's call returns.
                c.notifyListeners(SWT.Selection, new Event());
                return;
            } else if (c instanceof Composite) {
                press((Composite) c, button);
            }
        }
    }

    @Test
    public void questionAnswersZeroForYesOnly() throws Exception {
        // With kind 3, Yes must give 0 and No must give 1.
        assertEquals(0, answer(3, IDialogConstants.YES_LABEL));
        assertEquals(1, answer(3, IDialogConstants.NO_LABEL));
    }

    @Test
    public void kindsShowTheirIcon() throws Exception {
        // Pairs each kind with the system icon its dialog is expected to show.
        int[][] kinds = { { 1, SWT.ICON_INFORMATION }, { 2, SWT.ICON_WARNING }, { 4, SWT.ICON_ERROR } };
        for (int[] kind : kinds) {
            assertEquals(0, answer(kind[0], IDialogConstants.OK_LABEL));
            // assertSame holds because the display hands out one shared instance per system image.
            assertSame("kind " + kind[0], display.getSystemImage(kind[1]), mIcon);
        }
    }
}
