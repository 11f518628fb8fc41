/*
 * Base for alter dialogs on one node. The constructor asks the subclass for SELECT_COUNT.
 * initDataAfterCreateProperty then loads the node's current settings with one query and feeds them
 * to the model and then to the widgets, in that order. AlterModel pairs old option values with new
 * ones, and okPressed closes the dialog only when the subclass reports a change. The remaining
 * helpers build labels, read-only name fields and digit-only inputs.
 */
package com.telvirel.areka.developer.dbobjects.action;

import com.telvirel.areka.developer.dbobjects.model.DMLExecutor4Select;
import com.telvirel.areka.util.common.ArekaColor;
import com.telvirel.areka.util.common.SystemProperty;
import com.telvirel.areka.util.common.UserMessage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

public abstract class Template4DbObjDialog2Alter extends Template4DbObjDialog_SingleSelection {
    /**
     * Number of leading columns copied from the query's single row into mOldOptions; set by
     * setSelectCount in the constructor, after this initializer has run.
     */
    protected int                           SELECT_COUNT   = 0;
    protected AlterModel                mAlterModel;
    protected String[]                  mOldOptions;

    protected abstract String getQuery4GetData();

    protected abstract void setData2Model();

    protected abstract void setData2Widgets();

    protected abstract void setSelectCount();

    protected abstract boolean isChanged();
    
    public Template4DbObjDialog2Alter() {
        setSelectCount();
    }

    /**
     * Non-static inner model whose mOldOptions and mNewOptions are its own fields, separate from
     * the dialog's mOldOptions.
     */
    abstract class AlterModel {
        String[] mOldOptions;
        String[] mNewOptions;

        public abstract void setNewOptions();

        public abstract String getQuery4DDL();
        
        public abstract String getQuery4DDL(int runType);

        /**
         * Calls equals on the old value, so every old option must be non-null.
         */
        protected boolean isChanged(int index) {
            if (mOldOptions[index].equals(mNewOptions[index])) {
                return false;
            } else {
                return true;
            }
        }

        /**
         * Refreshes mNewOptions through setNewOptions first, then compares every index up to the
         * old array's length, so mNewOptions must be at least that long. |= evaluates all indexes
         * rather than stopping at the first change.
         */
        public boolean isChanged() {
            boolean result = false;
            final int size = mOldOptions.length;

            setNewOptions();

            for (int i = 0; i < size; i++) {
                result |= isChanged(i);
            }

            return result;
        }

        public String getOldOption(int index) {
            return mOldOptions[index];
        }

        public void setNewOption(int index, String newOption) {
            this.mNewOptions[index] = newOption;
        }
    }
    
    protected void initDataAfterCreateProperty()
    {
        getDataFromDb();
        setData2Model();
        setData2Widgets();
    }
    
    protected void okPressed()
    {
        // When nothing changed, OK does nothing and the dialog stays open.
        if(isChanged())
        {
            super.okPressed();
        }
    }
    
    /**
     * A two-column grid of read-only Schema and Name rows filled from the first node and greyed
     * with the alternative colour.
     */
    protected Composite initSchemaNameInfo(Composite mCompositeContent)
    {
        Composite mComposite = new Composite(mCompositeContent, SWT.NONE);
        mComposite.setLayout(new GridLayout(2, false));
        mComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
        
        createLabel4Title(mComposite, "Schema");
        Text mText = createText4Content(mComposite, mDbObjs[0].getSchemaName());
        mText.setBackground(ArekaColor.TABLE_ALTERNATIVE);
        mText.setEditable(false);
        
        createLabel4Title(mComposite, "Name");
        mText = createText4Content(mComposite, mDbObjs[0].getObjName());
        mText.setBackground(ArekaColor.TABLE_ALTERNATIVE);
        mText.setEditable(false);
        
        return mComposite;
    }
    
