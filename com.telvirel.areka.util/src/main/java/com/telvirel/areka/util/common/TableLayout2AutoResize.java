/*
 * Keeps its own copy of the column data added through addColumnData. In layout(), each pixel
 * column gets its fixed width and each weight column gets its minimum plus a weighted share of the
 * remaining client width. The first set of columns seen is remembered, and later layouts compare
 * against it. Column data must be added in column order, one entry per column, before layout has
 * any effect.
 */
package com.telvirel.areka.util.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.viewers.ColumnLayoutData;
import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * A TableLayout that installs itself on its table and spreads the column widths by weight on
 * every layout, i.e. on every resize, not only the first time. It sizes only the columns that
 * existed at its first layout; once the table's columns are replaced it leaves them alone.
 */
public class TableLayout2AutoResize extends TableLayout {
    /**
     * Matches the table's columns by index. The superclass keeps its own list, which this layout()
     * does not read.
     */
    private List<ColumnLayoutData> mColumnData = new ArrayList<ColumnLayoutData>();
    private TableColumn[] mColumns;

    public TableLayout2AutoResize(Table table) {
        table.setLayout(this);
    }

    @Override
    public void addColumnData(ColumnLayoutData data) {
        mColumnData.add(data);
        super.addColumnData(data);
    }

    @Override
    public void layout(Composite c, boolean flush) {
        TableColumn[] columns = ((Table) c).getColumns();
        int width = c.getClientArea().width;
        // Skips a table that is not yet sized (width 0 or 1), has no columns, or has a column
        // count that differs from the data count, e.g. while columns are still being created.
        if (width <= 1 || columns.length == 0 || columns.length != mColumnData.size()) {
            return;
        }
        if (mColumns == null) {
            // Arrays.equals compares the column objects by identity, since TableColumn does not
            // override equals.
            mColumns = columns;
        } else if (!Arrays.equals(mColumns, columns)) {
            return;
        }

        int[] widths = new int[columns.length];
        int fixed = 0;
        int totalWeight = 0;
        for (int i = 0; i < columns.length; i++) {
            ColumnLayoutData data = mColumnData.get(i);
            if (data instanceof ColumnPixelData) {
                widths[i] = ((ColumnPixelData) data).width;
                fixed += widths[i];
            } else {
                // Any data that is not ColumnPixelData must be ColumnWeightData, or the cast
                // throws.
                ColumnWeightData wd = (ColumnWeightData) data;
                widths[i] = wd.minimumWidth;
                fixed += wd.minimumWidth;
                totalWeight += wd.weight;
            }
        }
        // Worked example: width 500, one pixel column of 100, and weight columns (min 20, weight
        // 1) and (min 30, weight 3). Fixed is 150 and rest is 350, so the shares are 87 and 262
        // and the widths are 100, 107 and 292; integer division can leave a pixel unused.
        int rest = width - fixed;
        // When the fixed widths and minimums already exceed the width, rest is not positive, and
        // the columns keep their minimums and overflow the client area.
        if (rest > 0 && totalWeight > 0) {
            for (int i = 0; i < columns.length; i++) {
                if (mColumnData.get(i) instanceof ColumnWeightData) {
                    widths[i] += rest * ((ColumnWeightData) mColumnData.get(i)).weight / totalWeight;
                }
            }
        }
        for (int i = 0; i < columns.length; i++) {
            columns[i].setWidth(widths[i]);
        }
    }
}
