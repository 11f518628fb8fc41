/*
 * Builds the property tab of a dialog that composes a CREATE TRIGGER statement and returns its
 * text from setQuery4DDL. Opening the tab fills the reference schema combo from the database,
 * selects the schema of the first selected object, and then chains into loading that schema's
 * tables and the first table's columns. The columns populate mColumnList, which is the input of
 * the column table viewer, so reloads clear and refill that one list instead of replacing it. The
 * level and event combos together decide which option widgets updateOptionState enables.
 * setQuery4DDL later reads those widgets and the checked columns to assemble the DDL text.
 */
package com.telvirel.areka.developer.dbobjects.action;

import com.telvirel.areka.developer.dbobjects.action.model.datatype.Column;
import com.telvirel.areka.developer.dbobjects.model.DMLExecutor4Select;
import com.telvirel.areka.developer.gsql.SqlSourceViewer;
import com.telvirel.areka.util.common.ArekaColor;
import com.telvirel.areka.util.common.SystemProperty;
import com.telvirel.areka.util.common.UserMessage;
import com.telvirel.areka.util.plugin.UtilPlugin;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.source.CompositeRuler;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckboxCellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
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
 * Subclasses must implement setTriggerTypes, which supplies the Activate choices, and the three
 * catalog queries can be overridden for other system tables.
 */
