/*
 * Builds a dialog that grants and revokes a user's system privileges. While the property tab is
 * built, two subclass queries fill a map of available privileges and a map of granted ones, and
 * each map is shown in its own one-column table. The arrow buttons move Privilege objects between
 * the maps and flip each moved item's changed flag. When the DDL text is requested, flagged items
 * left on the granted side become GRANT statements and flagged items left on the available side
 * become REVOKE statements, each sorted by name. The maps must exist before the tables take them
 * as input, and the build order in createTab4Property ensures this.
 */
package com.telvirel.areka.developer.dbobjects.action;

import com.telvirel.areka.developer.dbobjects.model.DMLExecutor4Select;
import com.telvirel.areka.developer.explorer.dbstructure.DbObjInstance;
import com.telvirel.areka.util.common.ArekaColor;
import com.telvirel.areka.util.common.SystemProperty;
import com.telvirel.areka.util.plugin.UtilPlugin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;

/**
 * Subclasses supply only the two SELECT statements, and each must return the privilege name in its
 * first column, since only column 0 of every row is read.
 */
abstract public class User2PrivDialog extends Template4DbObjDialog_SingleSelection {

	// data model
	protected Hashtable<String, Privilege> mAvailList;
	/**
	 * Both maps are keyed by privilege name, so a name appears at most once per side. The same
	 * Privilege object moves between them rather than being recreated, so its changed flag travels
	 * with it.
	 */
	protected Hashtable<String, Privilege> mGrantList;

	// widgets for table
	protected TableViewer mTable4Avail;
	/**
	 * Each viewer takes one of the maps directly as its input, so calling refresh() after a map
	 * change is enough to show the new contents.
	 */
	protected TableViewer mTable4Grant;

	// arrow buttons
	protected Button mRightSingleArrow;
	protected Button mRightDoubleArrow;
	protected Button mLeftSingleArrow;
	protected Button mLeftDoubleArrow;

	/**
	 * Taken from the first selected object when the tab is built. It goes unescaped into the
	 * generated GRANT and REVOKE text, while the queries use getUserName4Query.
	 */
	protected String mUserName; // 해당 객체의 이름을 화면에 표시하기 위함입니다.

	/**
	 * Called once, from setAvailablePrivs during initDataModel; the first column of each result
	 * row is taken as a privilege name.
	 */
	abstract protected String getQuery4AvailPrivs();

	abstract protected String getQuery4GrantedPrivs();

	/**
	 * user name escaped for use inside a quoted SQL string literal
	 * @return String
	 */
	protected String getUserName4Query() {
		// Example: A'B becomes A''B, so the quote stays inside the literal that the subclass
		// queries wrap around the name.
		if (mUserName == null) {
			return null;
		}
		return mUserName.replace("'", "''");
	}
	
	@Override
	protected void setTitle4Dialog() {
		mTitle4Dialog = "System Privilege for User";
	}
	
	@Override
	protected void setDialogSize() {
		mWidth = 600;
		mHeight = 600;
	}

	@Override
	protected boolean closeWidgets() {
		boolean isSuccess = true;

		// The &= operator does not short-circuit, so every widget is still disposed after one
		// fails, and the result is false if any disposal failed.
		isSuccess &= disposeWidget(mTable4Avail.getTable());
		isSuccess &= disposeWidget(mTable4Grant.getTable());

		isSuccess &= disposeWidget(mRightSingleArrow);
		isSuccess &= disposeWidget(mRightDoubleArrow);
		isSuccess &= disposeWidget(mLeftSingleArrow);
		isSuccess &= disposeWidget(mLeftDoubleArrow);

		return isSuccess;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Control control = super.createDialogArea(parent);

		// All four arrow button fields must already be assigned here, because setListeners
		// dereferences them without null checks.
		setListeners();

		return control;
	}

