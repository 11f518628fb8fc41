/*
 * Builds the foreign-key section of a create-table dialog and keeps it in step with the DbTable's
 * foreign-key constraints. open() lays out a list of keys with add and remove buttons, three
 * read-only combos for the referenced schema, table and constraint, and a two-column table pairing
 * local with referenced columns, then wires the listeners. Choosing a key fills the combos from
 * catalog queries that subclasses supply. Each combo selection writes its value into the current
 * key and loads the next level, so one schema selection can cascade through table, constraint and
 * column pairs. mForeignKey is the current key that every listener and loader reads and updates.
 */
package com.telvirel.areka.developer.dbobjects.action.table4Create.element;

import com.telvirel.areka.developer.dbobjects.action.Template4DbObjDialog;
import com.telvirel.areka.developer.dbobjects.action.Template4DbObjDialog_Create;
import com.telvirel.areka.developer.dbobjects.action.model.datatype.Column;
import com.telvirel.areka.developer.dbobjects.action.model.datatype.ColumnPair4ForeignKey;
import com.telvirel.areka.developer.dbobjects.action.model.datatype.Constraint4ForeignKey;
import com.telvirel.areka.developer.dbobjects.action.model.datatype.DbTable;
import com.telvirel.areka.developer.dbobjects.model.DMLExecutor4Select;
import com.telvirel.areka.developer.explorer.dbstructure.AbstractNodeCollection;
import com.telvirel.areka.util.actions.Template4CommonDialog;
import com.telvirel.areka.util.common.UserMessage;
import com.telvirel.areka.util.plugin.UtilPlugin;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TextCellEditor;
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
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;

/**
 * Subclasses supply only the four catalog queries; everything else, widgets and cascade alike,
 * lives here.
 */
public abstract class ForeignKeys implements ITableCreateElement {
	protected Logger				mLogger				= Logger.getLogger(getClass());

	/**
	 * Positions of the local and referenced columns in mTableViewerColumns and in the viewer's
	 * table; ColumnEditingSupport switches on the same values.
	 */
	private final int				FK_LOCALCOLUMN		= 0;
	private final int				FK_REFCOLUMN		= 1;

	protected DbTable				mDbTable;
	/**
	 * Null until a key is selected or added; every combo listener and loader dereferences it, so a
	 * key must be chosen before the combos are used.
	 */
	protected Constraint4ForeignKey	mForeignKey;

	protected Composite				mComposite;
	/**
	 * Every catalog query runs on the default session of the first entry, so the array needs at
	 * least one element.
	 */
	protected AbstractNodeCollection[]	mDbObjs;

	protected Text					mText4FkName;
	protected List					mList4Fk;
	protected Button				mButton4FkAdd;
	protected Button				mButton4FkRemove;

	protected Combo					mCombo4Schema;
	protected Combo					mCombo4Table;
	protected Combo					mCombo4Constraint;

	protected TableViewer			mTableViewer;
	protected TableViewerColumn[]	mTableViewerColumns;

	
	/*************
	 * Protected
	 *************/
	protected abstract String getQuery4Schemas();

	/**
	 * Like getQuery4Schemas, each query must return one name per row in its first result column,
	 * because the loaders read only strData[i][0].
	 */
	protected abstract String getQuery4Tables(String aSchemaName);

	protected abstract String getQuery4Constraints(String aSchemaName, String aTableName);

	/**
	 * The row order of this query becomes the order of the column pairs shown in the Relationships
	 * table.
	 */
	protected abstract String getQuery4ConstraintColumns(String aSchemaName, String aTableName, String aConstraintName);

	
	/*************
	 * Public
	 *************/
	/**
	 * <code>ForeignKeys</code> constructor comment.
	 */
	public ForeignKeys(Composite aParent, DbTable aDbTable, AbstractNodeCollection[] aDbObjs) {
		// Only stores its arguments; no widget exists until open() is called.
		mDbTable = aDbTable;
		mComposite = aParent;
		mDbObjs = aDbObjs;
	}