public abstract class Trigger2CreateDialog extends
		Template4DbObjDialog_Create 
{
	/** Trigger Types */
	protected ArrayList<String> mTriggerTypes = new ArrayList<String>();
	/**
	 * Must add entries to mTriggerTypes. createTab4Property clears the list and calls this before
	 * building the widgets, so the Activate combo is filled from what this adds.
	 */
	protected abstract void setTriggerTypes();

	/** Trigger Levels */
	protected final String[] mTriggerLevels =
	{ 
		"STATEMENT",
		"ROW"
	};
	/**
	 * The LEVEL_ constants are positions in mTriggerLevels, and the EVENT_ constants are positions
	 * in mTriggerEvents. The level and event combos are filled in array order, so a combo
	 * selection index can be compared with these constants directly.
	 */
	protected final int LEVEL_STATEMENT = 0;
	protected final int LEVEL_ROW = 1;

	/** Trigger Event Types : UPDATE, INSERT, DELETE */
	protected final String[] mTriggerEvents =
	{ 
		"INSERT",
		"DELETE",
		"UPDATE"
	};
	protected final int EVENT_INSERT = 0;
	protected final int EVENT_DELETE = 1;
	protected final int EVENT_UPDATE = 2;
	
	/** Basic Components */
	protected Combo mCombo4Schema;
	protected Combo mCombo4Table;
	
	protected Button mButton4SelectAll;
	protected Button mButton4DeselectAll;
	
	/** Column */
	protected TableViewer mTableViewer4Columns;
	
	/** Trigger Property */
	protected Combo mCombo4Type;
	protected Combo mCombo4Level;
	protected Combo mCombo4Event;
	protected Text  mText4OldRef;
	protected Text  mText4NewRef;
	
	/** When clause and trigger action body */
	protected SqlSourceViewer mSql4When;
	protected SqlSourceViewer mSql4Psm;
	
	/** Basic data structure */
	protected ArrayList<Column4Trigger> mColumnList = new ArrayList<Column4Trigger>();
	

	@Override
	protected void setDialogSize() 
	{
		mWidth  = 600;
		mHeight = 700;
	}


	@Override
    protected void setTitle4Dialog()
    {
	    this.mTitle4Dialog  = "Create Trigger";
    }


	@Override
	protected boolean closeWidgets() 
	{
		// The non-short-circuit &= makes every dispose run even after one returns false, and the
		// result is true only if all of them, and the superclass, succeed.
		boolean isSucc = true;
				
		isSucc &= disposeWidget(mText4Schema); 
		isSucc &= disposeWidget(mText4Name);   
		isSucc &= disposeWidget(mCombo4Schema); 
		isSucc &= disposeWidget(mCombo4Table); 
		
		isSucc &= disposeWidget(mButton4SelectAll); 
		isSucc &= disposeWidget(mButton4DeselectAll); 
		
		isSucc &= disposeWidget(mTableViewer4Columns); 
		
		isSucc &= disposeWidget(mCombo4Type); 
		isSucc &= disposeWidget(mCombo4Level); 
		isSucc &= disposeWidget(mText4OldRef); 
		isSucc &= disposeWidget(mText4NewRef); 
		isSucc &= disposeWidget(mCombo4Event); 
		
		isSucc &= disposeWidget(mSql4When); 
		isSucc &= disposeWidget(mSql4Psm); 		
		isSucc &= super.closeWidgets();
		
		return isSucc;
	}
	
	
	@Override
	protected Control createTab4Property(TabFolder tabFolder) 
	{
		// The list is cleared first so that repeated tab creation does not append the subclass's
		// types a second time. This must run before initBody, which copies the list into the
		// Activate combo.
		mTriggerTypes.clear();
		setTriggerTypes();
		
		final Composite composite = new Composite(tabFolder, SWT.NULL );
		composite.setLayout( new GridLayout(1, false) );
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		Composite[] composites =
		{
			initSchemaInfo( composite )	// trigger schema and trigger name
			,initBody( composite )		// reference table and trigger options
			,initTail( composite )		// warning label
		};
		
		// 1. Add Event Handler
		mCombo4Schema.addSelectionListener( 
			new SelectionAdapter()
			{
				@Override
				public void widgetSelected(SelectionEvent e) 
				{
					// Choosing a schema reloads its tables, and that in turn reloads the columns
					// of the first table.
					getDataFromDb4Table( mCombo4Schema.getText().trim() );
				}
			}
		);
		mCombo4Table.addSelectionListener( 
			new SelectionAdapter()
			{
				@Override
				public void widgetSelected(SelectionEvent e) 
				{
					getDataFromDb4Column( mCombo4Schema.getText().trim(), mCombo4Table.getText().trim() );
				}
			}
		);
		
		// 2. Get Data And Fill the combo
		// initSchema & Table
		getDataFromDb4Schema();
		
		
		// 3. set Visual State
		initUIState();
		
		// 4. set Tab list
		composite.setTabList(composites);
		
		return composite;		
	}
	
	
	protected void initUIState()
	{
		// select() alone sends no event, so notifyListeners is fired to make updateOptionState
		// run. Index 0 is INSERT and STATEMENT, which leaves every option widget disabled.
		mCombo4Event.select( 0 );
		mCombo4Event.notifyListeners( SWT.Selection, new Event() );
		
		mCombo4Level.select( 0 );
		mCombo4Level.notifyListeners( SWT.Selection, new Event() );
		
		mText4Name.setFocus();
		// Selects the whole default name so that typing replaces it.
		mText4Name.setSelection(0, mText4Name.getText().length());
	}
	
	protected void clearModels4Columns()
	{
		// Clears rather than reassigns, because the table viewer holds this same list as its
		// input.
		mColumnList.clear();
	}
	
	
	/**
	 * schema and name of the new trigger
	 * @param parent
	 * @return composite
	 */
	protected Composite initSchemaInfo( Composite parent )
	{
		final Composite composite1 = new Composite( parent, SWT.NULL );
		composite1.setLayout( new GridLayout(5, false) );
		composite1.setLayoutData( new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1) );

		// Schema Info
		/** schema - name */
		this.createLabel4Title(composite1, "Schema");
		// The schema is shown read-only, taken from the first selected object, and only the name
		// field is in the tab order.
		mText4Schema = createText4Content(composite1, mDbObjs[0].getSchemaName());
		this.setControlState(mText4Schema, false);
		
		this.createLabel4Tab(composite1);
		
		this.createLabel4Title(composite1, "Name");
		// The default name is the object type in upper case with "1" appended.
		mText4Name = createText4Content(composite1, mDDLObjType.toUpperCase()+"1");
		composite1.setTabList( new Control[]{
				mText4Name
		});
		
		return composite1;
	}
	
	/**
	 * reference table and trigger options
	 * @param parent
	 * @return composite
	 */
	protected Composite initBody( Composite parent )
	{
		final Composite composite1 = new Composite( parent, SWT.NULL );
		composite1.setLayout( new GridLayout( 1, false) );
		composite1.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));		
		// Reference table first, then the trigger options, which is also the tab order set below.
		Composite inComposite1 = initBody4RefTable(composite1);
		Composite inComposite2 = initBody4Trigger(composite1);
		
		composite1.setTabList( new Control[] {
				inComposite1,
				inComposite2
		});
		
		return composite1;
	}
	
	protected Composite initBody4RefTable( Composite parent )
	{
		/** composite cover */
		Composite composite1 = new Composite( parent, SWT.NULL );
		composite1.setLayout( new GridLayout( 1, false) );
		composite1.setLayoutData( new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1) );
		
		/** Group : table */
		Group group = new Group ( composite1, SWT.NULL );
		group.setLayoutData(
			new GridData( SWT.FILL, SWT.CENTER, true, false, 1, 1) );
		group.setLayout(new GridLayout(5, false));
		group.setText("Reference Table");
		{
			/** schema combo */
			this.createLabel4Title(group, "Schema");
			mCombo4Schema = new Combo( group, SWT.DROP_DOWN|SWT.READ_ONLY);
			mCombo4Schema.setLayoutData( 
				new GridData( SWT.FILL, SWT.CENTER, true, false, 1, 1) );
			
			this.createLabel4Tab(group);
			
			/** table  combo */
			this.createLabel4Title(group, "Table");
			mCombo4Table = new Combo( group, SWT.DROP_DOWN|SWT.READ_ONLY);
			mCombo4Table.setLayoutData( 
				new GridData( SWT.FILL, SWT.CENTER, true, false, 1, 1) );
			
			// Set Tab Order
			group.setTabList(new Control[] {
				mCombo4Schema, 
				mCombo4Table 
			});
		}		
		
		composite1.setTabList( new Control[] {
				group
		});

		/** return **/
		return composite1;
	}
	
	protected Composite initBody4Trigger( Composite parent )
	{
		/** compositeA */
		Composite composite1 = new Composite( parent, SWT.NULL );
		// Two equal-width columns. The Trigger group sits top-left, and the columns group spans
		// three rows on the right beside the Trigger, Event and Referencing groups. The two SQL
		// editors each span both columns underneath.
		composite1.setLayout( new GridLayout( 2, true) );
		composite1.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
				
		/** Group : Trigger */
		Group group = new Group ( composite1, SWT.NULL );
		group.setLayoutData(
			new GridData( SWT.FILL, SWT.FILL, true, false, 1, 1 ) );
		group.setLayout(new GridLayout(3, false));
		group.setText("Trigger");
		{
			// trigger type
			this.createLabel4Title(group, "Activate");
			this.createLabel4Tab(group, 10);
			mCombo4Type = new Combo( group, SWT.DROP_DOWN|SWT.READ_ONLY);
			for( String type : this.mTriggerTypes )
				mCombo4Type.add( type );
			// Preselects the first type the subclass supplied.
			mCombo4Type.select(0);
			
			mCombo4Type.setLayoutData( 
				new GridData( SWT.FILL, SWT.CENTER, true, false, 1, 1) );
			
			// trigger level
			this.createLabel4Title(group, "For Each");
			this.createLabel4Tab(group, 10);
			mCombo4Level = new Combo( group, SWT.DROP_DOWN|SWT.READ_ONLY);
			mCombo4Level.setLayoutData( 
				new GridData( SWT.FILL, SWT.CENTER, true, false, 1, 1) );
			for( String level : this.mTriggerLevels )
				mCombo4Level.add(level);
			// Changing the level re-evaluates which options apply, since only ROW level allows
			// When and referencing.
			mCombo4Level.addSelectionListener(	
				new SelectionAdapter() 
				{
					public void widgetSelected(SelectionEvent e) 
					{
						updateOptionState();
					}
				}
			);
		}
		
		Group group1 = new Group ( composite1, SWT.SHADOW_ETCHED_IN );
		group1.setLayoutData(
			new GridData( SWT.FILL, SWT.FILL, true, true, 1, 3 ) );
		group1.setLayout(new GridLayout(3, false));
		group1.setText("Columns for Update Event");
		{
			// check all
			mButton4SelectAll = new Button(group1, SWT.PUSH);
			mButton4SelectAll.setText(" Check  All ");			
			mButton4SelectAll.setLayoutData(
					new GridData( SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
			mButton4SelectAll.addSelectionListener(	
				new SelectionAdapter() 
				{
					public void widgetSelected(SelectionEvent e) 
					{
						// Only the model flags change here, so refresh is needed to redraw the
						// check images.
						for( Column4Trigger column : mColumnList )
							column.setSelected(true);
							
						mTableViewer4Columns.refresh();
					}
				}
			);
			
			// uncheck all
		    mButton4DeselectAll = new Button(group1, SWT.PUSH);
		    mButton4DeselectAll.setText("Uncheck All");			
		    mButton4DeselectAll.setLayoutData(
					new GridData( SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		    mButton4DeselectAll.addSelectionListener(	
		    		new SelectionAdapter() 
		    		{
		    			public void widgetSelected(SelectionEvent e) 
		    			{
		    				for( Column4Trigger column : mColumnList )
		    					column.setSelected(false);

		    				mTableViewer4Columns.refresh();
		    			}
		    		}
		      );
			
			// column table
			GridData layoutData = new GridData( 
					SWT.FILL
					,SWT.FILL
					,true
					,true
					,3
					,1
				);
			
			// The layout data set on the table inside createTableViewer4Column is replaced here by
			// one spanning all three columns of the group, below the two buttons.
			this.mTableViewer4Columns = createTableViewer4Column(group1);
			this.mTableViewer4Columns.getTable().setLayoutData( layoutData );
			// Binds the viewer to the shared list, and later refreshes read whatever that list
			// then holds.
			this.mTableViewer4Columns.setInput(this.mColumnList);
		}
		
		// event
		Group group2 = new Group ( composite1, SWT.NULL );
		group2.setLayoutData(new GridData( SWT.FILL, SWT.BOTTOM, true, false, 1, 1 ) );
		group2.setLayout(new GridLayout(3, false));
		group2.setText("Event");
		{
			// event type
			this.createLabel4Title(group2, "Type");
			this.createLabel4Tab(group2, 20);
			mCombo4Event = new Combo( group2, SWT.DROP_DOWN|SWT.READ_ONLY);
			mCombo4Event.setLayoutData( new GridData( SWT.FILL, SWT.CENTER, true, false, 1, 1) );
			// Adds all three events in array order, so index 0 is INSERT, 1 is DELETE and 2 is
			// UPDATE, matching the EVENT_ constants.
			for( int e=0; e<=2; e++ )
				mCombo4Event.add( mTriggerEvents[e] );
			mCombo4Event.addSelectionListener(	
			new SelectionAdapter() 
			{
				public void widgetSelected(SelectionEvent e) 
				{
					updateOptionState();
				}
			}
		);
		}
		
		// reference
		Group group3 = new Group (composite1, SWT.NULL );
		group3.setLayoutData(new GridData( SWT.FILL, SWT.BOTTOM, true, false, 1, 1 ) );
		group3.setLayout(new GridLayout(3, false));
		group3.setText("Referencing");
		{
			// old
			this.createLabel4Title(group3, "Old");
			this.createLabel4Tab(group3, 10);
			
			// Both reference names start empty, and getQurey4Referecing treats an empty, trimmed
			// value as no alias.
			mText4OldRef = createText4Content(group3, "");
			
			// new
			this.createLabel4Title(group3, "New");
			this.createLabel4Tab(group3, 10);
			
			mText4NewRef = createText4Content(group3, "");
			
		}
		
		// sql : when
		Group group4 = new Group (composite1, SWT.SHADOW_ETCHED_IN );
		group4.setLayoutData(new GridData( SWT.FILL, SWT.FILL, true, true, 2, 1 ) );
		group4.setLayout(new GridLayout(1, false));
		group4.setText("When (Search condition)");
		{		
			mSql4When = new SqlSourceViewer(
					group4 
					,new CompositeRuler()
					,SWT.V_SCROLL | SWT.H_SCROLL | SWT.BORDER | SWT.MULTI);
			mSql4When.getControl().setLayoutData(new GridData( SWT.FILL, SWT.FILL, true, true, 1, 1 ) );
			// The When editor starts with an empty document, and setQuery4DDL skips the WHEN
			// clause while it is blank.
			Document stmtDoc = new Document();
			mSql4When.setDocument(stmtDoc);
			mSql4When.setEditable(true);
		}	
		
		// sql : trigger action body
		Group group5 = new Group (composite1, SWT.SHADOW_ETCHED_IN );
		group5.setLayoutData(new GridData( SWT.FILL, SWT.FILL, true, true, 2, 1 ) );
		group5.setLayout(new GridLayout(1, false));
		group5.setText("Trigger Action Body");
		{
			mSql4Psm = new SqlSourceViewer(
					group5 
					,new CompositeRuler()
					,SWT.V_SCROLL | SWT.H_SCROLL | SWT.BORDER | SWT.MULTI);
			mSql4Psm.getControl().setLayoutData(new GridData( SWT.FILL, SWT.FILL, true, true, 1, 1 ) );						
			// Starts with the template body from getDocument4TriggerActionBody, so the AS part is
			// generated unless the user blanks it.
			mSql4Psm.setDocument( this.getDocument4TriggerActionBody() );
			mSql4Psm.setEditable(true);
		}

		/** return **/
		return composite1;
	}
	
	
	protected void updateOptionState()
	{
		// Everything is disabled first, so each call sets the whole state from the current
		// selections alone. STATEMENT level leaves all of it off. ROW with INSERT enables When and
		// New, ROW with DELETE enables When and Old, and ROW with UPDATE also enables Old, the
		// column table and both check buttons.
		initOptionState();
		
		if( this.mCombo4Level.getSelectionIndex() == this.LEVEL_ROW )
		{
			setControlState( this.mSql4When, true );
			
			// A selection index of -1, meaning nothing is selected, matches no case and leaves
			// only When enabled.
			switch( this.mCombo4Event.getSelectionIndex() )
			{
			case EVENT_INSERT:
				setControlState( this.mText4NewRef, true );
				break;
			case EVENT_DELETE:
				setControlState( this.mText4OldRef, true );
				break;
			case EVENT_UPDATE:				
				setControlState( this.mText4OldRef, true );				
				setControlState( this.mText4NewRef, true );
				setControlState( this.mTableViewer4Columns, true );
				setControlState( this.mButton4SelectAll, true );
				setControlState( this.mButton4DeselectAll, true );
				break;
			}
		}
	}
	
	protected void initOptionState()
	{
		setControlState( this.mTableViewer4Columns, false );
		setControlState( this.mButton4SelectAll, false );
		setControlState( this.mButton4DeselectAll, false );
		setControlState( this.mText4OldRef, false );
		setControlState( this.mText4NewRef, false );
		
		// The When editor is disabled through its underlying control and given the alternative
		// table colour, so it looks inactive.
		this.mSql4When.getControl().setEnabled( false );
		this.mSql4When.getTextWidget().setBackground(ArekaColor.TABLE_ALTERNATIVE);
	}
	
	protected Document getDocument4TriggerActionBody()
	{
		// Produces BEGIN, a "-- statements" line, NULL; indented by seven blanks, END; and a
		// closing "/" line, each line ended by one system newline.
		String newlines = SystemProperty.getNewLines( 1 );
		String tab = SystemProperty.getBlank( 7 );		
		StringBuffer stmtBuf = new StringBuffer();
					
		stmtBuf.append("BEGIN");		stmtBuf.append( newlines );		
		stmtBuf.append("-- statements");stmtBuf.append( newlines );
		stmtBuf.append(tab);stmtBuf.append("NULL;"); stmtBuf.append( newlines );
		stmtBuf.append("END;");			stmtBuf.append( newlines );
		stmtBuf.append('/');
				
		return new Document( stmtBuf.toString() );
	}
	
	
	/**
	 * initTail
	 * @param Composite parent
	 * @return composite with the warning label
	 */
	protected Composite initTail(
			Composite parent 
	)
	{
		Composite composite1 = new Composite( parent, SWT.NULL );
		composite1.setLayout( new GridLayout(1, false) );
		composite1.setLayoutData(new GridData(
				SWT.FILL
					, SWT.CENTER
					, true
					, false
					, 2
					, 1
		));
		
		final Label label = new Label(composite1, SWT.NULL);
		label.setText("Attention: This action is irrevocable!");
		label.setForeground(ArekaColor.TABLE_RED);
		label.setLayoutData(new GridData(
				SWT.FILL
				,SWT.CENTER
				, true
				, false
				, 1
				, 1
			)
		);
		
		return composite1;
	}
	
	
	
	protected void getDataFromDb4Schema()
	{
		// Execute query
		String sqlStmt = this.getQuery4Schema();
		// Every catalog query runs on the default session of the first selected object. If it
		// fails, the method returns and the combo is left empty.
		DMLExecutor4Select dmlExer = new DMLExecutor4Select( sqlStmt, mDbObjs[0].getDefaultSessionId() );
		if (dmlExer.execute() == false)
			return;
		
		// Result Set
		String[][] queryResults = dmlExer.getData( 0 );
		int count = queryResults.length;
		
		// add 
		for( int row=0; row<count; row++ )
			mCombo4Schema.add( queryResults[row][0] );
		
		// init combo
		int id = 0;
		for (String schemaName : mCombo4Schema.getItems())
		{
			// Selects the entry equal, ignoring case, to the current object's schema and loads its
			// tables. If no entry matches, nothing is selected and the table and column lists stay
			// empty. If several entries match, each one loads in turn and the last one stays
			// selected.
			if( this.mDbObjs[0].getSchemaName().equalsIgnoreCase( schemaName ) )
			{
				mCombo4Schema.select(id);
				this.getDataFromDb4Table( mCombo4Schema.getText().trim() );
			}
			id++;
		}
	}
	
	
	protected void getDataFromDb4Table( String schemaName )
	{
		// Execute query
		String sqlStmt = getQuery4Table( schemaName );
		DMLExecutor4Select dmlExer = new DMLExecutor4Select( sqlStmt, mDbObjs[0].getDefaultSessionId() );	
		if (dmlExer.execute() == false)
			return;
		
		// Result Set
		String[][] queryResults = dmlExer.getData( 0 );
		int count = queryResults.length;
		
		// add 
		mCombo4Table.removeAll();
		for( int row=0; row<count; row++ )
			mCombo4Table.add( queryResults[row][0] );
		
		// init combo
		if( count > 0 )
			mCombo4Table.select(0);
		// Runs even when there are no tables; the empty table name then yields no columns. The
		// schema is read from the combo, which holds the same value that callers pass in.
		this.getDataFromDb4Column( mCombo4Schema.getText().trim(), mCombo4Table.getText().trim() );
	}
	
	protected void getDataFromDb4Column( 
			String schemaName, 
			String tableName  
	)
	{
		// Execute query
		String sqlStmt = getQuery4Column( schemaName, tableName );
		DMLExecutor4Select dmlExer = new DMLExecutor4Select( sqlStmt, mDbObjs[0].getDefaultSessionId() );	
		// On failure this returns before clearing, so the column list of the previously loaded
		// table stays shown.
		if (dmlExer.execute() == false)
			return;
		
		// Result Set
		String[][] queryResults = dmlExer.getData( 0 );
		int count = queryResults.length;
		
		/**
		 * add to models
		 */
		// clear
		this.clearModels4Columns();
		
		// Ids are 1-based in result order. For example, three result rows give ids 1, 2 and 3.
		// Each new Column4Trigger starts checked, so every column is included in UPDATE OF until
		// the user unchecks it.
		for( int colId=0; colId<count; colId++ )			
			mColumnList.add(
				new Column4Trigger(
					colId+1, 
					queryResults[colId][0] 
				)
			);
		
		// TableViewer : Refresh
		this.mTableViewer4Columns.refresh();
	
		setTableSelectFirst( this.mTableViewer4Columns );
	}
	
	
	/*******************************************************************
	 *                      Table Column
	 *******************************************************************/
	/**
	 * create table viewer
	 * @param parent
	 * @return table viewer
	 */
	protected TableViewer createTableViewer4Column(Composite parent) 
	{
		Table table = new Table(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER | SWT.FULL_SELECTION);
		
		// A preferred width of mWidth divided by 2.2, truncated, which is 272 for the 600-pixel
		// dialog width, and a height of 60.
		table.setSize( (int) (mWidth/2.2), 60 );
		TableLayout tableLayout = new TableLayout();
		
		// Weights 25 and 75 give the Update check column a quarter of the width and the name
		// column the rest.
		tableLayout.addColumnData(new ColumnWeightData( 25, true 	)); // update
		tableLayout.addColumnData(new ColumnWeightData( 75, true 	)); // name
		table.setLayout(tableLayout);
		
		table.setLinesVisible(true);
		table.setHeaderVisible(true);
		table.setLayoutData( getFillBothGridData() );
		
		TableViewer tableViewer = new TableViewer(table);

		TableViewerColumn[] colViewer = new TableViewerColumn[2];
		
		// Update
		colViewer[0] = new TableViewerColumn(tableViewer, SWT.LEFT);
		colViewer[0].getColumn().setText("Update");
		// Only the Update column is editable; clicking it toggles the checked state.
		colViewer[0].setEditingSupport(new UpdateColumnEditingSupport( tableViewer ));
		
		// Column Name
		colViewer[1] = new TableViewerColumn(tableViewer, SWT.LEFT);
		colViewer[1].getColumn().setText("Name");

		// Hash lookup maps elements by equals and hashCode. Column4Trigger does not override them,
		// so lookup is by instance.
		tableViewer.setUseHashlookup(true);
		tableViewer.setContentProvider(new TableContentProvider());
		tableViewer.setLabelProvider(new TableLabelProvider());

		return tableViewer;
	}
	
	protected void setTableSelectFirst( 
			TableViewer tableViewer  
	)
	{
		int itemCount = tableViewer.getTable().getItemCount();
		if( itemCount < 1 )
			return;
		
		// select
		tableViewer.getTable().setSelection( 0 );
	}
	
	protected void setTableSelectLast( 
			TableViewer tableViewer 
	)
	{
		Table table = tableViewer.getTable();
		int itemCount = table.getItemCount();
		if( itemCount > 0 )
			table.setSelection( itemCount-1);
	}
	
	protected void setTableSelectNext( 
			TableViewer tableViewer, 
			int nextItemId  
	)
	{
		// init select
		Table table = tableViewer.getTable();
		int itemCount = table.getItemCount();
		if( itemCount < 1 )
			return;
		
		// An index equal to the item count, one past the end, falls back to the last row. For
		// example, with 5 items, 5 selects row 4. Any other value is passed to setSelection
		// unchanged.
		if( nextItemId == itemCount)
			setTableSelectLast( tableViewer );
		else
			table.setSelection(nextItemId);
	}
    
	/*******************************************************
	 *  inner classes
	 ******************************************************/
    class TableContentProvider implements IStructuredContentProvider 
    {
    	public Object[] getElements(Object inputElement) 
    	{
    		// A null input shows an empty table. Any other input must be an ArrayList, and the
    		// viewer gets an array copy of its current contents.
    		if (inputElement == null)
    			return new Object[0];
    		
    		return ((ArrayList<?>) inputElement).toArray();
    	}

    	public void dispose() 
    	{

    	}

    	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) 
    	{

    	}
    }
	
    class TableLabelProvider extends LabelProvider implements ITableLabelProvider 
	{
    	/**
    	 * Image keys for the checked and unchecked states of the Update column.
    	 */
    	private final UtilPlugin.IMAGE 
			checked = UtilPlugin.IMAGE.IMG_COMMON_CHECKED,
			unChecked = UtilPlugin.IMAGE.IMG_COMMON_UNCHECKED;
    	
    	private Image getImage( boolean isSelected)
		{
			if( isSelected )
				return UtilPlugin.getDefault().getImage(checked.getFileName());
			else
				return UtilPlugin.getDefault().getImage(unChecked.getFileName());
		}
		
		public String getColumnText( Object element, int columnIndex )
		{
			// Column 0 shows only an image, and column 1 shows only the column name.
			return columnIndex == 0
				? null
				: ((Column4Trigger) element).getName();
		}

		public Image getColumnImage( Object element, int columnIndex )
		{
			return columnIndex == 0
				? getImage(((Column4Trigger) element).isSelected())
				: null;
		}
	}
    
    class UpdateColumnEditingSupport extends EditingSupport
    {
    	private CellEditor editor;
    	
    	public UpdateColumnEditingSupport( ColumnViewer viewer ) 
    	{
    		super(viewer);
    		// A checkbox editor with no parent control. It only carries the value and draws
    		// nothing, and the row image shows the state.
    		editor = new CheckboxCellEditor(null, SWT.CHECK);
    	}

    	@Override
		protected boolean canEdit(Object element) 
    	{
    		return true;
    	}

    	@Override
		protected CellEditor getCellEditor(Object element) 
    	{
    		return editor;
    	}

    	@Override
		protected Object getValue(Object element) 
    	{
    		// Returns the checked state of the row's column as a Boolean.
    		return ((Column4Trigger) element).isSelected()
    			? new Boolean(true)
    			: new Boolean(false);
    	}

    	@Override
		protected void setValue(Object element, Object value) 
    	{
    		((Column4Trigger) element).toggleSelected();
    		getViewer().update(element, null);
    	}
    }
    
    
    /** 
     * check that all require items are selected or not
     * @return true if the input is valid
     **/
    @Override
	protected boolean isValid() 
    {    	
    	// Trigger Name
    	if (mText4Name.getText().length() < 1) 
    	{
    		UserMessage.opendMessageDialog(
    				2
    				, "Please input a new Trigger name!"
    		);
    		return false;
    	}
    	
    	return true;
    }
    
    
	/*********************************************************
	 *  Generate DDL statement
	 ********************************************************/
    protected ArrayList<Column4Trigger> getSelectedColumns()
    {
    	ArrayList<Column4Trigger> output = new ArrayList<Column4Trigger>();
    	// Keeps the column order of mColumnList, which is the catalog order, for the UPDATE OF
    	// list.
    	for( Column4Trigger column : mColumnList )
    		if( column.isSelected() )
    			output.add( column );
    	
    	return output;
    }
    
    protected StringBuffer getDDL4EventTypeQuery()
	{
		StringBuffer outputBuf = new StringBuffer();
					
		ArrayList<String> eventTypes = new ArrayList<String>( );
		// The list holds just the one selected event, so no " OR " is ever written and the result
		// is the bare event name, for example "UPDATE". The join loop would handle several events.
		eventTypes.add(this.mCombo4Event.getText().trim().toUpperCase() );
		
		for( Iterator<String> it=eventTypes.iterator(); it.hasNext(); )
		{
			outputBuf.append( it.next() );
			if( it.hasNext() )
				outputBuf.append( " OR " );
		}
		
		return outputBuf;
	}
   
    protected StringBuffer getQurey4Referecing()
	{
		StringBuffer outputBuf = new StringBuffer();
		String newlines = SystemProperty.getNewLines( 1 );
				
		String oldRef = mText4OldRef.getText().trim();
		String newRef = mText4NewRef.getText().trim();
		
		// A reference counts as given only if its trimmed text is non-empty.
		boolean reference4Old =  oldRef.length() > 0 ? true : false ;
		boolean reference4New =  newRef.length() > 0 ? true : false ;
		
		// for statement-level trigger
		if( mCombo4Level.getSelectionIndex() == this.LEVEL_STATEMENT
			|| (reference4New == false && reference4Old == false ) )
			return outputBuf;
		
		// for row-level trigger
		switch(mCombo4Event.getSelectionIndex() )
		{
		case EVENT_INSERT:			
			// For INSERT only the NEW alias counts. With only Old filled in, the buffer stays
			// empty.
			if( reference4New )
			{
				outputBuf.append( newlines );
				outputBuf.append( "REFERENCING ");
				outputBuf.append( "NEW ROW AS " );
				outputBuf.append( newRef );
			}
			break;
			
		case EVENT_DELETE:			
			if( reference4Old )
			{
				outputBuf.append( newlines );
				outputBuf.append( "REFERENCING ");
				outputBuf.append( "OLD ROW AS " );
				outputBuf.append( oldRef );
			}
			break;
			
		case EVENT_UPDATE:		
			// For UPDATE at least one alias is known to be set here, so REFERENCING is always
			// followed by a clause. For example, Old "o" and New "n" give a newline and then
			// "REFERENCING OLD ROW AS o, NEW ROW AS n".
			outputBuf.append( newlines );
			outputBuf.append( "REFERENCING ");			
			// both are reference for update
			if( reference4Old && reference4New)
			{
				outputBuf.append( "OLD ROW AS " );
				outputBuf.append( oldRef );
				outputBuf.append( ", ");
				outputBuf.append( "NEW ROW AS " );
				outputBuf.append( newRef );
			}
			else if( reference4Old && !reference4New )
			{
				outputBuf.append( "OLD ROW AS " );
				outputBuf.append( oldRef );
			}
			else if( !reference4Old && reference4New )
			{
				outputBuf.append( "NEW ROW AS " );
				outputBuf.append( newRef );
			}
			break;
		}
		
		return outputBuf;
	}
		
	@Override
    protected String setQuery4DDL()
    {
		// pre-check
		if( isValid() == false )
			return "";
				
        StringBuffer ddlQueryBuffer = new StringBuffer();
		String blank = SystemProperty.getBlank( 7 );
		String newlines = SystemProperty.getNewLines( 1 );
		
		/** CREATE TRIGGER */
		ddlQueryBuffer.append( "CREATE TRIGGER " );
		ddlQueryBuffer.append( this.getSchemaObjNames4Ddls()[0] ); // trigger_name
		ddlQueryBuffer.append( ' ' );
		ddlQueryBuffer.append( newlines );
				
		ddlQueryBuffer.append( mCombo4Type.getText().trim() ); // trigger type
		ddlQueryBuffer.append( ' ' );
		ddlQueryBuffer.append( this.getDDL4EventTypeQuery() );  // DML_event_clause
		ddlQueryBuffer.append( ' ' );
		/** ****************************************
		 * update column name for only update event
		 *    UPDATE OF col1, col2
		 *******************************************/				
		if( mCombo4Event.getSelectionIndex() == EVENT_UPDATE )
		{
			// column name for update event
			ArrayList<Column4Trigger> columns = getSelectedColumns();
			if( columns.size() > 0 )
				ddlQueryBuffer.append( "OF " );
			
			for( Iterator<Column4Trigger> it=columns.iterator(); it.hasNext(); )
			{
				Column4Trigger column = it.next();
				ddlQueryBuffer.append( newlines );
				ddlQueryBuffer.append( blank );
				ddlQueryBuffer.append( column.getName() );
				if( it.hasNext() )
					ddlQueryBuffer.append( ", " );
			}
		}
		
		/** ****************************************
		 * table name : ON schema_name.table_name
		 *******************************************/		
		ddlQueryBuffer.append( newlines );
		ddlQueryBuffer.append( "ON " );
		// Schema and table come from the reference combos. If nothing was loaded they are empty,
		// giving just "ON ." around whatever getAnonymousName4Ddl returns.
		ddlQueryBuffer.append(  getAnonymousName4Ddl( mCombo4Schema.getText().trim() ) );
		ddlQueryBuffer.append(  '.' );		
		ddlQueryBuffer.append(  getAnonymousName4Ddl( mCombo4Table.getText().trim() ) );
		ddlQueryBuffer.append( ' ' );
		
		/** ****************************************
		 * Referencing : reference_clause
		 *******************************************/			
		ddlQueryBuffer.append( this.getQurey4Referecing() );
		
		/** ****************************************
		 * trigger_level_clause
		 *******************************************/		
		ddlQueryBuffer.append( newlines );
		ddlQueryBuffer.append( "FOR EACH " );
		ddlQueryBuffer.append( mCombo4Level.getText().trim() );							
		
		/** ****************************************
		 * when_clause
		 *******************************************/		
		String whenStmt = mSql4When.getDocument().get();
		// The When text is added only at ROW level and only if it is not blank. Any text typed
		// before switching to STATEMENT is then left out. It is appended untrimmed, between "WHEN
		// (" and ")" lines.
		if( mCombo4Level.getSelectionIndex() == this.LEVEL_ROW
			&& whenStmt.trim().length() > 0 )
		{
			ddlQueryBuffer.append( newlines );
			ddlQueryBuffer.append( "WHEN (" );
			ddlQueryBuffer.append( newlines );
			ddlQueryBuffer.append( whenStmt );
			ddlQueryBuffer.append( newlines );
			ddlQueryBuffer.append( ')' );
		}
		
		/** ****************************************
		 * Trigger_action_body
		 *******************************************/				
		String actionStmt = mSql4Psm.getDocument().get();
		// The body is added after "AS " only when it is not blank, and it is inserted exactly as
		// typed, including the template's trailing "/".
		if( actionStmt.trim().length() > 0 )
		{
			ddlQueryBuffer.append( newlines );
			ddlQueryBuffer.append( "AS " );
			ddlQueryBuffer.append( newlines );
			ddlQueryBuffer.append( actionStmt );
		}
		
		/** return **/
        return ddlQueryBuffer.toString();
    }
	
	
	
	/*******************************************************************
	 *  Query to db
	 *******************************************************************/
	protected String getQuery4Schema()
	{
		// Lists every user name as a schema choice, sorted ascending.
		return
			"SELECT USER_NAME"
			+ " FROM SYSTEM_.SYS_USERS_"
			+ " ORDER BY 1 ASC;";
	}
	
	protected String getQuery4Table( 
			String schemaName  
	)
	{		
		// tables of the schema; quotes in the literal are doubled
		return
			"  SELECT   t.table_name as name" + 
			"   FROM   system_.sys_users_ u" +
			"   ,system_.sys_tables_ t" +
			"   WHERE   u.user_name = '" + String.valueOf( schemaName ).replace( "'", "''" ) + "'" +
			"  and u.user_id = t.user_id " +
			"  AND t.table_type = 'T' " +
			" ORDER BY 1 ASC; ";
	}
	
	protected String getQuery4Column( 
			String schemaName, 
			String tableName  
	)
	{
		// columns of the table; quotes in the literals are doubled
		return
			"  SELECT   c.column_name as name" +
			"   ,c.data_type" +
			"   ,c.column_order" +
			"   FROM   system_.sys_users_ u" + 
			"   ,system_.sys_tables_ t" +
			"   ,system_.sys_columns_ c" +
			"   WHERE   u.user_name = '" + String.valueOf( schemaName ).replace( "'", "''" ) + "'" + 
			"  and u.user_id = t.user_id " +
			"  AND t.table_type = 'T' " +
			"  AND t.table_name = '" + String.valueOf( tableName ).replace( "'", "''" ) + "'" +
			"  AND c.user_id = u.user_id " +
			"  AND c.table_id = t.table_id " +
			" ORDER BY column_order ASC; ";
	}

	/**
	 * Row model for the column table. It pairs a Column built from its id and name with an Update
	 * flag that starts out true.
	 */
	class Column4Trigger
	{
		private Column mColumn;
		private boolean mIsSelected;
		
		public Column4Trigger( int id, String name )
		{
			mColumn = new Column( id, name );
			mIsSelected = true;
		}
		
		public String getName()
		{
			return mColumn.getName();
		}
		
		public boolean isSelected()
		{
			return this.mIsSelected;
		}
		
		public void setSelected(boolean isSelected)
		{
			this.mIsSelected = isSelected;
		}
		
		public void toggleSelected()
		{
			// Used by the checkbox editing support, so each click flips the state rather than
			// setting it.
			this.mIsSelected = !this.mIsSelected;
		}
				
		public Column getColumn()
		{
			return this.mColumn;
		}
	}

}
