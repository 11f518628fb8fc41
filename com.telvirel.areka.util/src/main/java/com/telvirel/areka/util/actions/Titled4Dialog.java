/*
 * Sets the shell title from the constructor argument when JFace configures the shell. It gives
 * every text field the same preferred width through getTextGridData.
 */
package com.telvirel.areka.util.actions;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Shell;

/**
 * Base of the platform and instance dialogs: a shell title given by the caller and text fields
 * of one width.
 */
abstract class Titled4Dialog extends Template4CommonDialog {

    /**
     * Preferred width in pixels. FILL_HORIZONTAL can still stretch a field wider when the dialog
     * is made larger.
     */
    private static final int TEXT_WIDTH = 250;

    private String mTitle4Dialog;

    Titled4Dialog(Shell aParentShell, String aTitle) {
        super(aParentShell);
        mTitle4Dialog = aTitle;
    }

    @Override
    protected void configureShell(Shell aShell) {
        super.configureShell(aShell);
        aShell.setText(mTitle4Dialog);
    }

    /**
     * Layout data of a field spanning aSpan columns; a new instance on every call.
     */
    static GridData getTextGridData(int aSpan) {
        GridData data = getFillHorizontalGridData();
        data.horizontalSpan = aSpan;
        data.widthHint = TEXT_WIDTH;
        return data;
    }
}
