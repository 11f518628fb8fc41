/*
 * Gives table cells their text, showing null values as "(null)", and stripes rows with a
 * background color from the preferences.
 */
package com.telvirel.areka.developer.gsql.result.select;

import com.telvirel.areka.developer.preferences.PreferenceManager;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;

public class TableLabelProvider extends LabelProvider implements
		ITableLabelProvider, ITableColorProvider {

	private boolean evenRow = true;
	
	public String getColumnText(Object obj, int index) {
		Object[] row = (Object[]) obj;
		// index must be below the row's length.
		return row[index] != null ? row[index].toString() : "(null)";
	}

	public void dispose() {

	}

	public boolean isLabelProperty(Object arg0, String arg1) {
		return false;
	}

	public void addListener(ILabelProviderListener arg0) {
	}

	public void removeListener(ILabelProviderListener arg0) {
	}

	public Image getColumnImage(Object arg0, int arg1) {
		return null;
	}

	// table alternative color setting
	public Color getBackground(Object element, int columnIndex)
	{
		Color color = null;

		// The stripe flips each time column 0 is asked for, so it relies on cells being requested
		// row by row. It starts true, so the first row gets null, the default color, and the
		// second row gets the alternative color.
		if (columnIndex == 0) evenRow = !evenRow;

		if (evenRow)
		{
			color = PreferenceManager.getInstance().getTableAlternativeColor();
		}

		return color;
	}

	public Color getForeground(Object element, int coulmnIndex)
	{
		return null;
	}
}
