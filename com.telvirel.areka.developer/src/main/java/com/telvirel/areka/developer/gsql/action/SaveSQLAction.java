/*
 * Writes the SQL editor's current text to a file the user chooses. run takes the document text,
 * shows a save dialog filtered to .sql or all files, and writes the text through a buffered
 * writer. Each failure type becomes a formatted message that is both logged and shown in a dialog.
 * Cancelling the dialog returns without writing anything.
 */
package com.telvirel.areka.developer.gsql.action;

import com.telvirel.areka.developer.gsql.SqlEditorView;
import com.telvirel.areka.developer.plugin.DeveloperPlugin;
import com.telvirel.areka.util.common.UserMessage;

import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.Action;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;

public class SaveSQLAction extends Action
{
    public static final String ID = SaveSQLAction.class.getName();
    private Logger mLogger = Logger.getLogger(this.getClass());
    
    private SqlEditorView mSqlInputViewer;
    
    public SaveSQLAction(SqlEditorView parent)
    {
        setId(ID);
        setText("Save");
        setToolTipText("Save as an SQL file");
        setImageDescriptor(DeveloperPlugin.getDefault().getImageDescriptor(DeveloperPlugin.IMAGE.IMG_GSQL_SAVE.getFileName()));
        mSqlInputViewer = parent;
    }
    
    public void run()
    {
        FileDialog fileDialog = null;
        String path = null;
        BufferedWriter out = null;
        // The text is read before the dialog opens, so the file gets what the editor held when the
        // action started.
        String sql = mSqlInputViewer.getSqlTextViewer().getDocument().get();
        fileDialog = new FileDialog(DeveloperPlugin.getDefault().getShell(), SWT.SAVE);
        String[] filterNames = new String[] {"SQL file (*.sql)", "All Files (*.*)"};
        String[] filterExtensions = new String[] {"*.sql", "*.*"};        
        fileDialog.setText("Save");
        fileDialog.setFilterNames(filterNames);
        fileDialog.setFilterExtensions(filterExtensions);
        
        // A null path means the user cancelled.
        path = fileDialog.open();
        if (path == null)
        {
            return;
        }
        
        try
        {
            // FileOutputStream without append replaces an existing file. OutputStreamWriter
            // without a charset encodes with the platform default.
            out = new BufferedWriter((new OutputStreamWriter(new FileOutputStream(path))));
            out.write(sql);
            out.close();
        }
        catch (FileNotFoundException e)
        {
            // FileNotFoundException is raised when the path cannot be created or opened. As a
            // subclass of IOException, it must be caught before the general IOException clause, or
            // the code will not compile.
            StringBuffer msg = new StringBuffer();
            // Every message has the same layout: an ERROR line with the path, a CAUSE line, the
            // exception text and an ACTION line, separated by "\n".
            msg.append("[ERROR-XXX] Unable to save as an SQL file: ");
            msg.append(path);
            msg.append("\n");
            msg.append("[CAUSE] Unable to create a file with the following reason.");
            msg.append("\n");
            msg.append(e.getMessage());
            msg.append("\n");
            msg.append("[ACTOIN] Please correct the error with the file, then try again");
            mLogger.error(msg);            
            UserMessage.opendMessageDialog(4, msg.toString());
        }
        catch (UnsupportedEncodingException e)
        {
            // UnsupportedEncodingException is also an IOException subclass, so it too comes before
            // the general clause.
            StringBuffer msg = new StringBuffer();
            msg.append("[ERROR-XXX] Unable to save as an SQL file: ");
            msg.append(path);            
            msg.append("\n");
            msg.append("[CAUSE] Unable to support the given encoding scheme");
            msg.append("\n");
            msg.append(e.getMessage());            
            msg.append("\n");
            msg.append("[ACTION] Please correct the encoding as ");
            msg.append("");
            mLogger.error(msg);
            UserMessage.opendMessageDialog(4, msg.toString());
        }
        catch (IOException e)
        {            
            // Covers the remaining write or close failures that the more specific clauses above do
            // not catch.
            StringBuffer msg = new StringBuffer();
            msg.append("[ERROR-XXX] Unable to save as an SQL file: ");
            msg.append(path);            
            msg.append("\n");
            msg.append("[CAUSE] I/O Exception occured");
            msg.append("\n");
            msg.append(e.getMessage());
            msg.append("\n");
            msg.append("[ACTION] Please verify your file system.");
            mLogger.error(msg);            
            UserMessage.opendMessageDialog(4, msg.toString());
        }
        catch (SecurityException e)
        {
            // SecurityException is unchecked and is raised when a security manager refuses access
            // to the file.
            StringBuffer msg = new StringBuffer();
            msg.append("[ERROR-XXX] Unable to save as an SQL file: ");
            msg.append(path);            
            msg.append("\n");
            msg.append("[CAUSE] Unable to acces the file due to security manager");
            msg.append("\n");
            msg.append(e.getMessage());
            msg.append("\n");
            msg.append("[ACTION] Please verify the security issue with the file");
            mLogger.error(msg);            
            UserMessage.opendMessageDialog(4, msg.toString());
        }
        mLogger.debug("Save as SQL file successfully finished");
    }
}
