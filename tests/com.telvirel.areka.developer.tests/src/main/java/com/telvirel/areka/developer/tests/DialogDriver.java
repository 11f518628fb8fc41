/*
 * Finds dialog shells and their widgets for tests that run on the display thread. onShell polls
 * the display's shells every 50 ms through timerExec, and timer runnables also run inside a modal
 * dialog's nested event loop, so the handler gets the dialog while the action that opened it is
 * still blocked. press, text and textValues look widgets up by their position in the pre-order
 * list that controls builds, so their results follow the order in which the widgets were created.
 */
package com.telvirel.areka.developer.tests;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Drives modal dialogs from a test on the UI thread: schedule a handler with onShell before
 * running the action that opens the dialog; it runs inside the dialog's event loop.
 */
final class DialogDriver {

    /**
     * onShell calls this at most once per schedule and stops polling afterwards, so the handler
     * itself has to finish the dialog.
     */
    interface Handler {
        void handle(Shell aShell);
    }

    private DialogDriver() {
    }

    /**
     * Runs aHandler once a visible shell titled aTitle shows. If none shows within 10 seconds,
     * every open dialog is closed so that the test fails instead of hanging.
     */
    static void onShell(final String aTitle, final Handler aHandler) {
        // Must be called on the UI thread, because Display.getCurrent returns null on any other
        // thread.
        final Display display = Display.getCurrent();
        display.timerExec(50, new Runnable() {
            // Each onShell call makes its own runnable, and rescheduling the same instance keeps
            // this count across polls.
            private int mTries = 0;

            public void run() {
                for (Shell shell : display.getShells()) {
                    if (!shell.isDisposed() && shell.isVisible() && aTitle.equals(shell.getText())) {
                        aHandler.handle(shell);
                        // Returning without rescheduling ends the polling, so a second dialog with
                        // the same title is not handled.
                        return;
                    }
                }
                // 200 polls of 50 ms each make up the 10 seconds.
                if (++mTries < 200) {
                    display.timerExec(50, this);
                } else {
                    for (Shell shell : display.getShells()) {
                        // Only shells that have a parent are closed, so the top-level workbench
                        // window stays open, and closing the dialog lets the blocked action
                        // return.
                        if (shell.getParent() != null && !shell.isDisposed()) {
                            shell.close();
                        }
                    }
                }
            }
        });
    }

    /**
     * Finding the button and pressing it are both left to DdlMenu.
     */
    static void press(Shell aShell, String aButtonText) {
        DdlMenu.press(DdlMenu.button(aShell, aButtonText));
    }

    /**
     * Returns the Text right after the label aLabel.
     */
    static Text text(Shell aShell, String aLabel) {
        List<Control> all = controls(aShell);
        // The bound stops one short of the end so that all.get(i + 1) stays in range; an empty
        // list skips the loop and throws below. The label text must match exactly, and the Text
        // must be the very next control in pre-order.
        for (int i = 0; i < all.size() - 1; i++) {
            if (all.get(i) instanceof Label && aLabel.equals(((Label) all.get(i)).getText())
                    && all.get(i + 1) instanceof Text) {
                return (Text) all.get(i + 1);
            }
        }
        throw new AssertionError("no field " + aLabel + " in " + aShell.getText());
    }

    /**
     * Collects the value of every Text in pre-order, so list indexes follow the dialog's layout
     * order.
     */
    static List<String> textValues(Shell aShell) {
        List<String> values = new ArrayList<String>();
        for (Control control : controls(aShell)) {
            if (control instanceof Text) {
                values.add(((Text) control).getText());
            }
        }
        return values;
    }

    /**
     * Adds each child before its descendants and leaves out aParent itself; for example, a shell
     * holding Label L and Composite C, with Text T inside C, gives [L, C, T].
     */
    static List<Control> controls(Composite aParent) {
        List<Control> list = new ArrayList<Control>();
        for (Control child : aParent.getChildren()) {
            list.add(child);
            if (child instanceof Composite) {
                list.addAll(controls((Composite) child));
            }
        }
        return list;
    }
}