    protected Label createLabel4Title(Composite mCompositeTitle, String title)
    {
        Label mLabel = new Label(mCompositeTitle, SWT.NONE);
        mLabel.setText(title);
        mLabel.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false, 1, 1));
        return mLabel;
    }
    
    /**
     * An empty 20-pixel-wide label used as an indent spacer in a grid cell.
     */
    protected Label createLabel4Tab(Composite mComposite)
    {
        Label mLabel = new Label(mComposite, SWT.NONE);
        mLabel.setText("");
        GridData gridData =  new GridData(SWT.BEGINNING, SWT.CENTER, false, false, 1, 1);
        gridData.widthHint = 20;
        mLabel.setLayoutData(gridData);
        return mLabel;
    }
    
    protected Text createText4Content(Composite mCompositeContent, String content)
    {
        Text mText = new Text(mCompositeContent, SWT.BORDER | SWT.SINGLE);
        mText.setText(content);
        GridData gridData = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
        gridData.heightHint = 15;
        mText.setLayoutData(gridData);
        
        return mText;
    }
    
    protected Text createText4Digit(Composite mCompositeContent, String content)
    {
        Text mText = createText4Content(mCompositeContent, content);
        mText.setToolTipText("Only digit allowed");
        // Reject any inserted text that is not made of digits only
        mText.addListener(SWT.Verify, new Listener() {
            public void handleEvent(Event event) {
                String string = event.text;
               char[] chars = new char[string.length()];
               string.getChars(0, chars.length, chars, 0);
               for (int i = 0; i < chars.length; i++) {
                  if (!('0' <= chars[i] && chars[i] <= '9')) {
                     event.doit = false;
                     return;
                  }
               }
            }
        });
        
        return mText;
    }
    
    protected Combo createCombo4Digit(Composite mCompositeContent, final String aContent)
    {
        Combo mCombo = new Combo(mCompositeContent, SWT.DROP_DOWN);
        mCombo.add(aContent);
        mCombo.select(0);
        mCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        mCombo.setToolTipText("Only digit allowed");
        mCombo.addListener(SWT.Verify, new Listener() {
            public void handleEvent(Event event) {
                String string = event.text;
                // The initial item may be re-inserted even if it is not numeric, compared ignoring
                // case; any other text must be digits only.
                if(string.equalsIgnoreCase(aContent))
                    return;
                char[] chars = new char[string.length()];
                string.getChars(0, chars.length, chars, 0);
                for (int i = 0; i < chars.length; i++) {
                    if (!('0' <= chars[i] && chars[i] <= '9')) {
                        event.doit = false;
                        return;
                    }
                }
            }
        });
        return mCombo;
    }
    
    protected void getDataFromDb()
    {
        final int QUERY_COUNT = 1; 
        
        String[] queries = new String[QUERY_COUNT];
        for(int i=0;i<QUERY_COUNT;i++)
        {
            queries[i] = getQuery4GetData();
        }
        
        DMLExecutor4Select dmlExecutor = new DMLExecutor4Select(queries,
                mDbObjs[0].getDefaultSessionId());
        // On a failed query this returns without touching mOldOptions.
        if(!dmlExecutor.execute())
        {
            return;
        }
        
        String[][] returnedData = dmlExecutor.getData(0);
        final int mSize = returnedData.length;
        
        mOldOptions = new String[SELECT_COUNT];
        
        // Exactly one row is expected. Zero or several rows tell the user to refresh the parent
        // and close the dialog, leaving mOldOptions full of nulls.
        if(mSize != 1)
        {
            UserMessage.opendMessageDialog(SWT.ICON_INFORMATION,
                    "Unable to find " + getSchemaObjNames()[0] + SystemProperty.getNewLines(1) +
                    "Please refresh the parent of selected DB Object."
                    );
            close();
            return;
        }
        
        // Copies the first SELECT_COUNT columns of the row: with SELECT_COUNT 3 and row [a, b, c,
        // d], mOldOptions becomes [a, b, c]. The row must have at least that many columns.
        for (int i = 0; i < SELECT_COUNT; i++) {
            mOldOptions[i] = returnedData[0][i];
        }
    }

    
}
