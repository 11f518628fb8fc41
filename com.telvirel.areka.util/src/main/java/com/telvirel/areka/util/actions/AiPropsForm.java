/*
 * Builds a three-column grid of labelled fields, copies a property array into them and back out,
 * and validates them. setValues and getProps use the same IConnInfo.DbProperties ordinals, so a
 * round trip keeps each value in its slot, trimmed except the password. validate reads the widgets
 * directly and returns the first problem found.
 */
package com.telvirel.areka.util.actions;

import com.telvirel.areka.util.model.DbAi4Base;
import com.telvirel.areka.util.model.IConnInfo;
import com.telvirel.areka.util.model.ModelManager;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * The fields of an instance (name and the connection properties), shared by the instance
 * dialogs and the Amond wizard. For an Amond-based instance, address, port and DB name come from
 * Amond and are read-only.
 */
class AiPropsForm {

    private Text mText4Name;
    private Text mText4Address;
    private Text mText4Port;
    private Text mText4DbName;
    private Text mText4User;
    private Text mText4Password;
    private Combo mCombo4Nls;
    private Text mText4Driver;

    AiPropsForm(Composite aParent, boolean aFromAmond) {
        Composite composite = new Composite(aParent, SWT.NONE);
        // Three columns: a label, then either a field laid out with getTextGridData(2), or, in the
        // driver row, a field with getTextGridData(1) beside the Browse button.
        composite.setLayout(new GridLayout(3, false));
        composite.setLayoutData(Template4CommonDialog.getFillBothGridData());

        mText4Name     = createText(composite, "Name:", SWT.BORDER);
        // With aFromAmond set, address, port and DB name cannot be typed into, while name, user,
        // password, NLS and driver stay editable.
        mText4Address  = createText(composite, "Address:", aFromAmond ? SWT.BORDER | SWT.READ_ONLY : SWT.BORDER);
        mText4Port     = createText(composite, "Port:", aFromAmond ? SWT.BORDER | SWT.READ_ONLY : SWT.BORDER);
        mText4DbName   = createText(composite, "DB Name:", aFromAmond ? SWT.BORDER | SWT.READ_ONLY : SWT.BORDER);
        mText4User     = createText(composite, "User:", SWT.BORDER);
        mText4Password = createText(composite, "Password:", SWT.BORDER | SWT.PASSWORD);

        new Label(composite, SWT.NONE).setText("NLS:");
        // READ_ONLY limits the NLS choice to the IConnInfo.NlsType names, and the first name is
        // the default.
        mCombo4Nls = new Combo(composite, SWT.DROP_DOWN | SWT.READ_ONLY);
        for (IConnInfo.NlsType type : IConnInfo.NlsType.values()) {
            mCombo4Nls.add(type.getNlsName());
        }
        mCombo4Nls.select(0);
        mCombo4Nls.setLayoutData(Titled4Dialog.getTextGridData(2));

        new Label(composite, SWT.NONE).setText("JDBC Driver:");
        mText4Driver = new Text(composite, SWT.BORDER);
        mText4Driver.setLayoutData(Titled4Dialog.getTextGridData(1));
        Button browse = new Button(composite, SWT.PUSH);
        browse.setText("Browse...");
        browse.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                FileDialog dialog = new FileDialog(mText4Driver.getShell(), SWT.OPEN);
                dialog.setFilterNames(new String[] { "JDBC Driver (*.jar)", "All Files (*.*)" });
                dialog.setFilterExtensions(new String[] { "*.jar", "*.*" });
                // open returns null on cancel, which leaves the field as it was.
                String path = dialog.open();
                if (path != null) {
                    mText4Driver.setText(path);
                }
            }
        });
    }

    private Text createText(Composite aParent, String aLabel, int aStyle) {
        new Label(aParent, SWT.NONE).setText(aLabel);
        Text text = new Text(aParent, aStyle);
        text.setLayoutData(Titled4Dialog.getTextGridData(2));
        return text;
    }

    /**
     * Fills the fields; null values leave a field empty.
     */
    void setValues(String aName, String[] aProps) {
        // A null name keeps whatever the name field holds, unlike the other fields.
        if (aName != null) {
            mText4Name.setText(aName);
        }
        // Every other field is overwritten, with the empty string for null, so values from an
        // earlier setValues never linger.
        mText4Address.setText(value(aProps, IConnInfo.DbProperties.ADDRESS));
        mText4Port.setText(value(aProps, IConnInfo.DbProperties.PORT));
        mText4DbName.setText(value(aProps, IConnInfo.DbProperties.DBNAME));
        mText4User.setText(value(aProps, IConnInfo.DbProperties.USERID));
        mText4Password.setText(value(aProps, IConnInfo.DbProperties.PASSWORD));
        // A LANGUAGE not among the combo entries, or null read as the empty string, gives index -1
        // and falls back to the first entry.
        int index = mCombo4Nls.indexOf(value(aProps, IConnInfo.DbProperties.LANGUAGE));
        mCombo4Nls.select(index < 0 ? 0 : index);
        mText4Driver.setText(value(aProps, IConnInfo.DbProperties.DRIVERLOCATION));
    }

    private static String value(String[] aProps, IConnInfo.DbProperties aProp) {
        // aProps must have a slot for every DbProperties constant, or the ordinal index is out of
        // range.
        String value = aProps[aProp.ordinal()];
        return value == null ? "" : value;
    }

    /**
     * Returns what is wrong with the fields, or null. aEdited is the instance being edited (it
     * may keep its own name), null when adding.
     */
    String validate(DbAi4Base aEdited) {
        // The rules run in a fixed order and the first failure wins; for example, an empty name is
        // reported even if the port is also wrong.
        String name = getName();
        if (name.length() == 0) {
            return "Please enter the name of the instance.";
        }
        if (name.indexOf('^') >= 0 || name.indexOf(':') >= 0) {
            return "The name must not contain '^' or ':'.";
        }
        // A match that is the edited instance itself is allowed, so keeping the current name
        // passes.
        DbAi4Base other = ModelManager.getDefault().findAi(name);
        if (other != null && other != aEdited) {
            return "An instance named " + name + " is already registered.";
        }
        // Address, DB name and user count as empty when only spaces were typed.
        if (mText4Address.getText().trim().length() == 0) {
            return "Please enter the address of the instance.";
        }
        try {
            // ' 5000 ' passes after trimming; '0' or '70000' is out of range; 'abc' or an empty
            // field throws NumberFormatException and gets the same message.
            int port = Integer.parseInt(mText4Port.getText().trim());
            if (port < 1 || port > 65535) {
                return "The port must be a number from 1 to 65535.";
            }
        } catch (NumberFormatException e) {
            return "The port must be a number from 1 to 65535.";
        }
        if (mText4DbName.getText().trim().length() == 0) {
            return "Please enter the DB name.";
        }
        // Password and driver are not required.
        if (mText4User.getText().trim().length() == 0) {
            return "Please enter the user.";
        }
        return null;
    }

    String getName() {
        return mText4Name.getText().trim();
    }

    /**
     * Returns the connection properties; DBTYPE is always "Telvirel".
     */
    String[] getProps() {
        // Any DbProperties constant not set below stays null.
        String[] props = new String[IConnInfo.DbProperties.values().length];
        props[IConnInfo.DbProperties.ADDRESS.ordinal()] = mText4Address.getText().trim();
        props[IConnInfo.DbProperties.PORT.ordinal()] = mText4Port.getText().trim();
        props[IConnInfo.DbProperties.DBTYPE.ordinal()] = "Telvirel";
        props[IConnInfo.DbProperties.DBNAME.ordinal()] = mText4DbName.getText().trim();
        props[IConnInfo.DbProperties.USERID.ordinal()] = mText4User.getText().trim();
        // The password is stored as typed, with leading and trailing spaces kept.
        props[IConnInfo.DbProperties.PASSWORD.ordinal()] = mText4Password.getText();
        props[IConnInfo.DbProperties.LANGUAGE.ordinal()] = mCombo4Nls.getText();
        props[IConnInfo.DbProperties.DRIVERLOCATION.ordinal()] = mText4Driver.getText().trim();
        return props;
    }
}