	@Override
	protected Control createTab4Property(TabFolder tabFolder) {
		// Only the first selected object is used, and its name serves both the queries and the
		// generated DDL.
		mUserName = mDbObjs[0].getName();

		Composite parent = new Composite(tabFolder, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		parent.setLayout(layout);

		// Must run before the tables are created, because it calls initDataModel, which builds and
		// fills the two maps the tables take as input.
		this.initSchemaInfo(parent);

		// These two empty labels fill one whole row of the two-column grid, so the privilege group
		// starts below the user name row.
		Label label = new Label(parent, SWT.NONE);//blank
		label.setText("");

		Label label2 = new Label(parent, SWT.NONE);//blank
		label2.setText("");

		Group group = new Group(parent, SWT.SHADOW_ETCHED_IN);
		GridData data6 = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
		group.setLayoutData(data6);
		group.setText("Privileges");
		// Three columns: the available table, the button column and the granted table. The three
		// labels above fill the header row, and the middle one stays empty over the buttons.
		group.setLayout(new GridLayout(3, false));

		Label label_p1 = new Label(group, SWT.NONE);
		label_p1.setText("Available Privileges");

		Label label_p2 = new Label(group, SWT.NONE);

		Label label_p3 = new Label(group, SWT.NONE);
		label_p3.setText("Grant Privileges");

		// Grid cells fill left to right, so these three calls must keep this order to place the
		// tables on either side of the buttons.
		this.initTable4AvailablePrivs(group);

		this.initButtons(group);

		this.initTable4SelectedPriv(group);

		Label label4 = new Label(parent, SWT.NONE);//attention
		label4.setText("Attention: This action is irrevocable!");
		label4.setForeground(ArekaColor.TABLE_RED);
		GridData gridData6 = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING, GridData.VERTICAL_ALIGN_BEGINNING, true, false,
				2, 1);
		label4.setLayoutData(gridData6);

		return parent;
	}

	protected void setListeners() {
		// '>' 버튼 리스너 설정
		mRightSingleArrow.addMouseListener(new MouseAdapter() {
			public void mouseUp(MouseEvent e) {
				// Every selected row is moved, not just the first. When nothing is selected,
				// getFirstElement gives null, the instanceof test fails and the handler returns.
				IStructuredSelection selection = (IStructuredSelection) mTable4Avail.getSelection();

				if (!(selection.getFirstElement() instanceof Privilege)){
					return;
				}

				Object[] privList = selection.toArray(); 
				for (Object obj : privList) {
					Privilege priv = (Privilege) obj;
					// Toggling rather than setting the flag means a privilege that was granted at
					// load, moved left and then moved back ends unflagged and yields no statement.
					priv.setToogle4Changed();
					mAvailList.remove(priv.getName());
					mGrantList.put(priv.getName(), priv);
				}

				mTable4Avail.refresh();
				mTable4Grant.refresh();


				if (mLogger.isDebugEnabled()) {
					printPrivs();
				}
			}
		});

		// '>>' 버튼 리스너 설정
		mRightDoubleArrow.addMouseListener(new MouseAdapter() {
			public void mouseUp(MouseEvent e) {
				if (mAvailList.size() < 0) {
					return;
				}

				// Each item's flag is toggled. Originally available items become flagged for
				// GRANT, while items that came from the granted side earlier return to unflagged.
				for (Iterator it = mAvailList.keySet().iterator(); it.hasNext();) {
					String key = (String) it.next();
					Privilege priv = mAvailList.get(key);
					priv.setToogle4Changed();
					mGrantList.put(priv.getName(), priv);
				}
				// The map is cleared after the loop, because removing entries while iterating over
				// keySet would break the iterator.
				mAvailList.clear();

				mTable4Avail.refresh();
				mTable4Grant.refresh();

				if (mLogger.isDebugEnabled()) {
					printPrivs();
				}
			}
		});

		// '<' 버튼 리스너 설정
		mLeftSingleArrow.addMouseListener(new MouseAdapter() {
			public void mouseUp(MouseEvent e) {
				IStructuredSelection selection = (IStructuredSelection) mTable4Grant.getSelection();

				if (!(selection.getFirstElement() instanceof Privilege)){
					return;
				}

				Object[] privList = selection.toArray(); 
				for (Object obj : privList) {
					Privilege priv = (Privilege) obj;
					priv.setToogle4Changed();
					mGrantList.remove(priv.getName());
					mAvailList.put(priv.getName(), priv);
				}

				mTable4Avail.refresh();
				mTable4Grant.refresh();

				if (mLogger.isDebugEnabled()) {
					printPrivs();
				}
			}
		});

		// '<<' 버튼 리스너 설정
		mLeftDoubleArrow.addMouseListener(new MouseAdapter() {
			public void mouseUp(MouseEvent e) {
				if (mAvailList.size() < 0) {
					return;
				}

				// This mirrors '>>': every granted item moves left with its flag toggled, so
				// originally granted items become REVOKE candidates.
				for (Iterator it = mGrantList.keySet().iterator(); it.hasNext();) {
					String key = (String) it.next();
					Privilege priv = mGrantList.get(key);
					priv.setToogle4Changed();
					mAvailList.put(priv.getName(), priv);
				}
				mGrantList.clear();

				mTable4Avail.refresh();
				mTable4Grant.refresh();

				if (mLogger.isDebugEnabled()) {
					printPrivs();
				}
			}
		});
	}

