/*
 * Base class for storage-option panels, holding the parent composite, the table model and the
 * explorer node collections. Subclasses create mCombo4Tbs in open and supply a tablespace query.
 * setCombo4TbsList runs that query on the first node's default session and adds the results to the
 * combo. close delegates to closeWidgets, so overriding closeWidgets changes which widgets are
 * disposed.
 */
package com.telvirel.areka.developer.dbobjects.action.table4Create.element;

import com.telvirel.areka.developer.dbobjects.action.Template4DbObjDialog;
import com.telvirel.areka.developer.dbobjects.action.model.datatype.DbTable;
import com.telvirel.areka.developer.dbobjects.model.DMLExecutor4Select;
import com.telvirel.areka.developer.explorer.dbstructure.AbstractNodeCollection;

import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

public abstract class StorageOptions implements ITableCreateElement {

    /**
     * The logger is looked up by runtime class, so each subclass logs under its own name.
     */
    protected Logger                            mLogger = Logger.getLogger(getClass());
    
    protected ArrayList<String>                 mTablespaceList = new ArrayList<String>(); 
    protected DbTable                           mDbTable;
    protected Composite                         mComposite;
    protected AbstractNodeCollection[]          mDbObjs;
    
    protected Combo                             mCombo4Tbs;
    
    abstract protected String getQuery4TbsCandidate();
    
    public StorageOptions(Composite cmp, DbTable dbTable, AbstractNodeCollection[] dbObjs) {
        mDbTable = dbTable;
        mComposite = cmp;
        mDbObjs = dbObjs;
    }
    
    public boolean close() {
        return closeWidgets();
    }

    protected boolean closeWidgets() {
        boolean result = true;
        result &= Template4DbObjDialog.disposeWidget(mCombo4Tbs);
        return result;
    }
    
    protected boolean setCombo4TbsList() {
        // Needs a non-empty mDbObjs and an already created mCombo4Tbs; otherwise this line or the
        // add loop fails.
        DMLExecutor4Select exec = new DMLExecutor4Select(getQuery4TbsCandidate(), mDbObjs[0].getDefaultSessionId());
        // If the query fails, this returns false and the combo keeps whatever items it already
        // had.
        if(!exec.execute()) return false;

        // Only the first result set is read, and only column 0 of each row; nothing is selected
        // afterwards.
        String[][] result = exec.getData(0);
        for(int i=0, limit=result.length; i<limit; i++) {
            mCombo4Tbs.add(result[i][0]);
        }
        
        int cnt = 0;
        for(String item : mCombo4Tbs.getItems()) {
            cnt++;
        }

        return true;
    }
}
