/*
 * Builds a two-column grid with a label and a read-only text field for each row of the given
 * table. It replaces the usual button bar with a single OK button, so the dialog only shows values
 * and takes no input.
 */
package com.telvirel.areka.util.actions;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Read-only list of name/value rows with a single OK button.
 */
class Props4Dialog extends Titled4Dialog {

    /**
     * Each row is {name, value}. Only indexes 0 and 1 are read, so a shorter row throws and extra
     * cells are ignored.
     */
    private String[][] mRows;

    Props4Dialog(Shell aParentShell, String aTitle, String[][] aRows) {
        super(aParentShell, aTitle);
        mRows = aRows;
    }

    @Override
    protected Control createDialogArea(Composite aParent) {
        Composite composite = (Composite) super.createDialogArea(aParent);
        composite.setLayout(new GridLayout(2, false));
        for (String[] row : mRows) {
            new Label(composite, SWT.NONE).setText(row[0] + ":");
            Text text = new Text(composite, SWT.BORDER | SWT.READ_ONLY);
            text.setLayoutData(getTextGridData(1));
            text.setText(row[1]);
        }
        return composite;
    }

    @Override
    protected void createButtonsForButtonBar(Composite aParent) {
        createButton(aParent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
    }
}
