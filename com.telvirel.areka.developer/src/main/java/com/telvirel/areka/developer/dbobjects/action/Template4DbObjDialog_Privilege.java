/*
 * Builds the property tab of a grant dialog, where the user picks a grantee from a combo and moves
 * privileges between an "available" table and a "selected" table, setting a per-privilege grant
 * option in a checkbox column. Each combo entry owns a pair of PrivilegeList models, stored at the
 * same index in two parallel arrays. The combo's selection listener points both tables at that
 * pair, and the four arrow buttons move Privilege objects between the two lists and refresh the
 * tables. The arrow buttons must exist before setListeners runs, because it registers a listener
 * on each of them. getSchemaObjNames4Ddls turns the current choice into one object name per
 * privilege to grant.
 */
package com.telvirel.areka.developer.dbobjects.action;

import com.telvirel.areka.developer.explorer.dbstructure.DbObjInstance;
import com.telvirel.areka.util.common.ArekaColor;
import com.telvirel.areka.util.plugin.UtilPlugin;

import java.util.ArrayList;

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
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;

public abstract class Template4DbObjDialog_Privilege extends Template4DbObjDialog_SingleSelection
{
	/**
	 * Only a subclass that overrides initSelectAllOption creates these buttons; otherwise they
	 * stay null, which is why getSchemaObjNames4Ddls checks mSelectAllPriv for null.
	 */
	protected Button		mSelectAllPriv;
	protected Button		mSelectAllPrivWithGrant;
	
	protected Combo			mCombo4UserName;
	
	protected TableViewer	mTable4AvailablePriv;
	protected Button		mRightSingleArrow;
	protected Button		mRightDoubleArrow;
	
	protected TableViewer	mTable4SelectedPriv; 
	protected Button		mLeftSingleArrow;
	protected Button		mLeftDoubleArrow;

	/**
	 * Parallel arrays: entry i of each belongs to combo item i. initDataModel sizes both from the
	 * same filtered user array that fills the combo, so a combo selection index can be used
	 * directly on either array.
	 */
	protected PrivilegeList[] mAvailablePrivLists;
	protected PrivilegeList[] mSelectedPrivLists;
	
	/**
	 * Subclasses build the query that lists what aGrantee already holds on the given schema
	 * object.
	 */
	protected abstract String getQuery4GrantedPrivs(String aSchemaName, String aObjName, String aGrantee);
	
	@Override
	protected void setDialogSize()
	{
		mWidth	= 400;
		mHeight	= 400;
	}
	
	@Override
	protected boolean closeWidgets()
	{
		// The &= keeps the result false once any disposal fails, but every later widget is still
		// disposed. The calls to getTable need both viewers to have been created.
		boolean aIsSuccessful = true;
		
		aIsSuccessful &= disposeWidget(mCombo4UserName);
		aIsSuccessful &= disposeWidget(mTable4AvailablePriv.getTable());
		aIsSuccessful &= disposeWidget(mTable4SelectedPriv.getTable());
		aIsSuccessful &= disposeWidget(mRightSingleArrow);
		aIsSuccessful &= disposeWidget(mRightDoubleArrow);
		aIsSuccessful &= disposeWidget(mLeftSingleArrow);
		aIsSuccessful &= disposeWidget(mLeftDoubleArrow);
		
		return aIsSuccessful;
	}
	
	@Override
	protected Control createDialogArea(Composite Parent)
	{
		Control aDialogArea = super.createDialogArea(Parent);
		
		// The arrow buttons are created while the property tab is built, and this call
		// dereferences every one of them, so it must stay after that point.
		setListeners();
		
		return aDialogArea;
	}
	
