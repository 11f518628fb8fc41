/*
 * Builds the column section of a table-creation dialog: a JFace table listing the DbTable's
 * columns with an editor per cell, plus Add, Remove, Move up and Move down buttons. The button
 * handlers change only the DbTable. Viewer updates come through TableContentProvider, which
 * registers itself with the DbTable as a change listener and implements the add, remove, update
 * and move callbacks. Each time a row is selected this way, a synthetic Selection event is fired
 * so the table's listener recomputes which buttons are enabled. The editing support and the label
 * provider both consult the column's DataType, so cells the type does not support are neither
 * editable nor unshaded. open() must run before any handler, callback or close() touches the
 * viewer or buttons.
 */
package com.telvirel.areka.developer.dbobjects.action.table4Create.element;

import com.telvirel.areka.developer.dbobjects.action.Template4DbObjDialog;
import com.telvirel.areka.developer.dbobjects.action.Template4DbObjDialog_Create;
import com.telvirel.areka.developer.dbobjects.action.model.datatype.Column;
import com.telvirel.areka.developer.dbobjects.action.model.datatype.DataType;
import com.telvirel.areka.developer.dbobjects.action.model.datatype.DbTable;
import com.telvirel.areka.developer.dbobjects.action.model.datatype.IColumnListViewer;
import com.telvirel.areka.developer.explorer.dbstructure.AbstractNodeCollection;
import com.telvirel.areka.util.actions.Template4CommonDialog;
import com.telvirel.areka.util.common.ArekaColor;
import com.telvirel.areka.util.common.UserMessage;
import com.telvirel.areka.util.plugin.UtilPlugin;

import java.util.ArrayList;

import org.apache.log4j.Logger;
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
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * @file 	Columns.java
 * @brief
 * <p><b>Class</b> - Columns</p>
  * <p>Description :</p>
 * 1)column 생성, 변경, 삭제를 위한 버튼들을 가지고 있다. <br>
 * 2)column의 정보를 table에 보여준다. <br>
 * 3)column의 정보를 변경할 수 있는 cell editer를 가지고 있다.<br>
 */
public class Columns implements ITableCreateElement {
	/**
	 * Used only by setSelect to log a failed programmatic selection.
	 */
	protected Logger mLogger = Logger.getLogger(this.getClass());
	/**
	 * Model whose columns fill the table; handlers mutate it and setInput registers the content
	 * provider on it.
	 */
	private DbTable mDbTable;
	private TableViewer mTableViewer; // table viewer
	private Composite mComposite; //table 과 버튼들을 포함하는 composite  
	
	//table column index
	private final int COL_NAME = 0;
	private final int COL_TYPE = 1;
	private final int COL_LENGTH = 2;
	private final int COL_PRECISION = 3;
	private final int COL_SCALE = 4;
	private final int COL_NOTNULL = 5;
	private final int COL_DEFAULT = 6;
	/**
	 * COL_SIZE is the count of columns, not an index; it sizes the viewer column array and the
	 * title list, and each index must match the order of createTableViewerColumn calls and
	 * TableLayout weights.
	 */
	private final int COL_SIZE = 7;
	
	//button of table column
	private Button mButton4ColumnAdd;
	private Button mButton4ColumnRemove;
	private Button mButton4ColumnUp;
	private Button mButton4ColumnDown;
	
	//column title list
	private ArrayList<String> mColumnTitieList = new ArrayList<>(COL_SIZE);
	/**
	 * Data type names for the connected database version, in the same order as the Type combo
	 * items, so a combo index maps back to a name through this list in getValue and setValue.
	 */
	private ArrayList<String> mDataTypeList4DbVersion;
	
	/**
	 * Constructor
	 * @param parentComposite
	 * @param dbTable
	 * @param collections
	 */
	public Columns(Composite parentComposite, DbTable dbTable, AbstractNodeCollection[] collections) {
		// Only the first collection's version is read, so collections needs at least one element
		// or this throws ArrayIndexOutOfBoundsException.
		mDataTypeList4DbVersion = DataType.getVersionSupportedDataTypeNames(collections[0].getDbVersion4ConnectedDb());
		
		mDbTable = dbTable;
		mComposite = parentComposite;
	}
	
