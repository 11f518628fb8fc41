/*
 * Builds the column-editing page of a create-table dialog, made up of an eight-column table of
 * Column rows, buttons to add, remove and move columns, and a tablespace combo, all bound to one
 * DbTable model. Cell edits go through ColumnEditingSupport into Column setters and then to
 * DbTable.columnChanged, and button clicks call DbTable's add, remove and move methods. The
 * content provider registers itself as the DbTable's change listener, so its callbacks update the
 * viewer and select a row. That selection fires the table's own selection listener, which enables
 * or disables the buttons. open must run first: it loads the type names that the Type column uses,
 * builds the widgets and fires Add so the table starts with one column.
 */
package com.telvirel.areka.developer.dbobjects.action.table4Create;

import com.telvirel.areka.developer.dbobjects.action.Template4DbObjDialog_Create;
import com.telvirel.areka.developer.dbobjects.action.model.datatype.Column;
import com.telvirel.areka.developer.dbobjects.action.model.datatype.DataType;
import com.telvirel.areka.developer.dbobjects.action.model.datatype.DbTable;
import com.telvirel.areka.developer.dbobjects.action.model.datatype.IColumnListViewer;
import com.telvirel.areka.developer.dbobjects.model.DMLExecutor4Select;
import com.telvirel.areka.developer.explorer.dbstructure.AbstractNodeCollection;
import com.telvirel.areka.util.common.ArekaColor;
import com.telvirel.areka.util.common.UserMessage;
import com.telvirel.areka.util.plugin.UtilPlugin;

import java.util.ArrayList;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckboxCellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ColumnViewerEditor;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationEvent;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationStrategy;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.FocusCellOwnerDrawHighlighter;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TableViewerEditor;
import org.eclipse.jface.viewers.TableViewerFocusCellManager;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * Concrete subclasses supply only the two tablespace queries; everything else about the column
 * grid lives here.
 */
abstract public class Table2CreateDialog4Simple extends Template4DbObjDialog_Create {

	// ---------------- Table-ColumnHeader
	protected ArrayList<String> mDataTypeList4DbVersion;
	/**
	 * These indexes serve at once as the creation order of the viewer columns, the order of the
	 * TableLayout weights and the switch labels in the providers. Because they are final ints
	 * initialised with constants, Java treats them as constant variables, which lets them appear
	 * as case labels.
	 */
	protected final int COL_NAME = 0;
	protected final int COL_TYPE = 1;
	protected final int COL_LENGTH = 2;
	protected final int COL_PRECISION = 3;
	protected final int COL_SCALE = 4;
	protected final int COL_NOTNULL = 5;
	protected final int COL_UNIQUE = 6;
	protected final int COL_PRIMARYKEY = 7;
	protected final int COL_SIZE = 8;
	
	protected Button mButton4ColumnAdd, mButton4ColumnRemove;
	protected Button mButton4ColumnUp, mButton4ColumnDown;
	protected TableViewer mSimpleTableViewer;
	protected Combo mCombo4Tbs;
	
	protected DbTable mDbTable;

	
	/**
	 * Titles are appended by createTableViewerColumn in creation order, so a title's position
	 * matches its COL_ index; the initial capacity of 7 only sizes the first allocation and the
	 * list grows to hold all eight.
	 */
	protected ArrayList<String> mSimpleColumnTitieList = new ArrayList<String>(7);
	/**
	 * The query's first result set is read by column zero, one tablespace name per row.
	 */
	protected abstract String getQuery4UserTablespaces();
	/**
	 * Receives the schema name of the first node; only the first cell of the first row is used.
	 */
	protected abstract String getQuery4DefaultTablespace(String userName);
	/**
	 * Suffix for default column names. It is incremented on every Add and never decremented, so
	 * after adding COLUMN1 and COLUMN2 and removing COLUMN2, the next Add gives COLUMN3.
	 */
	protected int mColSeq = 1;
	
	// ---------------- Constructor
	public Table2CreateDialog4Simple(DbTable paramDbTable, AbstractNodeCollection[] paramDbObjs) {
		this.mDbTable = paramDbTable;
		// Only element 0 is read in this class, for the database version, session id and schema
		// name.
		this.mDbObjs = paramDbObjs;
	}

	// ---------------- Override
	@Override
	protected boolean isValid() {
		return false;
	}

	@Override
    protected Control createTab4Property(TabFolder parent) {
		return null;
	}
	
