/*
 * Builds the property tab of a dialog that creates an index, and turns the user's choices into a
 * CREATE INDEX statement. When the tab is built, getDataFromDb4Schema fills the reference-schema
 * combo. Once it finds the dialog's own schema it cascades through getDataFromDb4Table to
 * getDataFromDb4Column, so each schema choice reloads the tables and each table choice reloads the
 * columns. The two ArrayLists are the shared state: the available and selected table viewers show
 * them directly, and the arrow, move and sort controls change them and then refresh the viewers.
 * setQuery4DDL validates with isValid, then walks mIndexColumnList in its current order to write
 * the column list.
 */
package com.telvirel.areka.developer.dbobjects.action;

import com.telvirel.areka.developer.dbobjects.action.model.datatype.Column;
import com.telvirel.areka.developer.dbobjects.action.model.datatype.IndexColumn;
import com.telvirel.areka.developer.dbobjects.model.DMLExecutor4Select;
import com.telvirel.areka.util.common.ArekaColor;
import com.telvirel.areka.util.common.SystemProperty;
import com.telvirel.areka.util.common.UserMessage;
import com.telvirel.areka.util.plugin.UtilPlugin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckboxCellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;

/**
 * Overrides the size, title, widget-disposal, property-tab, validation and DDL hooks of
 * Template4DbObjDialog_Create.
 */
