/*
 * Builds the JFace table that shows the query history, with either fixed pixel column widths or
 * widths shared out by weight. Both builders install the same label and content providers and then
 * set the history manager as input. Setting the input makes the content provider register as a
 * change listener, so later adds and evictions update the table row by row. Each call replaces the
 * builder's viewer and table fields, which the inner classes read, so they act on the last table
 * built. Rows alternate their background using a colour from the preferences.
 */
package com.telvirel.areka.developer.gsql.result.history;

import com.telvirel.areka.developer.preferences.PreferenceManager;

import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class TableBuilder4SQLHistory
{
    private TableViewer mTableViewer = null;
    private Table mTable = null;

    // Table Style
    private static final int tableStyle = SWT.V_SCROLL | SWT.H_SCROLL | SWT.FULL_SELECTION | SWT.BORDER;

    public TableViewer getTableViewer4FixedColumnSize(Composite parent, HistoryManager historyManager)
    {
        mTableViewer = new TableViewer(parent, tableStyle);
        // Hash lookup maps each model to its table item, so the remove(model) calls from the
        // manager find the row directly.
        mTableViewer.setUseHashlookup(true);

        mTableViewer.setLabelProvider(new TableLabelProvider());
        mTableViewer.setContentProvider(new TableContentProvider());
        // setInput triggers inputChanged, which registers the content provider with the manager,
        // and then getElements loads the entries already queued.
        mTableViewer.setInput(historyManager);

        mTable = mTableViewer.getTable();

        // Here the weights serve as pixel widths: 80, 80 and 130.
        for(int i = 0; i < HistoryModel.HistoryModel_Weights.length; i++)
        {
            TableColumn column = new TableColumn(mTable, SWT.NONE);

            column.setText(HistoryModel.HistoryModel_Names[i]);
            column.setToolTipText(HistoryModel.HistoryModel_Names[i]);
            column.setAlignment(SWT.LEFT);
            column.setResizable(true);
            column.setWidth(HistoryModel.HistoryModel_Weights[i]);
        }
        
        mTable.setLinesVisible(true);
        mTable.setHeaderVisible(true);
        mTable.redraw();

        return mTableViewer;
    }

    public TableViewer getTableViewer4ProportionalColumnSize(Composite parent, HistoryManager historyManager)
    {
        mTableViewer = new TableViewer(parent, tableStyle);
        mTableViewer.setUseHashlookup(true);

        mTableViewer.setLabelProvider(new TableLabelProvider());
        mTableViewer.setContentProvider(new TableContentProvider());
        mTableViewer.setInput(historyManager);

        mTable = mTableViewer.getTable();

        TableLayout layout = new TableLayout();
        
        for(int i = 0; i < HistoryModel.HistoryModel_Weights.length; i++)
        {
            // The same numbers act as relative weights here, so the query column gets 130 of 290
            // parts, about 45 percent of the width.
            layout.addColumnData(new ColumnWeightData(HistoryModel.HistoryModel_Weights[i], true));
            TableColumn column = new TableColumn(mTable, SWT.NONE);

            column.setText(HistoryModel.HistoryModel_Names[i]);
            column.setToolTipText(HistoryModel.HistoryModel_Names[i]);
            column.setAlignment(SWT.CENTER);
            column.pack();
        }
        
        // Applies the weights immediately instead of waiting for the next resize.
        layout.layout(mTable, true);
        
        mTable.setLinesVisible(true);
        mTable.setHeaderVisible(true);
        mTable.redraw();

        return mTableViewer;
    }

    /**
     * Supplies the initial rows from the manager, then applies each add or eviction the manager
     * reports as a single row change.
     */
    class TableContentProvider implements IStructuredContentProvider, IHistoryQueueViewer
    {
        private HistoryManager mHistoryManager = null;
        
        public Object[] getElements(Object inputElement)
        {
            // Keeps the manager so dispose can unregister; dispose therefore relies on getElements
            // having run first.
            mHistoryManager = (HistoryManager)inputElement;
            return (inputElement == null) ? new Object[0] : mHistoryManager.getHistoryModelArray();
        }

        public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
        {
            // Registering with the new input and unregistering from the old keeps this provider
            // subscribed to exactly the manager being shown.
            if(newInput != null)
            {
                ((HistoryManager)newInput).addChangeListener(this);
            }

            if(oldInput != null)
            {
                ((HistoryManager)oldInput).removeChangeListener(this);
            }
        }

        public void dispose()
        {
            mHistoryManager.removeChangeListener(this);
        }

        /**
         * Appends the row and then selects the newest one, so the latest query is always
         * highlighted.
         */
        public void add(HistoryModel historyModel)
        {
            mTableViewer.add(historyModel);
            setLastItemSelected();
        }

        public void remove(HistoryModel historyModel)
        {
            mTableViewer.remove(historyModel);
        }

        /**
         * Because the manager notifies before evicting, getMaxIndex counts the new row too: with 3
         * rows after an add, index 2 is the row just appended.
         */
        public void setLastItemSelected()
        {   
            int maxIndex = ((HistoryManager)mTableViewer.getInput()).getMaxIndex();
            mTable.select(maxIndex);
            // SWT's select does not fire a Selection event by itself, so one is built and sent by
            // hand so that selection listeners react as if the user had clicked.
            Event e = new Event();
            e.item = mTable.getItem(maxIndex);
            e.widget = mTable;
            e.type = SWT.Selection;
            mTable.notifyListeners(SWT.Selection, e);
        }
    }

    class TableLabelProvider extends LabelProvider implements ITableLabelProvider,
            ITableColorProvider
    {
        /**
         * Flipped once per row, so every cell of that row shares one colour.
         */
        private boolean evenRow = true;

        public String getColumnText(Object element, int columnIndex)
        {
            // The column index maps straight onto HistoryModel's index constants, which are in the
            // same order as the columns.
            return ((HistoryModel)element).getString(columnIndex);
        }

        public void dispose()
        {
        }

        public boolean isLabelProperty(Object element, String property)
        {
            return false;
        }

        public void addListener(ILabelProviderListener listener)
        {
        }

        public void removeListener(ILabelProviderListener listener)
        {
        }

        public Image getColumnImage(Object element, int columnIndex)
        {
            return null;
        }

        /**
         * The flag flips when column 0 is asked, which assumes each row's column 0 is asked first.
         * It starts true, so the first row turns false and gets the default (null) background, the
         * second gets the preference colour, and so on.
         */
        public Color getBackground(Object element, int columnIndex)
        {
            Color bg = null;
            if(columnIndex == 0)
            {
                evenRow = !evenRow;
            }
            if(evenRow)
            {
              bg = PreferenceManager.getInstance().getTableAlternativeColor();
            }
            return bg;
        }

        public Color getForeground(Object element, int columnIndex)
        {
            return null;
        }
    }
}