	@Override
	public boolean close() {
		return closeWidgets();
	}
	protected boolean closeWidgets() {
		// Non-short-circuit & makes every dispose call run even after one returns false; the
		// result is true only if all of them report true.
		return true 
				& Template4DbObjDialog.disposeWidget(mText4FkName)
				& Template4DbObjDialog.disposeWidget(mButton4FkAdd)
				& Template4DbObjDialog.disposeWidget(mCombo4Schema)
				& Template4DbObjDialog.disposeWidget(mCombo4Table)
				& Template4DbObjDialog.disposeWidget(mCombo4Constraint)
				& Template4DbObjDialog.disposeWidget(mTableViewer)
				;
	}
	
	@Override
	public Composite open() {
		Composite composite = new Composite(mComposite, SWT.NONE);
		composite.setLayout(new GridLayout(1, false));
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));

		Group foreignkeyLists = new Group(composite, SWT.NONE);
		foreignkeyLists.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));
		foreignkeyLists.setLayout(new GridLayout(2, false));
		foreignkeyLists.setText("Foreign Keys");

		// Spanning two rows lets the add and remove buttons stack beside the list in the
		// two-column grid.
		mList4Fk = new List(foreignkeyLists, SWT.BORDER | SWT.V_SCROLL | SWT.SINGLE);
		mList4Fk.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 2));
		mButton4FkAdd = Template4DbObjDialog_Create.createButton4Column(foreignkeyLists, UtilPlugin.IMAGE.IMG_COMMON_ADD, "Add");
		mButton4FkRemove = Template4DbObjDialog_Create.createButton4Column(foreignkeyLists, UtilPlugin.IMAGE.IMG_COMMON_REMOVE, "Remove");

		Composite composite4foreignkeyName = new Composite(foreignkeyLists, SWT.NONE);
		composite4foreignkeyName.setLayout(new GridLayout(2, false));
		composite4foreignkeyName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		Template4DbObjDialog_Create.createLabel4Title(composite4foreignkeyName, "Name");
		mText4FkName = Template4DbObjDialog_Create.createText4Content(composite4foreignkeyName, "");

		Group referenceTable = new Group(composite, SWT.NONE);
		referenceTable.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		referenceTable.setLayout(new GridLayout(2, false));
		referenceTable.setText("Reference");
		Template4DbObjDialog_Create.createLabel4Title(referenceTable, "Schema");
		mCombo4Schema = new Combo(referenceTable, SWT.DROP_DOWN | SWT.READ_ONLY);
		mCombo4Schema.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		Template4DbObjDialog_Create.createLabel4Title(referenceTable, "Table");
		mCombo4Table = new Combo(referenceTable, SWT.DROP_DOWN | SWT.READ_ONLY);
		mCombo4Table.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		Template4DbObjDialog_Create.createLabel4Title(referenceTable, "Constraint");
		mCombo4Constraint = new Combo(referenceTable, SWT.DROP_DOWN | SWT.READ_ONLY);
		mCombo4Constraint.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

		Group columnMap = new Group(composite, SWT.NONE);
		columnMap.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		columnMap.setLayout(new GridLayout(1, false));
		columnMap.setText("Relationships");

		// The viewer must exist before initListeners, whose handlers feed it column pairs and
		// replace its editing support.
		createTableViewer(columnMap);
		initListeners();

		return composite;
	}

	private void initListeners() {
		// Records the schema on the current key and reloads the tables. That loader selects a
		// table and fires Selection, so the chain runs on down to the column pairs.
		mCombo4Schema.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				mForeignKey.setRefSchemaName(mCombo4Schema.getText());
				
				getDataFromDb4Tables(mCombo4Schema.getText());
			}
		});

		mCombo4Table.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				mForeignKey.setRefTableName(mCombo4Table.getText());
				
				getDataFromDb4Constraints(mCombo4Schema.getText(), mCombo4Table.getText());
			}
		});

		mCombo4Constraint.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				mForeignKey.setRefConstraintName(mCombo4Constraint.getText());
				
				getDataFromDb4ConstraintColumns(mCombo4Schema.getText(), mCombo4Table.getText(), mCombo4Constraint.getText());
			}
		});

		// Remove stays disabled until a list item is selected, because its listener removes the
		// selected index and mForeignKey.
		mButton4FkAdd.setEnabled(true);
		mButton4FkRemove.setEnabled(false);
		mList4Fk.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				mButton4FkRemove.setEnabled(true);
				// The list item text is the key name, which is used to look the constraint up in
				// mDbTable.
				mForeignKey = mDbTable.getConstraint4ForeignKey(mList4Fk.getItem(mList4Fk.getSelectionIndex()));

				// update reference info of the selected foreign key
				String refSchemaName = mForeignKey.getRefSchemaName();
				String refTableName = mForeignKey.getRefTableName();
				String refConstraintName = mForeignKey.getRefConstraintName();

				// A level is reloaded only when the key's stored reference is empty or differs
				// from what the combo shows. A schema reload cascades into the lower combos, so
				// the later checks may already find a match and skip their query. A non-empty
				// message is shown and ends the handler.
				if (refSchemaName.length() < 1 || !refSchemaName.equalsIgnoreCase(mCombo4Schema.getText())) {
					String message = getDataFromDb4Schemas();
					if (message.length() > 0) {
						UserMessage.opendMessageDialog(SWT.ICON_INFORMATION, message);
						return;
					}
				}

				if (refTableName.length() < 1 || !refTableName.equalsIgnoreCase(mCombo4Table.getText())) {
					String message = getDataFromDb4Tables(refSchemaName);
					if (message.length() > 0) {
						UserMessage.opendMessageDialog(SWT.ICON_INFORMATION, message);
						return;
					}
				}

				if (refConstraintName.length() < 1 || !refConstraintName.equalsIgnoreCase(mCombo4Constraint.getText())) {
					String message = getDataFromDb4Constraints(refSchemaName, refTableName);
					if (message.length() > 0) {
						UserMessage.opendMessageDialog(SWT.ICON_INFORMATION, message);
						return;
					}
				}

			}
		});

		Listener listenerFK = new Listener() {
			public void handleEvent(Event event) {
				// The name check runs for both mouse and key events, but only MouseUp adds a key;
				// a KeyUp just shows the prompt when the name is empty.
				if (mText4FkName.getText().length() < 1) {
					UserMessage.opendMessageDialog(SWT.ICON_INFORMATION, "Please input a foreign key name !");
					return;
				}

				switch (event.type) {
				case SWT.MouseUp:
					// Relies on getLastConstraint4ForeignKey returning the key just added, so that
					// the new list position and mForeignKey refer to the same key.
					mDbTable.addConstraint4ForeignKey(new Constraint4ForeignKey(mText4FkName.getText()));
					mForeignKey = mDbTable.getLastConstraint4ForeignKey();
					mList4Fk.add(mForeignKey.getConstraintName());
					mList4Fk.setSelection(mList4Fk.getItemCount() - 1);
					// setSelection sends no event, so Selection is fired by hand to run the list
					// listener, which loads the schema combo for the new key.
					mList4Fk.notifyListeners(SWT.Selection, null);
					mText4FkName.setText("");
				}
			}
		};
		mButton4FkAdd.addListener(SWT.MouseUp, listenerFK);
		mButton4FkAdd.addListener(SWT.KeyUp, listenerFK);

		Listener removeListener = new Listener() {
			public void handleEvent(Event event) {
				switch (event.type) {
				// KeyUp falls through to the MouseUp branch only for Enter; any other key is
				// ignored.
				case SWT.KeyUp:
					if (event.character != SWT.CR) {
						return;
					}
				case SWT.MouseUp:
					mList4Fk.remove(mList4Fk.getSelectionIndex());

					// mForeignKey is the key last selected in the list, which is the one whose
					// item was just removed.
					mDbTable.removeConstraint4ForeignKey(mForeignKey);
					mButton4FkRemove.setEnabled(false);
				}
			}
		};
		mButton4FkRemove.addListener(SWT.MouseUp, removeListener);
		mButton4FkRemove.addListener(SWT.KeyUp, removeListener);
	}

	/**
	 * Fills the schema combo and selects the key's referenced schema, or the first entry when none
	 * matches. Returns an empty string on success, or a message for the caller to show.
	 */
	protected String getDataFromDb4Schemas() {
		String stringReturn = "";
		String refSchemaName = mForeignKey.getRefSchemaName();
		// The combo is cleared before the query, so a failed query leaves it empty.
		mCombo4Schema.removeAll();
		
		DMLExecutor4Select executor = new DMLExecutor4Select(getQuery4Schemas(), mDbObjs[0].getDefaultSessionId());
		if (! executor.execute()) {
			// Tables and constraints depend on the schema, so their stale entries are cleared on
			// failure too.
			mCombo4Table.removeAll();
			mCombo4Constraint.removeAll();
			
			return "Fail to have schemas";
		}
		
		String strData[][] = executor.getData(0);
		int schemaCount = strData.length;

		for (int i = 0; i < schemaCount; i++) {
			mCombo4Schema.add(strData[i][0]);
		}

		int index = 0;
		for (String item : mCombo4Schema.getItems()) {
			// Selecting and notifying inside the loop starts the table cascade for the matching
			// schema. Example: a reference of SALES with items ADMIN and SALES selects index 1.
			if (refSchemaName.length() > 1 && refSchemaName.equalsIgnoreCase(item)) {
				mCombo4Schema.select(index);
				mCombo4Schema.notifyListeners(SWT.Selection, null);
			}
			++index;
		}
		// With no match, the first schema is chosen and cascaded. Example: a reference of SALES
		// with items ADMIN and SYS selects ADMIN and returns the not-found message; an empty
		// reference picks ADMIN without a message.
		if (mCombo4Schema.getSelectionIndex() < 0) {
			mCombo4Schema.select(0);
			mCombo4Schema.notifyListeners(SWT.Selection, null);
			
			if (refSchemaName.length() > 0 && !refSchemaName.equalsIgnoreCase(mCombo4Schema.getText())) {
				stringReturn = "Unable to find referenced schema";
			}
		}

		return stringReturn;
	}

	/**
	 * Follows the same pattern as getDataFromDb4Schemas one level down, but an empty result
	 * returns a message without selecting anything, so no cascade reaches the constraints.
	 */
	protected String getDataFromDb4Tables(String aSchemaName) {
		String stringReturn = "";
		String refTableName = mForeignKey.getRefTableName();
		mCombo4Table.removeAll();

		DMLExecutor4Select executor = new DMLExecutor4Select(getQuery4Tables(aSchemaName), mDbObjs[0].getDefaultSessionId());
		if (! executor.execute()) {
			// Constraints belong to a table, so they are cleared when the table query fails.
			mCombo4Constraint.removeAll();
			
			return "Fail to have table names";
		}

		String strData[][] = executor.getData(0);
		
		int tableCount = strData.length;
		if (tableCount < 1) {
			return "No available table";
		}

		for (int i = 0; i < tableCount; i++) {
			mCombo4Table.add(strData[i][0]);
		}

		int index = 0;
		for (String item : mCombo4Table.getItems()) {
			if (refTableName.length() > 1 && refTableName.equalsIgnoreCase(item)) {
				mCombo4Table.select(index);
				mCombo4Table.notifyListeners(SWT.Selection, null);
			}
			++index;
		}

		if (mCombo4Table.getSelectionIndex() < 0) {
			mCombo4Table.select(0);
			mCombo4Table.notifyListeners(SWT.Selection, null);
			
			if (refTableName.length() > 0 && !refTableName.equalsIgnoreCase(mCombo4Table.getText())) {
				stringReturn = "Unable to find referenced table";
			}
		}

		return stringReturn;
	}

	/**
	 * Uses the same match-or-first rule; selecting a constraint fires its listener and so loads
	 * the column pairs. After a failed query or an empty result the combo stays empty.
	 */
	protected String getDataFromDb4Constraints(String aSchemaName, String aTableName) {
		String stringReturn = "";
		String refConstraintName = mForeignKey.getRefConstraintName();
		mCombo4Constraint.removeAll();

		DMLExecutor4Select executor = new DMLExecutor4Select(getQuery4Constraints(aSchemaName, aTableName), mDbObjs[0].getDefaultSessionId());
		if (! executor.execute()) {
			return "Fail to have Constraint";
		}
		
		String strData[][] = executor.getData(0);
		
		int cstCount = strData.length;
		if (cstCount < 1) {
			return "No available Constraint";
		}

		for (int i = 0; i < cstCount; i++) {
			mCombo4Constraint.add(strData[i][0]);
		}

		int index = 0;
		for (String item : mCombo4Constraint.getItems()) {
			if (refConstraintName.length() > 1 && refConstraintName.equalsIgnoreCase(item)) {
				mCombo4Constraint.select(index);
				mCombo4Constraint.notifyListeners(SWT.Selection, null);
			}
			++index;
		}

		if (mCombo4Constraint.getSelectionIndex() < 0) {
			mCombo4Constraint.select(0);
			mCombo4Constraint.notifyListeners(SWT.Selection, null);
			
			if (refConstraintName.length() > 0 && !refConstraintName.equalsIgnoreCase(mCombo4Constraint.getText())) {
				stringReturn = "Unable to find referenced constraint";
			}
		}

		return stringReturn;
	}

	protected void getDataFromDb4ConstraintColumns(String aSchemaName, String aTableName, String aConstraintName) {
		// An unchanged key keeps its stored pairs and the table is only redrawn. The local-column
		// editing support is rebuilt so that its combo lists the table's current column names.
		if (! mForeignKey.hasChanged()) {
			mTableViewer.getTable().removeAll();
			mTableViewerColumns[FK_LOCALCOLUMN].setEditingSupport(new ColumnEditingSupport(mTableViewer, FK_LOCALCOLUMN));
			mTableViewer.setInput(mForeignKey.getColumnPairs());

			return;
		}

		DMLExecutor4Select executor = new DMLExecutor4Select(getQuery4ConstraintColumns(aSchemaName, aTableName, aConstraintName), mDbObjs[0].getDefaultSessionId());
		
		if (! executor.execute()) {
			return;
		}

		String strData[][] = executor.getData(0);
		
		int columnCount = strData.length;
		// Both early returns leave the existing pairs and viewer untouched: one when the
		// constraint has no columns, the other when the table being created has none to pair with.
		if (columnCount < 1) {
			return;
		}
		if (mDbTable.getColumns().length < 1) {
			return;
		}

		mTableViewer.getTable().removeAll();
		// Old pairs are dropped so the key holds exactly one pair per referenced column.
		mForeignKey.removeAllColumnPairs();

		// 임의로 첫번째 컬럼으로 설정하자.
		Column c = mDbTable.getColumns()[0];

		// pair each referenced column with the first local column
		for (int i = 0; i < columnCount; i++) {
			// Each referenced column starts paired with the table's first column and is then
			// changed in the Local Column cell. Example: local columns ID and NAME with referenced
			// columns A and B give the pairs ID-A and ID-B.
			mForeignKey.addColumnPair(c, strData[i][0]);
		}

		mTableViewerColumns[FK_LOCALCOLUMN].setEditingSupport(new ColumnEditingSupport(mTableViewer, FK_LOCALCOLUMN));
		mTableViewer.setInput(mForeignKey.getColumnPairs());
	}

	protected void createTableViewer(Composite aParent) {
		Table foreignKeys = new Table(aParent, SWT.BORDER | SWT.V_SCROLL | SWT.FULL_SELECTION);
		TableLayout layout = new TableLayout();
		// Two equal weights split the table width evenly between the local and referenced columns.
		layout.addColumnData(new ColumnWeightData(50, true));
		layout.addColumnData(new ColumnWeightData(50, true));
		foreignKeys.setLayout(layout);
		foreignKeys.setLinesVisible(true);
		foreignKeys.setHeaderVisible(true);
		foreignKeys.setLayoutData(Template4CommonDialog.getFillBothGridData());

		mTableViewer = new TableViewer(foreignKeys);

		mTableViewerColumns = new TableViewerColumn[2];
		// Columns are created in FK_LOCALCOLUMN then FK_REFCOLUMN order because the label provider
		// passes the viewer's column index straight to getColumnName.
		mTableViewerColumns[FK_LOCALCOLUMN] = createTableViewerColumn(FK_LOCALCOLUMN, "Local Column", SWT.LEFT);
		mTableViewerColumns[FK_REFCOLUMN] = createTableViewerColumn(FK_REFCOLUMN, "Referenced Column", SWT.LEFT);
		
		// Hash lookup lets refresh(columnPair) find the row for a pair.
		mTableViewer.setUseHashlookup(true);
		mTableViewer.setContentProvider(new TableContentProvider());
		mTableViewer.setLabelProvider(new TableLabelProvider());
	}

	protected TableViewerColumn createTableViewerColumn(int aColumnIndex, String aColumnName, int aAlignment) {
		TableViewerColumn tableviewerColumn = new TableViewerColumn(mTableViewer, SWT.NONE);
		tableviewerColumn.getColumn().setText(aColumnName);
		tableviewerColumn.setEditingSupport(new ColumnEditingSupport(mTableViewer, aColumnIndex));

		return tableviewerColumn;
	}

	/**
	 * Gives the local column a read-only combo of the table's column names and the referenced
	 * column a text editor, but canEdit allows editing only the local column.
	 */
	class ColumnEditingSupport extends EditingSupport {

		private CellEditor	mEditor;
		private int			mColumnIndex;

		public ColumnEditingSupport(ColumnViewer viewer, int aColumnIndex) {
			super(viewer);
			switch (aColumnIndex) {
			case FK_LOCALCOLUMN:
				// Column names are read when the editor is built, so columns added later appear
				// only after a new instance replaces this one.
				mEditor = new ComboBoxCellEditor(mTableViewer.getTable(), mDbTable.getColumnNames(), SWT.READ_ONLY);
				break;
			case FK_REFCOLUMN:
				mEditor = new TextCellEditor(mTableViewer.getTable());
			}
			mColumnIndex = aColumnIndex;
		}

		protected boolean canEdit(Object aElement) {
			return (mColumnIndex == FK_LOCALCOLUMN);
		}

		protected CellEditor getCellEditor(Object aElement) {
			return mEditor;
		}

		/**
		 * The combo editor works on item indices, so the local column name becomes its position in
		 * mDbTable.getColumns(). Example: with columns ID and NAME and a local column of NAME this
		 * returns 1; a name not found returns null.
		 */
		protected Object getValue(Object aElement) {
			ColumnPair4ForeignKey columnPair = (ColumnPair4ForeignKey) aElement;
			int index = 0;
			switch (mColumnIndex) {
			case FK_LOCALCOLUMN:
				String columnName = columnPair.getLocalColumnName();
				for (Column column : mDbTable.getColumns()) {
					if (column.getName().equalsIgnoreCase(columnName)) {
						return new Integer(index);
					}
					++index;
				}
				break;
			case FK_REFCOLUMN:
				return columnPair.getRefColumnName();
			}

			return null;
		}

		protected void setValue(Object aElement, Object aValue) {
			if (mColumnIndex == FK_LOCALCOLUMN) {
				ColumnPair4ForeignKey columnPair = (ColumnPair4ForeignKey) aElement;
				// Maps the chosen index back to the Column at that position, which assumes the
				// combo items follow the order of getColumns().
				columnPair.setLocalColumn(mDbTable.getColumns()[((Integer) aValue).intValue()]);
				// Refreshing only this pair redraws its row with the new local column name.
				mTableViewer.refresh(columnPair);
			}
		}

	}

	class TableContentProvider implements IStructuredContentProvider {

		/**
		 * The input is the pair array set by getDataFromDb4ConstraintColumns and is returned as
		 * the rows; a null input shows no rows.
		 */
		public Object[] getElements(Object inputElement) {
			if (inputElement == null) {
				return new Object[0];
			}
			ColumnPair4ForeignKey[] columnPairs = (ColumnPair4ForeignKey[]) inputElement;

			return columnPairs;
		}

		public void dispose() {
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}

	}

	class TableLabelProvider extends LabelProvider implements ITableLabelProvider {

		/**
		 * Text comes from the pair by the viewer's column index; no column shows an image.
		 */
		public String getColumnText(Object element, int columnIndex) {
			ColumnPair4ForeignKey columnPair = (ColumnPair4ForeignKey) element;
			return columnPair.getColumnName(columnIndex);
		}

		public Image getColumnImage(Object element, int columnIndex) {
			return null;
		}

	}

}
