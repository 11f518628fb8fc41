/*
 * Opens an SWT save dialog with a filter for the given extension plus all files, and writes the
 * whole content to the chosen path in the given charset. Any I/O failure is logged and shown in an
 * error dialog.
 */
package com.telvirel.areka.util.common;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

import org.apache.log4j.Logger;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;

/**
 * Saves a text into a file the user picks. Runs on the UI thread.
 */
public class FileSaver {
    private static Logger mLogger = Logger.getLogger(FileSaver.class);

    /**
     * Asks for the file (and before overwriting one); cancel writes nothing. Failures are shown
     * as an error dialog. Returns true when the file has been written.
     */
    public static boolean save(String filterName, String extension, String defaultFileName,
            String content, String charsetName) {
        // The active shell, so the file dialog sits on top of a modal dialog that calls this.
        FileDialog fileDialog = new FileDialog(Display.getCurrent().getActiveShell(), SWT.SAVE);
        fileDialog.setText("Save");
        fileDialog.setFilterNames(new String[] { filterName, "All Files (*.*)" });
        fileDialog.setFilterExtensions(new String[] { "*." + extension, "*.*" });
        // The default file name plus the extension; e.g. "report" and "sql" give report.sql.
        fileDialog.setFileName(defaultFileName + "." + extension);
        fileDialog.setOverwrite(true);

        // Null when the user cancels.
        String path = fileDialog.open();
        if (path == null) {
            return false;
        }

        // The try-with-resources closes the writer even on failure. An unknown charsetName raises
        // UnsupportedEncodingException, which is an IOException, so it is reported like a disk
        // error.
        try (Writer out = new OutputStreamWriter(new FileOutputStream(path), charsetName)) {
            out.write(content);
        } catch (IOException | SecurityException e) {
            String msg = UserMessage.getErrorMessage("Unable to save the file: " + path,
                    e.getMessage(), "Please correct the error with the file, then try again.");
            mLogger.error(msg);
            UserMessage.opendMessageDialog(UserMessage.ERROR, msg);
            return false;
        }
        return true;
    }
}