	/**
	 * @see #closeWidgets()
	 */
	public boolean close() {
		//close(dispose) widgets
		return closeWidgets();

	}
	
	/**
	 * dispose button and table viewer
	 * @return
	 */
	protected boolean closeWidgets() {
		
		// The non-short-circuit & makes every disposal run even after one returns false; the
		// result is true only if all five return true.
		return 	true &
				Template4DbObjDialog.disposeWidget(mButton4ColumnAdd) &
				Template4DbObjDialog.disposeWidget(mButton4ColumnRemove) &
				Template4DbObjDialog.disposeWidget(mButton4ColumnUp) &
				Template4DbObjDialog.disposeWidget(mButton4ColumnDown) &
				Template4DbObjDialog.disposeWidget(mTableViewer);
		
	}

	/**
	 * open this page
	 */
	public Composite open() {
		// Two-column grid: the table on the left, the four buttons stacked on the right.
		Composite commposite = new Composite(mComposite, SWT.NONE);
		commposite.setLayout(new GridLayout(2, false));
		commposite.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true, 1, 1));

		// table viewer
		mTableViewer = createTableViewer(commposite);
		// Vertical span 5 lets the table sit beside the four stacked buttons.
		mTableViewer.getTable().setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true, 1, 5));

		// button
		mButton4ColumnAdd = Template4DbObjDialog_Create.createButton4Column(commposite, UtilPlugin.IMAGE.IMG_COMMON_ADD, "Add");
		mButton4ColumnRemove = Template4DbObjDialog_Create.createButton4Column(commposite, UtilPlugin.IMAGE.IMG_COMMON_REMOVE, "Remove");
		mButton4ColumnUp = Template4DbObjDialog_Create.createButton4Column(commposite, UtilPlugin.IMAGE.IMG_COMMON_UP_SINGLEARROW, "Move up");
		mButton4ColumnDown = Template4DbObjDialog_Create.createButton4Column(commposite, UtilPlugin.IMAGE.IMG_COMMON_DOWN_SINGLEARROW, "Move down");
		
		//move button
		mButton4ColumnUp.setEnabled(false);
		mButton4ColumnDown.setEnabled(false);

		mButton4ColumnAdd.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {				
				// Default name from the row count, e.g. 3 rows gives "COLUMN4".
				int columnNo = mTableViewer.getTable().getItemCount() + 1;
				Column column = new Column("COLUMN" + columnNo); 
				// The viewer is not touched here; the new row and its selection arrive through the
				// content provider's addColumn callback.
				mDbTable.addColumn(column);
			}
		});
		mButton4ColumnRemove.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Reads the first selected item; this button is enabled only by the selection
				// listener, and SWT.SINGLE keeps at most one row selected.
				TableItem[] selTableItems = mTableViewer.getTable().getSelection();
				Column removeColumn = (Column)selTableItems[0].getData();
				mDbTable.removeColumn(removeColumn);
			}
		});
		// The variable named removeColumn holds the column to move; the refresh and reselection
		// come back through moveColumn on the content provider.
		mButton4ColumnUp.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				TableItem[] selTableItems = mTableViewer.getTable().getSelection();
				Column removeColumn = (Column)selTableItems[0].getData();
				mDbTable.moveUpColumn(removeColumn);
			}
		});
		mButton4ColumnDown.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				TableItem[] selTableItems = mTableViewer.getTable().getSelection();
				Column removeColumn = (Column)selTableItems[0].getData();
				mDbTable.moveDownColumn(removeColumn);
			}
		});
		// All three edit buttons start disabled until a selection event enables them.
		mButton4ColumnRemove.setEnabled(false);
		mButton4ColumnUp.setEnabled(false);
		mButton4ColumnDown.setEnabled(false);
		mTableViewer.getTable().addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Example: 3 rows with index 2 selected enables Remove and Up only; index 0
				// enables Remove and Down; index 1 enables all; a single row enables only Remove;
				// no rows disables all.
				int totalItems = mTableViewer.getTable().getItemCount();
				int selectIndex = mTableViewer.getTable().getSelectionIndex();
				
				if(totalItems < 1) {
					mButton4ColumnRemove.setEnabled(false);
					mButton4ColumnUp.setEnabled(false);
					mButton4ColumnDown.setEnabled(false);
				}else if(totalItems < 2) {
					mButton4ColumnRemove.setEnabled(true);
					mButton4ColumnUp.setEnabled(false);
					mButton4ColumnDown.setEnabled(false);
				}else if(selectIndex == totalItems - 1 && totalItems > 1) {
					mButton4ColumnRemove.setEnabled(true);
					mButton4ColumnUp.setEnabled(true);
					mButton4ColumnDown.setEnabled(false);
				}else if(selectIndex == 0 && totalItems > 1) {
					mButton4ColumnRemove.setEnabled(true);
					mButton4ColumnUp.setEnabled(false);
					mButton4ColumnDown.setEnabled(true);
				}else {
					mButton4ColumnRemove.setEnabled(true);
					mButton4ColumnUp.setEnabled(true);
					mButton4ColumnDown.setEnabled(true);
				}
			}
		});

		//input list
		mTableViewer.setInput(mDbTable);
		
		//Order focus travels through tab 
		commposite.setTabList(new Control[] {mTableViewer.getTable(), mButton4ColumnAdd, mButton4ColumnRemove, mButton4ColumnUp, mButton4ColumnDown});
		
		return commposite;
	}

	/**
	 * create table viewer
	 * @param parentComposite
	 * @return
	 */
	protected TableViewer createTableViewer(Composite parentComposite) {
		// table option
		Table table = new Table(parentComposite, SWT.FULL_SELECTION|SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL|SWT.BORDER);
		
		//table dimension
		final TableLayout tableLayout = new TableLayout();
		// Weights 20, 15, 10, 10, 10, 10, 25 sum to 100 and follow the COL_ order from Name to
		// Default.
		tableLayout.addColumnData(new ColumnWeightData(20, true));
		tableLayout.addColumnData(new ColumnWeightData(15, true));
		tableLayout.addColumnData(new ColumnWeightData(10, true));
		tableLayout.addColumnData(new ColumnWeightData(10, true));
		tableLayout.addColumnData(new ColumnWeightData(10, true));
		tableLayout.addColumnData(new ColumnWeightData(10, true));
		tableLayout.addColumnData(new ColumnWeightData(25, true));
		table.setLayout(tableLayout);

		//table line option
		table.setLinesVisible(true);
		table.setHeaderVisible(true);
		table.setLayoutData(Template4CommonDialog.getFillBothGridData());
		
		// The field is set here, before any column is created, because createTableViewerColumn and
		// ColumnEditingSupport read mTableViewer.
		mTableViewer = new TableViewer(table);
		TableViewerColumn tableViewerColumn[] = new TableViewerColumn[COL_SIZE];
		tableViewerColumn[COL_NAME] = createTableViewerColumn(COL_NAME, "Name", SWT.LEFT);
		tableViewerColumn[COL_TYPE] = createTableViewerColumn(COL_TYPE, "Type", SWT.LEFT);
		tableViewerColumn[COL_LENGTH] = createTableViewerColumn(COL_LENGTH, "Length", SWT.RIGHT);
		tableViewerColumn[COL_PRECISION] = createTableViewerColumn(COL_PRECISION, "Precision", SWT.RIGHT);
		tableViewerColumn[COL_SCALE] = createTableViewerColumn(COL_SCALE, "Scale", SWT.RIGHT);
		tableViewerColumn[COL_NOTNULL] = createTableViewerColumn(COL_NOTNULL, "Not Null", SWT.CENTER);
		tableViewerColumn[COL_DEFAULT] = createTableViewerColumn(COL_DEFAULT, "Default", SWT.LEFT);
		
		// Speed up table access  
		mTableViewer.setUseHashlookup(true);
		
		//first click event on the table cell editer enable with this option. 
		TableViewerFocusCellManager focusCellManager = new TableViewerFocusCellManager(mTableViewer, new FocusCellOwnerDrawHighlighter(mTableViewer));
		ColumnViewerEditorActivationStrategy actSupport = new ColumnViewerEditorActivationStrategy(mTableViewer) {
			protected boolean isEditorActivationEvent(ColumnViewerEditorActivationEvent event) {
				// Editors open on a single click, tab traversal, Enter, F2 or a programmatic
				// request; every other event type is refused.
				if (event.eventType == ColumnViewerEditorActivationEvent.TRAVERSAL
						|| event.eventType == ColumnViewerEditorActivationEvent.MOUSE_CLICK_SELECTION
						|| (event.eventType == ColumnViewerEditorActivationEvent.KEY_PRESSED && event.keyCode == SWT.CR)
						|| (event.eventType == ColumnViewerEditorActivationEvent.KEY_PRESSED && event.keyCode == SWT.F2)
						|| event.eventType == ColumnViewerEditorActivationEvent.PROGRAMMATIC) {
					return true;
				}
				return false;
			}
		};

		actSupport.setEnableEditorActivationWithKeyboard(true);

		ColumnViewerEditorActivationStrategy actSupport2 = actSupport;

		// These flags let Tab move across cells and on to neighbouring rows, and let keyboard
		// events activate editors.
		TableViewerEditor.create(mTableViewer, focusCellManager,
		                actSupport2, ColumnViewerEditor.TABBING_HORIZONTAL
		                | ColumnViewerEditor.TABBING_MOVE_TO_ROW_NEIGHBOR
		                | ColumnViewerEditor.TABBING_CYCLE_IN_ROW
		                | ColumnViewerEditor.TABBING_VERTICAL
		                | ColumnViewerEditor.KEYBOARD_ACTIVATION);

		//contentProvider, labelProvider, 
		mTableViewer.setContentProvider(new TableContentProvider());
		mTableViewer.setLabelProvider(new TableLabelProvider(COL_NAME));
		
		return mTableViewer;
	}
	
	/**
	 * 각 컬럼의 Index, 이름, Align정보와 데이터 편집을 위한 편집자 정보를 포함하는 TableViewerColumn 생성
	 * @param index : the column index
	 * @param title :  the column name 
	 * @param align : the column align
	 * @return
	 */
	protected TableViewerColumn createTableViewerColumn(final int index, final String title, final int align) {
		// Each call appends a column, so the index passed must equal its real position because the
		// editing support and label provider switch on it.
		final TableViewerColumn viewerColumn = new TableViewerColumn(mTableViewer, align);
		final TableColumn column = viewerColumn.getColumn();
		column.setText(title);
		
		viewerColumn.setEditingSupport(new ColumnEditingSupport(mTableViewer, index));
		
		// Titles are stored in creation order, matching the COL_ indexes.
		mColumnTitieList.add(title);
		return viewerColumn;
	}

	/**
	 * jface table viewer editor
	 * 테이블 컬럼에 따라 적합한 편집자를 선정하여 데이터를 Setting한다. 
	 */
	class ColumnEditingSupport extends EditingSupport {
		/**
		 * One editor per column, shared by every row of that column.
		 */
		private CellEditor mEditor;
		private int mColumn;

		public ColumnEditingSupport(ColumnViewer viewer, int column) {
			super(viewer);
			
			switch (column) {
				case COL_NOTNULL:
					// The checkbox editor gets no parent; setValue toggles the flag instead of
					// reading the value it returns.
					mEditor = new CheckboxCellEditor(null, SWT.CHECK);
					break;
				case COL_LENGTH:
				case COL_PRECISION:
				case COL_SCALE:
				case COL_DEFAULT:
				case COL_NAME:
					mEditor = new TextCellEditor(mTableViewer.getTable());
					break;
				case COL_TYPE:
					// Items are the version's type names; the editor value is an Integer index
					// into mDataTypeList4DbVersion, and READ_ONLY stops free typing.
					mEditor = new ComboBoxCellEditor(mTableViewer.getTable(), mDataTypeList4DbVersion.toArray(new String[mDataTypeList4DbVersion.size()]), SWT.READ_ONLY);
					break;
				// An unknown index leaves mEditor null, so getCellEditor yields no editor for that
				// column.
				default:
					break;
			}
			mColumn = column;
		}

		//When it is able to edit. Data type에 의존
		protected boolean canEdit(Object element) {			
	
			// Name, Type and Not Null are always editable; Length, Precision, Scale and Default
			// follow the DataType, e.g. a type without length support blocks the Length cell,
			// which getBackground also shades.
			boolean result = true;
			
			Column column = (Column) element;
			DataType dataType = column.getDataType();
			switch (mColumn) {
				case COL_LENGTH:
					result = dataType.isLengthSupprt();
					break;
				case COL_PRECISION:
					result = dataType.isPrecisionSupprt();
					break;
				case COL_SCALE:
					result = dataType.isScaleSupprt();
					break;
				case COL_DEFAULT:
					result = dataType.isDefaultable();
					break;
				default:
					break;
			}
			
			return result;
		}

		protected CellEditor getCellEditor(Object element) {
			return mEditor;
		}

		//Getting value
		protected Object getValue(Object element) {			
			
			Column column = (Column) element;
			Object object = null;

			DataType dataType = column.getDataType();

			switch (mColumn) {
				case COL_NAME:
					object = column.getName();
					break;
				case COL_TYPE:					
					int selectTypeIndex = -1;

					//get index from data type list
					selectTypeIndex = mDataTypeList4DbVersion.indexOf(dataType.name());						

					object = new Integer(selectTypeIndex);

					break;
				case COL_LENGTH:
					// Unsupported fields return null, but canEdit already keeps the editor from
					// opening then.
					if( dataType.isLengthSupprt() ) {
						// Converted to String because TextCellEditor expects String values.
						object = "" + column.getLength();
					}
					break;
				case COL_PRECISION:
					if( dataType.isPrecisionSupprt() ) {
						object = "" + column.getPrecision();
					}
					break;
				case COL_SCALE:
					if( dataType.isScaleSupprt() ) {
						object = "" + column.getScale();
					}
					break;
				case COL_NOTNULL:
					// Boolean is the value type CheckboxCellEditor works with.
					object = new Boolean(column.isNotNull());
					break;
				case COL_DEFAULT:
					if( dataType.isDefaultable() ) {
						object = column.getDefaultValue();
					}
					break;
				default:
					break;
			}
			return object;
		}

		// save value
		protected void setValue(Object element, Object value) {			
			Column column = (Column) element;	
			
			// Both hold the type at entry; the length, precision, scale and default checks test
			// it.
			DataType prevDataType = column.getDataType();
			DataType nextDataType = prevDataType;
			
			String rtnVal = "";
			switch (mColumn) {
				case COL_NAME:
					column.setName((String)value);
					break;

				case COL_TYPE:
					// Converts the combo's Integer index back to a name, then to the DataType.
					column.setDataType(DataType.getDataTypeByName(mDataTypeList4DbVersion.get(((Integer) value).intValue())));
					break;
				case COL_LENGTH:
					// Empty text is ignored so the old value stays; the setter returns an empty
					// string on success, otherwise a message.
					if (nextDataType.isLengthSupprt() && ((String) value).length() > 0) {
						
						rtnVal = column.setLength((String) value);
						
						if (rtnVal.length() > 0) // Set unsucessfully, OutOfRange 
						{
							// Example: a length the setter rejects returns its message, which is
							// shown in a dialog while the row keeps its previous length.
							showOutOfRange(rtnVal);
						}
					}
					
					break;
					
				case COL_PRECISION:
					if (nextDataType.isPrecisionSupprt() && ((String) value).length() > 0) {
						
						rtnVal = column.setPrecision((String) value);
						
						if (rtnVal.length() > 0) // Set unsucessfully, OutOfRange
						{
							showOutOfRange(rtnVal);
						}
					}
					
					break;
					
				case COL_SCALE:
					if (nextDataType.isScaleSupprt() && ((String) value).length() > 0) {
						
						rtnVal = column.setScale((String) value);
						
						if (rtnVal.length() > 0) // Set unsucessfully, OutOfRange 
						{
							showOutOfRange(rtnVal);
						}				
					}
					
					break;
					
				case COL_NOTNULL:
					// Toggling gives the same result as the checkbox value, which is the negation
					// of what getValue returned.
					column.toggleIsNotNull();
					break;
				case COL_DEFAULT:
					if( nextDataType.isDefaultable() ) {
						column.setDefaultValue((String)value);
					}
					break;
				default:
					break;
			}
			
			// Called after every edit, including ignored input, so the DbTable can notify
			// listeners such as updateColumn to repaint the row.
			mDbTable.columnChanged(column);
		}
		
		private void showOutOfRange(String rtnMsg)
		{
			// Shows the message the setter returned.
			UserMessage.opendMessageDialog(2, rtnMsg);
		}
	}

	/**
	 * table content provider
	 * Column Setting(add, remove)에 따른 동작 정의
	 */
	class TableContentProvider implements IStructuredContentProvider, IColumnListViewer {
		
		/*
		 * (non-Javadoc)
		 * @see org.eclipse.jface.viewers.IContentProvider#getElements(java.lang.Object)
		 */
		public Object[] getElements(Object inputElement) {
			// A null input yields an empty table.
			if (inputElement == null) {
				return new Object[] {};
			}
			// The array order from the DbTable is the row order.
			return ((DbTable) inputElement).getColumns();
		}

		/*
		 * (non-Javadoc)
		 * @see org.eclipse.jface.viewers.IContentProvider#dispose()
		 */
		public void dispose() {
			// Unregisters from the mDbTable field, whereas inputChanged works on the input objects
			// it is given.
			mDbTable.removeChangeListener(this);
		}

		/*
		 * (non-Javadoc)
		 * @see org.eclipse.jface.viewers.IContentProvider#inputChanged(org.eclipse.jface.viewers.Viewer, java.lang.Object, java.lang.Object)
		 */
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			// open() sets the input once, so oldInput is null then and only the registration runs.
			if (newInput != null) {
				((DbTable) newInput).addChangeListener(this);
			}

			if (oldInput != null) {
				((DbTable) oldInput).removeChangeListener(this);
			}
		}

		/*
		 * (non-Javadoc)
		 * @see com.telvirel.areka.developer.dbobjects.action.model.datatype.IColumnListViewer#addColumn(com.telvirel.areka.developer.dbobjects.action.model.datatype.Column)
		 */
		public void addColumn(Column column) {
			// The new row is appended, then setLastSelect selects it and refreshes button states.
			mTableViewer.add(column);
			setLastSelect();
		}

		/*
		 * (non-Javadoc)
		 * @see com.telvirel.areka.developer.dbobjects.action.model.datatype.IColumnListViewer#removeColumn(com.telvirel.areka.developer.dbobjects.action.model.datatype.Column)
		 */
		public void removeColumn(Column column) {
			mTableViewer.remove(column);
			// After removal the last row, not the neighbour, becomes selected.
			setLastSelect();
		}

		/*
		 * (non-Javadoc)
		 * @see com.telvirel.areka.developer.dbobjects.action.model.datatype.IColumnListViewer#updateColumn(com.telvirel.areka.developer.dbobjects.action.model.datatype.Column)
		 */
		public void updateColumn(Column column) {
			// Null properties make the viewer refresh every label of that row.
			mTableViewer.update(column, null);
		}
		
		/*
		 * (non-Javadoc)
		 * @see com.telvirel.areka.developer.dbobjects.action.model.datatype.IColumnListViewer#moveColumn(int)
		 */
		public void moveColumn(int selectedIndex) {	
			// A full refresh is needed because row order changed; selectedIndex is the moved
			// column's new position.
			mTableViewer.refresh();
			setSelect(selectedIndex);
		}
		
		/**
		 * Selects the last row, or disables the edit buttons when the table is empty, since no
		 * selection event would fire.
		 */
		public void setLastSelect() {
			int colCount = mTableViewer.getTable().getItemCount();
			if(colCount > 0) {
				setSelect(colCount - 1);
			} else {
				mButton4ColumnRemove.setEnabled(false);
				mButton4ColumnUp.setEnabled(false);
				mButton4ColumnDown.setEnabled(false);
			}
		}

		/**
		 * Setting selected column
		 * @param selectIndex
		 */
		private void setSelect(int selectIndex) {			
			try {
				// Programmatic setSelection fires no Selection event in SWT, so one is built and
				// sent to run the button-state listener.
				mTableViewer.getTable().setSelection(selectIndex);
				Event event = new Event();
				event.item = mTableViewer.getTable().getItem(selectIndex);
				event.widget = mTableViewer.getTable();
				event.type = SWT.Selection;
				mTableViewer.getTable().notifyListeners(SWT.Selection, event);
			} catch (Exception e) {
				// An invalid index makes getItem throw; the error is logged and the selection left
				// as is.
				mLogger.error(e.getLocalizedMessage());
			}
		}
	}

	/**
	 * table의 row color 지정과 column 이름 지정, column의 checked image 지정 
	 */
	class TableLabelProvider extends LabelProvider implements ITableLabelProvider, ITableColorProvider {
		int mNameIndex = 1;

		// checkbox에 이용할 Image선택.(컬럼 생성 시 체크박스 표시)
		private final UtilPlugin.IMAGE checked = UtilPlugin.IMAGE.IMG_COMMON_CHECKED;
		private final UtilPlugin.IMAGE unChecked = UtilPlugin.IMAGE.IMG_COMMON_UNCHECKED;
		
		//table cell의 background color
		private final Color unEditableColor = ArekaColor.TABLE_ALTERNATIVE;

		public TableLabelProvider(int nameIndex) {
			mNameIndex = nameIndex;
		}

		public String getColumnText(Object element, int columnIndex) {	
			
			// Defaults to empty text for the Not Null column and unknown indexes.
			String ret = "";
			Column column = (Column) element;
			DataType dataType = column.getDataType();
			
			switch (columnIndex) {	
			
				case COL_NAME:
					ret = column.getName();
					break;
				case COL_TYPE:	
					// The displayed type name matches the names in the combo list.
					ret = dataType.name();
					break;
				case COL_LENGTH:
					if (dataType.isLengthSupprt()) {
						ret = "" + column.getLength();
					} 
					break;
				case COL_PRECISION:
					if (dataType.isPrecisionSupprt()) {
						ret = "" + column.getPrecision();
					} 
					break;
				case COL_SCALE:
					if (dataType.isScaleSupprt()) {
						ret = "" + column.getScale();
					} 
					break;
				case COL_NOTNULL:
					// No text here; getColumnImage draws the checked or unchecked image instead.
					break;
				case COL_DEFAULT:
					if (dataType.isDefaultable()) {
						ret = "" + column.getDefaultValue();
					} 
					break;
				default:
					ret = "";
					break;
			}
			return ret;
		}

		private Image getImage(boolean checked) {

			if (checked) {
				// Images are fetched from the plugin by file name on each call.
				return UtilPlugin.getDefault().getImage(this.checked.getFileName());
			} else {
				return UtilPlugin.getDefault().getImage(this.unChecked.getFileName());
			}
		}

		public Image getColumnImage(Object element, int columnIndex) {
			Column column = (Column) element;
			Image image = null;
			switch (columnIndex) {
			case COL_NOTNULL:
				image = getImage(column.isNotNull());
				break;
			default:
				image = null;
				break;
			}
			return image;
		}

		/**
		 * Shading mirrors canEdit: each of Length, Precision, Scale and Default gets
		 * unEditableColor when its field is unsupported; null keeps the default background.
		 */
		public Color getBackground(Object element, int columnIndex) {
			
			Column column = (Column) element;
			Color color = null;
			DataType dataType = column.getDataType();
			
			switch (columnIndex) {
			case COL_LENGTH:
				if( dataType.isLengthSupprt() == false ){ 
					color = unEditableColor;
				} 
				break;
			case COL_PRECISION:
				if( dataType.isPrecisionSupprt() == false ){ 
					color = unEditableColor;
				} 
				break;
			case COL_SCALE:
				if( dataType.isScaleSupprt() == false ){ 
					color = unEditableColor;
				} 
				break;
			case COL_DEFAULT:
				if( dataType.isDefaultable() == false ){ 
					color = unEditableColor;
				} 
				break;
			default:
				break;
			}
			return color;
		}

		public Color getForeground(Object element, int columnIndex) {
			// Null keeps the table's default foreground.
			return null;
		}
	}
}
