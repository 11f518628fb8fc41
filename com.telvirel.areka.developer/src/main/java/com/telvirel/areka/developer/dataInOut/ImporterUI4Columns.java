/*
 * Builds an import column-mapping panel of four grid cells: a one-column table of file columns
 * still available, arrow buttons that move columns across, an editable three-column table of
 * file-to-database mappings, and buttons that reorder those mappings. Both tables display lists
 * taken from a ColMgr4Importer. The buttons and the DB Column cell editor only call methods on
 * that manager, and the tables redraw when the manager reports a change to the listeners their
 * content providers register. Construct first, then call setInput to fill the tables and start
 * listening; close disposes every button and both tables.
 */
package com.telvirel.areka.developer.dataInOut;

import com.telvirel.areka.developer.dataInOut.model.ColMgr4Importer;
import com.telvirel.areka.developer.dataInOut.model.FileCol;
import com.telvirel.areka.developer.dataInOut.model.IImExportListener;
import com.telvirel.areka.developer.dataInOut.model.MapCol;
import com.telvirel.areka.util.common.ArekaColor;
import com.telvirel.areka.util.common.ArekaException;
import com.telvirel.areka.util.common.TableLayout2AutoResize;
import com.telvirel.areka.util.plugin.UtilPlugin;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ColumnViewerEditor;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationEvent;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationStrategy;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.FocusCellOwnerDrawHighlighter;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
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
import org.eclipse.swt.SWTException;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Widget;

public class ImporterUI4Columns
{
    /**
     * Shared model: both tables read from it, all buttons and the DB combo write to it, and both
     * content providers register with it as change listeners.
     */
    private ColMgr4Importer         mColMgr4Importer;
    
    private String                  mAvailTitle;
    private String                  mSelTitle;
    
    private Composite               mComposite;
    
    private TableViewer             mTv4Avail;
    private TableViewer             mTv4Sel;
    
    /**
     * Column indices of the mapping table, used by the label provider, the editing support and the
     * header array; only indices 0 to 2 get a column, so COL_SIZE matches none.
     */
    private final int               COL_FILE = 0;
    private final int               COL_DB = 1;
    private final int               COL_TYPE = 2;
    private final int               COL_SIZE = 3;

    /**
     * Header texts indexed by column index; createTableViewer4Sel reads one per entry of its
     * weight array, so that array may not be longer than this one.
     */
    private String[]                mColHeaderNames = {"File Column", "DB Column", "Data Type"};
    
    protected Button mRightSingleArrow;
    protected Button mRightDoubleArrow;
    protected Button mLeftSingleArrow;
    protected Button mLeftDoubleArrow;
    
    protected Button mUpArrow;
    protected Button mDownArrow;
    protected Button mTopArrow;
    protected Button mBottomArrow;
    
    /**
     * Uses non-short-circuit & so every widget's dispose is attempted even after one fails; the
     * result is true only if none of the ten calls reported failure. Button arguments pick the
     * Widget overload of disposeWidget, TableViewer arguments the Viewer overload.
     */
    protected boolean closeWidgets()
    {
        return     disposeWidget(mRightSingleArrow) & disposeWidget(mRightDoubleArrow)
                & disposeWidget(mLeftSingleArrow) & disposeWidget(mLeftDoubleArrow)
                & disposeWidget(mUpArrow) & disposeWidget(mDownArrow)
                & disposeWidget(mTopArrow) & disposeWidget(mBottomArrow)
                & disposeWidget(mTv4Avail) & disposeWidget(mTv4Sel);
    }
    
    /**
     * Nothing else is released here; the content providers drop their change listeners when the
     * tables are disposed, because JFace then calls each viewer's content provider dispose.
     */
    public boolean close()
    {
        return closeWidgets();
    }
    
    /**
     * Setting the input calls each content provider's inputChanged, which registers it with the
     * manager; the refresh calls then redraw from the lists just set. The constructor leaves both
     * tables empty until this runs.
     */
    public void setInput()
    {
        mTv4Avail.setInput(mColMgr4Importer.getFileColList());
        mTv4Sel.setInput(mColMgr4Importer.getMapColList());

        mTv4Avail.refresh();
        mTv4Sel.refresh();
    }
    
