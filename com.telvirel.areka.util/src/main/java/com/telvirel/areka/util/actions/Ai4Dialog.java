/*
 * Wraps AiPropsForm in a titled dialog: the form is filled from the constructor values, and OK
 * validates before closing.
 */
package com.telvirel.areka.util.actions;

import com.telvirel.areka.util.common.UserMessage;
import com.telvirel.areka.util.model.DbAi4Base;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialog to add or edit an instance. After OK, getName() and getProps() hold the entered values.
 */
class Ai4Dialog extends Titled4Dialog {

    private boolean mFromAmond;
    private DbAi4Base mEdited;
    private String mName;
    private String[] mProps;
    private AiPropsForm mForm;

    /**
     * aEdited is null when adding; aProps pre-fills the fields.
     */
    Ai4Dialog(Shell aParentShell, String aTitle, boolean aFromAmond, DbAi4Base aEdited,
              String aName, String[] aProps) {
        super(aParentShell, aTitle);
        mFromAmond = aFromAmond;
        mEdited = aEdited;
        mName = aName;
        mProps = aProps;
    }

    @Override
    protected Control createDialogArea(Composite aParent) {
        Composite composite = (Composite) super.createDialogArea(aParent);
        mForm = new AiPropsForm(composite, mFromAmond);
        // Runs when the dialog area is built, so the constructor values appear on first display.
        mForm.setValues(mName, mProps);
        return composite;
    }

    @Override
    protected void okPressed() {
        // Passing the edited instance lets it keep its own name; passing null when adding makes
        // any instance with the same name a clash.
        String problem = mForm.validate(mEdited);
        if (problem != null) {
            UserMessage.opendMessageDialog(2, problem);
            // Returning without super.okPressed keeps the dialog open with the user's input.
            return;
        }
        // Read before super.okPressed closes the dialog and disposes the widgets the form reads
        // from.
        mName = mForm.getName();
        mProps = mForm.getProps();
        super.okPressed();
    }

    String getName() {
        return mName;
    }

    String[] getProps() {
        return mProps;
    }
}
