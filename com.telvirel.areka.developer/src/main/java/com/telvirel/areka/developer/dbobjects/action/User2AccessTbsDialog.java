/*
 * Provides a two-table dialog for switching one user's tablespace access: the left table lists
 * tablespaces the user can access and the right those it cannot, each filled from an abstract
 * query that a subclass supplies. Both lists are Hashtables keyed by tablespace name whose Boolean
 * starts false and is flipped each time the name crosses to the other table, so true marks a
 * pending change. The arrow buttons move names between the maps in place and refresh both viewers,
 * and the subclass reads the two maps to build its DDL. createTab4Property builds the widgets and
 * loads the data, and setListeners needs the buttons it creates.
 */
package com.telvirel.areka.developer.dbobjects.action;

import com.telvirel.areka.developer.dbobjects.model.DMLExecutor4Select;
import com.telvirel.areka.util.common.ArekaColor;
import com.telvirel.areka.util.plugin.UtilPlugin;

import java.util.Hashtable;
import java.util.Iterator;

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

public abstract class User2AccessTbsDialog extends Template4DbObjDialog_SingleSelection 
{
    
    /**
     * Shown in the left "Access On" table; a value is true only when the name now sits in the
     * table opposite to the one it was loaded into.
     */
    protected Hashtable<String, Boolean> mOnTbsList;
    /**
     * Counterpart of mOnTbsList for the right "Access Off" table, with the same meaning for its
     * flags.
     */
    protected Hashtable<String, Boolean> mOffTbsList;

    protected TableViewer mTable4AvailableTbs;
    protected TableViewer mTable4SelectedTbs;
    
    protected Button mRightSingleArrow;
    protected Button mRightDoubleArrow;
    protected Button mLeftSingleArrow;
    protected Button mLeftDoubleArrow;
    
    /**
     * Each query must return the tablespace name in its first column, because setData reads only
     * column 0 of the first result set.
     */
    protected abstract String getQuery4OnTbs();
    protected abstract String getQuery4OffTbs();
    
    /**
     * 다이얼로그 호출 창의 크기 설정
     */
    protected void setDialogSize()
    {
        // A width of 400 matches the 120 + 280 width hints of the user-name label and text on the
        // first row.
        mWidth  = 400;
        mHeight = 400;
    }

    protected boolean closeWidgets()
    {
        boolean isSuccess = true;
        
        // &= does not short-circuit, so every widget is disposed even after an earlier failure,
        // and the result is false if any single disposal failed.
        isSuccess &= disposeWidget(mTable4AvailableTbs.getTable());
        isSuccess &= disposeWidget(mTable4SelectedTbs.getTable());
        isSuccess &= disposeWidget(mRightSingleArrow);
        isSuccess &= disposeWidget(mRightDoubleArrow);
        isSuccess &= disposeWidget(mLeftSingleArrow);
        isSuccess &= disposeWidget(mLeftDoubleArrow);
        
        return isSuccess;
    }

    protected Control createDialogArea(Composite aParent)
    {
        // setListeners dereferences the four arrow buttons, so it must run only after initButtons
        // has created them; here it follows the parent's dialog area.
        Control ret = super.createDialogArea(aParent);
        setListeners();
        
        return ret;
    }