    /**
     * Creation order fixes placement: the four-column grid fills left to right with the available
     * table, move buttons, mapping table and arrange buttons. Listeners are attached last because
     * they reference buttons that must already exist.
     */
    public ImporterUI4Columns(Composite aParent, String aAvailTitle, String aSelTitle,
                              ColMgr4Importer aColMgr4Importer)
    {
        mAvailTitle = aAvailTitle;
        mSelTitle = aSelTitle;
        mColMgr4Importer = aColMgr4Importer;
        mComposite = new Composite(aParent, SWT.NONE);
        
        mComposite.setLayout(new GridLayout(4, false));
        
        createAvailTable(mComposite);
        
        createMoveButtons(mComposite);
        
        createSelTable(mComposite);
        
        createArrangeButtons(mComposite);
        
        setListeners4Buttons();
    }
    
    public Composite getComposite()
    {
        return mComposite;
    }
    
    /**
     * This panel keeps a fixed 300-pixel width hint and fills only vertically, while the mapping
     * table takes the remaining space.
     */
    protected void createAvailTable(Composite aParent)
    {
        Composite lcomp = new Composite(aParent, SWT.NONE);
        lcomp.setLayout(new GridLayout(1, false));
        GridData gd = new GridData(GridData.FILL_VERTICAL);
        gd.widthHint = 300;
        lcomp.setLayoutData(gd);
        
        createLabel4Title(lcomp, mAvailTitle);
        
        Table table = new Table(lcomp, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER | SWT.FULL_SELECTION);

        TableLayout layout = new TableLayout();
        // A single column of weight 100 takes the whole table width once layout.layout runs.
        layout.addColumnData(new ColumnWeightData(100, false));
        table.setLayout(layout);

        GridData tableGd = new GridData(GridData.FILL_BOTH);
        table.setLayoutData(tableGd);
        table.setLinesVisible(true);
        table.setHeaderVisible(true );

        mTv4Avail = new TableViewer(table);
                
        TableViewerColumn col0 = new TableViewerColumn(mTv4Avail, SWT.LEFT );
        col0.getColumn().setText("File Column");
        col0.getColumn().setMoveable(true);
        col0.getColumn().setResizable(true);
        
        // Applies the column width now rather than waiting for a resize event.
        layout.layout(table, true);
        
        mTv4Avail.setUseHashlookup(true);
        mTv4Avail.setContentProvider(new ContentProvider4Avail());
        // The plain LabelProvider shows each FileCol through its toString.
        mTv4Avail.setLabelProvider(new LabelProvider());
    }
    
    protected void createSelTable(Composite aParent)
    {
        Composite comp = new Composite(aParent, SWT.NONE);
        comp.setLayout(new GridLayout(1, false));
        GridData gd = new GridData(GridData.FILL_BOTH);
        comp.setLayoutData(gd);
        
        createLabel4Title(comp, mSelTitle);
        
        mTv4Sel = createTableViewer4Sel(comp, new ContentProvider4Sel(), new LabelProvider4Sel());
    }
    
