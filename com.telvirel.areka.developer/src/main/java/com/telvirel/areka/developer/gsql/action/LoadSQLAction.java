/*
 * Lets the user pick a file and loads its text into the SQL editor. run shows an open dialog
 * filtered to .sql or all files, reads the chosen file line by line and joins the lines with the
 * platform line separator. It then passes the text and the file path to the editor view. An I/O
 * failure is logged and reported in a message dialog, and the editor is left unchanged because it
 * is only updated after the whole file has been read.
 */
package com.telvirel.areka.developer.gsql.action;

import com.telvirel.areka.developer.gsql.SqlEditorView;
import com.telvirel.areka.developer.plugin.DeveloperPlugin;
import com.telvirel.areka.util.common.UserMessage;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.Action;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;

public class LoadSQLAction extends Action
{
    public static final String ID = LoadSQLAction.class.getName();
    private Logger mLogger = Logger.getLogger(this.getClass());
    
    private SqlEditorView mSqlInputViewer;
    
    public LoadSQLAction(SqlEditorView parent)
    {
        setId(ID);
        setText("Load");
        setToolTipText("Load an SQL file");
        setImageDescriptor(DeveloperPlugin.getDefault().getImageDescriptor(DeveloperPlugin.IMAGE.IMG_GSQL_LOAD.getFileName()));
        mSqlInputViewer = parent;
        setActionDefinitionId(ID);
    }
    
    public void run()
    {
        StringBuffer cmd = new StringBuffer();
        String strFileName = null;
        // The separator is "\r\n" on Windows and "\n" elsewhere.
        String LS = System.getProperty("line.separator");

        FileDialog fileDialog = new FileDialog(DeveloperPlugin.getDefault().getShell(), SWT.OPEN);
        fileDialog.setText("Open");
        String[] filterNames = new String[] {"SQL file to load (*.sql)", "All Files (*.*)"};
        String[] filterExtensions = new String[] {"*.sql", "*.*"};        
        fileDialog.setFilterNames(filterNames);
        fileDialog.setFilterExtensions(filterExtensions);
        
        // open returns null when the user cancels, which ends the action before any file is
        // touched.
        strFileName = fileDialog.open();
        if (strFileName == null)
        {
            return ;
        }
        
        try
        {
            // FileReader decodes with the platform default charset.
            BufferedReader reader = new BufferedReader(new FileReader(strFileName));
            
            String str = null;
            // readLine strips each line ending, whether \n, \r or \r\n, so mixed endings all come
            // out as LS.
            while ((str = reader.readLine()) != null)
            {
                cmd.append(str);
                cmd.append(LS);
            }
            // an empty file has no trailing separator to strip
            int lastSeparator = cmd.lastIndexOf(LS);
            if (lastSeparator >= 0)
            {
                // Removes only the separator added after the last line. For example, the lines "a"
                // and "b" build "a\nb\n", which becomes "a\nb".
                cmd.delete(lastSeparator, cmd.length());
            }
            reader.close();
            // The editor receives the text first and then records the file the text came from.
            mSqlInputViewer.setQuery(cmd.toString());
            mSqlInputViewer.setPath4Script(strFileName);
        }
        catch (IOException e)
        {
            StringBuffer msg = new StringBuffer();
            msg.append("[ERROR-XXX] Unable to load an SQL file: ");
            msg.append(strFileName);
            msg.append("\n");
            msg.append("[CAUSE] File I/O Error");
            msg.append("\n");
            msg.append(e.getMessage());
            msg.append("\n");
            msg.append("[ACTION] Please check out your file system");
            mLogger.error(msg);            
            UserMessage.opendMessageDialog(4, msg.toString());
        }
        mLogger.debug("Open SQL file successfully finished");
    }
}
