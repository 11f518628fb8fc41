/*
 * Shows the export's database columns in a three-column table (checkbox image, column name, type
 * name), with Select All and Clear All buttons beneath it. The table's input is the manager's
 * column list. When the viewer gets that input, the content provider registers itself as a
 * listener on the manager and refreshes the whole table on each change notification. The buttons
 * and the checkbox cell only call the manager, so what the table shows after a click follows from
 * those notifications, plus the single-row update that setValue does after a toggle. Only the
 * first column can be edited.
 */
package com.telvirel.areka.developer.dataInOut;

import com.telvirel.areka.developer.dataInOut.model.ColMgr4Exporter;
import com.telvirel.areka.developer.dataInOut.model.DbCol;
import com.telvirel.areka.developer.dataInOut.model.IImExportListener;
import com.telvirel.areka.util.common.ArekaColor;
import com.telvirel.areka.util.common.ArekaException;
import com.telvirel.areka.util.plugin.UtilPlugin;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckboxCellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ColumnViewerEditor;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationEvent;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationStrategy;
import org.eclipse.jface.viewers.ColumnWeightData;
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
import org.eclipse.swt.SWTException;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Widget;

public class ExporterUI4Columns {
    @SuppressWarnings("unused")
    protected Logger mLogger  = Logger.getLogger(getClass());

    private ColMgr4Exporter mColMgr4Exporter;
    
    private Composite  mComposite;
    
    private Button     mButton4SelectAll;
    private Button     mButton4ClearAll;
    
    /**
     * Its length sets how many columns createTableViewer builds. Its order must match the column
     * indices used by the label provider and the editing support: 0 is the checkbox, 1 the name
     * and 2 the type name.
     */
    private String[]   mColHeaders = new String[] {"", "Column Name", "Data Type"};
    
    /**
     * Package-private so the inner content provider can refresh it from changed().
     */
    TableViewer        mTv4DbCols;
    
    public ExporterUI4Columns(Composite pComposite, ColMgr4Exporter pColMgr4Exporter) {
        mColMgr4Exporter = pColMgr4Exporter;
        // A two-column grid lets the two buttons sit side by side under the table.
        mComposite = new Composite(pComposite, SWT.NONE);
        mComposite.setLayout(new GridLayout(2, false));
        mComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
        
        mTv4DbCols = createTableViewer(mComposite, new DbColContentProvider(), new DbColLabelProvider());
        // A horizontal span of 2 gives the table the whole first grid row, which pushes both
        // buttons onto the row below.
        mTv4DbCols.getTable().setLayoutData(new GridData(SWT.FILL, // horizontalAlignment
                SWT.FILL, // verticalAlignment
                true, // grabExcessHorizontalSpace
                true, // grabExcessVerticalSpace
                2, 1 // horizontalSpan, verticalSpan
                ));
        // In JFace, setInput calls the content provider's inputChanged with a null old input and
        // this list as the new input, and that is where the provider registers with the manager.
        mTv4DbCols.setInput(mColMgr4Exporter.getDbColList());
        
        mButton4SelectAll = new Button(mComposite, SWT.PUSH | SWT.RIGHT);
        mButton4SelectAll.setText("Select All");
        mButton4SelectAll.setEnabled(true);
        
        mButton4ClearAll = new Button(mComposite, SWT.PUSH | SWT.LEFT);
        mButton4ClearAll.setText("Clear All");
        mButton4ClearAll.setEnabled(true);
        
        // Runs after both buttons exist, since it adds a listener to each of them.
        setListeners4Buttons();
    }

