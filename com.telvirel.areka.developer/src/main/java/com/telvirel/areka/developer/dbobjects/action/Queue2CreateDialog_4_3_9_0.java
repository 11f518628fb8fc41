/*
 * Builds the property tab of a queue creation dialog and turns its inputs into one DDL statement.
 * createTab4Property stacks three panels: a read-only schema field with an editable name, a
 * message size field with an Advanced Option checkbox that enables the storage-type and max-rows
 * combos, and a red warning line. setQuery4DDL runs isValid first and returns an empty string on
 * failure. Otherwise it joins the prefix, the schema-qualified name, the size and any advanced
 * choice that is not DEFAULT. closeWidgets disposes the four widgets this class adds, then calls
 * the base class's own close.
 */
package com.telvirel.areka.developer.dbobjects.action;

import com.telvirel.areka.util.common.ArekaColor;
import com.telvirel.areka.util.common.SystemProperty;
import com.telvirel.areka.util.common.UserMessage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.Text;

public class Queue2CreateDialog_4_3_9_0 extends Template4DbObjDialog_Create
{
    /**
     * The first entry, DEFAULT, also serves as the value setQuery4DDL leaves out of the statement,
     * for both the storage type and max rows.
     */
    private String[] mMsgStorageList = {"DEFAULT", "FIXED", "VARIABLE" };
    
    private Text mText4Size;
    private Button mButton4Advanced;
    private Combo mCombo4Storage;
    private Combo mCombo4MaxRows;

    @Override
    protected void setDialogSize()
    {
        mWidth = 400;
        mHeight = 350;
    }
    
    @Override
    protected boolean closeWidgets()
    {
        // Non-short-circuit & makes every disposeWidget call and the base close run even after an
        // earlier one returns false; the result is true only if all of them succeed.
        return    true
                & disposeWidget(mText4Size)
                & disposeWidget(mCombo4MaxRows)
                & disposeWidget(mButton4Advanced) 
                & disposeWidget(mCombo4Storage)
                & super.closeWidgets();
    }

    @Override
    protected Control createTab4Property(TabFolder aTabFolder)
    {
        Composite body = new Composite(aTabFolder, SWT.NONE);
        body.setLayout(new GridLayout(1, false));
        // The panels must be built before the focus calls below, because initSchemaNameInfo is
        // what creates mText4Name.
        Composite schemaInfo = initSchemaNameInfo(body);
        Composite queueInfo = initBody(body);
        Composite tail = initTail(body);
        // Tab order follows the panels as they appear: schema panel, queue panel, then the warning
        // panel.
        body.setTabList(new Composite[]{schemaInfo, queueInfo, tail});
        
        mText4Name.setFocus();
        mText4Name.setSelection(0);
        return body;
    }
    
