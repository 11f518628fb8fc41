/*
 * Abstract base of the table-creation dialog. createTab4Property builds the Property tab: a
 * read-only schema field, a name field prefilled from the object type, an option row with an
 * Advanced checkbox and one radio button per table type, and a stacked area whose first page is
 * the simple composite and whose later pages are the advanced composites supplied by subclasses.
 * Checking Advanced switches the stack to the second page and enables the type radios. mDbTable
 * follows the name field, and setQuery4DDL validates before asking mDbTable for the DDL in simple
 * or advanced form.
 */
package com.telvirel.areka.developer.dbobjects.action.table4Create;

import com.telvirel.areka.developer.dbobjects.action.Template4DbObjDialog_Create;
import com.telvirel.areka.developer.dbobjects.action.model.datatype.DbTable;
import com.telvirel.areka.util.common.ArekaColor;
import com.telvirel.areka.util.common.UserMessage;

import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TabFolder;

/**
 * Dialog that creates a table.
 */

public abstract class Table2CreateDialog extends Template4DbObjDialog_Create {
	
	/** Memory table */
	protected final int TYPE_MEMORY_T = 0;
	/** Disk table (non-partitioned) */
	protected final int TYPE_DISK_NPT = 1;
	/** Disk table (partitioned) */
	protected final int TYPE_DISK_PT  = 2;
	/** Table types */
	protected final String[] mTableTypes = new String[] {
			"Memory Table", "Disk Table(Non-partitioned)"
	};
	
	protected Button mButton4Advanced;					// Advanced 
	/**
	 * One radio per entry of mTableTypes, created in the same order, so index ii matches
	 * mTableTypes[ii].
	 */
	protected Button[] mButton4Types;					// Memory, Disk(Non-partitioned)
	
	protected Table2CreateDialog4Simple mSimpleTableViewerStack;
	
	protected Composite mComp4Top;
	/**
	 * Index 0 holds the simple composite, and indexes 1 and up hold the advanced composites in the
	 * order createAdvancedComposites returns them.
	 */
	protected Control[] mControls4Top;
	protected StackLayout mStackLayout4Top;
	
	protected Composite mComp4Content;
	protected Control[] mControls4Content;
	protected StackLayout mStackLayout4Content;

	/** DbTable */
	protected DbTable mDbTable;
	
	/**
	 * The composite returned here becomes index 0 of mControls4Top and is shown while Advanced is
	 * unchecked.
	 */
	protected abstract Composite createSimpleComposite(Composite parent);
	/**
	 * At least one composite is required, because the Advanced listener reads mControls4Top[1].
	 */
	protected abstract Composite[] createAdvancedComposites(Composite parent);

	@Override
	protected void setDialogSize() {
		mWidth = 800;
		mHeight = 600;
	}
	
	@Override
	protected boolean closeWidgets() {
		// Every dispose result is ANDed into result. &= does not short-circuit, so the later steps
		// still run after a failure, and any single failure makes the whole close return false.
		boolean result = true;

		result &= disposeWidget(mButton4Advanced);
		for (Button button : mButton4Types) {
			result &= disposeWidget(button);
		}
		for (Control control : mControls4Top) {
			result &= disposeWidget(control);
		}
		
		result &= disposeWidget(mComp4Top);
		// mSimpleTableViewerStack is dereferenced without a null check, so it must be assigned
		// before the dialog closes.
		result &= mSimpleTableViewerStack.close();
		
		result &= super.closeWidgets();
		
		return result;
	}
	