    /**
     * Builds the mapping table with keyboard-driven cell editing; the caller supplies the content
     * and label providers. Each column's weight goes to an auto-resizing layout, and layout.layout
     * runs after all columns exist so their weights are applied together.
     */
    protected TableViewer createTableViewer4Sel(Composite aParent,
            IStructuredContentProvider aContentProvider,
            LabelProvider aLabelProvider)
    {
        Table table = new Table(aParent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER | SWT.FULL_SELECTION);
        TableLayout2AutoResize layout = new TableLayout2AutoResize(table);

        table.setLinesVisible(true);
        table.setHeaderVisible(true);

        GridData gd = new GridData(GridData.FILL_BOTH);
        table.setLayoutData(gd);
        
        TableViewer tv = new TableViewer(table);
        
        // Relative weights for File Column, DB Column and Data Type; with the 40/40/20 split a
        // 500-pixel table gives about 200, 200 and 100 pixels.
        int[] colRatio = {40, 40, 20};
        int k = 0;
        TableViewerColumn[] cols = new TableViewerColumn[colRatio.length];
        // k runs 0, 1, 2 so each column's index equals COL_FILE, COL_DB and COL_TYPE, which the
        // label provider and editing support switch on; the three unrolled calls fit exactly three
        // weights.
        cols[k] = createTableViewerColumn(tv, layout, colRatio[k], k, mColHeaderNames[k], SWT.LEFT); k++;
        cols[k] = createTableViewerColumn(tv, layout, colRatio[k], k, mColHeaderNames[k], SWT.LEFT); k++;
        cols[k] = createTableViewerColumn(tv, layout, colRatio[k], k, mColHeaderNames[k], SWT.LEFT); k++;

        // Hash lookup finds an element's row by hash, so shown elements must keep a stable equals
        // and hashCode.
        tv.setUseHashlookup(true);
        
        // The focus cell manager tracks one focused cell and draws its highlight, so Enter and F2
        // apply to that cell.
        TableViewerFocusCellManager focuscellManager = new TableViewerFocusCellManager(tv,
                new FocusCellOwnerDrawHighlighter(tv));
        
        ColumnViewerEditorActivationStrategy actSupport = new ColumnViewerEditorActivationStrategy(
                tv) {
            // Decides which events open a cell editor. A single click opens none; Enter or F2
            // pressed on the focused cell does.
            protected boolean isEditorActivationEvent(
                    ColumnViewerEditorActivationEvent event)
            {
                return event.eventType == ColumnViewerEditorActivationEvent.TRAVERSAL
                        || event.eventType == ColumnViewerEditorActivationEvent.MOUSE_DOUBLE_CLICK_SELECTION
                        || ((event.eventType == ColumnViewerEditorActivationEvent.KEY_PRESSED)
                                && (event.keyCode == SWT.CR))
                        || ((event.eventType == ColumnViewerEditorActivationEvent.KEY_PRESSED)
                                && (event.keyCode == SWT.F2))
                        || event.eventType == ColumnViewerEditorActivationEvent.PROGRAMMATIC;
            }
        };

        // Lets key presses on the focused cell reach isEditorActivationEvent; without it Enter and
        // F2 would not open an editor.
        actSupport.setEnableEditorActivationWithKeyboard(true);
        
        // Tab moves editing across the cells of a row, cycles within it and passes on to
        // neighbouring rows; vertical traversal and keyboard activation are enabled too.
        TableViewerEditor.create(tv, focuscellManager, actSupport,
                ColumnViewerEditor.TABBING_HORIZONTAL
                | ColumnViewerEditor.TABBING_MOVE_TO_ROW_NEIGHBOR
                | ColumnViewerEditor.TABBING_VERTICAL
                | ColumnViewerEditor.TABBING_CYCLE_IN_ROW
                | ColumnViewerEditor.KEYBOARD_ACTIVATION);

        layout.layout(tv.getTable(), true);
        
        tv.setContentProvider(aContentProvider);
        tv.setLabelProvider(aLabelProvider);

        return tv;
    }
    
    /**
     * Each column gets its own ColumnEditingSupport bound to its index, and its weight is appended
     * to the shared layout in call order, so columns must be created in index order for the
     * weights to line up.
     */
    protected TableViewerColumn createTableViewerColumn(TableViewer aParent, TableLayout aLayout,
                                                        int aWidth, int aIndex,
                                                        String aHeaderName, int aStyle)
    {
        TableViewerColumn lCol = new TableViewerColumn(aParent, aStyle);
        lCol.getColumn().setText(aHeaderName);
        lCol.getColumn().setMoveable(true);
        lCol.getColumn().setResizable(true);
        
        lCol.setEditingSupport(new ColumnEditingSupport(aParent, aIndex));
        aLayout.addColumnData(new ColumnWeightData(aWidth, true));
        
        return lCol;
    }
    
    /**
     * Buttons stack top to bottom: move selected right, move all right, move selected left, move
     * all left; their images come from the util plugin's registry by file name.
     */
    protected void createMoveButtons(Composite aParent)
    {
        Composite comp = new Composite(aParent, SWT.NONE);
        comp.setLayout(new GridLayout(1, false));
        
        mRightSingleArrow = new Button(comp, SWT.PUSH);
        mRightSingleArrow.setImage(UtilPlugin.getDefault().getImage(UtilPlugin.IMAGE.IMG_COMMON_RIGHT_SINGLEARROW.getFileName()));
        
        mRightDoubleArrow = new Button(comp, SWT.PUSH);
        mRightDoubleArrow.setImage(UtilPlugin.getDefault().getImage(UtilPlugin.IMAGE.IMG_COMMON_RIGHT_DOUBLEARROW.getFileName()));
        
        mLeftSingleArrow = new Button(comp, SWT.PUSH);
        mLeftSingleArrow.setImage(UtilPlugin.getDefault().getImage(UtilPlugin.IMAGE.IMG_COMMON_LEFT_SINGLEARROW.getFileName()));

        mLeftDoubleArrow = new Button(comp, SWT.PUSH);
        mLeftDoubleArrow.setImage(UtilPlugin.getDefault().getImage(UtilPlugin.IMAGE.IMG_COMMON_LEFT_DOUBLEARROW.getFileName()));
    }

