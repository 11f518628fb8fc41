/*
 * Extends the JFace Dialog with static factories that return fresh GridData objects and makes
 * every subclass resizable. The two height fields are shared by all dialogs.
 */
package com.telvirel.areka.util.actions;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Shell;

/**
 * Base of every dialog. Subclasses size, centre and close their widgets themselves; this class
 * only holds the shared layout helpers.
 */
public abstract class Template4CommonDialog extends Dialog {
    /**
     * These are static and mutable, so a value set by one dialog holds for every later dialog.
     * SWT.DEFAULT lets the layout choose the height.
     */
    protected static int mLabelHeight = SWT.DEFAULT;
    protected static int mTextHeight  = SWT.DEFAULT;

    protected Template4CommonDialog(Shell parentShell) {
        super(parentShell);
    }

    /**
     * A new instance on every call, because SWT layout data cannot be shared between controls.
     */
    public static GridData getFillBothGridData() {
        return new GridData(GridData.FILL_BOTH);
    }

    public static GridData getFillHorizontalGridData() {
        return new GridData(GridData.FILL_HORIZONTAL);
    }

    /**
     * Every dialog can be resized, so that a fixed initial size never hides a field.
     */
    protected boolean isResizable() {
        return true;
    }
}