	@Override
	protected Control createTab4Property(TabFolder tab4Detail) {
		Composite comp4Top = new Composite(tab4Detail, SWT.NONE);

		comp4Top.setLayout(new GridLayout(2, false));
		comp4Top.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

		createLabel4Title(comp4Top, "Schema");
		mText4Schema = createText4Content(comp4Top, mDbObjs[0].getSchemaName());
		mText4Schema.setBackground(ArekaColor.TABLE_ALTERNATIVE);
		mText4Schema.setEditable(false);
		
		createLabel4Title(comp4Top, "Name");
		// The default name is the upper-cased object type plus "1". For example, if mDDLObjType is
		// "Table", the field starts as "TABLE1".
		mText4Name   = createText4Content(comp4Top, mDDLObjType.toUpperCase() + "1");
		
		// This must run before the stack and createAdvancedOptionListeners, because it creates
		// mButton4Advanced and mButton4Types.
		createOptionComposite(comp4Top);
		
		// Init.
		mDbTable = new DbTable(
				getAnonymousName4Ddl(mText4Schema.getText().trim()),
				mText4Name.getText().trim()); 
		
		// Stack of the simple and the advanced composites
		mComp4Top = new Composite(comp4Top, SWT.NONE);
		mComp4Top.setLayout(new GridLayout(1, false));
		// The GridData spans both columns of comp4Top's two-column grid. The GridLayout set just
		// before is replaced by the StackLayout below, which is the layout in effect.
		mComp4Top.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		mStackLayout4Top = new StackLayout();
		mComp4Top.setLayout(mStackLayout4Top);
		
		ArrayList<Composite> comps4Top = new ArrayList<Composite>();
		// The simple composite is added first so that it sits at index 0.
		comps4Top.add(createSimpleComposite(mComp4Top));
		for (Composite comp : createAdvancedComposites(mComp4Top)) {
			comps4Top.add(comp);
		}
		mControls4Top = comps4Top.toArray(new Composite[comps4Top.size()]);
		// The dialog starts in simple mode.
		mStackLayout4Top.topControl = mControls4Top[0];
		
		mComp4Top.layout();
		
		// This must come after mControls4Top is filled, since the listener indexes into it.
		createAdvancedOptionListeners();

		
		// Syncs on every change of the text, so mDbTable always holds the name shown.
		mText4Name.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				mDbTable.setName(mText4Name.getText().trim());
			}
		});

		mText4Name.setFocus();
		// The whole default name is selected, so typing replaces it.
		mText4Name.setSelection(0, mText4Name.getText().length());
		
		return comp4Top;
	}
	
	/**
	 * Creates the listeners of the Advanced option.
	 */
	protected void createAdvancedOptionListeners() {
		//// Advanced Option's Listener.
		mButton4Advanced.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				if (mButton4Advanced.getSelection()) {
					// Checked shows the advanced page at index 1 and enables the type radios.
					// Unchecked returns to index 0 and disables them.
					mStackLayout4Top.topControl = mControls4Top[1];
					setTableTypeButtonState(true);
				} else { 
					mStackLayout4Top.topControl = mControls4Top[0];
					setTableTypeButtonState(false);
				}
				// A StackLayout shows a new topControl only after layout() runs.
				mComp4Top.layout();
			}
		});	
	}
	protected void setTableTypeButtonState(boolean paramBoolean) {
		for (Button button : mButton4Types) {
			button.setEnabled(paramBoolean);
		}
	}
	
	@Override
	protected String setQuery4DDL() {
		// isValid shows its own message, so an invalid state just yields an empty DDL string.
		boolean result = isValid();
        if (!result) {
            return "";
        }
        
        // The checkbox state tells DbTable whether to build the simple or the advanced form of the
        // DDL.
        return mDbTable.toString4DDL(mButton4Advanced.getSelection());
	}
	
	@Override
	protected boolean isValid() {
		boolean result = true;
		
		if (mText4Name.getText().length() < 1) {
			UserMessage.opendMessageDialog(
					2,
					"Please input " + mDDLObjType + " Name" );
			result = false;
		} else if (!mDbTable.isValid()) {
			UserMessage.opendMessageDialog(
					2,
					mDDLObjType + " requires more than a single column.");
			result = false;
		}
		
		return result;
	}
	

	protected Composite createOptionComposite(Composite paramComposite) {
		
		int countTypes = mTableTypes.length;
		// Advanced button and its label, plus a radio button and a label per table type
		int countTypAndLbl4GridColumns = countTypes * 2 + 2;
		
		Composite compositeOption = new Composite(paramComposite, SWT.NONE);
		compositeOption.setLayout(new GridLayout(countTypAndLbl4GridColumns, false));
		compositeOption.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 2, 1));
		
		// The checkbox is created disabled. The type radios are also created disabled and are
		// enabled only through setTableTypeButtonState when Advanced is checked.
		mButton4Advanced = new Button(compositeOption, SWT.CHECK);	
		mButton4Advanced.setText("Advanced");
		mButton4Advanced.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
		// Default
		mButton4Advanced.setEnabled(false);
		
		// Label
		createLabel4Tab(compositeOption);
				
		//// Table Types Options[Memory, Disk(Non-partitioned)]
		mButton4Types = new Button[countTypes];
 		// Each radio is followed by a spacer label, which fills the second column counted per
 		// type.
 		for (int ii = 0; ii < countTypes; ++ii) {
 			mButton4Types[ii] = new Button(compositeOption, SWT.RADIO);
 			mButton4Types[ii].setText(mTableTypes[ii]);
 			mButton4Types[ii].setEnabled(false);
 			createLabel4Tab(compositeOption, 10);
 		}
 		// Default
 		mButton4Types[0].setSelection(true);

		return compositeOption;
	}

}
