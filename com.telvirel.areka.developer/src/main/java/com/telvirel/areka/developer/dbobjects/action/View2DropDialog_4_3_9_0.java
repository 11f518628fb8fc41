/*
 * Builds drop statements for the selected views and shows only an "N/A" placeholder as its option
 * area.
 */
package com.telvirel.areka.developer.dbobjects.action;

import com.telvirel.areka.util.common.SystemProperty;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public class View2DropDialog_4_3_9_0 extends Template4DbObjDialog_MultiSelection {
	
	@Override
    protected boolean closeWidgets() {
		
		return true; 
	}

	@Override
    protected String setQuery4DDL()
    {
		StringBuffer sb			= new StringBuffer();
		
        // One line per name: prefix, name, ';', newline. Names S.A and S.B give two lines ending
        // "S.A;" and "S.B;", and an empty selection gives "".
        for (String str : getSchemaObjNames4Ddls())
        {
        	sb.append(mDDL_Prefix).append(str).append(';');
        	sb.append(SystemProperty.getNewLines(1));
        }
        
        return sb.toString();
    }
	
	@Override
	protected Control createOptionArea(Composite composite) {
		
		Label l			= new Label(composite, SWT.NONE);
		l.setText("N/A");
		
		return l;
	}
}