	@Override
	protected String setQuery4DDL() {
		return null;
	}
	
	@Override
	protected boolean closeWidgets() {
		// The single & does not short-circuit, so every widget is disposed even if an earlier
		// disposeWidget returns false; the result is true only when all six return true.
		return  disposeWidget(mButton4ColumnAdd) &
				disposeWidget(mButton4ColumnRemove) &
				disposeWidget(mButton4ColumnUp) &
				disposeWidget(mButton4ColumnDown) &
				disposeWidget(mSimpleTableViewer) &
				disposeWidget(mCombo4Tbs);
	}
	
	public Composite open(Composite parent) {
		// Must come before any Type cell is shown or edited, because getValue, setValue and the
		// Type combo all work with positions in this list.
		mDataTypeList4DbVersion = DataType.getVersionSupportedDataTypeNames(mDbObjs[0].getDbVersion4ConnectedDb());

		Composite composite = createStack(parent);
		// Firing Selection on Add runs its listener and adds COLUMN1. This works only because
		// createStack has already attached the listeners and set the viewer input, so the new
		// column reaches the viewer.
		mButton4ColumnAdd.notifyListeners(SWT.Selection, new Event());
		return composite;
	}

	
	@Override
	public boolean close() {
		return closeWidgets();
	};
	
	protected Composite createStack(final Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(1, false));
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		
		Composite colComposite = new Composite(composite, SWT.NONE);
		colComposite.setLayout(new GridLayout(2, false));
		colComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		// The table spans five grid rows in the left cell, which leaves the right column free for
		// the four buttons stacked beside it.
		mSimpleTableViewer = createTableViewer(colComposite);
		mSimpleTableViewer.getTable().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 5));
		
		mButton4ColumnAdd = createButton4Column(colComposite, UtilPlugin.IMAGE.IMG_COMMON_ADD, "Add");
		mButton4ColumnRemove = createButton4Column(colComposite, UtilPlugin.IMAGE.IMG_COMMON_REMOVE, "Remove");
		mButton4ColumnUp = createButton4Column(colComposite, UtilPlugin.IMAGE.IMG_COMMON_UP_SINGLEARROW, "Move up");
		mButton4ColumnDown = createButton4Column(colComposite, UtilPlugin.IMAGE.IMG_COMMON_DOWN_SINGLEARROW, "Move down");
		
		// The empty title only takes up a grid cell, so the tablespace composite lands in the cell
		// that follows it.
		createLabel4Title(colComposite, "");
		Composite tbsComposite = new Composite(colComposite, SWT.NONE);
		tbsComposite.setLayout(new GridLayout(2, false));
		tbsComposite.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		createLabel4Title(tbsComposite, "Tablespace");
		mCombo4Tbs = new Combo(tbsComposite, SWT.DROP_DOWN | SWT.READ_ONLY);
		mCombo4Tbs.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));

		// Listeners are attached before the combo is filled, so the Selection that
		// setDefaultTablespace fires already reaches the combo listener and stores the tablespace
		// in mDbTable.
		setListners();
		setTablespaceNames(mCombo4Tbs);
		setDefaultTablespace(mCombo4Tbs);
		// Setting the input last triggers inputChanged, which registers the content provider with
		// mDbTable before open fires the first Add.
		mSimpleTableViewer.setInput(mDbTable);
		return composite;
	}
	
	
	/**
	 * Returns an empty string on success, or a message when the query fails or finds no rows;
	 * createStack discards the returned message.
	 */
	protected String setTablespaceNames(Combo combo) {
		String msg = "";
		DMLExecutor4Select select = new DMLExecutor4Select(
											getQuery4UserTablespaces(),
											mDbObjs[0].getDefaultSessionId());
		if( ! select.execute() ) {
			msg = "Fail to have Tablespace names";
			return msg;
		}
		
		String[][] data = select.getData(0);
		
		int row_length = data.length;
		
		if( row_length < 1) { 
			msg = "No available Tablespace";
			return msg;
		}
		
		for (int i=0; i < row_length; i++) {
			// Items are added in the query's row order, so two rows give two combo items, in that
			// order.
			combo.add(data[i][0]);
		}
		
		return msg;
	}
	
	protected String setDefaultTablespace(Combo combo) {
		String msg = "";
		DMLExecutor4Select select = new DMLExecutor4Select(
											getQuery4DefaultTablespace(mDbObjs[0].getSchemaName()),
											mDbObjs[0].getDefaultSessionId());
		if(! select.execute()) {
			msg = "Fail to have Default Tablespace Name";
			return msg;
		} 
		
		String[][] data = select.getData(0);
		
		if( data.length < 1 ) {
			msg = "Unable to find Default tablespace";
			return msg;
		}
		
		int itemCount = combo.getItemCount();
		
		for (int i=0; i < itemCount; i++) {
			// The match ignores case, so a default of "users" selects an item "USERS". The loop
			// does not stop at the first hit, and each match fires Selection, so the combo
			// listener copies the choice into mDbTable.
			if( data[0][0].equalsIgnoreCase( combo.getItem(i)) ) {
				combo.select(i);
				combo.notifyListeners(SWT.Selection, null);
			}
		}
		
		// When no item matches, the first one is taken. If the combo is empty, select(0) changes
		// nothing, and the listener then stores the combo's empty text.
		if( combo.getSelectionIndex() < 0	) {
			combo.select(0);
			combo.notifyListeners(SWT.Selection, null);
		}
		
		return msg;
	}

	protected void setListners() {
		mButton4ColumnUp.setEnabled(false);
		mButton4ColumnDown.setEnabled(false);

		mButton4ColumnAdd.addSelectionListener( new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// The post-increment uses the current sequence number for the name and then
				// advances it.
				mDbTable.addColumn(new Column("COLUMN" + mColSeq++));
			}
		});
		
		mButton4ColumnRemove.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// The table is SWT.SINGLE, so a selection holds at most one item, and the buttons
				// using index 0 are enabled only by the table's selection listener.
				TableItem tableItem = mSimpleTableViewer.getTable().getSelection()[0];
				mDbTable.removeColumn( (Column)tableItem.getData());
			}
		});
		
		mButton4ColumnUp.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				TableItem tableItem = mSimpleTableViewer.getTable().getSelection()[0];
				mDbTable.moveUpColumn( (Column)tableItem.getData() );
			}
		});
		
		mButton4ColumnDown.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				TableItem tableItem = mSimpleTableViewer.getTable().getSelection()[0];
				mDbTable.moveDownColumn((Column)tableItem.getData() );
			}
		});
		
		mButton4ColumnRemove.setEnabled(false);
		mButton4ColumnUp.setEnabled(false);
		mButton4ColumnDown.setEnabled(false);
		mSimpleTableViewer.getTable().addSelectionListener(
				new SelectionAdapter() {
					@Override
					public void widgetSelected(SelectionEvent e) {
						// This runs for user clicks and also for the synthetic events that the
						// content provider sends after adds, removes and moves. With fewer than
						// two rows, all three buttons stay off, so the only column cannot be
						// removed or moved. With three rows, selecting index 2 enables Remove and
						// Up, selecting index 0 enables Remove and Down, and selecting index 1
						// enables all three.
						int tableItemCount = mSimpleTableViewer.getTable().getItemCount();
						int selectionIndex = mSimpleTableViewer.getTable().getSelectionIndex();
						
						// default
						if ( tableItemCount < 1) {
							mButton4ColumnRemove.setEnabled(false);
							mButton4ColumnUp.setEnabled(false);
							mButton4ColumnDown.setEnabled(false);
						}
						
						// after add button clicked
						else if ( tableItemCount<2) {
							mButton4ColumnRemove.setEnabled(false);
							mButton4ColumnUp.setEnabled(false);
							mButton4ColumnDown.setEnabled(false);
						}
						
						// last item selected
						else if ( selectionIndex == tableItemCount-1 && tableItemCount > 1) {
							mButton4ColumnRemove.setEnabled(true);
							mButton4ColumnUp.setEnabled(true);
							mButton4ColumnDown.setEnabled(false);
						}
						
						// first item selected
						else if ( selectionIndex == 0 && tableItemCount > 1) {
							mButton4ColumnRemove.setEnabled(true);
							mButton4ColumnUp.setEnabled(false);
							mButton4ColumnDown.setEnabled(true);
						}
						
						// on-selected or else
						else {
							mButton4ColumnRemove.setEnabled(true);
							mButton4ColumnUp.setEnabled(true);
							mButton4ColumnDown.setEnabled(true);
						}
					}
		});

		mCombo4Tbs.addSelectionListener( new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Stores the trimmed text of the selected tablespace as the table's only
				// tablespace.
				mDbTable.setSingleTbs(mCombo4Tbs.getText().trim());
			}
		});
	}

	protected TableViewer createTableViewer(Composite parent) {
		// SWT.FULL_SELECTION highlights whole rows, and SWT.SINGLE keeps the selection to one row.
		final Table table = new Table(parent, 							// parent
				SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER | SWT.FULL_SELECTION);	// style
		TableLayout tableLayout = new TableLayout();
		// The eight weights follow the COL_ order and add up to 100, so Name takes about a fifth
		// of the width and Type and Primary Key about 15 percent each.
		tableLayout.addColumnData(new ColumnWeightData(20, true));
		tableLayout.addColumnData(new ColumnWeightData(15, true));
		tableLayout.addColumnData(new ColumnWeightData(10, true));
		tableLayout.addColumnData(new ColumnWeightData(10, true));
		tableLayout.addColumnData(new ColumnWeightData(10, true));
		tableLayout.addColumnData(new ColumnWeightData(10, true));
		tableLayout.addColumnData(new ColumnWeightData(10, true));
		tableLayout.addColumnData(new ColumnWeightData(15, true));
		table.setLayout(tableLayout);
		table.setLinesVisible(true);
		table.setHeaderVisible(true);
		table.setLayoutData(getFillBothGridData());		

		//creates the TableViewer
		mSimpleTableViewer = new TableViewer(table);
		TableViewerColumn[] columns = new TableViewerColumn[COL_SIZE];
		// Each TableViewerColumn is appended to the table, so these calls must keep the COL_
		// order; the providers identify columns only by index.
		columns[COL_NAME] = createTableViewerColumn(COL_NAME, "Name", SWT.LEFT);
		columns[COL_TYPE] = createTableViewerColumn(COL_TYPE, "Type", SWT.LEFT);
		columns[COL_LENGTH] = createTableViewerColumn(COL_LENGTH, "Length", SWT.RIGHT);
		columns[COL_PRECISION] = createTableViewerColumn(COL_PRECISION, "Precision", SWT.RIGHT);
		columns[COL_SCALE] = createTableViewerColumn(COL_SCALE, "Scale", SWT.RIGHT);
		columns[COL_NOTNULL] = createTableViewerColumn(COL_NOTNULL, "Not Null", SWT.CENTER);
		columns[COL_UNIQUE] = createTableViewerColumn(COL_UNIQUE, "Unique", SWT.CENTER);
		columns[COL_PRIMARYKEY] = createTableViewerColumn(COL_PRIMARYKEY, "Primary Key", SWT.CENTER);
		
		// Hash lookup lets the viewer find a row from its Column object, which add, remove and
		// update in the content provider rely on.
		mSimpleTableViewer.setUseHashlookup(true);
		
		TableViewerFocusCellManager focusCellManager = new TableViewerFocusCellManager(mSimpleTableViewer,
                new FocusCellOwnerDrawHighlighter(mSimpleTableViewer));

		// A cell editor opens on a single click on a selected cell, on Tab traversal, on Enter or
		// F2, and on programmatic activation.
		ColumnViewerEditorActivationStrategy actSupport = 
			new ColumnViewerEditorActivationStrategy(mSimpleTableViewer) {
				protected boolean isEditorActivationEvent(
						ColumnViewerEditorActivationEvent event) {
					// activation by event type, or by Enter / F2 key
	                return event.eventType == ColumnViewerEditorActivationEvent.TRAVERSAL
	                        || event.eventType == ColumnViewerEditorActivationEvent.MOUSE_CLICK_SELECTION
	                        || (event.eventType == ColumnViewerEditorActivationEvent.KEY_PRESSED && event.keyCode == SWT.CR)
	                        || (event.eventType == ColumnViewerEditorActivationEvent.KEY_PRESSED && event.keyCode == SWT.F2)
	                        || event.eventType == ColumnViewerEditorActivationEvent.PROGRAMMATIC;
				}
		};
		
		actSupport.setEnableEditorActivationWithKeyboard(true);
		
		// These flags let Tab move between cells of a row and on to neighbouring rows while an
		// editor is open.
		TableViewerEditor.create(mSimpleTableViewer, focusCellManager, actSupport,
				ColumnViewerEditor.TABBING_HORIZONTAL | ColumnViewerEditor.TABBING_MOVE_TO_ROW_NEIGHBOR
				| ColumnViewerEditor.TABBING_VERTICAL | ColumnViewerEditor.KEYBOARD_ACTIVATION
				| ColumnViewerEditor.TABBING_CYCLE_IN_ROW);

		mSimpleTableViewer.setContentProvider(new TableContentProvider());
		mSimpleTableViewer.setLabelProvider(new TableLabelProvider(COL_NAME));
		

		return mSimpleTableViewer;
	}
	
	/**
	 * Each column gets its own ColumnEditingSupport keyed by colIndex, and its title joins the
	 * title list at the same position.
	 */
	protected TableViewerColumn createTableViewerColumn(int colIndex, String title, int align) {
		final TableViewerColumn viewerColumn = new TableViewerColumn(mSimpleTableViewer, align);
		viewerColumn.getColumn().setText(title);
		viewerColumn.setEditingSupport(new ColumnEditingSupport(mSimpleTableViewer, colIndex));

		mSimpleColumnTitieList.add(title);
		return viewerColumn;
	}
	
	
	/**
	 * One instance per column links the JFace cell editors to a Column's properties and reports
	 * every applied edit back to mDbTable.
	 */
	class ColumnEditingSupport extends EditingSupport { 
		
		private CellEditor mEditor;
		private int mColumn;
		
		public ColumnEditingSupport(ColumnViewer columnViewer, int colunmIndex) {
			super(columnViewer);
			
			// Each column gets exactly one editor, chosen by its index. All rows of that column
			// share the editor. The Type combo is made in getCellEditor, once the table's page
			// stands in its tab: a combo made before that keeps a destroyed parent window on GTK.
			switch (colunmIndex) {
				case COL_NAME:
				case COL_LENGTH:
				case COL_PRECISION:
				case COL_SCALE:
					mEditor = new TextCellEditor(mSimpleTableViewer.getTable());
					break;
				case COL_NOTNULL:
				case COL_UNIQUE:
				case COL_PRIMARYKEY:
					// With no parent, no control is created for this editor. setValue below
					// ignores the Boolean it receives and toggles the flag instead, so each
					// applied edit flips the value once.
					mEditor = new CheckboxCellEditor(null, SWT.CHECK);
					break;
			}
			this.mColumn = colunmIndex;
		}
		
		
		/**
		 * Name, Type and Not Null are always editable. The other five columns follow the row's
		 * DataType, which matches the cells that getBackground grays out.
		 */
		protected boolean canEdit(Object element) {
			boolean able = true;
			DataType dataType = ((Column)element).getDataType();
			
			switch(mColumn) {
				case COL_LENGTH: 
					able = dataType.isLengthSupprt();
					break;
				case COL_PRECISION:
					able = dataType.isPrecisionSupprt();
					break;
				case COL_SCALE:
					able = dataType.isScaleSupprt();
					break;
				case COL_UNIQUE:
					able = dataType.isUniqueable();
					break;
				case COL_PRIMARYKEY:
					able = dataType.isPrimaryKeyable();
					break;
			}
			return able;
		}
		
		protected CellEditor getCellEditor(Object element) {
			// The Type column has no editor from the constructor. It is built here once, on the
			// first edit, with its items in list order, so combo index i always names list entry
			// i.
			if (mEditor == null && mColumn == COL_TYPE) {
				mEditor = new ComboBoxCellEditor(mSimpleTableViewer.getTable(),
										mDataTypeList4DbVersion.toArray(
												new String[mDataTypeList4DbVersion.size()]),
										SWT.READ_ONLY);
			}
			return mEditor;
		}
		
		protected Object getValue(Object element) {
			Object result = null;
			Column column = (Column)element;
			DataType dataType = column.getDataType();
			
			switch(mColumn) {
			case COL_NAME:
				result = column.getName();
				break;
			case COL_TYPE:
				int index = -1;
				// Yields the type's position in the version's list, or -1 when the list does not
				// contain that type name.
				index = mDataTypeList4DbVersion.indexOf(dataType.name() );
				result = new Integer(index);
				break;
			case COL_LENGTH : 
				// Null is returned for a length the type does not support; canEdit already keeps
				// such a cell from opening.
				if( dataType.isLengthSupprt() ) {
					result = String.valueOf(column.getLength());
				}
				break;
			case COL_PRECISION : 
				if( dataType.isPrecisionSupprt() ) {
					result = String.valueOf(column.getPrecision());
				}
				break;
			case COL_SCALE:
				if( dataType.isScaleSupprt() ) {
					result = String.valueOf(column.getScale());
				}
				break;
			case COL_NOTNULL: 
				result = new Boolean(column.isNotNull());
				break;
			case COL_UNIQUE: 
				result = new Boolean(column.isUnique());
				break;
			case COL_PRIMARYKEY:
				result = new Boolean(column.isPrimaryKey());
				break;
			}
			return result;
		}
		
		protected void setValue(Object element, Object value) {
			String msg = "";
			Column column = (Column)element;
			DataType dataType = column.getDataType();
			
			switch(mColumn) {
				case COL_NAME:
					column.setName((String)value);
					break;
				case COL_TYPE: {
					int newIdx = ((Integer)value).intValue();
					// Maps the combo index back to a name and then to a DataType; for example,
					// index 2 takes the third name in mDataTypeList4DbVersion.
					column.setDataType(DataType.getDataTypeByName(mDataTypeList4DbVersion.get(newIdx)));
				}
					break;
				case COL_LENGTH: 
					if( dataType.isLengthSupprt() == false) {
						break;
					}
					
					// Emptied text is ignored, so the column keeps its previous length.
					if( ((String)value).length() < 1) {
						break;
					}
					
					// The setter takes the raw text and returns an empty string when it accepts
					// the value; any other string is shown to the user as a message.
					if ( (msg = column.setLength((String)value)).length() > 0) {
						showOutOfRange(msg);
					}
					break;
					
				case COL_PRECISION: 
					if( dataType.isPrecisionSupprt() == false) {
						break;
					}
					
					if( ((String)value).length() < 1) {
						break;
					}
					
					if ( (msg = column.setPrecision((String)value)).length() > 0) {
						showOutOfRange(msg);
					}
					break;
				case COL_SCALE:
					if( dataType.isScaleSupprt() == false) {
						break;
					}

					if( ((String)value).length() < 1) {
						break;
					}
					
					if( (msg = column.setScale((String)value)).length() > 0) {
						showOutOfRange(msg);
					}
					break;
				case COL_NOTNULL: 
					column.toggleIsNotNull();
					break;
				case COL_UNIQUE: 
					column.tootleIsUnqiue();
					break;
				case COL_PRIMARYKEY:
					column.toggleIsPrimaryKey();
					break;
			}
			// This runs after every case, including the length, precision and scale edits skipped
			// above, so the model is told about each edit attempt.
			mDbTable.columnChanged(column);
		}
		private void showOutOfRange(String message) {
			UserMessage.opendMessageDialog(2, message);
		}
	}
	
	/**
	 * Fills the five value columns with text, draws check images in the three flag columns and
	 * grays out the cells that canEdit refuses.
	 */
	class TableLabelProvider extends LabelProvider implements ITableLabelProvider, ITableColorProvider {
		int mNameIndex = 1;
		public TableLabelProvider(int nameIndex) {
			mNameIndex = nameIndex;
		}
		
		
		public String getColumnText(Object element, int columnIndex) {
			String result = "";
			Column column = (Column) element;
			DataType dataType = column.getDataType();
			
			switch (columnIndex) {
				case COL_NAME: 
						result = column.getName(); 
					break;
				case COL_TYPE:
						result = dataType.name();
					break;
				case COL_LENGTH:
					if ( dataType.isLengthSupprt() )
						result = String.valueOf( column.getLength() );
					break;
				case COL_PRECISION:
					if (dataType.isPrecisionSupprt() )
						result = String.valueOf( column.getPrecision() );
					break;
				case COL_SCALE:
					if ( dataType.isScaleSupprt() )
						result = String.valueOf( column.getScale() );
					break;
				// The three flag columns carry no text; getColumnImage draws them instead.
				default: result = ""; break;
			}
			
			return result;
		}
		
		private final UtilPlugin.IMAGE checked = UtilPlugin.IMAGE.IMG_COMMON_CHECKED;
		private final UtilPlugin.IMAGE unChecked = UtilPlugin.IMAGE.IMG_COMMON_UNCHECKED;
		
		/**
		 * Each call looks the image up again through the plugin by file name.
		 */
		private Image getImage( boolean flag ) {
			return flag == true ? 
					UtilPlugin.getDefault().getImage(checked.getFileName())
					: UtilPlugin.getDefault().getImage(unChecked.getFileName());
		}
		public Image getColumnImage(Object element, int columnIndex) {
			Image result = null;
			Column column = (Column)element;
			switch(columnIndex) {
				case COL_NOTNULL:
					result = getImage(column.isNotNull());
					break;
				case COL_UNIQUE:
					result = getImage(column.isUnique());
					break;
				case COL_PRIMARYKEY:
					// Primary Key shows no image at all when the type cannot be a key, whereas
					// Unique always shows one and relies on the gray background instead.
					if( column.getDataType().isPrimaryKeyable() )
						result = getImage(column.isPrimaryKey());
					break;
			} 
			
			return result;
		}
		
		/**
		 * A shared color from ArekaColor, which this provider does not create.
		 */
		private final Color unEditableColor = ArekaColor.TABLE_ALTERNATIVE; 

		@Override
		public Color getBackground(Object element, int columnIndex) {
			// Null keeps the table's default background. Not Null is never grayed, just as canEdit
			// never refuses it.
			Color result = null;
			DataType dataType = ((Column) element).getDataType();
			switch (columnIndex) {
				case COL_LENGTH: 
						if( dataType.isLengthSupprt() == false) 
							result = unEditableColor;
					break;
				case COL_PRECISION: 
						if( dataType.isPrecisionSupprt() == false) 
							result = unEditableColor;
					break;
				case COL_SCALE:
						if( dataType.isScaleSupprt() == false) 
							result = unEditableColor;
					break;
				case COL_UNIQUE:
						if( dataType.isUniqueable() == false) 
							result = unEditableColor;
					break;
				case COL_PRIMARYKEY:
						if( dataType.isPrimaryKeyable() == false ) 
							result = unEditableColor;
					break;
			}
			return result;
		}

		@Override
		public Color getForeground(Object element, int columnIndex) {
			return null;
		}
	}
	
	/**
	 * Supplies a DbTable's columns as rows and, as an IColumnListViewer, applies the table's
	 * change callbacks to the viewer.
	 */
	class TableContentProvider implements IStructuredContentProvider, IColumnListViewer {
		public Object[] getElements(Object inputElement) {
			// A null input gives an empty table rather than an error.
			return ( (inputElement == null) ? 
					new Object[0] : ( ((DbTable)inputElement).getColumns() ) );
		}
		
		public void dispose() {
			// Unregisters from mDbTable, the same object that createStack set as the viewer input.
			mDbTable.removeChangeListener(this);
		}
		
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			if(newInput != null)
				((DbTable)newInput).addChangeListener(this);
			if(oldInput != null)
				((DbTable)oldInput).removeChangeListener(this);
		}
		
		@Override
		public void addColumn(Column column) {
			mSimpleTableViewer.add(column);
			// Selecting the new last row fires the table's selection listener. After the first Add
			// in open, this selects the single row and leaves all three buttons disabled, because
			// there are fewer than two rows.
			setLastSelect();
		}

		@Override
		public void removeColumn(Column column) {
			mSimpleTableViewer.remove(column);
			// After a removal, the last row is selected, not the removed row's neighbour.
			setLastSelect();
		}

		@Override
		public void updateColumn(Column column) {
			// Passing null properties makes the viewer relabel every cell of the row.
			mSimpleTableViewer.update(column, null);
		}
		
		@Override
		public void moveColumn(int pos) {
			// Refresh reads the column order again from getColumns, and the selection then moves
			// to the position the model passes in.
			mSimpleTableViewer.refresh();
			setSelect(pos);
		}
		
		public void setLastSelect() {
			int itemCount = mSimpleTableViewer.getTable().getItemCount();
			if( itemCount > 0) {
				setSelect(itemCount -1);
			}
		}
		
		/**
		 * Table.setSelection does not fire selection events, so a Selection event is built and
		 * sent by hand to keep the button states in step. Exceptions, such as getItem on an index
		 * outside the table, are logged through the inherited mLogger rather than thrown.
		 */
		private void setSelect(int num) {
			try {
				mSimpleTableViewer.getTable().setSelection(num);
				Event event = new Event();
				event.item = mSimpleTableViewer.getTable().getItem(num);
				event.widget = mSimpleTableViewer.getTable();
				event.type = SWT.Selection;
				
				mSimpleTableViewer.getTable().notifyListeners(SWT.Selection, event);
			} catch( Exception e) {
				mLogger.error(e.getLocalizedMessage());
			}
		}

	}

}
