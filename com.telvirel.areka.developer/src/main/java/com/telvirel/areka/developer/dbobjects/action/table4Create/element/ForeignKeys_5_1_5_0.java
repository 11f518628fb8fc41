/*
 * Adds an "On Delete Cascade" checkbox to the foreign-key panel that the parent class builds. open
 * lets the parent build its composite first, then places the checkbox in that composite. close
 * runs the parent's close before disposing the checkbox. Each of the four query hooks returns null
 * here.
 */
package com.telvirel.areka.developer.dbobjects.action.table4Create.element;

import com.telvirel.areka.developer.dbobjects.action.Template4DbObjDialog;
import com.telvirel.areka.developer.dbobjects.action.model.datatype.DbTable;
import com.telvirel.areka.developer.explorer.dbstructure.AbstractNodeCollection;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public class ForeignKeys_5_1_5_0 extends ForeignKeys implements ITableCreateElement {

    protected Button                    mButton4OnDeleteCascade;
    
    public ForeignKeys_5_1_5_0(Composite composite, DbTable dbTable, AbstractNodeCollection[] dbObjs) {
        super(composite, dbTable, dbObjs);
    }
    
    /**
     * Stops at the first step that reports failure, so the checkbox is left undisposed if the
     * parent's close returns false.
     */
    public boolean close() {
        if(!super.close()) return false;
        if(!closeWidgets()) return false;
        
        return true;
    }
    
    protected boolean closeWidgets() {
        boolean result = true;
        // The `&=` keeps the result false once any disposal fails, while still attempting the
        // remaining ones.
        result &= Template4DbObjDialog.disposeWidget(mButton4OnDeleteCascade);
        
        return result;
    }
    
    /**
     * The checkbox needs the composite returned by super.open, so the parent must build its
     * widgets first.
     */
    public Composite open() {
        Composite cmp = super.open();
        
        mButton4OnDeleteCascade = new Button(cmp, SWT.CHECK);
        // The checkbox is right-aligned and spans two grid columns, so it takes a whole row if the
        // parent's grid has two columns.
        mButton4OnDeleteCascade.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 2, 1));
        mButton4OnDeleteCascade.setText("On Delete Cascade");
        
        return cmp;
    }

    @Override
    protected String getQuery4Constraints(String schemaName, String tableName) {
        String query = null;
        
        return query;
    }
    
    @Override
    protected String getQuery4ConstraintColumns(String schemaName, String tableName, String ref) {
        String query = null;
        
        return query;
    }
    
    protected String getQuery4Schemas() {
        String query = null;
        
        return query;
    }
    
    protected String getQuery4Tables(String schemaName) {
        String query = null;
        
        return query;
    }
}
