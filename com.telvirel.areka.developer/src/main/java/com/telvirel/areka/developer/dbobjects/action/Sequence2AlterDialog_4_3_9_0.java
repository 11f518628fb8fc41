/*
 * Builds the property tab of a sequence edit dialog, fills it from the stored sequence options and
 * turns the edits into one ALTER SEQUENCE statement. getQuery4GetData reads six columns in the
 * same order as the SEQ_ indices. setData2Model wraps the stored values in an AlterModel4Sequence,
 * and setData2Widgets copies them into the text fields, the min and max combos and the Cycle
 * checkbox. setNewOptions reads the widgets back into the same six slots. getQuery4DDL then emits
 * a clause only for each slot the model reports as changed.
 */
package com.telvirel.areka.developer.dbobjects.action;

import com.telvirel.areka.util.common.ArekaColor;
import com.telvirel.areka.util.common.SystemProperty;

import org.eclipse.swt.SWT;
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

public class Sequence2AlterDialog_4_3_9_0 extends Template4DbObjDialog2Alter
{
    /**
     * Position of each option in mOldOptions, mNewOptions and the query's column list; 0 to 4 also
     * index mText4Options.
     */
    private static final int SEQ_START = 0;
    private static final int SEQ_INCREMENT = 1;
    private static final int SEQ_MIN = 2;
    private static final int SEQ_MAX = 3;
    private static final int SEQ_CACHESIZE = 4;
    private static final int SEQ_CYCLE = 5;
    
    private Text[] mText4Options;
    private Button mButton4Cycle;
    private Combo mCombo4Cache;
    private Combo mCombo4Min;
    private Combo mCombo4Max;
    
    
    protected boolean closeWidgets()
    {
        boolean isOk = true;
        
        // Walks all five text slots, then the four other widgets. &= keeps going after a failure,
        // and the call returns false if any dispose did.
        for (int i = 0; i < 5; i++)
        {
            isOk &= disposeWidget(mText4Options[i]);
        }
        isOk &= disposeWidget(mButton4Cycle);
        isOk &= disposeWidget(mCombo4Cache);
        isOk &= disposeWidget(mCombo4Min);
        isOk &= disposeWidget(mCombo4Max);
        
        return isOk;
    }

    protected void setDialogSize()
    {
        mWidth = 450;
        mHeight = 330;
    }
    
    @Override
    protected void setTitle4Dialog()
    {
        mTitle4Dialog = "Edit Sequence";
    }

    @Override
    protected Control createTab4Property(TabFolder aParent)
    {
        // SELECT_COUNT must already be 6 here. There are five slots, SELECT_COUNT - 1, because
        // Cycle is a checkbox. Only START, INCREMENT and CACHESIZE get text fields, since min and
        // max use combos.
        mText4Options = new Text[SELECT_COUNT - 1];
        
        Composite body = new Composite(aParent, SWT.NONE);
        body.setLayout(new GridLayout(1, false));
        initSchemaNameInfo(body);
        
        Group sequenceInfo = new Group(body, SWT.SHADOW_ETCHED_IN);
        sequenceInfo.setText("Options");
        sequenceInfo.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
        // Five columns give each row the pattern label, field, spacer, label, field: start and
        // increment, then min and max, then cache and cache size. Cycle comes last, after an empty
        // label.
        GridLayout gLayout = new GridLayout(5, false);
        sequenceInfo.setLayout(gLayout);
        
        createLabel4Title(sequenceInfo, "Start with");        
        mText4Options[SEQ_START] = createText4Digit(sequenceInfo, "");
        mText4Options[SEQ_START].setBackground(ArekaColor.TABLE_ALTERNATIVE);
        mText4Options[SEQ_START].setEditable(false);

        createLabel4Tab(sequenceInfo);        
        createLabel4Title(sequenceInfo, "Increment by");
        mText4Options[SEQ_INCREMENT] = createText4Digit(sequenceInfo, "");

        createLabel4Title(sequenceInfo, "Min value");
        // Both limit combos get the NOMINVALUE or NOMAXVALUE keyword through createCombo4Digit.
        // getQuery4DDL writes that keyword as a bare clause and turns any other text into MINVALUE
        // or MAXVALUE followed by the number.
        mCombo4Min = createCombo4Digit(sequenceInfo, "NOMINVALUE");
        createLabel4Tab(sequenceInfo);
        createLabel4Title(sequenceInfo, "Max value");
        mCombo4Max = createCombo4Digit(sequenceInfo, "NOMAXVALUE");
        
        createLabel4Title(sequenceInfo, "Cache");
        // The cache mode is fixed to one disabled CACHE entry, so only the cache size can change.
        mCombo4Cache = new Combo(sequenceInfo, SWT.DROP_DOWN | SWT.READ_ONLY); 
        mCombo4Cache.add("CACHE");
        mCombo4Cache.select(0);
        mCombo4Cache.setBackground(ArekaColor.TABLE_ALTERNATIVE);
        mCombo4Cache.setEnabled(false);
        
        createLabel4Tab(sequenceInfo);
        createLabel4Title(sequenceInfo, "Cache size");
        mText4Options[SEQ_CACHESIZE] = createText4Digit(sequenceInfo, "");
        
        createLabel4Title(sequenceInfo, "");
        mButton4Cycle = new Button(sequenceInfo, SWT.CHECK);
        mButton4Cycle.setText("Cycle");
        mButton4Cycle.setLayoutData(new GridData(32, SWT.FILL, true, false, 1, 1));
        
        new Label(body, SWT.NONE).setText("");
        Label warningLabel = new Label(body, SWT.NONE);
        warningLabel.setText("Attention: This action is irrevocable!");
        warningLabel.setForeground(ArekaColor.TABLE_RED);
        warningLabel.setLayoutData(new GridData(32, GridData.CENTER, true, false, 2, 1));
        
        sequenceInfo.setTabList(new Control[]{
                mText4Options[SEQ_START], 
                mText4Options[SEQ_INCREMENT], 
                mCombo4Min,
                mCombo4Max,
                mText4Options[SEQ_CACHESIZE],
                mButton4Cycle
                });
        
        initDataAfterCreateProperty();
        // Focus goes to Increment by, because Start with is read-only.
        mText4Options[SEQ_INCREMENT].setFocus();
        return body;
    }