	protected void initSchemaInfo(Composite parent) {
		// The title label and the name label fill the two columns of the first grid row.
		createLabel4Title(parent, "User Name: ");
		createLabel4Title(parent, mUserName);

		initDataModel();
	}

	/**
	 * initialize Buttons designed as arrows(right, left, single, double
	 * @param group -
	 */
	protected void initButtons(Composite group) {
		Composite parent1 = new Composite(group, SWT.NONE);

		GridLayout layout = new GridLayout(1, false);
		parent1.setLayout(layout);

		mRightSingleArrow = new Button(parent1, SWT.PUSH);
		mRightSingleArrow.setImage(UtilPlugin.getDefault().getImage(UtilPlugin.IMAGE.IMG_COMMON_RIGHT_SINGLEARROW.getFileName()));

		mRightDoubleArrow = new Button(parent1, SWT.PUSH);
		mRightDoubleArrow.setImage(UtilPlugin.getDefault().getImage(UtilPlugin.IMAGE.IMG_COMMON_RIGHT_DOUBLEARROW.getFileName()));

		mLeftSingleArrow = new Button(parent1, SWT.PUSH);
		mLeftSingleArrow.setImage(UtilPlugin.getDefault().getImage(UtilPlugin.IMAGE.IMG_COMMON_LEFT_SINGLEARROW.getFileName()));

		mLeftDoubleArrow = new Button(parent1, SWT.PUSH);
		mLeftDoubleArrow.setImage(UtilPlugin.getDefault().getImage(UtilPlugin.IMAGE.IMG_COMMON_LEFT_DOUBLEARROW.getFileName()));
	}

	protected void initDataModel() {
		// New maps are created on each call, so any earlier moves and flags are discarded.
		mAvailList = new Hashtable<String, Privilege>(0);
		mGrantList = new Hashtable<String, Privilege>(0);

		// Both queries run on the default session of the first selected object.
		setAvailablePrivs();
		setGrantedPrivs();
	}

	protected void setAvailablePrivs() {
		String query = getQuery4AvailPrivs();

		DMLExecutor4Select common = new DMLExecutor4Select(query, mDbObjs[0]
		                                                                   .getDefaultSessionId());

		// If the query fails, the map stays empty and the table shows no rows; nothing is reported
		// from here.
		if (!common.execute()) {
			return;
		}

		String[][] datas = common
		.getData(0);

		// Only column 0 of each row is read. A repeated name replaces the earlier entry because
		// the map is keyed by name.
		for (String[] s : datas) {
			String privName = s[0];
			mAvailList.put(privName, new Privilege(privName));
		}
	}

	protected void setGrantedPrivs() {
		String query = getQuery4GrantedPrivs();

		DMLExecutor4Select common = new DMLExecutor4Select(query, mDbObjs[0]
		                                                                   .getDefaultSessionId());

		if (!common.execute()) {
			return;
		}

		String[][] datas = common
		.getData(0);

		for (String[] s : datas) {
			String privName = s[0];
			mGrantList.put(privName, new Privilege(privName));
		}
	}

	@Override
	protected String setQuery4DDL() {
		// GRANT lines come before REVOKE lines. Each part is empty when nothing on its side is
		// flagged, so the whole result can be an empty string.
		StringBuffer buf = new StringBuffer();
		buf.append(getGrantQuery4DDL());
		buf.append(getRevokeQuery4DDL());

		return buf.toString();
	}

	/**
	 * The keys are sorted so the statements come out in a fixed, name-ordered sequence, since
	 * Hashtable iteration order is unspecified.
	 */
	private Iterator<String> getSortedIterator(Hashtable<String, Privilege> list) {
		ArrayList<String> arrayList = new ArrayList<String>(list.keySet());
		// data가 실제로 String 이므로 이렇게 간단히 해결 가능합니다.
		Collections.sort(arrayList);
		return new ArrayList<String>(arrayList).iterator();
	}

