/*
 * Opens the Create Sequence dialog from the SYS Sequences group, types a sequence name with a
 * non-ASCII letter, turns on Advanced Options and switches to the second tab, whose StyledText
 * holds the DDL. The test then queues an answer for the native file dialog and presses Save DDL.
 * Finally it checks that the file holds exactly the shown text once it is decoded as UTF-8. The
 * shown text is handed out of the dialog handler through a one-element array.
 */
package com.telvirel.areka.developer.tests;

import static org.junit.Assert.assertEquals;

import com.telvirel.areka.developer.dbobjects.action.Sequence2CreateAction;
import com.telvirel.areka.developer.explorer.dbstructure.DbObjGroup;
import com.telvirel.areka.developer.views.DatabaseView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;

/**
 * "Save DDL" in the DDL tab of a create dialog writes the statement the tab shows into the file
 * picked in the native save dialog.
 */
public class SaveDdlTest {

    @Test
    public void saveDdlWritesTheShownStatementAsUtf8() throws Exception {
        // The Database view is opened first, before the explorer's groups are used.
        PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView(DatabaseView.ID);
        DbObjGroup sequences = ServerFixture.connect("savddl").getDbObjGroup("SYS", "Sequences");
        final File file = new File(Files.createTempDirectory("savddl").toFile(), "seq.sql");
        // A one-element array lets the anonymous handler pass the DDL text back to the test
        // method.
        final String[] shown = new String[1];
        DdlMenu.run(DdlMenu.action(sequences, Sequence2CreateAction.class), "Create Sequence", new DialogDriver.Handler() {
            public void handle(final Shell aShell) {
                // The non-ASCII letter makes the comparison at the end depend on the file being
                // written as UTF-8.
                DdlMenu.type(DdlMenu.nth(aShell, Text.class, 1), "S\u00c4Q");
                DdlMenu.check(DdlMenu.button(aShell, "Advanced Options"), true);
                TabFolder folder = DdlMenu.nth(aShell, TabFolder.class, 0);
                // setSelection alone does not send a Selection event in SWT, so the event is fired
                // by hand with the new tab as its item, and the tab's listeners then run.
                folder.setSelection(1);
                Event event = new Event();
                event.item = folder.getItem(1);
                folder.notifyListeners(SWT.Selection, event);
                shown[0] = DdlMenu.nth(aShell, StyledText.class, 0).getText();
                try {
                    // the file dialog's parent is the active shell, which a user's click on Save DDL makes this one
                    aShell.forceActive();
                    // Spins the event loop until this shell is the display's active shell, giving
                    // up at the 5000 limit.
                    ServerFixture.pumpUntil(new Callable<Boolean>() {
                        public Boolean call() {
                            return aShell.getDisplay().getActiveShell() == aShell;
                        }
                    }, 5000);
                    // The answer is queued before the button press because the file dialog opens
                    // during that press.
                    NativeFileDialog.answer(file.getPath(), false);
                } catch (Exception e) {
                    // Checked exceptions are wrapped because handle cannot declare them.
                    throw new IllegalStateException(e);
                }
                // The button label is passed with its padding spaces exactly as written.
                DialogDriver.press(aShell, "  Save DDL ");
                DialogDriver.press(aShell, IDialogConstants.CANCEL_LABEL);
            }
        });
        // The file bytes decoded as UTF-8 must match the shown text character for character, line
        // endings included.
        assertEquals(shown[0], new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        // Splitting on an optional carriage return finds the first line whichever line ending the
        // text uses.
        assertEquals("CREATE SEQUENCE \"SYS\".S\u00c4Q", shown[0].split("\r?\n")[0]);
    }
}