    private Composite initSchemaNameInfo(Composite aParent)
    {
        Composite composite = new Composite(aParent, SWT.NONE);
        composite.setLayout(new GridLayout(2, false));
        composite.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        
        createLabel4Title(composite, "Schema");
        // The schema comes from the first target object and is shown read-only on the alternative
        // background.
        mText4Schema = createText4Content(composite, mDbObjs[0].getSchemaName());
        mText4Schema.setBackground(ArekaColor.TABLE_ALTERNATIVE);
        mText4Schema.setEditable(false);
        
        createLabel4Title(composite, "Name");
        // Proposes a default name from the upper-cased object type plus 1, so a type of Queue
        // gives QUEUE1.
        mText4Name = createText4Content(composite, mDDLObjType.toUpperCase() + "1");
        // Selecting the whole name on focus lets typing replace the proposed default at once.
        mText4Name.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent aEvent) {
                mText4Name.setSelection(0, mText4Name.getText().length());
            }
        });
        // Only the name takes part in tabbing here, so the read-only schema field is skipped.
        composite.setTabList(new Control[]{mText4Name});
        return composite;
    }
    
    private Composite initBody(Composite aParent)
    {
        Composite composite = new Composite(aParent, SWT.NONE);
        composite.setLayout(new GridLayout(2, false));
        composite.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

        createLabel4Title(composite, "Size of a message (byte)");        
        mText4Size = createText4Digit(composite, "");
        
        // Two spacer labels fill one full row of the two-column grid, leaving a gap before the
        // checkbox.
        createLabel4Tab(composite);
        createLabel4Tab(composite);
        
        mButton4Advanced = new Button(composite, SWT.CHECK);
        mButton4Advanced.setText("Advanced Option");
        
        Group group = new Group(composite, SWT.NONE);
        group.setLayout(new GridLayout(2, false));
        // The group spans both columns, so it cannot sit beside the checkbox and wraps onto its
        // own row.
        group.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
        createLabel4Title(group, "Storage type of message"); 
        mCombo4Storage = new Combo(group, SWT.DROP_DOWN | SWT.READ_ONLY);
        for (int i = 0; i < mMsgStorageList.length; i++)
        {
            mCombo4Storage.add(mMsgStorageList[i]);
        }
        mCombo4Storage.select(0);

        createLabel4Title(group, "Max rows for queue");
        // Max rows gets DEFAULT as its selected choice, and that value adds no MAXROWS clause to
        // the DDL.
        mCombo4MaxRows = createCombo4Digit(group, mMsgStorageList[0]);
        mCombo4MaxRows.add(mMsgStorageList[0]);
        mCombo4MaxRows.select(0);
        
        mButton4Advanced.setSelection(false);
        // Checking the box enables both combos and unchecking disables them. setQuery4DDL and
        // isValid also read the checkbox, so the combo values are ignored whenever it is off.
        mButton4Advanced.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent aEvent) {
                boolean selected = false;
                if (mButton4Advanced.getSelection()) { 
                    selected = true;
                }
                mCombo4Storage.setEnabled(selected);
                mCombo4MaxRows.setEnabled(selected);
            }
        });
        
        // Both combos start disabled, to match the unchecked box set just above.
        mCombo4Storage.setEnabled(false);
        mCombo4MaxRows.setEnabled(false);
        
        group.setTabList(new Control[]{mCombo4Storage, mCombo4MaxRows});
        composite.setTabList(new Control[]{mText4Size, mButton4Advanced, group});
        
        return composite;
    }

    protected Composite initTail(Composite aParent)
    {
        Composite composite = new Composite(aParent, SWT.NONE);
        composite.setLayout(new GridLayout(1, false));
        composite.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        
        Label warningLabel = new Label(composite, SWT.NONE);
        warningLabel.setText("Attention: This action is irrevocable!");
        warningLabel.setForeground(ArekaColor.TABLE_RED);
        warningLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        return composite;
    }
    
    @Override
    protected String setQuery4DDL()
    {
        // An invalid form yields an empty string, after isValid has already shown its message.
        if (isValid() == false)
        {
            return "";
        }
        StringBuffer ddlText = new StringBuffer();
        String enterStr = SystemProperty.getNewLines(1);
        String indentStr = SystemProperty.getBlank(5);
        
        // The prefix goes on its own line, then schema.name and the size follow on lines indented
        // by five blanks. With size 1024, Advanced on, VARIABLE and 500, it ends with ( 1024
        // VARIABLE ), then an indented MAXROWS 500 line, then a semicolon.
        ddlText.append(mDDL_Prefix).append(enterStr);
        ddlText.append(indentStr);
        ddlText.append(getAnonymousName4Ddl(mText4Schema.getText().trim()));
        ddlText.append('.');
        ddlText.append(mText4Name.getText().trim());
        ddlText.append(enterStr);
        
        ddlText.append(indentStr).append(" ( ").append(mText4Size.getText().trim());
        
        if (mButton4Advanced.getSelection())
        {
            String storageType = mCombo4Storage.getText().trim();
            // The storage type goes inside the parentheses only when it differs from DEFAULT,
            // compared ignoring case.
            if (storageType.equalsIgnoreCase(mMsgStorageList[0]) == false)
            {
                ddlText.append(' ').append(storageType);
            }
        }
        
        ddlText.append(" )");
        
        if (mButton4Advanced.getSelection())
        {
            String maxRows = mCombo4MaxRows.getText().trim();
            // MAXROWS goes on its own indented line after the closing parenthesis, again only for
            // a value other than DEFAULT.
            if (maxRows.equalsIgnoreCase(mMsgStorageList[0]) == false)
            {
                ddlText.append(enterStr).append(indentStr).append(" MAXROWS ").append(maxRows);
            }
        }
        
        ddlText.append(';');
        return ddlText.toString();
    }

    @Override
    protected boolean isValid()
    {
        // Checks run in the order name, size, max rows; the first failure shows a message and
        // stops. Only the size check moves focus back to its field.
        if (mText4Name.getText().trim().length() < 1)
        {
            UserMessage.opendMessageDialog(2, "Please input " + mDDLObjType + " name");
            return false;
        }
        
        if (mText4Size.getText().trim().length() < 1)
        {
            UserMessage.opendMessageDialog(2, "Please input the size of a message");
            mText4Size.setFocus();
            return false;
        }
        if (mButton4Advanced.getSelection())
        {
            // Max rows is required only while Advanced Option is checked.
            if (mCombo4MaxRows.getText().trim().length() < 1)
            {
                UserMessage.opendMessageDialog(2, "Please input the Max rows for queue");
                return false;
            }
        }
        return true;
    }
}