    @Override
    protected void setDDL_Prefix()
    {
        mDDL_Prefix = "ALTER SEQUENCE ";
    }

    @Override
    protected String setQuery4DDL()
    {
        StringBuffer query = new StringBuffer();
        // When nothing changed, the result is an empty string instead of a statement.
        if (mAlterModel.isChanged())
        {
            query.append(mDDL_Prefix);
            // Only the first name from getSchemaObjNames4Ddls is used, and the model's clauses
            // follow it.
            query.append(getSchemaObjNames4Ddls()[0]);
            query.append(mAlterModel.getQuery4DDL());
            query.append(';');
        }
        return query.toString();
    }
    
    @Override
    protected String getQuery4GetData()
    {
        StringBuffer query = new StringBuffer();
        // Columns are listed in SEQ_ order, START_SEQ at 0 through IS_CYCLE at 5, matching a
        // SELECT_COUNT of 6. The sequence is found by joining users to tables on USER_ID, then
        // tables to V$SEQ on the table OID.
        query.append(" SELECT  START_SEQ, INCREMENT_SEQ,");
        query.append("   MIN_SEQ, MAX_SEQ, ");
        query.append("  CACHE_SIZE, IS_CYCLE ");
        query.append("  FROM ");
        query.append("  SYSTEM_.SYS_TABLES_ T, ");
        query.append("  SYSTEM_.SYS_USERS_ U, ");
        query.append("  V$SEQ S ");
        query.append(" WHERE ");
        query.append(" U.USER_NAME = '");
        // quotes in names are doubled so they stay inside the SQL literal
        query.append(String.valueOf(mDbObjs[0].getSchemaName()).replace("'", "''"));
        query.append("' AND T.TABLE_NAME = '");
        query.append(String.valueOf(mDbObjs[0].getObjName()).replace("'", "''")).append("'");
        query.append(" AND U.USER_ID = T.USER_ID ");
        query.append(" AND T.TABLE_OID = S.SEQ_OID; ");
        return query.toString();
    }

    @Override
    protected void setData2Model()
    {
        mAlterModel = new AlterModel4Sequence(mOldOptions);
    }

    @Override
    protected void setSelectCount()
    {
        SELECT_COUNT = 6;
    }

    @Override
    protected void setData2Widgets()
    {
        // Indexes 0, 1 and 4 go to text fields through the default branch; min, max and cycle each
        // need their own widget.
        for (int index = 0; index < SELECT_COUNT; index++) 
        {
            switch (index) 
            {
                case SEQ_MIN: 
                    // The stored limit is appended after the combo's existing entries, then the
                    // entry at index 1 is selected.
                    mCombo4Min.add(mOldOptions[index]);
                    mCombo4Min.select(1);
                    break;

                case SEQ_MAX: 
                    mCombo4Max.add(mOldOptions[index]);
                    mCombo4Max.select(1);
                    break;

                case SEQ_CYCLE: 
                    // A stored YES checks Cycle and disables it, so it cannot be cleared here;
                    // with NO the user may turn it on. For this slot getQuery4DDL only ever writes
                    // CYCLE.
                    if (mOldOptions[SELECT_COUNT - 1].equals("YES")) 
                    {
                        mButton4Cycle.setSelection(true);
                        mButton4Cycle.setEnabled(false);
                    } 
                    else 
                    {
                        mButton4Cycle.setSelection(false);
                        mButton4Cycle.setEnabled(true);
                    }
                    break;

                default:
                    mText4Options[index].setText(mOldOptions[index]);
                    break;
            }
        }

    }

