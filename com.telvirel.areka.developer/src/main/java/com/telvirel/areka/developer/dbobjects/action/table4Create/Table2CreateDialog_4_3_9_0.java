/*
 * Builds the type-specific parts of the table-creation dialog: one advanced designer page per
 * table type, a listener on each type button that swaps the visible top control, and a simple page
 * backed by Table2CreateDialog4Simple_4_3_9_0. createAdvancedComposites fills
 * mTableDesigner4Types, which closeWidgets later walks, so it must run first.
 */
package com.telvirel.areka.developer.dbobjects.action.table4Create;

import java.util.ArrayList;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;

public class Table2CreateDialog_4_3_9_0 extends Table2CreateDialog
{
	// Advanced Tab
    protected Table2CreateDialog4Advanced[]	mTableDesigner4Types;
	
    /* (non-Javadoc)
     * @see com.telvirel.areka.developer.dbobjects.action.table4Create.Table2CreateDialog#closeWidgets()
     */
    protected boolean closeWidgets()
    {
    	boolean result = true;
    	for (Table2CreateDialog4Advanced tmp : mTableDesigner4Types)
    	{
    		// The non-short-circuit &= calls every designer's closeWidgets even after one returns
    		// false, and the result is true only if all designers and the base class return true.
    		result &= tmp.closeWidgets();
    	}
        return result & super.closeWidgets();
    }

    /* (non-Javadoc)
     * @see com.telvirel.areka.developer.dbobjects.action.table4Create.Table2CreateDialog#createAdvancedComposites(org.eclipse.swt.widgets.Composite)
     */
    protected Composite[] createAdvancedComposites(Composite aParent)
    {
        ArrayList comps = new ArrayList();
        
        // Requires mTableTypes to hold exactly two entries, because slots 0 and 1 are filled
        // below. A shorter array throws on the assignments, and any extra null slot fails in
        // getBody.
        mTableDesigner4Types = new Table2CreateDialog4Advanced[mTableTypes.length];
        mTableDesigner4Types[0] = new Table2CreateDialog4AdvancedMemoryTable_4_3_9_0(aParent, mDbTable, mDbObjs);
        mTableDesigner4Types[1] = new Table2CreateDialog4AdvancedDiskTableNP_4_3_9_0(aParent, mDbTable, mDbObjs);
	
        for (Table2CreateDialog4Advanced tmp : mTableDesigner4Types)
        	comps.add(tmp.getBody());
        
        return (Composite[])comps.toArray(new Composite[comps.size()]);
    }

    /* (non-Javadoc)
     * @see com.telvirel.areka.developer.dbobjects.action.table4Create.Table2CreateDialog#createAdvancedOptionListeners()
     */
    protected void createAdvancedOptionListeners()
    {
        super.createAdvancedOptionListeners();

        for (int iMode=0; iMode<mTableTypes.length; iMode++)
        {
            mButton4Types[iMode].addSelectionListener(
                new SelectionAdapter()
                {
                	public void widgetSelected(SelectionEvent aEvent)
                    {
                		int mode = 0;
                		for (int iMode=0; iMode<mTableTypes.length; iMode++)
                		{
                			// Takes the last selected button's index, or 0 if none is selected.
                			// The +1 offset maps type i to mControls4Top[i+1]; for example, button
                			// 1 shows mControls4Top[2].
                			if (mButton4Types[iMode].getSelection()) mode = iMode;  
                		}

                        mStackLayout4Top.topControl = mControls4Top[mode+1];
                        mComp4Top.layout();
                    }
                }
            );
        }
	}

	/* (non-Javadoc)
     * @see com.telvirel.areka.developer.dbobjects.action.table4Create.Table2CreateDialog#createSimpleComposite(org.eclipse.swt.widgets.Composite)
     */
    protected Composite createSimpleComposite(Composite aParent)
    {
        mSimpleTableViewerStack = new Table2CreateDialog4Simple_4_3_9_0(mDbTable, mDbObjs);
        return mSimpleTableViewerStack.open(aParent);
    }
}
