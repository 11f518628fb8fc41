/*
 * A dialog that builds a CREATE [PUBLIC] SYNONYM statement pointing at an object the user picks
 * from another schema. createTab4Property builds the schema/name rows, a combo of schemas with a
 * table of that schema's objects, and a Public option. It then fills the combo from the database
 * and loads the objects for the matching schema. Each combo change reloads the table through
 * getDataFromDb4Object. setQuery4DDL checks isValid first, reads the selected row and the combo
 * text, and reports the Public choice back to an optional PublicSynonym action. The table's column
 * sorting is handled by the nested provider and sorter classes, which share the SynObj rows held
 * in mSynObjs.
 */
package com.telvirel.areka.developer.dbobjects.action;

import com.telvirel.areka.developer.dbobjects.model.DMLExecutor4Select;
import com.telvirel.areka.util.common.ArekaColor;
import com.telvirel.areka.util.common.SystemProperty;
import com.telvirel.areka.util.common.UserMessage;

import java.util.ArrayList;

import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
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
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.Table;

public class Synonym2CreateDialog_4_3_9_0 extends Template4DbObjDialog_Create {

	protected Combo mCombo4Schema;
	protected Button mButton4Public;
	protected TableViewer mTableViewer;
	
	/**
	 * Rows shown in the table and the viewer's input; getDataFromDb4Object clears and refills this
	 * same list, so the viewer always holds this one instance.
	 */
	protected ArrayList<SynObj> mSynObjs = new ArrayList<Synonym2CreateDialog_4_3_9_0.SynObj>();
	
	/**
	 * Optional callback target; when it is null, setQuery4DDL skips reporting whether a public
	 * synonym was chosen.
	 */
	protected Synonym2CreateAction.PublicSynonym mPublicSynonym;
	
	public void setPublicSynonym(Synonym2CreateAction.PublicSynonym action) {
		this.mPublicSynonym = action;
	}
	
	@Override
	protected void setDialogSize() {
		mWidth = 400;
		mHeight = 470;
	}
	
	@Override
	protected boolean closeWidgets() {
		// Non-short-circuit & makes every disposeWidget call run even when an earlier one returns
		// false; the result is true only if all of them, including the parent's cleanup, return
		// true.
		return true 
				& disposeWidget(mText4Schema)
				& disposeWidget(mText4Name)
				& disposeWidget(mCombo4Schema)
				& disposeWidget(mButton4Public)
				& disposeWidget(mTableViewer)
				& super.closeWidgets();
	}
	