	@Override
	protected Control createTab4Property(TabFolder Parent)
	{
		Composite aParent;

		aParent = new Composite(Parent, SWT.NONE);
		aParent.setLayout(new GridLayout(2, false));

		initSchemaInfo(aParent);
		initUserList(aParent);

		Group aGroup4Privs = new Group(aParent, SWT.SHADOW_ETCHED_IN);
		aGroup4Privs.setText("Privileges");
		aGroup4Privs.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		// Three columns: the available table, a narrow column of arrow buttons, and the selected
		// table. The three labels below fill one row; the blank middle label keeps each heading
		// above its own table.
		aGroup4Privs.setLayout(new GridLayout(3, false));

		initSelectAllOption(aGroup4Privs);
		
		new Label(aGroup4Privs, SWT.NONE).setText("Available Privileges");
		new Label(aGroup4Privs, SWT.NONE);
		new Label(aGroup4Privs, SWT.NONE).setText("Selected Privileges");
		
		initTable4AvailablePrivs(aGroup4Privs);
		initButtons(aGroup4Privs);
		initTable4SelectedPriv(aGroup4Privs);
		
		Label aLabel = new Label(aParent, SWT.NONE);
		aLabel.setText("Attention: This action is irrevocable!");
		aLabel.setForeground(ArekaColor.TABLE_RED);
		aLabel.setLayoutData(new GridData(32, GridData.CENTER, true, false, 2, 1));

		// Loads the available and selected lists of the chosen user into the two tables. The same
		// model objects stay in the arrays, so edits made earlier for another user are kept when
		// switching back.
		mCombo4UserName.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent Event)
			{
				int aIndex= mCombo4UserName.getSelectionIndex();
				mTable4AvailablePriv.setInput(mAvailablePrivLists[aIndex]);				
				mTable4SelectedPriv.setInput(mSelectedPrivLists[aIndex]);				
			}
			
		}); 
	
		// Combo.select does not fire SWT.Selection, so the event is sent by hand to load the first
		// user's lists. If there are no users, both tables keep a null input, and
		// TableContentProvider shows them as empty.
		if(mCombo4UserName.getItemCount() > 0)
		{
			mCombo4UserName.select(0);
			mCombo4UserName.notifyListeners(SWT.Selection, new Event());
		}

		mCombo4UserName.setFocus();
		return aParent;
	}
	
	protected void setListeners()
	{	
		registerMoveToSelectedListener();
		registerMoveToAvailableListener();
	}
	
	/**
	 * Empty hook. Anything a subclass adds here takes cells in the three-column privileges group,
	 * ahead of the heading labels.
	 */
	protected void initSelectAllOption(Composite Parent)
	{
	}
	
	/**
	 * Only the first selected object is shown. Each title label is followed by its value text,
	 * which fills one row of the two-column grid.
	 */
	protected void initSchemaInfo(Composite Parent)
	{
		createLabel4Title(Parent, "Schema");
		createText4Content(Parent, mDbObjs[0].getSchemaName());
		createLabel4Title(Parent, mDDLObjType + " Name");
		createText4Content(Parent, mDbObjs[0].getName());
	}

	protected void initButtons(Composite Parent)
	{
		Composite aParent;
		aParent = new Composite(Parent, SWT.NONE);
		aParent.setLayout(new GridLayout(1, false));

		mRightSingleArrow = new Button(aParent, SWT.PUSH);
		mRightSingleArrow.setImage(
				UtilPlugin.getDefault().getImage(UtilPlugin.IMAGE.IMG_COMMON_RIGHT_SINGLEARROW.getFileName()));
		
		mRightDoubleArrow = new Button(aParent, SWT.PUSH);
		mRightDoubleArrow.setImage(
				UtilPlugin.getDefault().getImage(UtilPlugin.IMAGE.IMG_COMMON_RIGHT_DOUBLEARROW.getFileName()));
		
		mLeftSingleArrow = new Button(aParent, SWT.PUSH);
		mLeftSingleArrow.setImage(
				UtilPlugin.getDefault().getImage(UtilPlugin.IMAGE.IMG_COMMON_LEFT_SINGLEARROW.getFileName()));
		
		mLeftDoubleArrow = new Button(aParent, SWT.PUSH);
		mLeftDoubleArrow.setImage(
				UtilPlugin.getDefault().getImage(UtilPlugin.IMAGE.IMG_COMMON_LEFT_DOUBLEARROW.getFileName()));

	}

	protected void initUserList(Composite Parent)
	{
		// Candidate grantees are the children of the "USERS" group, without the connected user.
		// Entries equal to "SYSTEM_" are then dropped by a case-sensitive match. Example: children
		// A, B and SYSTEM_ with A connected leave only B.
		String[] aUsers = 
			mDbObjs[0].getDbInstance().getDbNonSchema().getDbObjGroup(
							"USERS").getChildrenNamesExceptGivenName(	
								mDbObjs[0].getDbInstance().getDbConnectedUserId());

		//SYSTEM_ 사용자 제외
		ArrayList<String> aUserNames = new ArrayList<String>();
		for(int i = 0; i < aUsers.length; i++)
			if(! aUsers[i].equals("SYSTEM_"))
				aUserNames.add(aUsers[i]);
		String[] aUserList = aUserNames.toArray(new String[aUserNames.size()]);
	
		Label aLabel = new Label(Parent, SWT.NONE);
		aLabel.setText("User");
		GridData aGD = new GridData(32, SWT.FILL, true, false, 1, 1);
		aGD.widthHint = 120;
		aLabel.setLayoutData(aGD);
		
		mCombo4UserName = new Combo(Parent, SWT.DROP_DOWN | SWT.READ_ONLY);
		for(String s : aUserList) mCombo4UserName.add(s);
		mCombo4UserName.setLayoutData(getFillHorizontalGridData());

		// Building the models from the same array that filled the combo keeps combo indices and
		// model indices in step.
		initDataModel(aUserList);
	}
	

	protected void initDataModel(String[] aUserList)
	{
		// Every list starts empty here. With zero users, both arrays have length zero.
		int	aCount = aUserList.length;

		mAvailablePrivLists = new PrivilegeList[aCount];
		mSelectedPrivLists = new PrivilegeList[aCount];
		for(int i = 0; i < mAvailablePrivLists.length; i++)
		{
			mAvailablePrivLists[i] = new PrivilegeList();
			mSelectedPrivLists[i] = new PrivilegeList();
		}
	}
	
	protected void initTable4AvailablePrivs(Composite Parent)
	{
		mTable4AvailablePriv = createTableViewer(Parent);
	}

	protected void initTable4SelectedPriv(Composite Parent)
	{
		mTable4SelectedPriv = createTableViewer(Parent);
	}
	
	/**
	 * Returns the same object name once per grant. The count is 1 when the select-all option
	 * exists and is checked; otherwise it is the number of privileges selected for the current
	 * user. Example: three selected privileges on table T in schema S give {"S.T", "S.T", "S.T"}.
	 */
	@Override
	protected String[] getSchemaObjNames4Ddls()
	{
		String[] aSchemaObjNames	= (String[])null;

		int aGrantPrivs = 0;
		if(mSelectAllPriv != null && mSelectAllPriv.getSelection()) 
			aGrantPrivs = 1;
		else
		{
			// Needs a combo selection. With none, getSelectionIndex returns -1 and the array
			// access throws.
			int aSelectedIdx = mCombo4UserName.getSelectionIndex();
			aGrantPrivs = mSelectedPrivLists[aSelectedIdx].getPrivileges().length;
		}

		aSchemaObjNames = new String[aGrantPrivs];

		for(int i = 0; i < aGrantPrivs; i++)
		{
			// Schema objects are qualified as schema.name. Other objects use the bare name.
			if(((DbObjInstance)mDbObjs[0]).isSchemaObject())
				aSchemaObjNames[i] = getSchemaName4Ddl(0) + "." + getObjName4Ddl(0);
			else
				aSchemaObjNames[i] = getObjName4Ddl(0);
		}

		return aSchemaObjNames;
	}

	protected Label createLabel4Title(Composite Parent, String Title)
	{
		Label aLabel = new Label(Parent, SWT.NONE);
		aLabel.setText(Title);
		GridData aGD = new GridData(32, SWT.FILL, true, false, 1, 1);
		aGD.widthHint = 120;
		aLabel.setLayoutData(aGD);

		return aLabel;
	}
	
	protected Text createText4Content(Composite Parent, String Content)
	{
		Text aText = new Text(Parent, SWT.NONE);
		aText.setText(Content);
		GridData aGD = new GridData(32, SWT.FILL, true, false, 1, 1);
		// The value fields are wider than the title labels (120), and the gray background sets
		// them apart from editable input.
		aGD.widthHint = 280;
		aText.setLayoutData(aGD);
		aText.setBackground(ArekaColor.TABLE_GRAY);
		
		return aText;
	}
	
	/**
	 * Both tables are built here, so they share the column layout and sorting. Column 0 is a
	 * hidden placeholder, column 1 shows the privilege name and column 2 shows the grant image.
	 * aNameIndex (1) is passed to the label provider and the sorter so all three agree on the
	 * columns.
	 */
	protected TableViewer createTableViewer(Composite Parent)
	{
		final int aNameIndex = 1;
		
		Table aTable = new Table(Parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.BORDER);
		TableLayout aLayout = new TableLayout();
		// Weight 0 with a minimum of 0 and resizing off keeps the placeholder column at zero
		// width.
		aLayout.addColumnData(new ColumnWeightData(0, 0, false));
		aLayout.addColumnData(new ColumnWeightData(60, true));
		aLayout.addColumnData(new ColumnWeightData(40, true));
		aTable.setLayout(aLayout);
		aTable.setLinesVisible(true);
		aTable.setHeaderVisible(true);
		aTable.setLayoutData(getFillBothGridData());
		
		final TableViewer aTableViewer = new TableViewer(aTable);
		final TableViewerColumn aTableViewerColumns [] = new TableViewerColumn[3];
		aTableViewerColumns[0] = new TableViewerColumn(aTableViewer, SWT.LEFT);
		aTableViewerColumns[0].getColumn().setWidth(0);
		
		aTableViewerColumns[aNameIndex] = new TableViewerColumn(aTableViewer, SWT.LEFT | SWT.FULL_SELECTION);
		aTableViewerColumns[aNameIndex].getColumn().setText("Privilege");
		aTableViewerColumns[aNameIndex].getColumn().addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent aE)
			{
				((TableColumnSorter)aTableViewer.getSorter()).doSort(aNameIndex);
                int aDirection	= aTableViewer.getTable().getSortDirection();
                int aValue		= SWT.DOWN;
                if(aTableViewer.getTable().getSortColumn() == aTableViewerColumns[aNameIndex].getColumn())
                 aValue = aDirection == SWT.UP ? SWT.DOWN : SWT.UP;
                 
                aTableViewer.getTable().setSortDirection(aValue);
                aTableViewer.getTable().setSortColumn(aTableViewerColumns[aNameIndex].getColumn());
                aTableViewer.refresh();
			}
		});
		
		aTableViewerColumns[aNameIndex + 1] = new TableViewerColumn(aTableViewer, SWT.LEFT | SWT.FULL_SELECTION);
		aTableViewerColumns[aNameIndex + 1].getColumn().setText("Grant");
		aTableViewerColumns[aNameIndex + 1].getColumn().addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent aE)
			{
				((TableColumnSorter)aTableViewer.getSorter()).doSort(aNameIndex + 1);
                int aDirection	= aTableViewer.getTable().getSortDirection();
                int aValue		= SWT.DOWN;
                if(aTableViewer.getTable().getSortColumn() == aTableViewerColumns[aNameIndex + 1].getColumn())
                     aValue = aDirection == SWT.UP ? SWT.DOWN : SWT.UP;
                     
                aTableViewer.getTable().setSortDirection(aValue);
                aTableViewer.getTable().setSortColumn(aTableViewerColumns[aNameIndex + 1].getColumn());
                aTableViewer.refresh();
			}
		});

		// Only the Grant column is editable, through a checkbox editor that writes into the
		// Privilege itself.
		aTableViewerColumns[aNameIndex + 1].setEditingSupport(
				new GrantOptionEditingSupport(aTableViewer));
		
		// Privilege does not override equals or hashCode, so the hash lookup maps elements by
		// object identity.
		aTableViewer.setUseHashlookup(true);
		aTableViewer.setContentProvider(new TableContentProvider());
		aTableViewer.setLabelProvider(new TableLabelProvider(aNameIndex));
		aTableViewer.setSorter(new TableColumnSorter(aNameIndex));
		
		return aTableViewer;
	}
	
	private void registerMoveToSelectedListener()
	{
		mRightSingleArrow.addMouseListener(new MouseAdapter() {
			
			@Override
			public void mouseUp(MouseEvent aE)
			{
				IStructuredSelection aSelection = (IStructuredSelection)mTable4AvailablePriv.getSelection();
				// An empty selection gives a null first element, which fails instanceof, so the
				// click does nothing.
				if(! (aSelection.getFirstElement() instanceof Privilege)) return;
				
				int aIndex= mCombo4UserName.getSelectionIndex();
				PrivilegeList aAvailablePrivs = mAvailablePrivLists[aIndex];
				PrivilegeList aSelectedPrivs = mSelectedPrivLists[aIndex];
				
				// Every selected element is moved, not just the first one. Each Privilege object
				// keeps its grant-option state when it moves.
				for(Object aElement : aSelection.toArray())
				{
					Privilege aPriv = (Privilege)aElement;
					
					aAvailablePrivs.removePriv(aPriv);
					aSelectedPrivs.addPriv(aPriv);
				}

				mTable4AvailablePriv.refresh();
				mTable4SelectedPriv.refresh();
			}
		});
		
		mRightDoubleArrow.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseUp(MouseEvent Event)
			{
				int aIndex= mCombo4UserName.getSelectionIndex();
				PrivilegeList aAvailablePrivs = mAvailablePrivLists[aIndex];
				PrivilegeList aSelectedPrivs = mSelectedPrivLists[aIndex];

				// The loop iterates over a copy because getPrivList returns the live list, which
				// removePriv changes. Iterating the live list while removing would throw
				// ConcurrentModificationException.
				ArrayList<Privilege> aList = new ArrayList<Privilege>(aAvailablePrivs.getPrivList());
				for(Privilege aElement : aList)
				{
					aSelectedPrivs.addPriv(aElement);
					aAvailablePrivs.removePriv(aElement);
				}
				
				mTable4AvailablePriv.refresh();
				mTable4SelectedPriv.refresh();
			}
		});
	}
	
	private void registerMoveToAvailableListener()
	{
		mLeftSingleArrow.addMouseListener(new MouseAdapter() {
			
			@Override
			public void mouseUp(MouseEvent aE)
			{
				IStructuredSelection aSelection = (IStructuredSelection)mTable4SelectedPriv.getSelection();
				if(! (aSelection.getFirstElement() instanceof Privilege)) return;

				int aIndex= mCombo4UserName.getSelectionIndex();
				PrivilegeList aAvailablePrivs = mAvailablePrivLists[aIndex];
				PrivilegeList aSelectedPrivs = mSelectedPrivLists[aIndex];
				
				for(Object aElement : aSelection.toArray())
				{
					Privilege aPriv = (Privilege)aElement;

					aAvailablePrivs.addPriv(aPriv);
					aSelectedPrivs.removePriv(aPriv);
				}
				
				mTable4AvailablePriv.refresh();
				mTable4SelectedPriv.refresh();
			}
		});

		mLeftDoubleArrow.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseUp(MouseEvent Event)
			{
				int aIndex= mCombo4UserName.getSelectionIndex();
				PrivilegeList aAvailablePrivs = mAvailablePrivLists[aIndex];
				PrivilegeList aSelectedPrivs = mSelectedPrivLists[aIndex];
				
				// The loop works on a copy for the same reason as the right double arrow. Calling
				// setInput again with the same objects makes the tables re-read their contents.
				ArrayList<Privilege> aList = new ArrayList<Privilege>(aSelectedPrivs.getPrivList());
				for(Privilege aE : aList)
				{
					aAvailablePrivs.addPriv(aE);
					aSelectedPrivs.removePriv(aE);
				}
			
				mTable4AvailablePriv.setInput(aAvailablePrivs);
				mTable4SelectedPriv.setInput(aSelectedPrivs);
			}
		});
	}

	/**
	 * A thin wrapper around an ArrayList that allows duplicates. getPrivileges returns a new
	 * array, while getPrivList exposes the live list. removePriv(Privilege) removes the first
	 * element equal to the argument, which for Privilege means the same object.
	 */
	class PrivilegeList
	{
		private ArrayList<Privilege> mPrivList;
		
		public PrivilegeList()
		{
			mPrivList = new ArrayList<Privilege>();
		}
		
		public Privilege[] getPrivileges()
		{
			return mPrivList.toArray(new Privilege[mPrivList.size()]);
		}
		
		public void addPriv(Privilege Element)
		{
			mPrivList.add(Element);
		}
		
		public void addPriv(Privilege[] Array)
		{
			for(Privilege aPriv : Array)
				mPrivList.add(aPriv);
		}
		
		public void removePriv(Privilege Element)
		{
			mPrivList.remove(Element);
		}
		
		/**
		 * Removes only the first privilege whose name matches, ignoring case. A null Name throws
		 * on equalsIgnoreCase.
		 */
		public void removePriv(String Name)
		{
			Privilege aTargetElement = null;
			
			ArrayList<Privilege> aPrivList = new ArrayList<Privilege>(mPrivList);
			
			for(Privilege aE : aPrivList)
			{
				if(Name.equalsIgnoreCase(aE.getName()))
				{
					aTargetElement = aE;
					break;
				}
			}
				
			if(aTargetElement != null)
				mPrivList.remove(aTargetElement);
		}

		public ArrayList<Privilege> getPrivList() 
		{
			return mPrivList;
		}
	}
	
	/**
	 * One privilege name plus its grant-option flag. Objects are compared by name,
	 * case-sensitively; equality stays object identity.
	 */
	class Privilege implements Comparable<Privilege>
	{
		private String mName;
		private boolean mWithGrantOption;
		
		public Privilege(String Name)
		{
			mWithGrantOption = false;
			mName = Name;
		}
		
		public Privilege(String Name, boolean WithGrantOption)
		{
			mWithGrantOption = false;
			mName = Name;
			mWithGrantOption = WithGrantOption;
		}
		
		public String getName()
		{
			return mName;
		}
		
		public void setOption(boolean WithGrantOption)
		{
			mWithGrantOption = WithGrantOption;
		}
		
		/**
		 * Flips the grant option; calling it twice restores the original value.
		 */
		public void setToggle()
		{
			mWithGrantOption = mWithGrantOption == true ? false : true; 
		}
		
		public boolean isWithGrantOption()
		{
			return mWithGrantOption;
		}
		
		public int compareTo(Privilege w)
		{
			return mName.compareTo(w.getName());
		}
	}

	/**
	 * Text appears only in the name column and an image only in the column just after it. All
	 * other columns get null, so the hidden column stays blank.
	 */
	class TableLabelProvider extends LabelProvider implements ITableLabelProvider
	{
		int mNameIndex;
		
		public TableLabelProvider(int NameIndex)
		{
			mNameIndex	= 1;
			mNameIndex	= NameIndex;
		}
		
		public String getColumnText(Object Element, int columnIndex)
		{
			if(columnIndex != mNameIndex) return null;
			
			Privilege aPrivilege = (Privilege)Element;
			return aPrivilege.getName();
		}
		
		public Image getColumnImage(Object Element, int aColumnIndex)
		{
			if(aColumnIndex != mNameIndex + 1) return null;
				
			Privilege aPrivilege = (Privilege)Element;

			// The checked and unchecked images stand in for a checkbox, because the cell itself
			// draws no control.
			return aPrivilege.isWithGrantOption() ? 
					UtilPlugin.getDefault().
								getImage(UtilPlugin.IMAGE.IMG_COMMON_CHECKED.getFileName()) :
					UtilPlugin.getDefault().
								getImage(UtilPlugin.IMAGE.IMG_COMMON_UNCHECKED.getFileName());
		}
	}
	
	/**
	 * Every row's grant option can be edited. The cell editor is a CheckboxCellEditor that toggles
	 * a Boolean value.
	 */
	class GrantOptionEditingSupport extends EditingSupport
	{
		private CheckboxCellEditor editor;
		
		public GrantOptionEditingSupport(ColumnViewer ObjectViewer)
		{
			super(ObjectViewer);
			
			// A null parent means the editor creates no widget of its own.
			editor = new CheckboxCellEditor(null, SWT.CHECK | SWT.READ_ONLY);
		}
	
		protected boolean canEdit(Object Element)
		{
			return true;
		}
	
		protected CellEditor getCellEditor(Object Element)
		{
			return editor;
		}
	
		protected Object getValue(Object Element)
		{
			return ((Privilege)Element).isWithGrantOption();
		}

		protected void setValue(Object Element, Object UserInputValue)
		{
			((Privilege)Element).setOption((Boolean)UserInputValue);
			getViewer().update(Element, null);
		}
	}

	class TableContentProvider implements IStructuredContentProvider
	{
		public void dispose()
		{
		
		}
	
		public void inputChanged(Viewer ViewPart, Object OldInput, Object NewInput)
		{

		}
	
		/**
		 * A null input gives an empty table. Otherwise the rows come from a fresh array of the
		 * list's current privileges.
		 */
		public Object[] getElements(Object Element) 
		{
			if (Element == null) return new Object[0];
			
			PrivilegeList aList = (PrivilegeList)Element;
			return aList.getPrivileges();
			
		}
	}
	
	class TableColumnSorter extends ViewerSorter
	{
        /**
         * direction is +1 or -1 and multiplies every comparison. columnIndex starts at 0, the
         * hidden column, so compare returns 0 for every pair and rows keep their list order until
         * a header is clicked.
         */
        private int    direction = 1;
        private int    columnIndex;

        private int mNameIndex;
        
        public TableColumnSorter(int NameIndex)
        {
	        mNameIndex = NameIndex;
        }

        /**
         * Clicking the current sort column again flips the sign. Clicking another column switches
         * to it and keeps the current sign.
         */
        public void doSort(int column)
        {
            if (columnIndex == column)
                direction *= -1;
            else
                columnIndex = column;

        }

        public int compare(Viewer viewer, Object objectA, Object objectB)
        {
            int returnValue = 0;
            Privilege privilege1 = (Privilege)objectA;
            Privilege privilege2 = (Privilege)objectB;

            // Names compare case-sensitively. Example: after a second click on the name column,
            // direction is -1, so "SELECT" versus "INSERT" gives a negative result and SELECT
            // sorts first.
            if (columnIndex == mNameIndex)
            	returnValue = privilege1.getName().compareTo(privilege2.getName());

            else if(columnIndex == (mNameIndex + 1))
        		returnValue = new Boolean(privilege1.isWithGrantOption()).
        			compareTo(new Boolean(privilege2.isWithGrantOption()));
            
            return (returnValue * direction);
        }
	}
}
