/*
 * Supplies the queue drop dialog. It builds one statement per target name: the DDL prefix, the
 * name, a semicolon and a newline, so two queues give two lines. It adds no widgets of its own, so
 * closeWidgets has nothing to dispose, and the option area shows only an N/A label.
 */
package com.telvirel.areka.developer.dbobjects.action;

import com.telvirel.areka.util.common.SystemProperty;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public class Queue2DropDialog_4_3_9_0 extends Template4DbObjDialog_MultiSelection
{
    @Override
    protected boolean closeWidgets()
    {
        return true;
    }
    
    @Override
    protected String setQuery4DDL()
    {
        StringBuffer query = new StringBuffer();

        for (String query4Ddl : getSchemaObjNames4Ddls())
        {
            query.append(mDDL_Prefix);
            query.append(query4Ddl);
            query.append(';').append(SystemProperty.getNewLines(1));
        }
        return query.toString();
    }
    
    @Override
    protected Control createOptionArea(Composite aParent)
    {
        Label naLabel = new Label(aParent, SWT.NONE);
        naLabel.setText("N/A");
        return naLabel;
    }
}