	@Override
	protected Control createTab4Property(TabFolder tabFolder) {
		Composite area = new Composite(tabFolder, SWT.NONE);
		area.setLayout(new GridLayout(1, false));
		area.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		
		// The three sections are created in display order, and the array is kept so the same order
		// becomes the tab order below.
		Composite[] childAreas = new Composite[] {
			initSchemaInfo(area), 
			initBody(area), 
			initTail(area)
		};
		
		Label label = new Label(area, SWT.NONE);
		label.setText("Attention: This action is irrevocable!");
		label.setForeground(ArekaColor.TABLE_RED);
		label.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		
		// Must run after initBody, because it fills mCombo4Schema and the table viewer created
		// there.
		getDataFromDb4Schema();
		
		// Registered after the initial load; from then on, each schema the user picks replaces the
		// table rows with that schema's objects.
		mCombo4Schema.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				getDataFromDb4Object(mCombo4Schema.getText());
			}
		});
		
		mText4Name.setFocus();
		// Selecting the whole default name lets the first keystroke replace it.
		mText4Name.setSelection(0, mText4Name.getText().length());
		
		area.setTabList(new Control[] {childAreas[0], childAreas[1], childAreas[2]});
		return area;
	}
	
	protected Composite initSchemaInfo(Composite parent) {
		Composite area = new Composite(parent, SWT.NONE);
		area.setLayout(new GridLayout(2, false));
		area.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));
		
		// schema
		createLabel4Title(area, "Schema");		
		mText4Schema = createText4Content(area, mDbObjs[0].getSchemaName());
		mText4Schema.setBackground(ArekaColor.TABLE_ALTERNATIVE);
		mText4Schema.setEditable(false);
		
		// name
		createLabel4Title(area, "Name");		
		// The default name is the object type in upper case followed by 1; for example, a type of
		// synonym gives SYNONYM1.
		mText4Name = createText4Content(area, mDDLObjType.toUpperCase() + "1");

		// The schema text is read-only, so only the name field takes part in tab traversal.
		area.setTabList(new Control[] {mText4Name});
		return area;
	}
	
	protected Composite initBody(Composite parent) {
		Composite area = new Composite(parent, SWT.NONE);
		area.setLayout(new GridLayout(1, false));
		area.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		
		// combo
		Group comboArea = new Group(area, SWT.NONE);
		comboArea.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		comboArea.setLayout(new GridLayout(1, false));
		comboArea.setText("Reference DB Object");
	
		mCombo4Schema = new Combo(comboArea, SWT.DROP_DOWN | SWT.READ_ONLY);
		mCombo4Schema.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		
		// table viewer 
		mTableViewer = createTableViewer(comboArea);
		GridData grid = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		// The grid data does not grab extra vertical space, so this hint fixes the table at about
		// 150 pixels high.
		grid.heightHint = 150;
		mTableViewer.getControl().setLayoutData(grid);
	
		comboArea.setTabList(new Control[] {mCombo4Schema, mTableViewer.getControl()});
		area.setTabList(new Control[] {comboArea});
		return area;
	}
	
	protected Composite initTail(Composite parent) {
		Composite area = new Composite(parent, SWT.NONE);
		area.setLayout(new GridLayout(1, false));
		area.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		
		// option group
		Group optionGroup = new Group(area, SWT.NONE);
		optionGroup.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		optionGroup.setLayout(new GridLayout(1, false));
		optionGroup.setText("Option");
		
		mButton4Public = new Button(optionGroup, SWT.CHECK);
		mButton4Public.setText("Public Synonym");
		mButton4Public.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		

		optionGroup.setTabList(new Control[] {mButton4Public});
		area.setTabList(new Control[] {optionGroup});
		return area;
	}
	
	protected void getDataFromDb4Schema() {
		DMLExecutor4Select executor = new DMLExecutor4Select(getQuery4Schema(), mDbObjs[0].getDefaultSessionId());
		// If the query fails, the combo stays empty, nothing is selected and the object table is
		// never loaded.
		if (executor.execute() == false)
			return;
		
		String[][] datas = executor.getData(0);
		int length = datas.length;
		for (int i = 0; i < length; i++) {
			mCombo4Schema.add(datas[i][0]);
		}
		
		int index = 0;
		// Finds the dialog's own schema without regard to case, selects it and loads its objects;
		// if several items match, the last one stays selected and loaded, and if none match, the
		// table stays empty until the user picks.
		for (String item : mCombo4Schema.getItems()) {
			if (mDbObjs[0].getSchemaName().equalsIgnoreCase(item)) {
				mCombo4Schema.select(index);
				getDataFromDb4Object(mCombo4Schema.getText());
			}
			index++;
		}
	}
	
	protected void getDataFromDb4Object(String schemaName) {
		DMLExecutor4Select executor = new DMLExecutor4Select(getQuery4Object(schemaName), mDbObjs[0].getDefaultSessionId());
		if (executor.execute() == false)
			return;
		
		SynObj synObj;
		String[][] datas = executor.getData(0);
		int length = datas.length;
		// Cleared only after a successful query, so a failed reload leaves the previous schema's
		// rows in place.
		mSynObjs.clear();
		for (int i = 0; i < length; i++) {
			synObj = new SynObj(datas[i]);
			mSynObjs.add(synObj);
		}
		mTableViewer.setInput(mSynObjs);
		// Preselecting the first row means isValid passes without a click whenever the schema has
		// objects.
		if (length > 0)
			mTableViewer.getTable().setSelection(0);
		mTableViewer.refresh();
	}
	
	@Override
	protected boolean isValid() {
		// Only an empty field is rejected here; the text is trimmed later, only for a public
		// synonym.
		if (mText4Name.getText().length() < 1) {
			UserMessage.opendMessageDialog(
					SWT.ICON_INFORMATION,
					"Please input a new Synonym name!");
			return false;
		}
		
		// The table is created without SWT.MULTI, so in practice this rejects the case where no
		// row is selected.
		if (mTableViewer.getTable().getSelectionCount() != 1) {
			UserMessage.opendMessageDialog(
					SWT.ICON_INFORMATION,
					"Please select a reference DB Object for new synonym!");
			return false;
		}
		return true;
	}
	
	@Override
	protected String setQuery4DDL() {
		// Returns an empty statement after isValid has already shown the user a message.
		if (isValid() == false)
			return "";
		
		StringBuffer sb = new StringBuffer();
		SynObj synObj = (SynObj) mTableViewer.getTable().getSelection()[0].getData();
		final int padding = 5;
		
		// The resulting shape is CREATE [PUBLIC] SYNONYM, then a new line with the indented
		// synonym name, then FOR, then a new line with the indented schema.object and a semicolon.
		sb.append("CREATE");
		// Besides adding PUBLIC, this reports the checkbox state to mPublicSynonym on every build,
		// so the action sees the last choice.
		if (mButton4Public.getSelection()) {
			sb.append(" PUBLIC");
			if (mPublicSynonym != null)
				mPublicSynonym.setPublicSynonym(true);
		} else {
			if (mPublicSynonym != null)
				mPublicSynonym.setPublicSynonym(false);
		}
		sb.append(" SYNONYM ");
		sb.append(SystemProperty.getNewLines(1));
		sb.append(SystemProperty.getBlank(padding));
		
		// A public synonym uses the bare trimmed name; otherwise the name comes from the first
		// entry of getSchemaObjNames4Ddls().
		if (mButton4Public.getSelection())
			sb.append(mText4Name.getText().trim());
		else
			sb.append(getSchemaObjNames4Ddls()[0]);
		
		sb.append(SystemProperty.getNewLines(1));
		sb.append("FOR ");
		sb.append(SystemProperty.getNewLines(1));
		sb.append(SystemProperty.getBlank(padding));
		// The target schema comes from the combo, not from the dialog's own schema field, so the
		// synonym can refer to an object in any listed schema.
		sb.append(getAnonymousName4Ddl(mCombo4Schema.getText()));
		sb.append('.');
		sb.append(getAnonymousName4Ddl(synObj.getString(0)));
		sb.append(';');
		
		return sb.toString();
	}
	
	protected TableViewer createTableViewer(Composite parent) {
		final Table table = new Table(parent, 
				SWT.BORDER | SWT.FULL_SELECTION | SWT.H_SCROLL | SWT.V_SCROLL);
		
		TableLayout layout = new TableLayout();
		// The Name column gets 70 of every 100 weight units of the table width and the Type column
		// gets 30.
		layout.addColumnData(new ColumnWeightData(70, true));
		layout.addColumnData(new ColumnWeightData(30, true));
		table.setLayout(layout);
		
		table.setLinesVisible(true);
		table.setHeaderVisible(true);
		table.setLayoutData(getFillBothGridData());
				
		// Assigned to the field before the columns are created, because createTableViewerColumn
		// builds each column on mTableViewer.
		mTableViewer = new TableViewer(table);
		
		TableViewerColumn[] columns = 
			new TableViewerColumn[] {
					createTableViewerColumn(0, "Name", SWT.LEFT), 
					createTableViewerColumn(1, "Type", SWT.LEFT)
				};
		
		mTableViewer.setUseHashlookup(true);
		mTableViewer.setContentProvider(new TableContentProvider());
		mTableViewer.setLabelProvider(new TableLabelProvider(0));
		// The sorter starts on column 0 in ascending order; header clicks change it through
		// doSort.
		mTableViewer.setSorter(new TableColumnSorter(0));
		
		return mTableViewer;
	}
	
	protected TableViewerColumn createTableViewerColumn(
						final int index, String title, int align) {
		
		final TableViewerColumn viewerColumn = 
			new TableViewerColumn(mTableViewer, SWT.FULL_SELECTION | align);
		
		viewerColumn.getColumn().setText(title);
		viewerColumn.getColumn().addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				((TableColumnSorter) mTableViewer.getSorter()).doSort(index);
				int dir = mTableViewer.getTable().getSortDirection();
				// Clicking the column already marked flips the arrow; clicking a new column starts
				// its arrow at DOWN.
				if (mTableViewer.getTable().getSortColumn() == viewerColumn.getColumn())
					dir = (dir == SWT.UP) ? SWT.DOWN : SWT.UP;
				else
					dir = SWT.DOWN;

				mTableViewer.getTable().setSortDirection(dir);
				mTableViewer.getTable().setSortColumn(viewerColumn.getColumn());
				mTableViewer.refresh();
			}
		});
		
		return viewerColumn;
	}
	
	/**
	 * @return
	 *   SELECT USER_NAME FROM SYSTEM_.SYS_USERS_ ORDER BY 1 ASC;
	 */
	protected String getQuery4Schema() {
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT").append(' ');
		sb.append("USER_NAME").append(' ');
		sb.append("FROM").append(' ');
		sb.append("SYSTEM_.SYS_USERS_").append(' ');
		sb.append("ORDER BY 1 ASC;");
		
		return sb.toString();
	}
	
	protected String getQuery4Object(String schemaName) {
		// single quotes are doubled so the name stays inside the SQL literal
		String name = (schemaName == null) ? null : schemaName.replace("'", "''");
		StringBuffer sb = new StringBuffer();
		// Four UNION ALL branches list the schema's tables and similar objects, procedures and
		// functions, synonyms and triggers. Each branch is joined to the user by name and returns
		// name and objType, which become SynObj indexes 0 and 1.
		sb.append(" SELECT name, objType ");
		sb.append(" FROM ");
		sb.append(" ( ");
		sb.append("  SELECT ");
		sb.append("  t.table_name as name ");
		sb.append("  , CASE2( ");
		sb.append("      t.table_type = 'T', 'Table', ");
		sb.append("      t.table_type = 'V', 'View', ");
		sb.append("      t.table_type = 'Q', 'Queue', ");
		sb.append("      t.table_type = 'S', 'Sequence' ");
		sb.append("      ) as objType ");
		sb.append("  FROM ");
		sb.append("  system_.sys_users_ u ");
		sb.append("  ,system_.sys_tables_ t ");
		sb.append("  WHERE ");
		// A null schema name is appended as the text null, so the query matches no user.
		sb.append("  u.user_name = '").append(name).append("'");
		sb.append("  and u.user_id = t.user_id ");
		sb.append("  AND t.table_type != 'W' ");
		sb.append(" UNION ALL ");
		sb.append(" SELECT ");
		sb.append("   p.proc_name as name ");
		sb.append("   , CASE2( ");
		sb.append("         p.object_type = 0, 'Procedure', ");
		sb.append("         p.object_type = 1, 'Function', ");
		sb.append("         p.object_type = 3, 'Typeset' ");
		sb.append("        ) as objType ");
		sb.append(" FROM ");
		sb.append(" system_.sys_users_ u ");
		sb.append(" ,system_.sys_procedures_ p ");
		sb.append(" WHERE ");
		sb.append(" u.user_name = '").append(name).append("'");
		sb.append(" and u.user_id = p.user_id ");
		sb.append(" UNION ALL ");
		sb.append(" SELECT ");
		sb.append("   s.synonym_name as name ");
		sb.append("   , 'Synonym' as objType ");
		sb.append(" FROM ");
		sb.append(" system_.sys_users_ u ");
		sb.append(" ,system_.sys_synonyms_ s ");
		sb.append(" WHERE ");
		sb.append(" u.user_name = '").append(name).append("'");
		sb.append(" and u.user_id = s.user_id ");
		sb.append(" UNION ALL ");
		sb.append(" SELECT ");
		sb.append("   trg.trigger_name as name ");
		sb.append("   , 'Trigger' as objType ");
		sb.append(" FROM ");
		sb.append(" system_.sys_users_ u ");
		sb.append(" ,system_.sys_triggers_ trg ");
		sb.append(" WHERE ");
		sb.append(" u.user_name = '").append(name).append("'");
		sb.append(" and u.user_id = trg.user_id ");
		sb.append(" ) ");
		// Rows come back ordered by name, then by type, before the viewer's sorter reorders them.
		sb.append(" ORDER BY 1,2 ASC; ");
		return sb.toString();
	}
	
	class TableContentProvider implements IStructuredContentProvider {
		@Override
		public void dispose() {
		}
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}
		public Object[] getElements(Object inputElement) {
			// Null input gives an empty table; otherwise the list is copied into a new array.
			return (inputElement == null) ? 
				new Object[0] : ((ArrayList<SynObj>) inputElement).toArray(new SynObj[((ArrayList<SynObj>) inputElement).size()]);
		}
	}
	
	class TableLabelProvider extends LabelProvider implements ITableLabelProvider {
		int mNameIndex = 1;
		
		public TableLabelProvider(int nameIndex) {
			mNameIndex = nameIndex;
		}
		
		@Override
		public String getColumnText(Object resultObj, int index) {
			// The column index is used directly as the row index: 0 is the name and 1 is the type.
			return ((SynObj) resultObj).getString(index);
		}
		
		public Image getColumnImage(Object element, int columnIndex) {
			return null;
		}
	}
	
	class TableColumnSorter extends ViewerSorter {
		private int mNameIndex = 0;
		private int columnIndex;
		private int direction = 1;
		
		public TableColumnSorter (int nameIndex) {
			mNameIndex = nameIndex;
		}
	
		/**
		 * Clicking the current sort column reverses the order; clicking another column switches to
		 * it and keeps the current direction.
		 */
		public void doSort(int column) {
			if (columnIndex == column)
				direction = direction * -1;
			else 
				columnIndex = column;
		}
		
		public int compare(Viewer viewer, Object o1, Object o2) {
			SynObj synObj1 = (SynObj) o1;
			SynObj synObj2 = (SynObj) o2;
			String discriminator1 = synObj1.getString(columnIndex);
			String discriminator2 = synObj2.getString(columnIndex);
			// Multiplying by direction (1 or -1) turns the ascending string order into descending
			// without a second comparator.
			return discriminator1.compareTo(discriminator2) * direction;
		}
	}
	
	class SynObj {
		private String[] mProps = new String[2];
		public SynObj (String[] props) {
			// Keeps the query's row array itself, replacing the two-element array created at the
			// field.
			mProps = props;
		}
		public String getString(int index) {
			return mProps[index];
		}
	}
}