	/**
	 * 권한 부여 쿼리
	 * @return -
	 */
	protected String getGrantQuery4DDL() {
		StringBuffer queryBuf = new StringBuffer();

		// 추가된 권한에 대한 GRANT 쿼리문
		if (mGrantList.size() < 1) {
			return queryBuf.toString();
		}
		try {
			for (Iterator it = this.getSortedIterator(mGrantList); it.hasNext();) {
				String key = (String) it.next();
				Privilege priv = mGrantList.get(key);
				// Unflagged entries here were granted at load time and have not moved, so they
				// need no statement.
				if (!priv.isChanged()) {
					continue;
				}

				queryBuf.append("GRANT ");
				// Underscores become spaces; for example, CREATE_TABLE yields "GRANT CREATE TABLE
				// TO <user>;" followed by one line break.
				queryBuf.append(priv.getName().replace('_', ' '));
				queryBuf.append(" TO ");
				queryBuf.append(mUserName);
				queryBuf.append(';');
				queryBuf.append(SystemProperty.getNewLines(1));
			}
		} catch (Exception e) {
			mLogger.debug(e.getLocalizedMessage());
		}

		return queryBuf.toString();
	}

	protected String getRevokeQuery4DDL() {
		StringBuffer queryBuf = new StringBuffer();

		// 제거된 권한에 대한 REVOKE 쿼리문
		if (mAvailList.size() < 1) {
			return queryBuf.toString();
		}
		try {
			for (Iterator it = this.getSortedIterator(mAvailList); it.hasNext();) {
				String key = (String) it.next();
				Privilege priv = mAvailList.get(key);
				// Unflagged entries here were never granted, so only privileges moved out of the
				// granted table produce REVOKE.
				if (!priv.isChanged()) {
					continue;
				}

				queryBuf.append("REVOKE ");
				// Example: CREATE_VIEW becomes "REVOKE CREATE VIEW FROM <user>;" followed by one
				// line break.
				queryBuf.append(priv.getName().replace('_', ' '));
				queryBuf.append(" FROM ");
				queryBuf.append(mUserName);
				queryBuf.append(';');
				queryBuf.append(SystemProperty.getNewLines(1));

			}
		} catch (Exception e) {
			mLogger.debug(e.getLocalizedMessage());
		}

		return queryBuf.toString();
	}
	
	/**
	 * Writes both maps with their flags to the debug log and is called only when debug logging is
	 * on. Any exception is logged and swallowed, so a button handler is never interrupted by it.
	 */
	private void printPrivs() {
		try {
			mLogger.debug(SystemProperty.getNewLines(1));
			mLogger.debug(SystemProperty.getHorizontalLine4MsgBox());
			mLogger.debug(SystemProperty.getHorizontalLine4MsgBox());
			mLogger.debug("RevokeList");
			mLogger.debug(SystemProperty.getHorizontalLine4MsgBox());
			if (mAvailList.size() > 0) {
				for (Iterator it2 = (Iterator) mAvailList.keys(); it2.hasNext();) {
					String key2 = (String) it2.next();
					Privilege priv2 = mAvailList.get(key2);
					mLogger.debug(priv2.toString());
				}
			} else {
				mLogger.debug("No data");
			}
			mLogger.debug(SystemProperty.getHorizontalLine4MsgBox());
			mLogger.debug("GrantList");
			mLogger.debug(SystemProperty.getHorizontalLine4MsgBox());
			if (mGrantList.size() > 0) {
				for (Iterator it2 = (Iterator) mGrantList.keys(); it2.hasNext();) {
					String key2 = (String) it2.next();
					Privilege priv2 = mGrantList.get(key2);
					mLogger.debug(priv2.toString());
				}
			} else {
				mLogger.debug("No data");
			}
		} catch (Exception e) {
			mLogger.debug(e.getLocalizedMessage());
		}
	}
	
	protected void initTable4AvailablePrivs(Composite group) {
		// The viewer keeps the live map as its input, so later moves appear after refresh without
		// calling setInput again.
		mTable4Avail = createTableViewer(group);
		mTable4Avail.setInput(mAvailList);
	}

	protected void initTable4SelectedPriv(Composite group) {
		mTable4Grant = createTableViewer(group);
		mTable4Grant.setInput(mGrantList);
	}