public class Index4Memory2CreateDialog_4_3_9_0
	extends Template4DbObjDialog_Create {

	/**
	 * Reference schema, picked from the names returned by getQuery4Schema; selecting one reloads
	 * the table combo, and its text is written after ON in the DDL.
	 */
	protected Combo			mCombo4Schema;
	/**
	 * Tables of the chosen schema; selecting one reloads the available columns and clears any
	 * columns already selected.
	 */
	protected Combo			mCombo4Table;
	protected Button		mButton4Unique;
	protected Button		mButton4Parallel;
	/**
	 * Parallel factor; enabled only while mButton4Parallel is checked, and isValid requires it to
	 * be non-empty in that case.
	 */
	protected Text			mText4Parallel;

	/**
	 * Reorder the selected row within mIndexColumnList; their enabled state is set by the listener
	 * in setListener4MoveButtons.
	 */
	protected Button		mButton4ColumnUp;
	protected Button		mButton4ColumnDown;

	protected TableViewer	mTableViewer4Columns;			// 선택 가능한 컬럼
	protected TableViewer	mTableViewer4IndexColumns;		// 인덱스 컬럼
	/**
	 * Transfer buttons: the single arrows act on the current selection, the double arrows on the
	 * whole list.
	 */
	protected Button		mRightSingleArrow;
	protected Button		mRightDoubleArrow;
	protected Button		mLeftSingleArrow;
	protected Button		mLeftDoubleArrow;

	/**
	 * These lists are the viewers' input, and the content provider reads them directly, so every
	 * change must be followed by refresh() on the matching viewer. A Column sits in only one list
	 * at a time: the arrows move it, wrapped in an IndexColumn on the selected side.
	 */
	protected ArrayList<Column>			mColumnList 		= new ArrayList<Column>();
	protected ArrayList<IndexColumn>	mIndexColumnList 	= new ArrayList<IndexColumn>();


	/****************************************************************************************************************************
	 * OVERRIDING
	 ***************************************************************************************************************************/
	@Override
	protected void setDialogSize() {
		// initBody4Columns reads these values to size the two column tables.
		mWidth	= 600;
		mHeight	= 600;
	}
	
	@Override
	protected void setTitle4Dialog() {
		mTitle4Dialog = "Create Index";
	}
	
	@Override
	protected boolean closeWidgets() {
		// Uses the non-short-circuit & so every widget is disposed even after one disposeWidget
		// call returns false; the result is true only if all calls, including the superclass one,
		// succeed.
		return 	true
				& disposeWidget( mCombo4Schema )
				& disposeWidget( mCombo4Table )
				& disposeWidget( mTableViewer4Columns )
				& disposeWidget( mRightSingleArrow )
				& disposeWidget( mRightDoubleArrow )
				& disposeWidget( mLeftSingleArrow )
				& disposeWidget( mLeftDoubleArrow )
				& disposeWidget( mTableViewer4IndexColumns )
				& disposeWidget( mButton4ColumnUp )
				& disposeWidget( mButton4ColumnDown )
				& disposeWidget( mButton4Unique )
				& disposeWidget( mButton4Parallel )
				& disposeWidget( mText4Parallel )
				& super.closeWidgets();
	}

	@Override
	protected Control createTab4Property(TabFolder tabFolder) {
		Composite	composite	= new Composite( tabFolder, SWT.NONE );
		composite.setLayout( new GridLayout( 1, false ) );
		composite.setLayoutData( new GridData( GridData.FILL, GridData.FILL, true, true, 1, 1 ) );

		// The three sections make up the tab order; the warning label below is left out of it.
		Composite	composites[]	= new Composite[3];
		composites[0]	= initSchemaInfo( composite );
		composites[1]	= initBody( composite );
		composites[2]	= initTail( composite );

		Label	warning	= new Label( composite, SWT.NONE );
		warning.setText( "Attention: This action is irrevocable!" );
		warning.setForeground( ArekaColor.TABLE_RED );
		warning.setLayoutData( new GridData( GridData.FILL, GridData.CENTER, true, false, 1, 1 ) );

		// Runs after every widget exists, because the cascade ends in getDataFromDb4Column, which
		// refreshes both table viewers.
		getDataFromDb4Schema();

		// Focuses the index name with all its text selected, so typing replaces the default
		// INDEX1.
		mText4Name.setFocus();
		mText4Name.setSelection( 0, mText4Name.getText().length() );

		composite.setTabList( new Control[] {composites[0], composites[1], composites[2]} );
		return composite;
	}

	/**
	 * Clears both sides, so switching the reference table also drops every column already chosen
	 * for the index.
	 */
	private void clearModels4Columns() {
		mColumnList.clear();
		mIndexColumnList.clear();
	}

	/**
	 * Shows the dialog object's schema read-only; setQuery4DDL uses this text, not the reference
	 * combo, to qualify the index name.
	 */
	protected Composite initSchemaInfo(Composite composite) {
		Composite	schemaInfo	= new Composite( composite, SWT.NONE );
		schemaInfo.setLayout( new GridLayout( 2, false ) );
		schemaInfo.setLayoutData( new GridData( GridData.FILL, SWT.TOP, true, false, 1, 1 ) );

		createLabel4Title( schemaInfo, "Schema" );
		mText4Schema = createText4Content( schemaInfo, mDbObjs[0].getSchemaName() );
		mText4Schema.setBackground( ArekaColor.TABLE_ALTERNATIVE );
		mText4Schema.setEditable( false );

		createLabel4Title( schemaInfo, "Name" );
		mText4Name = createText4Content( schemaInfo, "INDEX1" );

		// Only the name field is in the tab order, since the schema field cannot be edited.
		schemaInfo.setTabList( new Control[] {mText4Name} );
		return schemaInfo;
	}

	protected Composite initBody(Composite composite) {
		Composite	body	= new Composite( composite, SWT.NONE );
		body.setLayout( new GridLayout( 2, false ) );
		body.setLayoutData( new GridData( GridData.FILL, GridData.CENTER, true, false, 1, 1 ) );

		Composite	refTable	= initBody4RefTable( body );
		Composite	columns		= initBody4Columns( body );

		body.setTabList( new Control[] {refTable, columns} );
		return body;
	}

	protected Composite initBody4RefTable(Composite composite) {
		Composite	refTable	= new Composite( composite, SWT.NONE );
		refTable.setLayout( new GridLayout( 1, false ) );
		// Spans both grid columns of the body, so the columns section below starts on its own row.
		refTable.setLayoutData( new GridData( GridData.FILL, GridData.CENTER, true, false, 2, 1 ) );

		Group		group	= new Group( refTable, SWT.NONE );
		group.setLayoutData( new GridData( GridData.FILL, GridData.CENTER, true, false, 1, 1 ) );
		group.setLayout( new GridLayout( 2, false ) );
		group.setText( "Reference Table" );

		createLabel4Title( group, "Schema" );
		mCombo4Schema = new Combo( group, SWT.DROP_DOWN | SWT.READ_ONLY );
		mCombo4Schema.setLayoutData( new GridData( GridData.FILL, GridData.CENTER, true, false, 1, 1 ) );
		// Choosing a schema reloads the table combo, which in turn loads the columns of its first
		// table.
		mCombo4Schema.addSelectionListener( new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent arg0) {
				getDataFromDb4Table( mCombo4Schema.getText().trim() );
			}
		});
		
		createLabel4Title( group, "Table" );
		mCombo4Table = new Combo( group, SWT.DROP_DOWN | SWT.READ_ONLY );
		mCombo4Table.setLayoutData( new GridData( GridData.FILL, GridData.CENTER, true, false, 1, 1 ) );
		mCombo4Table.addSelectionListener( new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent arg0) {
				getDataFromDb4Column( mCombo4Schema.getText().trim(), mCombo4Table.getText().trim() );
			}
		});

		group.setTabList( new Control[] {mCombo4Schema, mCombo4Table} );
		refTable.setTabList( new Control[] {group} );
		return refTable;
	}
	
	protected Composite initBody4Columns(Composite composite) {
		Composite	columns	= new Composite( composite, SWT.NONE );
		// Four grid columns: available table, select buttons, selected table, move buttons; in the
		// title row, createLabel4Tab fills the two button columns.
		columns.setLayout( new GridLayout( 4, false ) );
		columns.setLayoutData( new GridData( GridData.FILL, GridData.CENTER, true, false, 2, 1 ) );

		createLabel4Title( columns, "Available Column(s)" );
		createLabel4Tab( columns );
		createLabel4Title( columns, "Selected Column(s)" );
		createLabel4Tab( columns );

		// Each table spans four rows. With the 600 by 600 size from setDialogSize, the hints come
		// to (600 - 20) / 2 = 290 wide and 600 / 3 = 200 high.
		GridData	tableData	= new GridData( GridData.FILL, GridData.FILL, true, false, 1, 4 );
		tableData.widthHint		= ( mWidth - 20 ) / 2;
		tableData.heightHint	= mHeight / 3;
		
		mTableViewer4Columns = createTableViewer4Column( columns );
		mTableViewer4Columns.getTable().setLayoutData( tableData );
		Composite	selectButtons	= initButtons4Select( columns );

		mTableViewer4IndexColumns = createTableViewer4IndexColumn( columns );
		mTableViewer4IndexColumns.getTable().setLayoutData( tableData );
		Composite	moveButtons		= initButtons4Move( columns );

		// Listeners are attached only after both viewers and all buttons exist, because the
		// handlers use all of them.
		setListener4SelectButtons();
		setListener4MoveButtons();

		// Initialize data
		mTableViewer4Columns.setInput( mColumnList );
		// The viewers take the lists themselves as input, so later add, remove and clear calls
		// show up on refresh without another setInput.
		mTableViewer4IndexColumns.setInput( mIndexColumnList );

		columns.setTabList( new Control[] {
						mTableViewer4Columns.getControl(),
						selectButtons,
						mTableViewer4IndexColumns.getControl(),
						moveButtons } );
		return columns;
	}

	/**
	 * Builds the four transfer buttons in one column as Add, Add All, Remove, Remove All, which is
	 * also their tab order.
	 */
	protected Composite initButtons4Select(Composite composite) {
		Composite	buttons	= new Composite( composite, SWT.NONE );
		buttons.setLayout( new GridLayout( 1, false ) );

		mRightSingleArrow 	= createButton4Column(
				buttons, UtilPlugin.IMAGE.IMG_COMMON_RIGHT_SINGLEARROW, "Add" );

		mRightDoubleArrow 	= createButton4Column(
				buttons, UtilPlugin.IMAGE.IMG_COMMON_RIGHT_DOUBLEARROW, "Add All" );

		mLeftSingleArrow 	= createButton4Column(
				buttons, UtilPlugin.IMAGE.IMG_COMMON_LEFT_SINGLEARROW, "Remove" );

		mLeftDoubleArrow 	= createButton4Column(
				buttons, UtilPlugin.IMAGE.IMG_COMMON_LEFT_DOUBLEARROW, "Remove All" );

		buttons.setTabList( new Control[] {mRightSingleArrow, mRightDoubleArrow, mLeftSingleArrow, mLeftDoubleArrow} );
		return buttons;
	}
	
	protected Composite initButtons4Move(Composite composite) {
		Composite	buttons	= new Composite( composite, SWT.NONE );
		buttons.setLayout( new GridLayout( 1, false ) );

		mButton4ColumnUp = createButton4Column(
				buttons, UtilPlugin.IMAGE.IMG_COMMON_UP_SINGLEARROW, "Move up" );

		mButton4ColumnDown = createButton4Column(
				buttons, UtilPlugin.IMAGE.IMG_COMMON_DOWN_SINGLEARROW, "Move down" );

		buttons.setTabList( new Control[] {mButton4ColumnUp, mButton4ColumnDown} );
		return buttons;
	}

	protected void setListener4SelectButtons() {
		// Add Columns
		mRightSingleArrow.setEnabled( false );
		// Both single-arrow buttons start disabled; the table selection listeners below enable
		// them once a row is picked.
		mLeftSingleArrow.setEnabled( false );
		mRightSingleArrow.addMouseListener(new MouseAdapter() {
			@SuppressWarnings("unchecked")
			@Override
			public void mouseUp(MouseEvent e) {
				// An empty selection has a null first element, so the instanceof test also skips
				// the move when nothing is selected.
				IStructuredSelection	selects	= (IStructuredSelection) mTableViewer4Columns.getSelection();
				int						index	= 0;
				if( selects.getFirstElement() instanceof Column ) {
					for( Object  obj : selects.toArray() ) {
						Column	column	= (Column) obj;
						// index ends up as the position of the last moved row at the moment it was
						// removed; the row that followed then occupies that slot, so
						// setTableSelectNext selects it. Example: moving C out of [A, B, C]
						// records 2; the table then has 2 items, so the last row, B, is selected
						// instead.
						index = mColumnList.indexOf( column );

						mColumnList.remove( column );
						mIndexColumnList.add( new IndexColumn( mIndexColumnList.size() - 1, column ) );
					}

					mTableViewer4Columns.refresh();
					mTableViewer4IndexColumns.refresh();

					setTableSelectNext( mTableViewer4Columns, index );
					setTableSelectLast( mTableViewer4IndexColumns );
				}
			}
		});

		mRightDoubleArrow.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseUp(MouseEvent e) {
				// Nothing to move when the available list is empty.
				if( mColumnList.size() < 1 )
					return;

				// Ordinal positions continue after the entries already selected; e.g. with two
				// selected and three available, the new entries get 2, 3 and 4.
				int		ordinalPosition	= mIndexColumnList.size();
				for( Column column : mColumnList ) {
					mIndexColumnList.add( new IndexColumn( ordinalPosition++, column ) );
				}

				// Clearing after the loop rather than inside it avoids changing mColumnList while
				// iterating over it.
				mColumnList.clear();
				mTableViewer4Columns.refresh();
				mTableViewer4IndexColumns.refresh();
				setTableSelectFirst( mTableViewer4IndexColumns );
			}
		});

		mLeftSingleArrow.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseUp(MouseEvent arg0) {
				// Mirrors the Add handler for the selected table: the IndexColumns in the
				// selection are unwrapped and returned to the available list.
				IStructuredSelection	selections	= (IStructuredSelection) mTableViewer4IndexColumns.getSelection();
				int						index		= 0;
				if( selections.getFirstElement() instanceof IndexColumn ) {
					for( Object obj : selections.toArray() ) {
						IndexColumn	column	= (IndexColumn) obj;
						// Same bookkeeping as in the Add handler, so the row after the last
						// removed one becomes selected in the index table.
						index = mIndexColumnList.indexOf( column );

						mIndexColumnList.remove( column );
						mColumnList.add( column.getColumn() );
					}

					// Returned columns are appended, then re-sorted with the same Collections.sort
					// used on load, so they fall back into that arrangement instead of staying at
					// the end.
					Collections.sort( mColumnList );
					mTableViewer4Columns.refresh();
					mTableViewer4IndexColumns.refresh();

					setTableSelectLast( mTableViewer4Columns );
					setTableSelectNext( mTableViewer4IndexColumns, index );
				}
			}
		});

		mLeftDoubleArrow.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseUp(MouseEvent arg0) {
				if( mIndexColumnList.size() < 1 )
					return;

				// Unwraps each IndexColumn back to its Column before the selected list is cleared.
				for( IndexColumn column : mIndexColumnList ) {
					mColumnList.add( column.getColumn() );
				}

				mIndexColumnList.clear();
				Collections.sort( mColumnList );
				mTableViewer4Columns.refresh();
				mTableViewer4IndexColumns.refresh();

				setTableSelectFirst( mTableViewer4Columns );
			}
		});

		// Setting enable or not for buttons
		mTableViewer4Columns.getTable().addSelectionListener( new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The single arrow follows whether any row is selected; the double arrow follows
				// whether the table has any rows at all.
				if( mTableViewer4Columns.getTable().getSelectionCount() < 1 ) {
					mRightSingleArrow.setEnabled( false );	
				} else {
					mRightSingleArrow.setEnabled( true );
				}
				
				if( mTableViewer4Columns.getTable().getItemCount() < 1 ) {
					mRightDoubleArrow.setEnabled( false );
				} else {
					mRightDoubleArrow.setEnabled( true );
				}
			}
		});

		// The selected table has two selection listeners: this one for the remove arrows and
		// another in setListener4MoveButtons for the move buttons.
		mTableViewer4IndexColumns.getTable().addSelectionListener( new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if( mTableViewer4IndexColumns.getTable().getSelectionCount() < 1 ) {
					mLeftSingleArrow.setEnabled( false );	
				} else {
					mLeftSingleArrow.setEnabled( true );
				}
				
				if( mTableViewer4IndexColumns.getTable().getItemCount() < 1 ) {
					mLeftDoubleArrow.setEnabled( false );
				} else {
					mLeftDoubleArrow.setEnabled( true );
				}
			}
		});
	}
	
	protected void setListener4MoveButtons() {
		mButton4ColumnUp.addSelectionListener( new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent arg0) {
				// Swaps the selected IndexColumn with the one above it in the backing list; the
				// enablement listener below turns Up off on the first row, where index - 1 would
				// be -1.
				int		index	= mTableViewer4IndexColumns.getTable().getSelectionIndex();
				Collections.swap( mIndexColumnList, index , index - 1 );

				mTableViewer4IndexColumns.refresh();
				// refresh() sends no selection event, so one is fired by hand to rerun both
				// selection listeners of this table and re-evaluate the arrow and move buttons.
				mTableViewer4IndexColumns.getTable().notifyListeners( SWT.Selection, new Event() );
			}
		});
		
		mButton4ColumnDown.addSelectionListener( new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent arg0) {
				int		index	= mTableViewer4IndexColumns.getTable().getSelectionIndex();
				// Counterpart of Up; Down is turned off on the last row, where index + 1 would
				// fall past the end.
				Collections.swap( mIndexColumnList, index , index + 1 );
				
				mTableViewer4IndexColumns.refresh();
				mTableViewer4IndexColumns.getTable().notifyListeners( SWT.Selection, new Event() );
			}
		});

		// Both start disabled until a row of the selected table is chosen.
		mButton4ColumnUp.setEnabled( false );
		mButton4ColumnDown.setEnabled( false );

		mTableViewer4IndexColumns.getTable().addSelectionListener( new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent arg0) {
				int		itemCount	= mTableViewer4IndexColumns.getTable().getItemCount();
				int		selecIndex	= mTableViewer4IndexColumns.getTable().getSelectionIndex();

				// With fewer than two rows nothing can move; on the last row only Up is allowed,
				// on the first only Down, otherwise both. Example: 3 rows with row 2 selected
				// gives Up on and Down off.
				if( itemCount < 2 ) {
					mButton4ColumnUp.setEnabled( false );
					mButton4ColumnDown.setEnabled( false );
				} else {
					if( selecIndex == itemCount - 1 && itemCount > 1 ){
						mButton4ColumnUp.setEnabled( true );
						mButton4ColumnDown.setEnabled( false );
					} else if ( selecIndex == 0 && itemCount > 1 ) {
						mButton4ColumnUp.setEnabled( false );
						mButton4ColumnDown.setEnabled( true );
					} else {
						mButton4ColumnUp.setEnabled( true );
						mButton4ColumnDown.setEnabled( true );
					}
				}
			}
		});
	}

	protected Composite initTail(Composite composite) {
		Composite	tail	= new Composite( composite, SWT.NONE );
		tail.setLayout( new GridLayout( 1, false ) );
		tail.setLayoutData( new GridData( GridData.FILL, GridData.CENTER, true, false, 2, 1 ) );

		Group	group	= new Group( tail, SWT.NONE );
		group.setLayoutData( new GridData( GridData.FILL, GridData.CENTER, true, false, 1, 1) );
		group.setLayout( new GridLayout( 6, false ) );
		group.setText( "Options" );

		mButton4Unique	= new Button( group, SWT.CHECK );
		mButton4Unique.setText( "Unique Index" );
		mButton4Unique.setLayoutData( new GridData( GridData.FILL, GridData.CENTER, true, false, 1, 1 ) );

		createLabel4Tab( group );
		createLabel4Tab( group );

		mButton4Parallel	= new Button( group, SWT.CHECK );
		mButton4Parallel.setText( "Parallel" );
		// The parallel check is aligned to the end of its cell so it sits beside its text field.
		mButton4Parallel.setLayoutData( new GridData( GridData.END, GridData.CENTER, true, false, 1, 1 ) );
		mButton4Parallel.addSelectionListener( new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent arg0) {
				// Checking enables the factor field, turns its background from the read-only
				// colour to white and focuses it; unchecking restores the disabled look. isValid
				// and setQuery4DDL read the check box, so the text is ignored while it is
				// unchecked.
				if( mButton4Parallel.getSelection() ) {
					mText4Parallel.setEnabled( true );
					mText4Parallel.setBackground( ArekaColor.TABLE_WHITE );
					mText4Parallel.setFocus();
				} else {
					mText4Parallel.setEnabled( false );
					mText4Parallel.setBackground( ArekaColor.TABLE_ALTERNATIVE );
				}
			}
		});

		// Starts empty and disabled to match the unchecked Parallel box.
		mText4Parallel	= createText4Digit( group, "" );
		mText4Parallel.setEnabled( false );
		mText4Parallel.setBackground( ArekaColor.TABLE_ALTERNATIVE );

		group.setTabList( new Control[] {mButton4Unique, mButton4Parallel, mText4Parallel} );

		tail.setTabList( new Control[] {group} );
		return tail;
	}

	
	/****************************************************************************************************************************
	 * DB Query
	 ***************************************************************************************************************************/
	protected void getDataFromDb4Schema() {
		DMLExecutor4Select			dml	= new DMLExecutor4Select( getQuery4Schema(), mDbObjs[0].getDefaultSessionId() );
		// If the query fails, the combo stays empty and no tables or columns are loaded.
		if( !dml.execute() ) {
			return;
		}

		String[][]	result	= dml.getData( 0 );
		for( int i = 0; i < result.length; i++ ) {
			// Only the first column of each result row is used.
			mCombo4Schema.add( result[i][0] );
		}

		int index	= 0;
		for( String name : mCombo4Schema.getItems() ) {
			// Matching is case-insensitive against the dialog object's schema; a match selects it
			// and loads its tables, so the reference schema defaults to the schema the index
			// belongs to.
			if( mDbObjs[0].getSchemaName().equalsIgnoreCase( name ) ) {
				mCombo4Schema.select( index );
				getDataFromDb4Table( mCombo4Schema.getText().trim() );
			}
			index++;
		}
	}
	
	protected void getDataFromDb4Table(String schemaName4Param) {
		DMLExecutor4Select			dml	= new DMLExecutor4Select(
										getQuery4Table( schemaName4Param ), mDbObjs[0].getDefaultSessionId() );
		if( !dml.execute() ) {
			return;
		}

		String[][]	result	= dml.getData( 0 );
		// Emptied first, so choosing another schema replaces the list instead of appending to it.
		mCombo4Table.removeAll();

		for( int i = 0; i < result.length; i++ ) {
			mCombo4Table.add( result[i][0] );
		}

		// With no tables nothing is selected, so the table text is empty; the column query that
		// follows then finds no rows and leaves both column lists empty.
		if( result.length > 0 ) {
			mCombo4Table.select( 0 );
		}
		
		// Always reloads the columns, so the available list matches the table now shown.
		getDataFromDb4Column( mCombo4Schema.getText().trim(), mCombo4Table.getText().trim() );
	}
	
	protected void getDataFromDb4Column(String schemaName4Param, String tableName4Param) {
		DMLExecutor4Select			dml	= new DMLExecutor4Select(
										getQuery4Column( schemaName4Param, tableName4Param ), mDbObjs[0].getDefaultSessionId() );
		if( !dml.execute() ) {
			return;
		}
		
		String[][]	result	= dml.getData( 0 );

		// Clears both lists before filling, so the selected side is reset whenever the table
		// changes.
		clearModels4Columns();
		for( int i = 0; i < result.length; i++ ) {
			// The order is 1-based from the row position in the result, which the query sorts by
			// column_order; the No. column of the available table shows it.
			mColumnList.add( new Column(i + 1, result[i][0] ) );
		}

		if( result.length > 0 ) {
			Collections.sort( mColumnList );
		}

		mTableViewer4Columns.refresh();
		mTableViewer4IndexColumns.refresh();
		// Selecting the first available row lets the user add a column straight away.
		setTableSelectFirst( mTableViewer4Columns );
	}
	
	/**
	 * Two columns weighted 20:80, row number then name, fed by the content and label providers
	 * shared with the index table.
	 */
	protected TableViewer createTableViewer4Column(Composite composite) {
		Table			table			= new Table( composite, SWT.MULTI | SWT.BORDER | SWT.FULL_SELECTION | SWT.H_SCROLL | SWT.V_SCROLL );
		TableLayout		tableLayout		= new TableLayout();

		tableLayout.addColumnData( new ColumnWeightData(20, true) );
		tableLayout.addColumnData( new ColumnWeightData(80, true) );

		table.setLayout( tableLayout );
		table.setLinesVisible( true );
		table.setHeaderVisible( true );
		table.setLayoutData( getFillBothGridData() );

		TableViewer			tableViewer	= new TableViewer( table );
		TableViewerColumn	column0		= new TableViewerColumn( tableViewer, SWT.RIGHT );
		column0.getColumn().setText("No.");

		TableViewerColumn	column1		= new TableViewerColumn( tableViewer, SWT.LEFT );
		column1.getColumn().setText("Column");

		tableViewer.setUseHashlookup(true);
		tableViewer.setContentProvider( new TableContentProvider() );
		tableViewer.setLabelProvider( new TableLabelProvider() );

		return tableViewer;
	}	

	/**
	 * Name and Sort weighted 70:30; only the Sort column is editable, through SortEditingSupport.
	 */
	protected TableViewer createTableViewer4IndexColumn(Composite composite) {
		Table			table			= new Table( composite, SWT.MULTI | SWT.BORDER | SWT.FULL_SELECTION | SWT.H_SCROLL | SWT.V_SCROLL );
		TableLayout		tableLayout		= new TableLayout();

		tableLayout.addColumnData( new ColumnWeightData(70, true) );
		tableLayout.addColumnData( new ColumnWeightData(30, true) );
		
		table.setLayout( tableLayout );
		table.setLinesVisible( true );
		table.setHeaderVisible( true );
		table.setLayoutData( getFillBothGridData() );

		TableViewer			tableViewer	= new TableViewer( table );
		TableViewerColumn	column0		= new TableViewerColumn( tableViewer, SWT.LEFT );
		column0.getColumn().setText("Name");
		
		TableViewerColumn	column1		= new TableViewerColumn( tableViewer, SWT.LEFT );
		column1.getColumn().setText("Sort");
		column1.setEditingSupport( new SortEditingSupport( tableViewer ) );
		
		tableViewer.setUseHashlookup(true);
		tableViewer.setContentProvider( new TableContentProvider() );
		tableViewer.setLabelProvider( new TableLabelProvider() );

		return tableViewer;
	}
	
	protected void setTableSelectFirst(TableViewer tableViewer) {
		Table		table	= tableViewer.getTable();
		if( table.getItemCount() < 1 ) {
			return;
		}
		
		table.setSelection( 0 );
	}
	
	protected void setTableSelectLast(TableViewer tableViewer) {
		Table		table	= tableViewer.getTable();
		if( table.getItemCount() > 0 ) {
			table.setSelection( table.getItemCount() - 1 );
		}
	}
	
	/**
	 * Selects row i, or the last row when i equals the item count, which happens after the final
	 * row was moved out; nothing is selected when the table is empty.
	 */
	protected void setTableSelectNext(TableViewer tableViewer, int i) {
		Table		table	= tableViewer.getTable();

		int itemCount	= table.getItemCount();
		if( itemCount < 1 ) {
			return;
		}
		
		if( i == itemCount ) {
			setTableSelectLast( tableViewer );
		} else {
			table.setSelection( i );
		}
	}
	
	/**
	 * Returns the input ArrayList's elements as an array on each refresh, so the viewer mirrors
	 * the list's current contents and order; a null input yields no rows.
	 */
	class TableContentProvider implements IStructuredContentProvider {
		public void dispose() {}
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {}
		
		@SuppressWarnings("unchecked")
		@Override
		public Object[] getElements(Object inputElement) {
			if( inputElement == null ) {
				return new Object[0];
			} else {
				return ((ArrayList) inputElement).toArray();
			}
		}
	}
	
	class TableLabelProvider
		extends LabelProvider
		implements ITableLabelProvider
	{
		/**
		 * Chooses the cell text by element type: a Column shows its order and name, an IndexColumn
		 * its column's name and sort text; any other element gets null.
		 */
		public String getColumnText(Object element, int columnIndex) {

			if( element instanceof Column ) {
				Column	column	= (Column) element;
				if( columnIndex == 0 ) {
					return String.valueOf( column.getOrder() );
				} else {
					return column.getName();
				}
			}

			if( element instanceof IndexColumn ) {
				IndexColumn	column	= (IndexColumn) element;
				if( columnIndex == 0 ) { 
					return column.getColumn().getName();
				} else {
					return column.getSortAsString();
				}
			}

			return null;
		}
		
		public Image getColumnImage(Object arg0, int arg1) {
			return null;
		}
	}
	
	/**
	 * Edits the Sort cell with a check box bound to the IndexColumn's ascending flag.
	 */
	class SortEditingSupport extends EditingSupport {
		private CellEditor editor = new CheckboxCellEditor( null, SWT.CHECK );

		public SortEditingSupport(ColumnViewer viewer) {
			super( viewer );
		}

		@Override
		protected boolean canEdit(Object element) {
			return true;
		}

		@Override
		protected CellEditor getCellEditor(Object element) {
			return editor;
		}

		@Override
		protected Object getValue(Object element) {
			return ( (IndexColumn) element).isAsceding() ? new Boolean( true ) : new Boolean( false );
		}

		/**
		 * The editor's value is not read; the flag is toggled instead, which matches a check box
		 * that flips its state on every commit. update() then redraws that row with the new sort
		 * text.
		 */
		@Override
		protected void setValue(Object element, Object value) {
			( (IndexColumn) element).toggleSort();
			getViewer().update( element, null );
		}
	}

	@Override
	protected boolean isValid() {
		// Checks run in order and stop at the first failure, each with its own warning dialog.
		if( mText4Name.getText().length() < 1 ) {
			UserMessage.opendMessageDialog( IMessageProvider.WARNING, "Please input a new Index name!" );
			return false;
		}
		
		if( mIndexColumnList.size() < 1 ) {
			UserMessage.opendMessageDialog( IMessageProvider.WARNING, "Please choose at lease one or more than columns to be indexed" );
			return false;
		}
		
		if( mButton4Parallel.getSelection() ) {
			if( mText4Parallel.getText().trim().length() < 1 ) {
				UserMessage.opendMessageDialog( IMessageProvider.WARNING, "Please input the factor for parallelism in creaing index" );
				return false;
			}
		}
		return true;
	}
	
	@Override
	protected String setQuery4DDL() {
		// Returns an empty string when validation fails; isValid has already shown the warning.
		if( !isValid() ) {
			return "";
		}

		StringBuffer	buffer	= new StringBuffer();
		String			blank	= SystemProperty.getBlank( 7 );
		String			newLine	= SystemProperty.getNewLines( 1 );

		buffer.append( "CREATE " );
		
		if( mButton4Unique.getSelection() ) {
			buffer.append( "UNIQUE " );
		}
		
		buffer.append( "INDEX " );
		// The index name is qualified with the dialog object's schema, the table with the
		// reference schema from the combo; getAnonymousName4Ddl is applied to both schemas and the
		// table, but not to the index name.
		buffer.append( getAnonymousName4Ddl( mText4Schema.getText().trim() ) );
		buffer.append( '.' );
		buffer.append( mText4Name.getText().trim() );

		buffer.append( " ON " );
		buffer.append( getAnonymousName4Ddl( mCombo4Schema.getText().trim() ) );
		buffer.append( '.' );
		buffer.append( getAnonymousName4Ddl( mCombo4Table.getText().trim() ) );

		buffer.append( newLine ).append( blank );
		buffer.append( '(' );
		// Columns are written in mIndexColumnList order, as set by the arrows and move buttons,
		// each on its own indented line with a comma after every entry but the last. Example: two
		// entries give the lines "(", first entry plus comma, second entry, ")".
		for( Iterator<IndexColumn> iter = mIndexColumnList.iterator(); iter.hasNext(); ) {
			IndexColumn		column	= iter.next();
			buffer.append( newLine ).append( blank );
			buffer.append( column.toString4DDL() );
			
			if( iter.hasNext() ) {
				buffer.append( ',' );
			}
		}
		buffer.append( newLine ).append( blank );
		buffer.append( ')' );

		// The PARALLEL clause carries the trimmed text of the factor field.
		if( mButton4Parallel.getSelection() ) {
			buffer.append( newLine ).append( blank );
			buffer.append( "PARALLEL " );
			buffer.append( mText4Parallel.getText().trim() );
		}
		
		// The statement ends with a semicolon on its own indented line.
		buffer.append( newLine ).append( blank );
		buffer.append( ';' );

		return buffer.toString();
	}
	
	/****************************************************************************************************************************
	 * QUERY
	 ***************************************************************************************************************************/
	protected String getQuery4Schema() {
		// Returns one schema name per row in ascending order; getDataFromDb4Schema reads column 0.
		return "SELECT USER_NAME FROM SYSTEM_.SYS_USERS_ ORDER BY 1 ASC;";
	}
	
	/**
	 * Lists table names of the given user, keeping only rows with table_type 'T' and TBS_ID 0,
	 * sorted ascending.
	 */
	protected String getQuery4Table(String schemaName) {
		// single quotes are doubled so the name stays inside the string literal
		return 	new StringBuilder()
			.append(  "  SELECT   t.table_name as name"			)
			.append(  "   FROM   system_.sys_users_ u" 			)
			.append(  "   ,system_.sys_tables_ t"	  			)
			.append(  "   WHERE   u.user_name = '"				).append( String.valueOf( schemaName ).replace( "'", "''" ) ).append( "'" )
			.append(  "  and u.user_id = t.user_id "			)
			.append(  "  AND t.table_type = 'T' "				)
			.append(  "  AND t.TBS_ID = 0"						)
			.append(  " ORDER BY 1 ASC; "						)
			.toString();
	}

	/**
	 * Joins users, tables and columns to list the given table's columns in column_order;
	 * getDataFromDb4Column reads only the name in column 0.
	 */
	protected String getQuery4Column(String schemaName, String tableName) {
		// single quotes are doubled so the names stay inside the string literals
		return 	new StringBuilder()
			.append(   "  SELECT   c.column_name as name" 	)
			.append(   "   ,c.data_type" 					)
			.append(   "   ,c.column_order" 				)
			.append(   "   FROM   system_.sys_users_ u" 	)
			.append(   "   ,system_.sys_tables_ t" 			)
			.append(   "   ,system_.sys_columns_ c" 		)
			.append(   "   WHERE   u.user_name = '"			).append( String.valueOf( schemaName ).replace( "'", "''" ) ).append( "'" )
			.append(   "  and u.user_id = t.user_id " 		)
			.append(   "  AND t.table_type = 'T' " 			)
			.append(   "  AND t.table_name = '" 			).append( String.valueOf( tableName ).replace( "'", "''" ) ).append( "'" )
			.append(   "  AND c.user_id = u.user_id " 		)
			.append(   "  AND c.table_id = t.table_id " 	)
			.append(   " ORDER BY column_order ASC; " 		)
			.toString();
	}

}
