/*
 * Builds a scrolled form holding a Full/Compact column-width radio group and a result table, and
 * feeds each new UnifiedModel into the table through TableBuilder4Select. updateData stores the
 * model and rebuilds the columns. Choosing a width mode rebuilds the columns for the stored model
 * and refreshes the table. Column names and the column count are read back from the table widget.
 */
package com.telvirel.areka.developer.gsql.result.select;

import java.util.ArrayList;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;

public class SelectScreen {
	TableViewer mSelectTableViewer;
	Composite mComposite;
	TableBuilder4Select mTableBuilder4Select;
	/**
	 * Starts as an empty model, so a width switch before any updateData finds zero columns and
	 * builds none.
	 */
	UnifiedModel mModel = new UnifiedModel();
		
	/**
	 * Display.getCurrent() returns the calling thread's display, so this class must be built on
	 * the UI thread.
	 */
	private FormToolkit mToolkit = new FormToolkit(Display.getCurrent());
	private ScrolledForm mForm;

	public Control getControl() {
		return mForm;
	}
	
    public SelectScreen(Composite parent)
    {
    	mForm = mToolkit.createScrolledForm(parent);
        mForm.getBody().setLayout(new GridLayout(1, false));
        
		Section section = mToolkit.createSection(mForm.getBody(),
				Section.NO_TITLE);
		section.setLayout(new GridLayout(1, false));
		section.setLayoutData(new GridData(GridData.FILL_BOTH));
		

    	Composite sectionClient = mToolkit.createComposite(section);
        sectionClient.setLayout(new GridLayout(1, false));
        // column width option
        Button[] columnWidth = new Button[2];
        Group optionRadio = new Group(sectionClient, SWT.NONE);
        // The group's four-column grid puts both radio buttons on one row.
        optionRadio.setLayout(new GridLayout(4,false));
        optionRadio.setText("Column Width");
        columnWidth[0] = new Button(optionRadio, SWT.RADIO);
        // Full starts selected, matching TableBuilder4Select's default of full width.
        columnWidth[0].setSelection(true);
        columnWidth[0].setText("Full  ");
        columnWidth[0].pack();
        columnWidth[1] = new Button(optionRadio, SWT.RADIO);
        columnWidth[1].setSelection(false);
        columnWidth[1].setText("Compact");
        columnWidth[1].pack();
        // Compact gets a selection event both when it is chosen and when Full is chosen instead.
        columnWidth[1].addSelectionListener(new SelectionAdapter() {
        	public void widgetSelected(SelectionEvent e) {
        		// When Compact is selected, to2Full is false; when it is deselected because Full
        		// was chosen, to2Full is true.
        		mTableBuilder4Select.switchColumnWidth(!columnWidth[1].getSelection(), mModel);
        		mSelectTableViewer.refresh();
        	}
        });
        
        optionRadio.pack();
        mToolkit.adapt(optionRadio);
        
        //table
        mTableBuilder4Select = new TableBuilder4Select(sectionClient);
        // The builder creates the viewer in its constructor, and resetTableViewer returns that
        // same instance later.
        mSelectTableViewer = mTableBuilder4Select.getTableViewer();        
        mSelectTableViewer.getTable().setLayoutData(new GridData(GridData.FILL_BOTH));
    	mToolkit.adapt(sectionClient);
        section.setClient(sectionClient);
		section.setLayoutData(new GridData(GridData.FILL_BOTH));
    }
    
    public void updateData(UnifiedModel model) {
    	// resetTableViewer rebuilds the columns and input on the same viewer instance. refresh
    	// then repaints the rows. The model is kept for a later switch of the column width.
    	mModel = model;
    	mSelectTableViewer = mTableBuilder4Select.resetTableViewer(model);
    	mSelectTableViewer.refresh();
    }
    
    
    public int getColumnnCount() {
    	return mSelectTableViewer==null ? 0 : mSelectTableViewer.getTable().getColumnCount();
	}
    
	public String[] getColumnNames() {
		if (mSelectTableViewer == null)
		return new String[0];
	
		String names[] = new String [mSelectTableViewer.getTable().getColumnCount()];
		int j = 0;
		
		for (TableColumn column : mSelectTableViewer.getTable().getColumns())
		{
			// Names come back in the table's column order, trimmed of surrounding spaces.
			names [j++] = column.getText().trim();
		}
		
		return names;
	}

	public ArrayList<String []> getData() {
		ArrayList<String []> data = new ArrayList<String []>();
		int nrow = mSelectTableViewer.getTable().getItemCount();
		int ncol = mSelectTableViewer.getTable().getColumnCount();
		
		
		
		return data;
	}
}