	@Override
	protected String[] getSchemaObjNames4Ddls() {
		// Returns one entry per flagged privilege across both maps, matching the number of
		// statements setQuery4DDL builds. Every entry holds the same object name.
		String[] ddls = null;
		int counter = 0;
		if (mGrantList.size() > 0) {
			for (Iterator it = (Iterator) mGrantList.keys(); it.hasNext();) {
				String key2 = (String) it.next();
				Privilege priv2 = mGrantList.get(key2);
				if (priv2.isChanged())
					counter++;
			}
						
		}
		if (mAvailList.size() > 0) {
			for (Iterator it = (Iterator) mAvailList.keys(); it.hasNext();) {
				String key2 = (String) it.next();
				Privilege priv2 = mAvailList.get(key2);
				if (priv2.isChanged())
					counter++;
			}
		}

		ddls = new String[counter];
		for (int i = 0; i < ddls.length; i++) {
			// 스키마 객체인지 판별한다.
			if (mDbObjs[0] instanceof DbObjInstance
					&& (((DbObjInstance) mDbObjs[0]).isSchemaObject())) {
				ddls[i] = getSchemaName4Ddl(0) + "." + getObjName4Ddl(0);
			}
			else {
				ddls[i] = getObjName4Ddl(0);
			}
		}

		return ddls;
	}