    @Override
    protected boolean isChanged()
    {
        return mAlterModel.isChanged();
    }
    
    
    
    ////////////////////////////////////////////////////
    ///////////////// INNER CLASS //////////////////////
    ////////////////////////////////////////////////////
    class AlterModel4Sequence extends AlterModel
    {
        /**
         * Keeps the stored values and allocates a new-value array of the same length, which
         * setNewOptions fills.
         */
        public AlterModel4Sequence(String[] aOldOptions)
        {
            super();
            mOldOptions = aOldOptions;
            mNewOptions = new String[mOldOptions.length];
        }

        @Override
        public String getQuery4DDL() 
        {
            StringBuffer retVal = new StringBuffer();
            String sql = null;
            
            String newLineStr = SystemProperty.getNewLines(1);
            // Each clause starts on a new line indented by the prefix length, 15 blanks for ALTER
            // SEQUENCE, so it lines up under the object name. For example, changing increment to 2
            // and cache size to 20 gives the name, then INCREMENT BY 2 and CACHE 20 on two
            // indented lines.
            String blankStr = SystemProperty.getBlank(mDDL_Prefix.length());
            newLineStr = newLineStr + blankStr;
            for (int index = 0; index < SELECT_COUNT; index++) 
            {
                sql = getQuery4DDL(index);
                if (sql.length() > 0) 
                {
                    retVal.append(newLineStr);
                    retVal.append(sql);
                }
            }
            return retVal.toString();
        }
        
        @Override
        public String getQuery4DDL(int aIndex) 
        {
            // An unchanged slot adds nothing; empty start, increment or cache-size text also gives
            // no clause.
            if (isChanged(aIndex) == false)
            {
                return "";
            }
            
            StringBuffer retVal = new StringBuffer();
            
            String tmp = "";
            switch (aIndex) 
            {
                case SEQ_START:
                    tmp = mText4Options[SEQ_START].getText().trim();
                    if (tmp.length() > 0) 
                    {
                        retVal.append(" START WITH ");
                        retVal.append(tmp);
                    }
                    break;
                
                case SEQ_INCREMENT: 
                    tmp = mText4Options[SEQ_INCREMENT].getText().trim();
                    if (tmp.length() > 0) 
                    {
                        retVal.append(" INCREMENT BY ");
                        retVal.append(tmp);
                    }
                    break;
                
                case SEQ_MIN: 
                    tmp = mCombo4Min.getText().trim();
                    if (tmp.equalsIgnoreCase("NOMINVALUE")) 
                    {
                        retVal.append(" NOMINVALUE ");
                    } 
                    else if (tmp.length() > 0) 
                    {
                        retVal.append(" MINVALUE ");
                        retVal.append(tmp);
                    }
                    break;
                
                case SEQ_MAX:
                    tmp = mCombo4Max.getText().trim();
                    if (tmp.equalsIgnoreCase("NOMAXVALUE")) 
                    {
                        retVal.append(" NOMAXVALUE ");
                    } 
                    else if (tmp.length() > 0) 
                    {
                        retVal.append(" MAXVALUE ");
                        retVal.append(tmp);
                    }
                    break;
                
                case SEQ_CACHESIZE: 
                    tmp = mText4Options[SEQ_CACHESIZE].getText().trim();
                    if (tmp.length() > 0) 
                    {
                        retVal.append(" CACHE ");
                        retVal.append(tmp);
                    }
                    break;
                
                case SEQ_CYCLE: 
                    retVal.append(" CYCLE");
                    break;
                
                default:
                    break;
            }
            
            return retVal.toString();
        }
        
        @Override
        public void setNewOptions() 
        {
            // Reads the widgets back into the SEQ_ slots, mirroring setData2Widgets. Cycle becomes
            // YES or NO, the same strings the stored value is tested against.
            for (int i = 0; i < SELECT_COUNT; i++) 
            {
                switch (i) 
                {
                    case SEQ_MIN:
                        mNewOptions[i] = mCombo4Min.getText().trim();
                        break;
                        
                    case SEQ_MAX: 
                        mNewOptions[i] = mCombo4Max.getText().trim();
                        break;
 
                    case SEQ_CYCLE:
                        if (mButton4Cycle.getSelection()) 
                        {
                            mNewOptions[i] = "YES";
                        } 
                        else 
                        {
                            mNewOptions[i] = "NO";
                        }
                        break;
                        
                    default: 
                        mNewOptions[i] = mText4Options[i].getText().trim();
                        break;
                }
            }

        }
    }
}