    /**
     * Stacked top to bottom as Top, Up, Down, Bottom, each imaged the same way as the move
     * buttons.
     */
    protected void createArrangeButtons(Composite aParent)
    {
        Composite comp = new Composite(aParent, SWT.NONE);
        comp.setLayout(new GridLayout(1, false));
        
        mTopArrow = new Button(comp, SWT.PUSH);
        mTopArrow.setImage(UtilPlugin.getDefault().getImage(UtilPlugin.IMAGE.IMG_COMMON_TOP_SINGLEARROW.getFileName()));
        
        mUpArrow = new Button(comp, SWT.PUSH);
        mUpArrow.setImage(UtilPlugin.getDefault().getImage(UtilPlugin.IMAGE.IMG_COMMON_UP_SINGLEARROW.getFileName()));
        
        mDownArrow = new Button(comp, SWT.PUSH);
        mDownArrow.setImage(UtilPlugin.getDefault().getImage(UtilPlugin.IMAGE.IMG_COMMON_DOWN_SINGLEARROW.getFileName()));

        mBottomArrow = new Button(comp, SWT.PUSH);
        mBottomArrow.setImage(UtilPlugin.getDefault().getImage(UtilPlugin.IMAGE.IMG_COMMON_BOTTOM_SINGLEARROW.getFileName()));
    }
    