	/**
	 * create label
	 * @param baseGroup -
	 * @param baseString -
	 * @return Label
	 */
	protected Label createLabel4Title(Composite baseGroup, String baseString) {
		// Takes one grid cell with a 120-pixel width hint, so titles line up in a column.
		Label label = new Label(baseGroup, SWT.NONE);
		label.setText(baseString);
		GridData data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING, GridData.FILL, true,
				false, 1, 1);
		data.widthHint = 120;
		label.setLayoutData(data);
		return label;
	}

	/**
	 * setLayoutData, setBackground
	 * @param baseGroup -
	 * @param baseString -
	 * @return Text
	 */
	protected Text createText4Content(Composite baseGroup, String baseString) {
		// Borderless text in one grid cell with a 280-pixel width hint and a gray background.
		Text text = new Text(baseGroup, SWT.NONE);
		text.setText(baseString);
		GridData data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING, GridData.FILL, true,
				false, 1, 1);
		data.widthHint = 280;
		text.setLayoutData(data);

		text.setBackground(ArekaColor.TABLE_GRAY);
		return text;
	}

	protected TableViewer createTableViewer(Composite parent) {
		// MULTI lets several rows be selected, so a single-arrow button can move several
		// privileges at once.
		Table privTable = new Table(parent, SWT.BORDER | SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION);
		TableLayout layout = new TableLayout();
		// A single column with weight 100 takes the full table width.
		layout.addColumnData(new ColumnWeightData(100, true));
		privTable.setLayout(layout);

		privTable.setLinesVisible(true);
		privTable.setHeaderVisible(true);

		GridData data1 = this.getFillBothGridData();
		privTable.setLayoutData(data1);

		final TableViewer mTableViewer = new TableViewer(privTable);

		final TableViewerColumn[] mTableViewerColumns = new TableViewerColumn[1];
		mTableViewerColumns[0] = new TableViewerColumn(mTableViewer, SWT.LEFT | SWT.FULL_SELECTION);
		mTableViewerColumns[0].getColumn().setText("Privilege");
		mTableViewerColumns[0].getColumn().addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				((TableColumnSorter) mTableViewer.getSorter()).doSort(TableColumnSorter.COLUMN_NAME_INDEX);
				// doSort flips the sorter's own direction, and the arrow shown in the header is
				// worked out separately. Clicking the column that is already sorted toggles
				// between UP and DOWN; otherwise it starts at DOWN.
				int direction = mTableViewer.getTable().getSortDirection();

				int dir;
				if (mTableViewer.getTable().getSortColumn() == mTableViewerColumns[0]
				                                                                   .getColumn()) {
					dir =  (direction == (SWT.UP)) ? SWT.DOWN:SWT.UP;
				} else {
					dir = SWT.DOWN;
				}

				mTableViewer.getTable().setSortDirection(dir);
				mTableViewer.getTable().setSortColumn(
						mTableViewerColumns[0].getColumn());
				mTableViewer.refresh();
			}
		});

		// Privilege keeps identity equality, so hash lookup finds rows only while the same objects
		// stay in the maps.
		mTableViewer.setUseHashlookup(true);

		TableContentProvider contentProvider = new TableContentProvider();
		mTableViewer.setContentProvider(contentProvider);
		// The content provider already returns rows in ascending name order; the sorter set below
		// then applies the direction chosen by header clicks.
		mTableViewer.setLabelProvider(new TableLabelProvider(
				TableLabelProvider.COLUMN_NAME_INDEX));

		mTableViewer.setSorter(new TableColumnSorter(
				TableColumnSorter.COLUMN_NAME_INDEX));

		return mTableViewer;
	}
	
	/**
	 * Holds a privilege name and a flag that is true when the item sits on the other side from
	 * where it was loaded. Natural order is by name.
	 */
	class Privilege implements Comparable<Privilege> {
		private String mName;
		
		private boolean mIsChanged = false;

		public Privilege(String name) {
			mName = name;
		}

		public String getName() {
			return mName;
		}
		
		/**
		 * Each move flips the flag, so an even number of moves brings it back to false.
		 */
		public void setToogle4Changed() {
			mIsChanged = !(mIsChanged);
		}

		public boolean isChanged() {
			return mIsChanged;
		}

		public String toString() {
			StringBuffer buffer = new StringBuffer();
			buffer.append("Name:");
			buffer.append(mName);
			buffer.append(", ");
			buffer.append("Changed:");
			buffer.append(mIsChanged);
			buffer.append(", ");
			buffer.append(SystemProperty.getNewLines(1));
			
			return buffer.toString();
		}

		@Override
		public int compareTo(Privilege o) {
			return mName.compareTo(o.getName());
		}
	}

	class TableContentProvider implements IStructuredContentProvider {
		/**
		 * The input must be a Hashtable. Its values are returned sorted by name, and a null or
		 * empty input yields no rows.
		 */
		public Object[] getElements(Object inputElement) {
			if (inputElement != null && ((Hashtable)inputElement).size() > 0) {
				Hashtable tempVector = (Hashtable) inputElement;
				List<Privilege> temp = new ArrayList<Privilege>(tempVector.values());
				Collections.sort(temp);
				return temp.toArray(new Privilege[temp.size()]);
			}
			return new Object[0];
		}

		public void dispose() {
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}
	}

	class TableLabelProvider extends LabelProvider implements
	ITableLabelProvider {
		int mNameIndex = COLUMN_NAME_INDEX;

		public static final int COLUMN_NAME_INDEX = 1;

		public TableLabelProvider(int index) {
			mNameIndex = index;
		}

		/**
		 * Every column shows the privilege name whatever columnIndex is; the table has only one
		 * column.
		 */
		public String getColumnText(Object element, int columnIndex) {
			return ((Privilege) element).getName();
		}

		public Image getColumnImage(Object element, int columnIndex) {
			return null;
		}
	}

	/**
	 * Orders rows by name multiplied by direction, where 1 means ascending and -1 means
	 * descending.
	 */
	class TableColumnSorter extends ViewerSorter {
		public static final int COLUMN_NAME_INDEX = TableLabelProvider.COLUMN_NAME_INDEX;

		private int mNameIndex = COLUMN_NAME_INDEX;

		private int columnIndex;

		private int direction = 1;

		public TableColumnSorter(int index) {
			mNameIndex = index;
		}

		/**
		 * The same column as before flips the direction, while a new column is only recorded.
		 * columnIndex starts at 0, so the first call with COLUMN_NAME_INDEX (1) just records it
		 * and the second call reverses the order.
		 */
		public void doSort(int column) {
			if (this.columnIndex == column) {
				direction = -1 * direction;
			} else {
				this.columnIndex = column;

			}
		}

		/**
		 * Works like doSort(int) but sets the given direction instead of flipping it; on a column
		 * change the direction is left as it is.
		 */
		public void doSort(int column, int dir) {
			if (this.columnIndex == column) {
				direction = dir;
			} else {
				this.columnIndex = column;

			}
		}

		public int compare(Viewer viewer, Object e1, Object e2) {
			int rc = 0;
			int result = 0;

			Privilege priv1 = (Privilege) e1;
			Privilege priv2 = (Privilege) e2;

			rc = priv1.getName().compareTo(priv2.getName());


			// Example: for A and B, rc is negative; with direction -1 the result is positive, so B
			// sorts before A.
			result = rc * direction;

			return result;
		}
	}


}
