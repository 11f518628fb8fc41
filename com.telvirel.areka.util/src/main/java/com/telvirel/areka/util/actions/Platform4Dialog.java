/*
 * Shows two text fields filled with the current name and address, and checks them when OK is
 * pressed. The trimmed values are kept only once they pass. The caller opens the dialog and reads
 * getName() and getAddress() after it returns OK; after Cancel the getters still return the values
 * given to the constructor.
 */
package com.telvirel.areka.util.actions;

import com.telvirel.areka.util.common.UserMessage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Dialog for the name and address of a platform. After OK, getName() and getAddress() hold the
 * entered values.
 */
class Platform4Dialog extends Titled4Dialog {

    /**
     * Both start as the constructor values and are replaced only by an accepted OK.
     */
    private String mName;
    private String mAddress;
    private Text mText4Name;
    private Text mText4Address;

    /**
     * aName and aAddress are later passed to Text.setText, which SWT rejects when null.
     */
    Platform4Dialog(Shell aParentShell, String aTitle, String aName, String aAddress) {
        super(aParentShell, aTitle);
        mName = aName;
        mAddress = aAddress;
    }

    @Override
    protected Control createDialogArea(Composite aParent) {
        Composite composite = (Composite) super.createDialogArea(aParent);
        composite.setLayout(new GridLayout(2, false));

        new Label(composite, SWT.NONE).setText("Name:");
        mText4Name = new Text(composite, SWT.BORDER);
        mText4Name.setLayoutData(getTextGridData(1));
        mText4Name.setText(mName);

        new Label(composite, SWT.NONE).setText("Address:");
        mText4Address = new Text(composite, SWT.BORDER);
        mText4Address.setLayoutData(getTextGridData(1));
        mText4Address.setText(mAddress);
        return composite;
    }

    @Override
    protected void okPressed() {
        String name = mText4Name.getText().trim();
        String address = mText4Address.getText().trim();
        // Refuses an empty name, an empty address, or an address with a space inside, since the
        // ends are already trimmed; e.g. " db host " trims to "db host" and is refused. Returning
        // without super.okPressed() keeps the dialog open for correction.
        if (name.length() == 0 || address.length() == 0 || address.indexOf(' ') >= 0) {
            // Kind 2 is UserMessage.WARNING.
            UserMessage.opendMessageDialog(2, "Please enter a name and an address (host name or IP) without blanks.");
            return;
        }
        // Stored only after the check passes, so the getters never return a refused value.
        mName = name;
        mAddress = address;
        super.okPressed();
    }

    String getName() {
        return mName;
    }

    String getAddress() {
        return mAddress;
    }
}