    /**
     * The four transfer buttons react on mouse release, the four reorder buttons on widget
     * selection. No handler refreshes a table itself; redraws rely on the manager calling the
     * registered listeners' changed.
     */
    protected void setListeners4Buttons()
    {
        mRightSingleArrow.addMouseListener(new MouseAdapter() {
            public void mouseUp(MouseEvent e)
            {
                try
                {
                    IStructuredSelection ss = (IStructuredSelection) mTv4Avail.getSelection();
                    // Each selected FileCol is handed to select one by one; an ArekaException ends
                    // the loop, leaving later columns unselected and nothing reported.
                    for (Object obj : ss.toArray())
                    {
                        FileCol fCol = (FileCol) obj;
                        mColMgr4Importer.select(fCol);
                    }
                    
                }
                catch (ArekaException e1)
                {
                }
            }
        });
        
        mRightDoubleArrow.addMouseListener(new MouseAdapter() {
            public void mouseUp(MouseEvent e)
            {
                try
                {
                    mColMgr4Importer.selectAll();
                }
                catch (ArekaException e1)
                {
                }
            }
        });
        
        mLeftSingleArrow.addMouseListener(new MouseAdapter() {
            public void mouseUp(MouseEvent e)
            {
                try
                {
                    // Same pattern for the mapping table: each selected MapCol is deselected in
                    // turn until one call throws.
                    IStructuredSelection ss = (IStructuredSelection) mTv4Sel.getSelection();
                    for (Object obj : ss.toArray())
                    {
                        MapCol mCol = (MapCol) obj;
                        mColMgr4Importer.deselect(mCol);
                    }
                    
                }
                catch (ArekaException e1)
                {
                }
            }
        });
        
        mLeftDoubleArrow.addMouseListener(new MouseAdapter() {
            public void mouseUp(MouseEvent e)
            {
                try
                {
                    mColMgr4Importer.deselectAll();
                }
                catch (ArekaException e1)
                {
                }
            }
        });

        mUpArrow.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e)
            {
                try
                {
                    // Columns move up in selection order, one separate moveUp call each.
                    IStructuredSelection ss = (IStructuredSelection) mTv4Sel.getSelection();
                    for (Object obj : ss.toArray())
                    {
                        MapCol mCol = (MapCol) obj;
                        mColMgr4Importer.moveUp(mCol);
                    }
                }
                catch (ArekaException e1)
                {
                }
            }
        });
        
        mTopArrow.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e)
            {
                try
                {
                    // Running target index: the first selected column is passed 0, the next 1, and
                    // so on, so three selected columns are passed 0, 1 and 2 in selection order.
                    int lcnt = 0;
                    IStructuredSelection ss = (IStructuredSelection) mTv4Sel.getSelection();
                    for (Object obj : ss.toArray())
                    {
                        MapCol mCol = (MapCol) obj;
                        mColMgr4Importer.moveUp(mCol, lcnt++);
                    }
                }
                catch (ArekaException e1)
                {
                }
            }
        });
        
        mDownArrow.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e)
            {
                try
                {
                    // Last selected first, as Bottom does, so adjacent rows all move down one.
                    Object[] arr = ((IStructuredSelection) mTv4Sel.getSelection()).toArray();
                    for (int i = arr.length - 1; i >= 0; i--)
                    {
                        MapCol mCol = (MapCol) arr[i];
                        mColMgr4Importer.moveDown(mCol);
                    }
                }
                catch (ArekaException e1)
                {
                }
            }
        });
        
        mBottomArrow.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e)
            {
                try
                {
                    IStructuredSelection ss = (IStructuredSelection) mTv4Sel.getSelection();
                    Object[] arr = ss.toArray();
                    
                    int lSelIndex = arr.length - 1;
                    // Targets count back from the table's last row; with 10 rows and 3 selected,
                    // the selection's last column is passed 9, the one before it 8, the first 7.
                    int lLastPos = mTv4Sel.getTable().getItemCount() - 1;
                    
                    // Last selected goes to the bottom, the others stack above it
                    for (int i = arr.length - 1; i >= 0; i--)
                    {
                        MapCol mCol = (MapCol) arr[i];
                        mColMgr4Importer.moveDown(mCol, lLastPos--);
                    }
                }
                catch (ArekaException e1)
                {
                    // Unlike the other handlers, this one prints the failure's stack trace.
                    e1.printStackTrace();
                }
            }
        });
    }
    
    private void createLabel4Title(Composite aParent, String aTitle)
    {
        Label linfo = new Label(aParent, SWT.NONE);
        linfo.setText(aTitle);
    }
    
    /**
     * Returns false only when dispose throws an SWTException; a null widget counts as success.
     */
    private boolean disposeWidget(Widget aWidget)
    {
        boolean lRet = true;
        
        try
        {
            if (aWidget != null)
            {
                aWidget.dispose();
            }
        }
        catch (SWTException e)
        {
            lRet = false;
        }
        
        return lRet;
    }


    /**
     * The inner call's result is not used, so this returns false only if getControl itself throws;
     * disposing the table makes the viewer dispose its providers.
     */
    private boolean disposeWidget(Viewer aViewer)
    {
        boolean lRet = true;
        
        try
        {
            if (aViewer != null)
            {
                disposeWidget(aViewer.getControl());
            }
        }
        catch (SWTException e)
        {
            lRet = false;
        }
        
        return lRet;
    }
    
    /**
     * Supplies the available table from the list given to setInput, and keeps the table in step by
     * listening to the manager while that input is set.
     */
    class ContentProvider4Avail extends ArrayContentProvider implements IImExportListener
    {
        public ContentProvider4Avail()
        {
        }
        
        public void inputChanged(Viewer aViewer, Object aOldInput, Object aNewInput)
        {
            // Removing before adding means a second setInput leaves one registration, not two.
            if (aOldInput != null)
            {
                mColMgr4Importer.removeChangeListener(this);
            }
            
            if (aNewInput != null)
            {
                mColMgr4Importer.addChangeListener(this);
            }
            
            // Packs the table to fit its items each time the input changes.
            mTv4Avail.getTable().pack();
        }
        
        /**
         * Runs when the viewer is disposed, so closing the panel stops notifications to this
         * provider.
         */
        public void dispose()
        {
            mColMgr4Importer.removeChangeListener(this);
        }
        
        /**
         * Rereads the same input, so only changes the manager makes to that list object appear.
         */
        public void changed()
        {
            mTv4Avail.refresh();
        }

        public void setInput()
        {
        }
    }

    /**
     * Same registration rules as the available provider, but without packing the table.
     */
    class ContentProvider4Sel extends ArrayContentProvider implements IImExportListener
    {
        public ContentProvider4Sel()
        {
        }

        public void inputChanged(Viewer aViewer, Object aOldInput, Object aNewInput)
        {
            if (aOldInput != null)
            {
                mColMgr4Importer.removeChangeListener(this);
            }
            
            if (aNewInput != null)
            {
                mColMgr4Importer.addChangeListener(this);
            }
        }

        public void dispose()
        {
            mColMgr4Importer.removeChangeListener(this);
        }
        
        public void changed()
        {
            mTv4Sel.refresh();
        }
        
        public void setInput()
        {
        }
    }
    
    class LabelProvider4Sel extends LabelProvider implements
            ITableLabelProvider, ITableColorProvider
    {
        public LabelProvider4Sel()
        {
            super();
        }

        /**
         * Empty text for unknown indices, and for DB Column and Data Type while the row has no DB
         * column.
         */
        public String getColumnText(Object element, int columnIndex)
        {
            String aColText = "";
            MapCol mapCol = (MapCol) element;

            switch (columnIndex)
            {
                case COL_FILE:
                    aColText = mapCol.getFileCol().getName();
                    break;
                case COL_DB:
                    if (mapCol.getDbCol() != null) {
                        aColText = mapCol.getDbCol().getName();
                    }
                    break;
                case COL_TYPE:
                    if (mapCol.getDbCol() != null) {
                        aColText = mapCol.getDbCol().getTypeName();
                    }
                    break;
                default:
            }

            return aColText;
        }

        public Image getColumnImage(Object element, int columnIndex)
        {
            Image aImg = null;

            return aImg;
        }

        /**
         * The two read-only columns get the alternative table colour; DB Column, the only editable
         * one, keeps the default background. The fall-through into the empty default has no
         * effect.
         */
        public Color getBackground(Object element, int columnIndex)
        {
            Color lColor = null;

            switch (columnIndex)
            {
                case COL_FILE:
                case COL_TYPE:
                    lColor = ArekaColor.TABLE_ALTERNATIVE;
                default:
            }

            return lColor;
        }

        public Color getForeground(Object element, int columnIndex)
        {
            Color lColor = null;

            return lColor;
        }
    }

    /**
     * Per-column editing for the mapping table; only DB Column accepts edits, through a read-only
     * combo of database column names whose selected index goes to the manager.
     */
    class ColumnEditingSupport extends EditingSupport
    {
        private CellEditor mEditor;
        private int mColumn;

        /**
         * The editor is made once per column. The DB Column combo is made when a cell is first
         * edited (a combo made before the page stands in its tab keeps a destroyed parent window
         * on GTK); its names are read then, so later changes to that list do not reach it.
         */
        public ColumnEditingSupport(ColumnViewer viewer, int aColumn)
        {
            super(viewer);
            
            switch (aColumn)
            {
                case COL_FILE:
                case COL_TYPE:
                    // Text editors made for these columns are never opened, since canEdit refuses
                    // them.
                    mEditor = new TextCellEditor(((TableViewer) viewer).getTable());
                    break;
            }

            mColumn = aColumn;
        }

        /**
         * Only DB Column is editable; every other index returns false.
         */
        protected boolean canEdit(Object element)
        {
            boolean lRet = false;
            
            switch (mColumn)
            {
                case COL_DB:
                    // Col Name/Index 편집 가능. -> Validation 검사 필요.
                    lRet = true;
                    break;
                case COL_FILE:
                case COL_TYPE:
                case COL_SIZE:
                    break;
            }

            return lRet;
        }

        protected CellEditor getCellEditor(Object element)
        {
            // READ_ONLY keeps the combo to the listed names, so the user picks one and cannot type
            // a new one.
            if (mEditor == null && mColumn == COL_DB)
            {
                mEditor = new ComboBoxCellEditor(((TableViewer) getViewer()).getTable(),
                        mColMgr4Importer.getImportableDbColNames(),
                        SWT.READ_ONLY);
            }
            return mEditor;
        }

        protected Object getValue(Object element)
        {
            Object lval = null;
            MapCol mctl = (MapCol) element;

            switch (mColumn)
            {
                case COL_FILE:
                    lval = mctl.getFileCol().getName();
                    break;
                case COL_DB:
                    // The combo editor works with an item index, so the DB column's index is used
                    // as the selection; a row without a DB column opens on item 0.
                    int di = 0;
                    if (mctl.getDbCol() != null) {
                        di = mctl.getDbCol().getIndex(); 
                    }
                    lval = new Integer(di);
                    break;
                case COL_TYPE:
                    lval = mctl.getDbCol().getName();
                    break;
                case COL_SIZE:
                    break;
            }
            
            return lval;
        }

        /**
         * The combo's Integer index is passed to the manager to map that DB column onto the row;
         * on success update redraws only this row, while an ArekaException skips the redraw and
         * prints its trace.
         */
        protected void setValue(Object element, Object value)
        {
            MapCol mctl = (MapCol) element;

            try
            {
                switch (mColumn)
                {
                    case COL_DB:
                        // Col Name/Index 편집 가능. -> Validation 검사 필요.
                        mColMgr4Importer.mapDbCol2MapCol((Integer) value, mctl);
                        break;
                    case COL_FILE:
                    case COL_TYPE:
                    case COL_SIZE:
                        break;
                }

                getViewer().update(element, null);
            }
            catch (ArekaException e)
            {
                e.printStackTrace();
            }
        }
    }
}