    protected Control createTab4Property(TabFolder aTabFolder)
    {
        Composite compTab4Action = new Composite(aTabFolder, SWT.NONE);
        // Two columns: the "User Name" title and its text share the first row, while the group and
        // the warning each span both columns.
        compTab4Action.setLayout(new GridLayout(2, false));

        initSchemaInfo(compTab4Action);

        Group grpObjPriv = new Group(compTab4Action, SWT.SHADOW_ETCHED_IN);
        grpObjPriv.setText("Tablespaces"); //$NON-NLS-1$
        grpObjPriv.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true, 2, 1));
        grpObjPriv.setLayout(new GridLayout(3, false));

        // The 3-column grid fills row by row, so these labels head the columns and the creation
        // order below (left table, buttons, right table) fixes where each widget lands; the middle
        // label stays empty to sit above the buttons.
        final Label lblDummy11 = new Label(grpObjPriv, SWT.NONE); 
        lblDummy11.setText("Access On"); //$NON-NLS-1$
        final Label lblDummy12 = new Label(grpObjPriv, SWT.NONE); 
        final Label lblDummy13 = new Label(grpObjPriv, SWT.NONE); 
        lblDummy13.setText("Access Off"); //$NON-NLS-1$

        initTable4AvailableTbs(grpObjPriv);
        initButtons(grpObjPriv);
        initTable4SelectedTbs(grpObjPriv);

        Label lblDlambda = new Label(compTab4Action, SWT.NONE); 
        lblDlambda.setText("Attention: This action is irrevocable!"); //$NON-NLS-1$
        lblDlambda.setForeground(ArekaColor.TABLE_RED);
        lblDlambda.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING, GridData.CENTER, true, false, 2, 1));
        
        // Data is loaded only after both viewers exist, because setData ends by giving them their
        // inputs.
        setData();
        
        return compTab4Action;
    }
    
    protected void setData()
    {
        // New maps on each call, so a reload discards any moves made before it.
        mOnTbsList  = new Hashtable<String, Boolean>(0);
        mOffTbsList = new Hashtable<String, Boolean>(0);
        
        DMLExecutor4Select dmlExecutor = new DMLExecutor4Select(getQuery4OnTbs(), mDbObjs[0].getDefaultSessionId());
        // If a query fails, the method returns before either viewer gets input; after a failure of
        // the second query mOnTbsList is already filled but is not shown.
        if (!dmlExecutor.execute()) return;
        String[][] resultRows = dmlExecutor.getData(0); 
        for (int i = 0, size = resultRows.length; i < size; i++) 
        {
            // Every loaded name starts false: nothing is pending until the user moves it.
            mOnTbsList.put(resultRows[i][0], false);
        }
        
        DMLExecutor4Select dmlExecutor2 = new DMLExecutor4Select(getQuery4OffTbs(), mDbObjs[0].getDefaultSessionId());
        if (!dmlExecutor2.execute()) return;
        String[][] resultRows2 = dmlExecutor2.getData(0); 
        for (int i = 0, size = resultRows2.length; i < size; i++) 
        {
            mOffTbsList.put(resultRows2[i][0], false);
        }
        
        // The viewers hold these same map objects, so the listeners change the maps directly and
        // then only call refresh.
        mTable4AvailableTbs.setInput(mOnTbsList);
        mTable4SelectedTbs.setInput(mOffTbsList);
    }
    
    protected void setListeners()
    {
        //right single arrow button
        mRightSingleArrow.addMouseListener(new MouseAdapter() 
        {
            public void mouseUp(MouseEvent aEvent) 
            {
                IStructuredSelection sel = (IStructuredSelection) mTable4AvailableTbs.getSelection();
                // An empty selection gives a null first element, which fails instanceof and ends
                // the handler with no change.
                if (!(sel.getFirstElement() instanceof String)) return;
                Object[] obj = sel.toArray();
                for (Object o : obj) 
                {
                    // The flag flips on the way across: a name loaded as on (false) arrives in the
                    // off map as true, and moving it back flips it to false, so a round trip
                    // leaves no pending change.
                    final boolean isOn = mOnTbsList.get((String)o).booleanValue();
                    mOnTbsList.remove((String)o);
                    mOffTbsList.put((String)o, !isOn);
                }
                mTable4AvailableTbs.refresh();
                mTable4SelectedTbs.refresh();
            }
        });
        
        //right double arrow button
        mRightDoubleArrow.addMouseListener(new MouseAdapter() 
        {
            public void mouseUp(MouseEvent aEvent) 
            {
                // Every entry is copied with its flag flipped, and the source is cleared once
                // after the loop, so the map is not changed while its key iterator is in use.
                Iterator iterator = mOnTbsList.keySet().iterator();
                while (iterator.hasNext()) 
                {
                    String key = (String)iterator.next();
                    final boolean isOn = mOnTbsList.get(key).booleanValue();
                    mOffTbsList.put(key, !isOn);
                }
                mOnTbsList.clear();
                mTable4AvailableTbs.refresh();
                mTable4SelectedTbs.refresh();
            }
        });
        
        //left single arrow button
        mLeftSingleArrow.addMouseListener(new MouseAdapter() 
        {
            public void mouseUp(MouseEvent aEvent) 
            {
                IStructuredSelection sel = (IStructuredSelection) mTable4SelectedTbs.getSelection();
                if (!(sel.getFirstElement() instanceof String)) return;
                Object[] obj = sel.toArray();
                for (Object o : obj) 
                {
                    // Mirror of the right single arrow: the flag is flipped and the name moves
                    // into mOnTbsList.
                    final boolean isOn = mOffTbsList.get((String)o).booleanValue();
                    mOnTbsList.put((String)o, !isOn);
                    mOffTbsList.remove((String)o);
                }
                mTable4AvailableTbs.refresh();
                mTable4SelectedTbs.refresh();
            }
        });
        
        //left double arrow button
        mLeftDoubleArrow.addMouseListener(new MouseAdapter() 
        {
            public void mouseUp(MouseEvent aEvent) 
            {
                // Mirror of the right double arrow, moving all of mOffTbsList into mOnTbsList.
                Iterator iterator = mOffTbsList.keySet().iterator();
                while (iterator.hasNext()) 
                {
                    String key = (String)iterator.next();
                    final boolean isOn = mOffTbsList.get(key).booleanValue();
                    mOnTbsList.put(key, !isOn);
                }
                mOffTbsList.clear();
                mTable4AvailableTbs.refresh();
                mTable4SelectedTbs.refresh();
            }
        });
    }
    
    protected void initSchemaInfo(Composite parent)
    {
        createLabel4Title(parent, "User Name"); //$NON-NLS-1$
        createText4Content(parent, mDbObjs[0].getObjName());
    }
    
    protected void initButtons(Composite parent)
    {
        Composite compHorizontal = new Composite(parent, SWT.NONE);
        compHorizontal.setLayout(new GridLayout(1, false));

        mRightSingleArrow = new Button(compHorizontal, SWT.PUSH);
        mRightSingleArrow.setImage(UtilPlugin.getDefault().getImage(UtilPlugin.IMAGE.IMG_COMMON_RIGHT_SINGLEARROW.getFileName()));
        
        mRightDoubleArrow = new Button(compHorizontal, SWT.PUSH);
        mRightDoubleArrow.setImage(UtilPlugin.getDefault().getImage(UtilPlugin.IMAGE.IMG_COMMON_RIGHT_DOUBLEARROW.getFileName()));
        
        mLeftSingleArrow = new Button(compHorizontal, SWT.PUSH);
        mLeftSingleArrow.setImage(UtilPlugin.getDefault().getImage(UtilPlugin.IMAGE.IMG_COMMON_LEFT_SINGLEARROW.getFileName()));
        
        mLeftDoubleArrow = new Button(compHorizontal, SWT.PUSH);
        mLeftDoubleArrow.setImage(UtilPlugin.getDefault().getImage(UtilPlugin.IMAGE.IMG_COMMON_LEFT_DOUBLEARROW.getFileName()));
    }

    protected void initTable4AvailableTbs(Composite parent)
    {
        mTable4AvailableTbs = createTableViewer(parent);
    }
    
    protected void initTable4SelectedTbs(Composite parent)
    {
        mTable4SelectedTbs = createTableViewer(parent);
    }
    
    protected String[] getSchemaObjNames4Ddls()
    {
        // The one selected user is the only DDL target.
        return new String[] { mDbObjs[0].getName() };
    }
    
    protected Label createLabel4Title(Composite aParent, String aTitile)
    {
        Label lbl_titile = new Label(aParent, SWT.NONE);
        lbl_titile.setText(aTitile);
        GridData grid = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING, GridData.FILL, true, false, 1, 1);
        grid.widthHint = 120;
        lbl_titile.setLayoutData(grid);
        return lbl_titile;
    }
    
    protected Text createText4Content(Composite aParent, String aContent)
    {
        Text text_content = new Text(aParent, SWT.NONE);
        text_content.setText(aContent);
        GridData grid = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING, GridData.FILL, true, false, 1, 1);
        grid.widthHint = 280;
        text_content.setLayoutData(grid);
        text_content.setBackground(ArekaColor.TABLE_GRAY);
        return text_content;
    }
    
    protected TableViewer createTableViewer(Composite aParent) 
    {
        // SWT.MULTI lets several names be selected and moved by one single-arrow click.
        Table table1 = new Table(aParent, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.FULL_SELECTION);
        TableLayout layout = new TableLayout();
        // The single column has weight 100 and so takes the whole table width.
        layout.addColumnData(new ColumnWeightData(100, true));
        table1.setLayout(layout);
        table1.setLinesVisible(true);
        table1.setHeaderVisible(true);
        table1.setLayoutData(getFillBothGridData());
        
        final TableViewer mTableViewer = new TableViewer(table1);

        // The table has one column at index 0; the label provider and the sorter get the same
        // index so that they act on it.
        final int mNameIndex = 0;
        final TableViewerColumn[] mTableViewerColumns = new TableViewerColumn[1];

        mTableViewerColumns[mNameIndex] = new TableViewerColumn(mTableViewer, SWT.LEFT | SWT.FULL_SELECTION);
        mTableViewerColumns[mNameIndex].getColumn().setText("Tablespace");
        mTableViewerColumns[mNameIndex].getColumn().addSelectionListener(new SelectionAdapter() 
        {
            public void widgetSelected(SelectionEvent e) 
            {
                ((TableColumnSorter)mTableViewer.getSorter()).doSort(mNameIndex);

                // Before the first click no sort column is set, so the header gets SWT.DOWN while
                // doSort above flips the sorter from 1 to -1; the indicator and the descending
                // order therefore agree, and each later click toggles both together.
                int dir = mTableViewer.getTable().getSortDirection();
                int status = -1;

                if (mTableViewer.getTable().getSortColumn() == mTableViewerColumns[mNameIndex].getColumn()) 
                {
                    status = (dir == SWT.UP) ? SWT.DOWN : SWT.UP;
                }
                else
                {
                    status = SWT.DOWN;
                } 

                mTableViewer.getTable().setSortDirection(status);
                mTableViewer.getTable().setSortColumn(mTableViewerColumns[mNameIndex].getColumn());
                mTableViewer.refresh();
            }
        });

        // Elements are distinct name strings taken from map keys, so they can serve as hash lookup
        // keys.
        mTableViewer.setUseHashlookup(true);
        mTableViewer.setContentProvider(new TableContentProvider());
        mTableViewer.setLabelProvider(new TableLabelProvider(mNameIndex));
        mTableViewer.setSorter(new TableColumnSorter(mNameIndex));
        
        return mTableViewer;
    }
    
    /**
     * Renders each element, a tablespace name string, as the text of the name column; no column
     * has an image.
     */
    class TableLabelProvider extends LabelProvider implements ITableLabelProvider 
    {
        int mNameIndex = 0;

        public TableLabelProvider(int aIndex) 
        {
            mNameIndex = aIndex;
        }

        public String getColumnText(Object aObj, int aIndex) 
        {
            if (aIndex == mNameIndex) return (String)aObj;
            return null;
        }

        public Image getColumnImage(Object aObj, int aIndex) 
        {
            return null;
        }
    }
    
    /**
     * Orders names by String.compareTo, which compares char values and is case-sensitive,
     * multiplied by direction; columnIndex starts at 0, equal to the name index, so the first
     * doSort(0) reverses the order rather than selecting the column.
     */
    class TableColumnSorter extends ViewerSorter 
    {
        private int mNameIndex = 0;
        private int columnIndex;
        private int direction = 1;

        public TableColumnSorter(int aIndex) 
        {
            mNameIndex = aIndex;
        }

        /**
         * A repeat call on the same column reverses the direction, while a new column is adopted
         * with the current direction kept.
         */
        public void doSort(int column) 
        {
            if (columnIndex == column) 
            {
                direction = -1 * direction;
            }
            else 
            {
                columnIndex = column;
            }
        }

        public int compare(Viewer viewer, Object e1, Object e2) 
        {
            int returnValue = 0;
            String p1 = (String)e1;
            String p2 = (String)e2;
            if (columnIndex == mNameIndex) 
            {
                returnValue = p1.compareTo(p2);
            }
            return returnValue * direction;
        }
    }
    
    class TableContentProvider implements IStructuredContentProvider 
    {
        public Object[] getElements(Object obj) 
        {
            if (obj != null) 
            {
                Hashtable sessionHT = (Hashtable)obj;
                // Only the map's keys become elements, so the Boolean flags are never displayed; a
                // null input yields an empty array.
                return sessionHT.keySet().toArray(new String[sessionHT.size()]);
            }

            return new Object[0];
        }

        public void dispose() 
        {
        }

        public void inputChanged(Viewer aViewer, Object aOldInput, Object aNewInput)
        {
        }
    }
}