    private void setListeners4Buttons() {
        mButton4SelectAll.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                try {
                    // Failures are only printed to stderr and are not shown to the user.
                    mColMgr4Exporter.selectAll();
                } catch (ArekaException eArekaException) {
                    eArekaException.printStackTrace();
                }
            }
        });
        
        mButton4ClearAll.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                try {
                    mColMgr4Exporter.deselectAll();
                } catch (ArekaException eArekaException) {
                    eArekaException.printStackTrace();
                }
            }
        });
    }

    public Composite getComposite() {
        return mComposite;
    }
    
    /**
     * The &= operator is not short-circuiting, so both buttons are disposed even if the first
     * fails, and the result is false if either fails. The composite and the table are not disposed
     * here.
     */
    protected boolean closeWidgets() {
        boolean isDisposed = true;
        isDisposed &= disposeWidget(mButton4SelectAll);
        isDisposed &= disposeWidget(mButton4ClearAll);
        
        return isDisposed;
    }
    
    public boolean close() {
        return closeWidgets();
    }
    
    /**
     * Returns false only when dispose throws SWTException. A null widget counts as closed.
     */
    private boolean disposeWidget(final Widget pWidget) {
        boolean isClosed = true;
        
        try {
            if (pWidget != null) {
                pWidget.dispose();
            }
        } catch (SWTException eSWTException) {
            isClosed = false;
        }
        
        return isClosed;
    }
    
    @SuppressWarnings("unused")
    private boolean disposeWidget(final Viewer pViewer) {
        boolean isClosed = true;
        
        try {
            if (pViewer != null) {
                disposeWidget(pViewer.getControl());
            }
        } catch (SWTException eSWTException) {
            isClosed = false;
        }
        
        return isClosed;
    }
    
    /**
     * SWT.SINGLE and FULL_SELECTION select one whole row at a time. Column widths come from the
     * TableLayout weights, not from the columns themselves.
     */
    protected TableViewer createTableViewer(final Composite pComposite, final IStructuredContentProvider pContentProvider, final LabelProvider pLabelProvider) {
        Table   table = new Table(pComposite, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER | SWT.FULL_SELECTION);
        TableLayout tableLayout = new TableLayout();
        
        // The weights 5, 65 and 30 add up to 100, so the columns take roughly 5%, 65% and 30% of
        // the width. Entries are matched to columns by the order they are added.
        tableLayout.addColumnData(new ColumnWeightData(5, false)); // for the first column
        tableLayout.addColumnData(new ColumnWeightData(65, true));
        tableLayout.addColumnData(new ColumnWeightData(30, true));
        table.setLayout(tableLayout);
        
        table.setLinesVisible(true);
        table.setHeaderVisible(true);
        table.setLayoutData(new GridData(GridData.FILL_BOTH));
        TableViewer    tv = new TableViewer(table);
        
        TableViewerColumn[]   tvColumns = new TableViewerColumn[mColHeaders.length];
        
        // There is one call per header, and each must line up with a TableLayout entry. Adding a
        // header therefore needs another call here and another weight above.
        int index = 0;
        tvColumns[index] = createTableViewerColumn(tv, index, mColHeaders[index], SWT.LEFT);
        index++;
        tvColumns[index] = createTableViewerColumn(tv, index, mColHeaders[index], SWT.LEFT);
        index++;
        tvColumns[index] = createTableViewerColumn(tv, index, mColHeaders[index], SWT.LEFT);
        index++;
        
        // With hash lookup on, the viewer finds elements through hashCode and equals, so DbCol's
        // equality decides which row refresh and update act on.
        tv.setUseHashlookup(true);
        
        ColumnViewerEditorActivationStrategy    colViewerEditorActivationStrategy = null;
        TableViewerFocusCellManager             tvFocusCellManager = null;
        
        // Tracks a focused cell, not just a focused row, so keyboard navigation and editor
        // activation work cell by cell. The highlighter draws the focused cell.
        tvFocusCellManager = new TableViewerFocusCellManager(tv, new FocusCellOwnerDrawHighlighter(tv));
        colViewerEditorActivationStrategy = new ColumnViewerEditorActivationStrategy(tv) {
            // Key presses open the editor only for Enter and F2, so other keys do not toggle the
            // checkbox.
            protected boolean isEditorActivationEvent(ColumnViewerEditorActivationEvent event) {
                // activates the editor on traversal, a mouse click and a programmatic call, and on
                // a key press of Enter or F2
                if (event.eventType == ColumnViewerEditorActivationEvent.TRAVERSAL
                        || event.eventType == ColumnViewerEditorActivationEvent.MOUSE_CLICK_SELECTION
                        || (event.eventType == ColumnViewerEditorActivationEvent.KEY_PRESSED 
                                && event.keyCode == SWT.CR)
                        || (event.eventType == ColumnViewerEditorActivationEvent.KEY_PRESSED 
                                && event.keyCode == SWT.F2)
                        || event.eventType == ColumnViewerEditorActivationEvent.PROGRAMMATIC) {
                    return true;
                }
            
                return false;
            }
        };
        // Without this, the key-press cases in isEditorActivationEvent would never be reached.
        colViewerEditorActivationStrategy.setEnableEditorActivationWithKeyboard(true);
        
        // The tabbing flags let Tab move across cells, wrap within a row, and step to neighbouring
        // rows. KEYBOARD_ACTIVATION lets the focused cell open its editor from the keyboard.
        TableViewerEditor.create(tv, 
                tvFocusCellManager, 
                colViewerEditorActivationStrategy, 
                ColumnViewerEditor.TABBING_HORIZONTAL 
                | ColumnViewerEditor.TABBING_MOVE_TO_ROW_NEIGHBOR 
                | ColumnViewerEditor.TABBING_VERTICAL 
                | ColumnViewerEditor.KEYBOARD_ACTIVATION
                | ColumnViewerEditor.TABBING_CYCLE_IN_ROW
                );

        // Both providers have to be set before the constructor calls setInput, because
        // ContentViewer.setInput requires a content provider.
        tv.setContentProvider(pContentProvider);
        tv.setLabelProvider(pLabelProvider);
        
        return tv;
    }
    
    /**
     * Each column gets its own ColumnEditingSupport keyed by its creation index. Moving a column
     * with setMoveable only changes the display order, so the labels still see the creation index.
     */
    protected TableViewerColumn createTableViewerColumn(final TableViewer pTableViewer, int pColumnIndex, final String pTitle, int pStyle) {
        final TableViewerColumn    tableViewerColumn = new TableViewerColumn(pTableViewer, pStyle);
        
        tableViewerColumn.getColumn().setText(pTitle);
        tableViewerColumn.getColumn().setMoveable(true);
        tableViewerColumn.getColumn().setResizable(true);
        tableViewerColumn.setEditingSupport(new ColumnEditingSupport(pTableViewer, pColumnIndex));
        
        return tableViewerColumn;
    }
    
    /**
     * ArrayContentProvider turns the input array or collection into rows. This subclass also keeps
     * its registration as a manager listener in step with the viewer's input.
     */
    class DbColContentProvider extends ArrayContentProvider implements IImExportListener{
        
        public void inputChanged(Viewer pViewer, Object pOldInput, Object pNewInput) {
            if (pOldInput != null) {
                // Removing the old registration before adding the new one means a change of input
                // leaves only one registration in place.
                mColMgr4Exporter.removeChangeListener(this);
            }
            
            if (pNewInput != null) {
                mColMgr4Exporter.addChangeListener(this);
            }
        }
        
        /**
         * The viewer calls dispose when it is disposed or when its content provider is replaced,
         * and this unregisters from the manager.
         */
        public void dispose() {
            mColMgr4Exporter.removeChangeListener(this);
        }

        @Override
        public void changed() {
            // A full refresh re-reads the list and relabels every row, which covers select-all and
            // clear-all changes that affect many rows.
            mTv4DbCols.refresh();
        }

        @Override
        public void setInput() {
        }
    }
    
    class DbColLabelProvider extends LabelProvider implements ITableLabelProvider, ITableColorProvider {
        /**
         * Only the image file names are used. The images themselves are looked up from the plugin
         * on each call to getColumnImage.
         */
        private final UtilPlugin.IMAGE checked  = UtilPlugin.IMAGE.IMG_COMMON_CHECKED;
        private final UtilPlugin.IMAGE unChecked = UtilPlugin.IMAGE.IMG_COMMON_UNCHECKED;

        /**
         * Column 0 returns an empty string so that only the checkbox image shows there. Every
         * element must be a DbCol.
         */
        public String getColumnText(Object element, int columnIndex) {
            String    result = "";
            DbCol    dbCol = (DbCol)element;
                
            switch (columnIndex) {
            case 0:
                break;
            case 1:
                result = dbCol.getName();
                break;
            case 2:
                result = dbCol.getTypeName();
                break;

            default:
                result = "";
                break;
            }
            
            return result;
        }
        
        public Image getColumnImage(Object element, int columnIndex) {
            Image    result = null;
            DbCol       dbCol = (DbCol)element;
            
            // Only the checkbox column has an image. A null result leaves the other cells without
            // one.
            if (columnIndex == 0) {
                if (dbCol.isSelected()) {
                    result = UtilPlugin.getDefault().getImage(checked.getFileName());
                } else {
                    result = UtilPlugin.getDefault().getImage(unChecked.getFileName());
                }
            }
            
            return result;
        }

        /**
         * Rows that are not exportable get the alternative background in every column. A null
         * result keeps the table's default.
         */
        @Override
        public Color getBackground(Object element, int columnIndex) {
            Color result = null;
            DbCol dbCol = (DbCol)element;
            
            if (!dbCol.isExportable()) {
                result = ArekaColor.TABLE_ALTERNATIVE;
            }
            
            return result;
        }
        
        /**
         * Always null, so every row keeps the default foreground.
         */
        @Override
        public Color getForeground(Object element, int columnIndex) {
            Color result = null;
            
            return result;
        }
    }
    
    /**
     * Editing support for one column, with its editor chosen by column index. An index above 2
     * leaves the editor null.
     */
    class ColumnEditingSupport extends EditingSupport {
        private CellEditor    mEditor;
        
        private int             mColumn;
        
        public ColumnEditingSupport(ColumnViewer pViewer, int pColumn) {
            super(pViewer);
            switch (pColumn) {
            case 0:
                // A CheckboxCellEditor has no visible control: activating it flips the value and
                // applies it straight away. That is why key presses other than Enter and F2 are
                // kept from activating it.
                mEditor = new CheckboxCellEditor(((TableViewer)pViewer).getTable(), SWT.CHECK);
                break;
            case 1:
                mEditor =  new TextCellEditor(((TableViewer)pViewer).getTable());
                break;
            case 2:
                mEditor = new TextCellEditor(((TableViewer)pViewer).getTable());
                break;
            default:
                break;
            }
            
            mColumn = pColumn;
        }
    
        /**
         * Only column 0 is editable, so the text editors made for columns 1 and 2 are never
         * activated.
         */
        protected boolean canEdit(Object pElement) {
            boolean result = false;
            boolean isEditable;
            
            switch (mColumn) {
            case 0:
                isEditable = true;
                break;
            default:
                isEditable = false;
                break;
            }
            result = isEditable;
    
            return result;
        }
    
        protected CellEditor getCellEditor(Object pElement) {
            return mEditor;
        }
    
        protected Object getValue(Object pElement) {
            Object      result = null;
            DbCol    column = (DbCol)pElement;
            
            switch (mColumn) {
            case 0:
                // Autoboxed to a Boolean, which is the value type a CheckboxCellEditor works with.
                result = column.isSelected();
                break;
            case 1:
                result = column.getName();
                break;
            case 2:
                result = column.getTypeName();
                break;
            }
    
            return result;
        }
    
        /**
         * pValue is ignored. Column 0 always asks the manager to flip the current state, so a
         * selected column becomes unselected, and the reverse. The row is then updated so the
         * image switches from checked to unchecked.
         */
        protected void setValue(Object pElement, Object pValue) {
            DbCol    dbCol = (DbCol)pElement;
            
            try {
                switch (mColumn) {
                case 0:
                    mColMgr4Exporter.toggle(dbCol);
                    break;
                }
                
                // A null property list makes the viewer relabel every column of this element.
                getViewer().update(pElement, null);
            } catch (ArekaException e) {
                e.printStackTrace();
            }
        }
    }
}
